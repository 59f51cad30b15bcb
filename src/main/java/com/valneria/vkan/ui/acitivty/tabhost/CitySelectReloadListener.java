/*
 * Re-runs the city-selection screen's initial data load each time the attached view is tapped.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

final class CitySelectReloadListener implements View.OnClickListener {

    final CitySelectActivity activity;


    CitySelectReloadListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadInitData();
    }
}
