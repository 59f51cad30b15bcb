/*
 * Handles a click on one magazine by opening VkanMainActivity with that magazine's id as
 * extra_magazine_id, using the adapter's activity both to build the intent and to start it.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MagazineClickListener implements View.OnClickListener {
    final SearchActivity.MagazineAdapter adapter;

    /**
     * Fixed at construction, so each view's listener opens its own magazine.
     */
    private final MagazineDomain magazine;

    MagazineClickListener(SearchActivity.MagazineAdapter adapter, MagazineDomain magazine) {
        this.adapter = adapter;
        this.magazine = magazine;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VkanMainActivity.class);
        intent.putExtra("extra_magazine_id", magazine.id);
        IntentTool.startActivity(adapter.activity, intent);
    }

}
