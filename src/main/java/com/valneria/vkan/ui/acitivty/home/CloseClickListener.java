/*
 * Hides RecmdChannelFragment's ad_frame when clicked, using GONE so the frame also stops taking
 * layout space.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;

//广告关闭监听器
class CloseClickListener implements View.OnClickListener {
    final RecmdChannelFragment host;
    CloseClickListener(RecmdChannelFragment host){this.host = host;}
    @Override
    public void onClick(View v) {
        host.ad_frame.setVisibility(View.GONE);
    }
}
