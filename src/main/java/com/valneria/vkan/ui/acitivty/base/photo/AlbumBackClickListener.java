/*
 * Handles the photo picker's back button according to the stage: at stage 0 it closes the
 * activity. At stage 1 it steps back from the photo grid to the album list and drops the current
 * selection.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.view.View;

/**
 * 专辑返回点击监听器
 */
class AlbumBackClickListener implements View.OnClickListener {

    final SelectPhotoActivity activity;

    AlbumBackClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.stage == 0) {
            //退出
            activity.finish();
        } else if (activity.stage == 1) {
            //从选择图片的页面切换到专辑列表
            activity.stage--;
            // Clearing the selection here means that picks made in the abandoned album do not
            // carry over.
            activity.selectedPhotos.clear();
            activity.titleView.setText("请选择相册");
            activity.bottomBar.setVisibility(View.GONE);
            activity.fragmentManager.beginTransaction().show(activity.albumFragment).commit();
            activity.fragmentManager.popBackStack(0, 0);
        }
    }
}
