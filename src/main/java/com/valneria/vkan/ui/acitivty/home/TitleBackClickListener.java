/*
 * Routes a title-bar back tap to the channel manager's onPressBack, so it follows that activity's
 * own back handling.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;

/**
 * 标题栏返回点击监听器
 */
class TitleBackClickListener implements View.OnClickListener {

    final ChannelManagerActivity activity;

    TitleBackClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPressBack();
    }
}
