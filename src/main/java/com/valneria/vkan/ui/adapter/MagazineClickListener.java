/*
 * Opens VkanMainActivity for one magazine, sending its id under "extra_magazine_id" and starting
 * it through IntentTool with the context of the MagazineAdapter that created it.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MagazineClickListener implements View.OnClickListener {
    final MagazineAdapter adapter;
    private final MagazineDomain magazine;

    MagazineClickListener(MagazineAdapter adapter, MagazineDomain magazineDomain) {
        this.adapter = adapter;
        this.magazine = magazineDomain;
    }

    @Override
    public void onClick(View view) {
        Intent nextIntent = new Intent(adapter.context, VkanMainActivity.class);
        // The id comes from the magazine object captured at construction, so later changes to the
        // adapter's list do not change what is sent.
        nextIntent.putExtra("extra_magazine_id", this.magazine.id);
        IntentTool.startActivity(adapter.context, nextIntent);
    }
}
