/*
 * Closes the activity held in the host's activity field whenever the view this listener is
 * attached to is clicked.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.view.View;

/**
 * 返回点击监听器
 * 点击后关闭所属页面
 */
class BackClickListener implements View.OnClickListener {

    final PhotoHostActivity activity;

    BackClickListener(PhotoHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
