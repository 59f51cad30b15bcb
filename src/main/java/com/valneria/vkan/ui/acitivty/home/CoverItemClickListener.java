/*
 * Opens VkanMainActivity for the cover-flow item tapped in RecmdChannelFragment, passing that
 * item's id as the extra_magazine_id extra.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.coverflow.CoverFlowView;
import com.zalvolor.app.sdk.tool.IntentTool;

//轮播图点击事件
class CoverItemClickListener implements CoverFlowView.OnTopViewClickListener {
    final RecmdChannelFragment host;
    CoverItemClickListener(RecmdChannelFragment host){this.host = host;}
    @Override
    public void onTopViewClick(int position, View v) {
        Intent intent = new Intent(host.getActivity() , VkanMainActivity.class);
        // The tapped position indexes the fragment's recommendList directly, so the cover flow's
        // positions must follow that list's order.
        intent.putExtra("extra_magazine_id", host.recommendList.get(position).id);
        IntentTool.startActivity(host.context, intent);
    }

}
