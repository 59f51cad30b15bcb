/*
 * Toggles the like state of the article on the detail screen. After a login check, it sends the
 * article id to either the unlike or the like action, choosing by whether praiseImage is currently
 * selected.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

class FavoriteClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    FavoriteClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless checkLogin returns true.
        if (ActionRouter.checkLogin(activity.context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", activity.articleId);
            // The image's selected flag stands for the current like state, so it has to be kept in
            // step with the server. The two requests carry distinct ids, 51 for unlike and 41 for
            // like.
            if (activity.praiseImage.isSelected()) {
                HttpRequester.request(HttpResultDomain.class, ActionConstants.findActionByRel(activity.actions, ActionConstants.articleUnlike), params, activity,
                        51);
            } else {
                HttpRequester.request(HttpResultDomain.class, ActionConstants.findActionByRel(activity.actions, ActionConstants.articleLike), params, activity,
                        41);
            }
        }
    }
}
