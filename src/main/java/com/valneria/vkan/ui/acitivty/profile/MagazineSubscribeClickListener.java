/*
 * Toggles a magazine subscription from a button in the subscription list. A click proceeds only
 * when ActionRouter.checkLogin passes and the list activity is not already loading; it then marks
 * the activity as loading, records the row position in selectedIndex, and sends a subscribe or
 * unsubscribe request through HttpRequester with the magazine id.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.Button;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

class MagazineSubscribeClickListener implements View.OnClickListener {

	final MySubscribeActivity.SubscribeAdapter owner;
	private final int position;
	private final MagazineDomain magazine;

	MagazineSubscribeClickListener(MySubscribeActivity.SubscribeAdapter owner, int position, MagazineDomain magazine) {
		this.owner = owner;
		this.position = position;
		this.magazine = magazine;
	}

	@Override
	public void onClick(View v) {
		if (ActionRouter.checkLogin(owner.activity.context) && !owner.activity.loading) {
			// Setting loading before the request makes further clicks do nothing until the flag is
			// cleared.
			owner.activity.loading = true;
			owner.activity.selectedIndex = position;

			Button button = (Button) v;
			// The button's label picks the branch: the subscribe label sends the subscribe action,
			// any other label sends unsubscribe, with 31 and 32 passed respectively.
			if (button.getText().equals("订阅")) {
				ActionDomain action = ActionConstants.findActionByRel(
						owner.activity.actions, ActionConstants.magazineSubscribe);
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", magazine.id + "");
				HttpRequester.request(HttpResultDomain.class, action, params,
						owner.activity, 31);
			} else {
				ActionDomain action = ActionConstants
						.findActionByRel(owner.activity.actions,
								ActionConstants.magazineUnsubscribe);
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", magazine.id + "");
				HttpRequester.request(HttpResultDomain.class, action,
						params, owner.activity, 32);
			}
		}
	}
}
