/*
 * Subscribes to or unsubscribes from the magazine shown on the detail screen after a login check,
 * choosing by the clicked button's current text.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.Button;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

class SubscribeClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    SubscribeClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActionRouter.checkLogin(activity.context)) {
            Map<String, String> params = new HashMap<String, String>();
            // Appending an empty string turns the id into text whatever its declared type.
            params.put("id", activity.magazine.id + "");
            // Text equal to "订阅" sends magazineSubscribe with id 7465, and any other text sends
            // magazineUnsubscribe with id 7463. The clicked view must be a Button whose label
            // follows the subscription state.
            if (((Button) v).getText().equals("订阅")) {
                HttpRequester.request(HttpResultDomain.class, ActionConstants.findActionByRel(activity.actions, ActionConstants.magazineSubscribe),
                        params, activity, 7465);
            } else {
                HttpRequester.request(HttpResultDomain.class, ActionConstants.findActionByRel(activity.actions, ActionConstants.magazineUnsubscribe),
                        params, activity, 7463);
            }
        }
    }
}
