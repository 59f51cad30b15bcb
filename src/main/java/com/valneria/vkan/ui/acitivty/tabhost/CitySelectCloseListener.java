/*
 * Closes the city-selection screen when the attached view is tapped, with no other effect on
 * stored state.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

final class CitySelectCloseListener implements View.OnClickListener {

    final CitySelectActivity activity;


    CitySelectCloseListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
