/*
 * Opens the channel manager for a result with request code 3. It passes the action found for the
 * myCategory rel and the home fragment's current channel list, so the manager starts from the
 * user's present channels.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 添加频道点击监听器
 * 打开频道管理页面
 */
class AddChannelClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    AddChannelClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, ChannelManagerActivity.class);
        ActionDomain action = ActionConstants.findActionByRel(fragment.actions, ActionConstants.myCategory);
        intent.putExtra(AppConstants.extraActionDomain, action);
        // Once tabs have been built, this list includes the 推荐 entry at index 0, because the tab
        // builders insert it into this same list.
        intent.putExtra("extra_my_channel_list", fragment.channels);
        IntentTool.startActivityForResult(fragment.getActivity(), intent, 3);
    }
}
