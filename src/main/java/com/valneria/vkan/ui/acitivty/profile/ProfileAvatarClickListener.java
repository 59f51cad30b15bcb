/*
 * Starts picking and cropping an avatar image at a 1:1 aspect, passing the screen width from
 * ViewTool.getWidth.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

import com.valneria.vkan.comm.helper.ImagePicker;
import com.zalvolor.app.sdk.tool.ViewTool;

class ProfileAvatarClickListener implements View.OnClickListener {

	final ProfileActivity owner;

	ProfileAvatarClickListener(ProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int width = ViewTool.getWidth(owner);
		ImagePicker.pickImageAndCrop(owner.context, width, 1, 1);
	}
}
