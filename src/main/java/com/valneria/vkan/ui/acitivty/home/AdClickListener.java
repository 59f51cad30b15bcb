/*
 * Forwards the action of a tapped slider ad in HomeChannelFragment's header to ActionRouter, using
 * the fragment's current activity as the context.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.comm.helper.ActionRouter;
import com.zalvolor.app.sdk.business.ad.AdSlider;
import com.zalvolor.app.sdk.domain.ActionDomain;

class AdClickListener implements AdSlider.OnAdClickListener {
    final HomeChannelFragment host;
    AdClickListener(HomeChannelFragment host){this.host = host;}
    @Override
    public void onAdClick(ActionDomain action) {
        ActionRouter.handleAction(host.getActivity(), action);
    }

}
