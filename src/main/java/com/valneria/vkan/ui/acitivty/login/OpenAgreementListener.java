package com.valneria.vkan.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * Opens the agreement action in WebDetailActivity. The looked-up ActionDomain is passed on exactly
 * as returned.
 */
class OpenAgreementListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    OpenAgreementListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActionDomain actionDomain = activity.commDBDAO.getAction(ActionConstants.agreement);

        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        intent.putExtra(AppConstants.extraActionDomain, actionDomain);
        IntentTool.startActivity(activity.context, intent);
    }
}
