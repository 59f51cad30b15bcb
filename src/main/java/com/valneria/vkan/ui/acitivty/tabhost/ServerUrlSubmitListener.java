/*
 * Submits the address typed in the server-list screen's test-path field to changeServerPath when
 * the attached view is tapped, with surrounding whitespace trimmed.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

final class ServerUrlSubmitListener implements View.OnClickListener {

    final ServerListActivity activity;


    ServerUrlSubmitListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String field = activity.et_test_path.getText().toString().trim();
        activity.changeServerPath(field);
    }
}
