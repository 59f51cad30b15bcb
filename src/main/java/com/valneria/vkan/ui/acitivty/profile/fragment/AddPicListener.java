/*
 * Click handler, held by the magazine adapter, that starts VkanCreateActivity from the activity
 * hosting the adapter's fragment; the start carries no extras, so the new screen gets no data from
 * this click.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.view.View;

import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;
import com.valneria.vkan.ui.acitivty.vkan.VkanCreateActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class AddPicListener implements View.OnClickListener {
	final MagazineAdapter adapter;

	AddPicListener(MagazineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		IntentTool.startActivity(adapter.fragment.getActivity(), VkanCreateActivity.class);
	}
}
