package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

import com.valneria.vkan.comm.tool.PhotoTool;

class ProfileAlbumClickListener implements View.OnClickListener {

	final ProfileActivity owner;

	ProfileAlbumClickListener(ProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Chooses an image from the album, as the screen's own album button does.
		PhotoTool.doPickPhotoFromGallery(owner.context);
	}
}
