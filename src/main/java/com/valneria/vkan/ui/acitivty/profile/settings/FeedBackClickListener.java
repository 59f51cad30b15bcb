/*
 * Opens FeedBackActivity from the settings screen, passing the settings activity's feedBackAction
 * under the shared action-domain extra key.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.profile.FeedBackActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 建议反馈
 */
class FeedBackClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity.context, FeedBackActivity.class);
		i.putExtra(AppConstants.extraActionDomain, activity.feedBackAction);
		IntentTool.startActivity(this.activity.context, i);
	}

	final SettingsActivity activity;

	FeedBackClickListener(SettingsActivity outer) {
		activity = outer;
	}
}
