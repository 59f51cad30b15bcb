/*
 * Click handler for one magazine that clears the fragment's selected holder, then constructs a
 * ShareHelper from the magazine's share data, the fragment's context and its handler. The helper
 * is not kept, so that constructor call is all the click does.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.view.View;

import com.valneria.vkan.business.share.ShareHelper;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;

class ShareListener implements View.OnClickListener {
	final MagazineAdapter adapter;
	private final MagazineDomain magazine;

	ShareListener(MagazineAdapter adapter, MagazineDomain magazine) {
		this.adapter = adapter;
		this.magazine = magazine;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.setSelectedHolder(null);
		new ShareHelper(magazine.share, adapter.fragment.context, adapter.fragment.handler);
	}
}
