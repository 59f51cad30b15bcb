/*
 * Handles a tap on one row of the city-selection list. Picking the city already in use just closes
 * the screen. Any other city has its name and id saved to shared preferences, then the main tab
 * activity is started and the selection screen closes.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

import com.valneria.vkan.comm.constants.AppStorage;
import com.valneria.vkan.domain.city.CityDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

final class CityItemClickListener implements View.OnClickListener {

    final CitySelectActivity.CityAdapter cityAdapter;
    private final CityDomain city;


    CityItemClickListener(CitySelectActivity.CityAdapter cityAdapter, CityDomain city) {
        this.cityAdapter = cityAdapter;
        this.city = city;
    }


    @Override
    public void onClick(View v) {
        // The id is compared as text, so city 12 matches a current city_id of "12".
        if (cityAdapter.activity.city_id.equals(city.id + "")) {
            cityAdapter.activity.finish();
            return;
        }

        SharedPreferencesTool.setEditor(cityAdapter.activity.context,
                AppStorage.prefCityName,
                city.name);
        SharedPreferencesTool.setEditor(cityAdapter.activity.context,
                AppStorage.prefCityId,
                city.id + "");

        IntentTool.startActivity(cityAdapter.activity.context,
                MainTabActivity.class);
        cityAdapter.activity.finish();
    }
}
