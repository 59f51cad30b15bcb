/*
 * Opens a magazine from the subscription list by starting VkanMainActivity with the magazine's id
 * as extra_magazine_id.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MagazineOpenClickListener implements View.OnClickListener {

	final MySubscribeActivity.SubscribeAdapter owner;
	private final MagazineDomain magazine;

	MagazineOpenClickListener(MySubscribeActivity.SubscribeAdapter owner, MagazineDomain magazine) {
		this.owner = owner;
		this.magazine = magazine;
	}

	@Override
	public void onClick(View v) {
		// The adapter's activity supplies the context both for building the intent and for
		// IntentTool.startActivity.
		Intent intent = new Intent(owner.activity.context, VkanMainActivity.class);
		intent.putExtra("extra_magazine_id", magazine.id);
		IntentTool.startActivity(owner.activity.context, intent);
	}
}
