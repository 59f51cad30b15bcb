/*
 * Reads the bundled address JSON with Gson in doInBackground and keeps the optional province, city
 * and county names passed to execute. Back on the main thread, onPostExecute builds an
 * AddressPicker over the parsed list, preselects those names, and passes the picked area to the
 * OnChooseItem as three names. A read or parse failure yields an empty list, and then a toast is
 * shown instead of the picker.
 */
package com.valneria.vkan.support.wheelPicker;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valneria.vkan.support.wheelPicker.entity.City;
import com.valneria.vkan.support.wheelPicker.entity.County;
import com.valneria.vkan.support.wheelPicker.entity.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Loads the address data (assets/city.json) off the main thread, then opens the address picker on
 * the area given to execute(province, city, county). The chosen names go to the OnChooseItem.
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String ADDRESS_ASSET = "city.json";

    public interface OnChooseItem {
        void onclick(String province, String city, String county);
    }

    private final Activity activity;
    private OnChooseItem onChooseItem;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;

    public AddressInitTask(Activity activity) {
        this.activity = activity;
    }

    public void setOnChooseitemListener(OnChooseItem onChooseItem) {
        this.onChooseItem = onChooseItem;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // The names are optional and positional. Missing ones stay null, and the picker then
        // starts that wheel on its first item.
        if (params != null) {
            if (params.length > 0) selectedProvince = params[0];
            if (params.length > 1) selectedCity = params[1];
            if (params.length > 2) selectedCounty = params[2];
        }
        ArrayList<Province> data = null;
        // try-with-resources closes the asset stream even when parsing throws.
        try (Reader reader = new InputStreamReader(activity.getAssets().open(ADDRESS_ASSET), "UTF-8")) {
            data = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // Never returns null, so onPostExecute can call isEmpty directly.
        return data == null ? new ArrayList<Province>() : data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // Skips the dialog when the activity is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (result.isEmpty()) {
            Toast.makeText(activity, "地区数据加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (onChooseItem != null) {
                    // A province with no cities, or a city with no counties, is passed on as empty
                    // strings rather than null.
                    onChooseItem.onclick(province.getAreaName(),
                            city == null ? "" : city.getAreaName(),
                            county == null ? "" : county.getAreaName());
                }
            }
        });
        picker.show();
    }
}
