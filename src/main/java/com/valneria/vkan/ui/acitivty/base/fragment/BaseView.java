/*
 * Base for plain view holders. The constructor gets a LayoutInflater from the given context and an
 * xUtils BitmapUtils built on the application context, with the app's cache directory and a
 * default image. rootView is left for subclasses to inflate, and getRootView returns null until
 * they set it.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.comm.constants.AppStorage;
import com.zalvolor.app.sdk.tool.BitmapHelp;

/**
 * 基础View
 */
public abstract class BaseView {
    protected View rootView;
    protected Context ct;
    protected LayoutInflater inflater;
    protected BitmapUtils bitmapUtils;

    public BaseView(Context ct) {
        this.ct  = ct;
        this.inflater = (LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bitmapUtils = BitmapHelp.getBitmapUtils(GoGoApp.getContext(),AppStorage.xutilsCacheDir,R.drawable.iv_defalut_image);
    }

    public View getRootView() {
        return rootView;
    }
}
