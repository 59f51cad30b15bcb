/*
 * Closes the profile activity's mDialog when the attached view is clicked.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

class ProfileDismissClickListener implements View.OnClickListener {

	final ProfileActivity owner;

	ProfileDismissClickListener(ProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mDialog.dismiss();
	}
}
