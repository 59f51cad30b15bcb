/*
 * Click listener that SysMessageAdapter attaches to each message row's delete button, keeping that
 * adapter.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final SysMessageAdapter adapter;

    DeleteClickListener(SysMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
    }
}
