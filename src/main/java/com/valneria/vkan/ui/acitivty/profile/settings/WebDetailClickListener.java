/*
 * Opens WebDetailActivity for the about page, passing the settings activity's aboutAction under
 * the shared action-domain extra key.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 关于页面
 */
class WebDetailClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity.context, WebDetailActivity.class);
		i.putExtra(AppConstants.extraActionDomain, activity.aboutAction);
		IntentTool.startActivity(this.activity.context, i);
	}

	final SettingsActivity activity;

	WebDetailClickListener(SettingsActivity outer) {
		activity = outer;
	}
}
