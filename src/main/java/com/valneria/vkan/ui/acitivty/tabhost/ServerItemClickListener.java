/*
 * Passes the server entry at the row's position to the server-list activity's changeServerPath
 * when that row is tapped.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

final class ServerItemClickListener implements View.OnClickListener {

    private final int position;
    final ServerListActivity.ServerListAdapter adapter;


    ServerItemClickListener(ServerListActivity.ServerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null list, or a null entry at that position, ends the tap with no change.
        if (adapter.activity.list == null || adapter.activity.list.get(position) == null) {
            return;
        }
        adapter.activity.changeServerPath(adapter.activity.list.get(position));
    }
}
