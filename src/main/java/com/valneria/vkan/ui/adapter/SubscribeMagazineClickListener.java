/*
 * Opens VkanMainActivity for a subscribed magazine, passing its id as "extra_magazine_id" and
 * starting it through IntentTool with the SubscribeMagazineAdapter's context.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class SubscribeMagazineClickListener implements View.OnClickListener {
    final SubscribeMagazineAdapter adapter;
    private final MagazineDomain magazine;

    SubscribeMagazineClickListener(SubscribeMagazineAdapter adapter, MagazineDomain magazineDomain) {
        this.adapter = adapter;
        this.magazine = magazineDomain;
    }

    @Override
    public void onClick(View view) {
        Intent nextIntent = new Intent(adapter.context,
                VkanMainActivity.class);
        // The id comes from the magazine object captured at construction, not from a position
        // looked up at click time.
        nextIntent.putExtra("extra_magazine_id", magazine.id);
        IntentTool.startActivity(adapter.context, nextIntent);
    }
}
