package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

import com.valneria.vkan.comm.helper.ImagePicker;

class ProfileAlbumClickListener implements View.OnClickListener {

	final ProfileActivity owner;

	ProfileAlbumClickListener(ProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Takes a new photo instead of choosing one from the album.
		ImagePicker.takePhoto(owner.context);
	}
}
