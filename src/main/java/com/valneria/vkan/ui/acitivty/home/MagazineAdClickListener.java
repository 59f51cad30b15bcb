/*
 * Forwards the action of a tapped slider ad in RecmdChannelFragment to ActionRouter, using the
 * fragment's current activity as the context.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.comm.helper.ActionRouter;
import com.zalvolor.app.sdk.business.ad.AdSlider;
import com.zalvolor.app.sdk.domain.ActionDomain;

class MagazineAdClickListener implements AdSlider.OnAdClickListener {
    final RecmdChannelFragment host;
    MagazineAdClickListener(RecmdChannelFragment host){this.host = host;}
    @Override
    public void onAdClick(ActionDomain action) {
        ActionRouter.handleAction(host.getActivity(), action);
    }

}
