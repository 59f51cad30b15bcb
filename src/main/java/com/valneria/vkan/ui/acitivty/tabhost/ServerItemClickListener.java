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
        if (adapter.activity.serverUrls == null || adapter.activity.serverUrls.get(position) == null) {
            return;
        }
        adapter.activity.submitPath(adapter.activity.serverUrls.get(position));
    }
}
