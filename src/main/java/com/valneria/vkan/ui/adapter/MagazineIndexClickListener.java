/*
 * Opens VkanMainActivity for the magazine at one position of MagazineAdapter2; the adapter
 * attaches it to each row's cover image.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MagazineIndexClickListener implements View.OnClickListener {
    final MagazineAdapter2 adapter;
    private final int position;

    MagazineIndexClickListener(MagazineAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent nextIntent = new Intent(adapter.context, VkanMainActivity.class);
        // Resolved at click time from adapter.magazines, so after setMagazines the same position
        // may name another magazine.
        nextIntent.putExtra("extra_magazine_id", adapter.magazines.get(position).id);
        IntentTool.startActivity(adapter.context, nextIntent);
    }
}
