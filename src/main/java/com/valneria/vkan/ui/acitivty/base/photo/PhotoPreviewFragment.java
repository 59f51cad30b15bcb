/*
 * Shows a single photo. createView inflates the preview layout, and loadData hands the URL given
 * to the constructor to the inherited bitmapUtils, which displays it in the image view bound from
 * R.id.iv_photo.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;

/**
 * 图片预览Fragment
 */
public class PhotoPreviewFragment extends BaseFragment {

    /** 预览图片视图 */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.iv_photo)
    ImageView photoView;

    /** 图片URL */
    String photoUrl = null;

    /**
     * 构造函数
     * @param photoUrl 图片URL
     */
    public PhotoPreviewFragment(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    protected void loadData() {
        // Relies on photoView already being bound from R.id.iv_photo when this runs, and the URL
        // is passed on as given.
        bitmapUtils.display(photoView, photoUrl);
    }

    /**
     * Both this method and handleHttpResult do nothing, because this fragment sends no requests of
     * its own.
     */
    @Override
    protected void reload() {

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_fragment_photo_preview_dialog, null);
        return rootView;
    }

    @Override
    public void handleHttpResult(int taskType, int requestType, Object result) {

    }
}
