/*
 * Click listener that opens the agreement page: it looks up the ActionDomain stored under
 * ActionConstants.agreement through the CommDao singleton and hands it to WebDetailActivity as an
 * intent extra.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenAgreementListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    OpenAgreementListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The lookup runs again on each click.
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(ActionConstants.agreement);

        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        intent.putExtra(Constants.sExtraActionDomain, actionDomain);
        // The launch uses the activity's context field, not the clicked view's context.
        IntentTool.startActivity(activity.context, intent);
    }
}
