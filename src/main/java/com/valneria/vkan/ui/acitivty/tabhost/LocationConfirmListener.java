/*
 * Accepts a located city when the attached view is tapped. The current city's name and id from the
 * location result are written to shared preferences, and then the main tab activity reloads its
 * initial data.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

import com.valneria.vkan.comm.constants.AppStorage;
import com.valneria.vkan.domain.http.service.location.HttpResultLocationDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

final class LocationConfirmListener implements View.OnClickListener {

    private final HttpResultLocationDomain locationResult;
    final MainTabActivity activity;


    LocationConfirmListener(MainTabActivity activity, HttpResultLocationDomain locationResult) {
        this.activity = activity;
        this.locationResult = locationResult;
    }

    @Override
    public void onClick(View v) {
        SharedPreferencesTool.setEditor(activity.context,
                AppStorage.prefCityName,
                locationResult.data.current.name);
        SharedPreferencesTool.setEditor(activity.context,
                AppStorage.prefCityId,
                locationResult.data.current.id + "");

        // Both preference writes are issued before the reload begins.
        activity.loadInitData();
    }
}
