/*
 * On a tap in the other channel grid, passes the channel at that position in untake_sub_list to
 * itemClickUpdateGridView with false. Unlike the my-channel grid, no clickAble check is made.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.domain.channel.ChannelDomain;

/**
 * 推荐频道点击监听器
 * 监听推荐频道列表项的点击事件，将频道移动到我的频道
 */
class OtherChannelItemClickListener implements AdapterView.OnItemClickListener {

    final ChannelManagerActivity activity;

    OtherChannelItemClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelDomain channel = activity.untake_sub_list.get(position);
        activity.itemClickUpdateGridView(channel, false);
    }
}
