/* Stand-in for WheelPicker 1.5.x (not served): province / city (/ county) wheels over the given address
 * data; submit reports the chosen areas (null where a level is empty or hidden). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {

    private final List<Province> provinces;
    private boolean hideCounty;
    private OnAddressPickListener listener;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        NumberPicker provinceWheel = addWheel(row, null);
        cityWheel = addWheel(row, null);
        if (!hideCounty) {
            countyWheel = addWheel(row, null);
        }
        setWheelValues(provinceWheel, names(provinces), provinceIndex);
        fillCities();
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            provinceIndex = newVal;
            cityIndex = 0;
            countyIndex = 0;
            fillCities();
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            cityIndex = newVal;
            countyIndex = 0;
            fillCounties();
        });
        if (countyWheel != null) {
            countyWheel.setOnValueChangedListener((picker, oldVal, newVal) -> countyIndex = newVal);
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            City city = selectedCity();
            listener.onAddressPicked(selectedProvince(), city, hideCounty ? null : selectedCounty(city));
        }
    }

    private Province selectedProvince() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private City selectedCity() {
        Province province = selectedProvince();
        if (province == null || cityIndex >= province.getCities().size()) {
            return null;
        }
        return province.getCities().get(cityIndex);
    }

    private County selectedCounty(City city) {
        if (city == null || countyIndex >= city.getCounties().size()) {
            return null;
        }
        return city.getCounties().get(countyIndex);
    }

    private void fillCities() {
        Province province = selectedProvince();
        setWheelValues(cityWheel, names(province == null ? new ArrayList<City>() : province.getCities()), cityIndex);
        fillCounties();
    }

    private void fillCounties() {
        if (countyWheel == null) {
            return;
        }
        City city = selectedCity();
        setWheelValues(countyWheel, names(city == null ? new ArrayList<County>() : city.getCounties()), countyIndex);
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        return names;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
