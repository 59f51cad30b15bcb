/*
 * Handles a click on a magazine's edit entry in the profile's MagazineAdapter. It hides the menu,
 * then opens VkanCreateActivity with the magazine id and the action whose rel is
 * magazineEditConfig in the fragment's action list.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;
import com.valneria.vkan.ui.acitivty.vkan.VkanCreateActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 在MagazineAdapter中,点击进入编辑漫刊
 */
class MagazineCreateClickListener implements OnClickListener {
	final MagazineAdapter outer;

	@Override
	public void onClick(View v) {
		// The menu is closed before the new screen starts.
		ProfileFragment.hideMenu(outer.fragment, null);

		Intent i = new Intent(outer.fragment.context, VkanCreateActivity.class);
		i.putExtra("extra_magazine_id", magazine.id);
		i.putExtra(AppConstants.extraActionDomain, ActionConstants
				.findActionByRel(outer.fragment.actionList,
						ActionConstants.magazineEditConfig));
		IntentTool.startActivity(outer.fragment.context, i);
	}

	private final MagazineDomain magazine;

	MagazineCreateClickListener(MagazineAdapter outer, MagazineDomain magazine) {
		this.outer = outer;
		this.magazine = magazine;
	}
}
