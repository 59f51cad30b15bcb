/*
 * Click handler that makes its row's holder the fragment's selected holder; the delete, top and
 * share listeners pass null to the same setter before acting.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.view.View;

import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;
import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter.ItemHolder;

class ItemMenuListener implements View.OnClickListener {
	final MagazineAdapter adapter;
	private final ItemHolder holder;

	ItemMenuListener(MagazineAdapter adapter, ItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.setSelectedHolder(holder);
	}
}
