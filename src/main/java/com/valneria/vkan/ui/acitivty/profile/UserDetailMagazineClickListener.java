/*
 * Opens a magazine shown on a user's detail page by starting VkanMainActivity with the magazine id
 * as extra_magazine_id.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class UserDetailMagazineClickListener implements View.OnClickListener {

	final UserDetailActivity owner;
	private final MagazineDomain magazine;

	UserDetailMagazineClickListener(UserDetailActivity owner, MagazineDomain magazine) {
		this.owner = owner;
		this.magazine = magazine;
	}

	@Override
	public void onClick(View view) {
		// The intent is built with the activity itself, while the start goes through its context
		// field.
		Intent intent = new Intent(owner, VkanMainActivity.class);
		intent.putExtra("extra_magazine_id",
				magazine.id);
		IntentTool.startActivity(owner.context, intent);
	}
}
