/*
 * Click handler for one magazine that asks the server to set it on top. It works like
 * DeleteListener except for the action it looks up, magazineSetTop, and its request code, 1321
 * instead of 1320.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.profile.fragment.ProfileFragment.MagazineAdapter;
import com.valneria.vkan.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

class TopListener implements View.OnClickListener {
	final MagazineAdapter adapter;
	private final int position;
	private final MagazineDomain magazine;

	TopListener(MagazineAdapter adapter, int position, MagazineDomain magazine) {
		this.adapter = adapter;
		this.position = position;
		this.magazine = magazine;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.setSelectedHolder(null);
		ActionDomain topAction = ActionConstants.findActionByRel(adapter.fragment.actionList, ActionConstants.magazineSetTop);

		if (!adapter.fragment.requesting && topAction != null) {
			adapter.fragment.requesting = true;
			// pendingPosition records which row the reply concerns, since the reply is only a
			// HttpResultDomain. Because requesting is now true, a later top or delete click cannot
			// overwrite it.
			adapter.fragment.pendingPosition = position;
			adapter.fragment.showRetry(true);
			Map<String, String> querys = new HashMap<String, String>();
			querys.put("id", magazine.id + "");
			HttpRequester.request(HttpResultDomain.class, topAction, querys, adapter.fragment, 1321);
		}
	}
}
