/*
 * Opens VkanMainActivity for the magazine at one position of MagazineAdapter2; the adapter sets it
 * on the whole row view.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MagazinePositionClickListener implements View.OnClickListener {
    final MagazineAdapter2 adapter;
    private final int position;

    MagazinePositionClickListener(MagazineAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent nextIntent = new Intent(adapter.context, VkanMainActivity.class);
        // Looked up in adapter.magazines only when clicked, so the position is read against
        // whatever list the adapter holds at that moment.
        nextIntent.putExtra("extra_magazine_id", adapter.magazines.get(position).id);
        IntentTool.startActivity(adapter.context, nextIntent);
    }
}
