/*
 * Switches the pager to the tapped channel without animation and restyles the tab strip. The
 * position comes from the Integer tag set when the tab was built.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;

/**
 * 频道导航点击监听器
 * 监听频道导航项的点击事件，切换到对应频道
 */
class ChannelTabClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ChannelTabClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        fragment.channelPager.setCurrentItem(pos, false);
        fragment.setCurrentItem(pos);
    }
}
