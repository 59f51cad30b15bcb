/*
 * Handles a click on one magazine in the profile's MagazineAdapter: it opens VkanMainActivity for
 * that magazine, passing only its id under "extra_magazine_id".
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 在MagazineAdapter中,用户点击对应的漫刊进去
 */
class MagazineMainClickListener implements OnClickListener {
	final MagazineAdapter outer;

	@Override
	public void onClick(View v) {
		// The Intent is built from the fragment's activity, but it is started through the
		// fragment's context.
		Intent i = new Intent(this.outer.fragment.getActivity(),
				VkanMainActivity.class);
		i.putExtra("extra_magazine_id", magazine.id);
		IntentTool.startActivity(outer.fragment.context, i);
	}

	private final MagazineDomain magazine;

	MagazineMainClickListener(MagazineAdapter outer, MagazineDomain magazine) {
		this.outer = outer;
		this.magazine = magazine;
	}
}
