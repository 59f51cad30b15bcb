/*
 * Non-fragment page object that keeps a context, an inflater from that context and a bitmap
 * loader. Subclasses build their view in initView and load data in intentData. getRootView returns
 * whatever rootView holds, which stays null until a subclass assigns it.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.comm.tool.BitmapHelp;
import com.valneria.vkan.comm.uitl.PathUtil;
import com.lidroid.xutils.BitmapUtils;

public abstract class BasePage {

	protected Context ct;
	protected View rootView;
	protected LayoutInflater inflater;
	protected BitmapUtils finalBitmap;

	public BasePage(Context ct) {
		super();
		this.ct = ct;
		inflater = (LayoutInflater) this.ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The bitmap loader is built from the application context, not from ct.
		finalBitmap = BitmapHelp.getBitmapUtils(GoGoApp.getContext(),
				PathUtil.XUTILS_CACHE, R.drawable.iv_defalut_image);

	}

	public View getRootView() {
		return rootView;
	}

	public abstract View initView();

	public abstract void intentData();

}
