/*
 * On a tap in the user's channel grid, takes the channel at that position from take_sub_list. It
 * calls itemClickUpdateGridView with true only when clickAble allows the move.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.domain.channel.ChannelDomain;

/**
 * 我的频道点击监听器
 * 监听我的频道列表项的点击事件，将频道移动到推荐频道
 */
class MyChannelItemClickListener implements AdapterView.OnItemClickListener {

    final ChannelManagerActivity activity;

    MyChannelItemClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelDomain channel = activity.take_sub_list.get(position);  // 获取点击的频道
        boolean canMove = activity.clickAble(channel);  // 判断是否可以移动
        if (canMove) {
            // Passes true here, while OtherChannelItemClickListener passes false for taps in the
            // other grid.
            activity.itemClickUpdateGridView(channel, canMove);  // 移动频道
        }
    }
}
