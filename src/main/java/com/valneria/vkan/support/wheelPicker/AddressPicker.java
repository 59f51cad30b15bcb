/*
 * Shows a dialog with three side-by-side WheelViews over a province list; each province's cities
 * and each city's counties feed the second and third wheels. The three selected indexes are the
 * shared state. setSelectedItem sets them from names before the view is built, and makeCenterView
 * positions the wheels from them. The wheel listeners update them and reset the lower levels to 0,
 * and onSubmit turns them back into objects for the listener.
 */
package com.valneria.vkan.support.wheelPicker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.support.wheelPicker.entity.City;
import com.valneria.vkan.support.wheelPicker.entity.County;
import com.valneria.vkan.support.wheelPicker.entity.Province;
import com.valneria.vkan.support.wheelview.ListWheelAdapter;
import com.valneria.vkan.support.wheelview.OnWheelChangedListener;
import com.valneria.vkan.support.wheelview.WheelView;

import java.util.ArrayList;

/**
 * Bottom picker with three linked wheels: province, city, county. Turning the province wheel
 * refills the city and county wheels, turning the city wheel refills the county wheel.
 */
public class AddressPicker extends CityPickerDialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    /**
     * These index into provinces, into that province's cities and into that city's counties. They
     * are kept in step with the wheels so that onSubmit can read them.
     */
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedCountyIndex = 0;
    private OnAddressPickListener onAddressPickListener;

    private WheelView provinceView;
    private WheelView cityView;
    private WheelView countyView;
    private ListWheelAdapter<City> cityAdapter;
    private ListWheelAdapter<County> countyAdapter;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /**
     * Starts the wheels on the area with these names. A name not found leaves that wheel (and the
     * ones under it) on their first item.
     */
    public void setSelectedItem(String province, String city, String county) {
        // Each lookup uses the index found on the line above it, so the order matters. An unknown
        // name gives 0, and the next level is then searched within that first entry.
        selectedProvinceIndex = indexOf(provinces, province);
        selectedCityIndex = indexOf(citiesOf(selectedProvinceIndex), city);
        selectedCountyIndex = indexOf(countiesOf(selectedProvinceIndex, selectedCityIndex), county);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Set after super.show so the layout applies to the dialog's window, which now exists;
            // it stretches the dialog to full width.
            getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFFFFFFFF);

        provinceView = new WheelView(ctx);
        cityView = new WheelView(ctx);
        countyView = new WheelView(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
        layout.addView(provinceView, lp);
        // Each wheel gets its own copy of the params, all with width 0 and weight 1, giving equal
        // thirds.
        layout.addView(cityView, new LinearLayout.LayoutParams(lp));
        layout.addView(countyView, new LinearLayout.LayoutParams(lp));

        provinceView.setAdapter(new ListWheelAdapter<>(provinces));
        provinceView.setCurrentItem(selectedProvinceIndex);
        cityAdapter = new ListWheelAdapter<>(citiesOf(selectedProvinceIndex));
        cityView.setAdapter(cityAdapter);
        cityView.setCurrentItem(selectedCityIndex);
        countyAdapter = new ListWheelAdapter<>(countiesOf(selectedProvinceIndex, selectedCityIndex));
        countyView.setAdapter(countyAdapter);
        countyView.setCurrentItem(selectedCountyIndex);

        // The listeners are added only after the starting positions are set. Otherwise those
        // setCurrentItem calls would fire them and reset the lower wheels to 0.
        provinceView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The province index is stored before cityView.setCurrentItem(0) because that call
                // can fire the city listener, which reads selectedProvinceIndex to refill the
                // counties.
                selectedProvinceIndex = newValue;
                selectedCityIndex = 0;
                selectedCountyIndex = 0;
                cityAdapter.dataSetChanged(citiesOf(newValue));
                // Setting the adapter again makes the wheel drop its scroll offset and clamp its
                // index to the new count before it moves to item 0.
                cityView.setAdapter(cityAdapter);
                cityView.setCurrentItem(0);
                countyAdapter.dataSetChanged(countiesOf(newValue, 0));
                countyView.setAdapter(countyAdapter);
                countyView.setCurrentItem(0);
            }
        });
        cityView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedCityIndex = newValue;
                selectedCountyIndex = 0;
                countyAdapter.dataSetChanged(countiesOf(selectedProvinceIndex, newValue));
                countyView.setAdapter(countyAdapter);
                countyView.setCurrentItem(0);
            }
        });
        countyView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedCountyIndex = newValue;
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        // With no provinces there is nothing to look up, so the listener is not called.
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(selectedProvinceIndex);
        ArrayList<City> cities = citiesOf(selectedProvinceIndex);
        // A province without cities, or a city without counties, is reported as null.
        City city = cities.isEmpty() ? null : cities.get(selectedCityIndex);
        ArrayList<County> counties = countiesOf(selectedProvinceIndex, selectedCityIndex);
        County county = counties.isEmpty() ? null : counties.get(selectedCountyIndex);
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    private ArrayList<City> citiesOf(int provinceIndex) {
        // Out-of-range indexes return a new empty list, so callers never index past the data.
        if (provinceIndex < 0 || provinceIndex >= provinces.size()) {
            return new ArrayList<>();
        }
        return provinces.get(provinceIndex).getCities();
    }

    private ArrayList<County> countiesOf(int provinceIndex, int cityIndex) {
        ArrayList<City> cities = citiesOf(provinceIndex);
        if (cityIndex < 0 || cityIndex >= cities.size()) {
            return new ArrayList<>();
        }
        return cities.get(cityIndex).getCounties();
    }

    private static int indexOf(ArrayList<? extends com.valneria.vkan.support.wheelPicker.entity.Area> areas, String name) {
        if (name != null) {
            for (int i = 0; i < areas.size(); i++) {
                if (name.equals(areas.get(i).getAreaName())) {
                    return i;
                }
            }
        }
        // Null names and unmatched names both map to the first item.
        return 0;
    }
}
