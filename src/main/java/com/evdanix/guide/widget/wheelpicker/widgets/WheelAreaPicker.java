/*
 * Keeps three NumberPickers in step with a province → city → district tree. Each wheel's list
 * comes from the selection of the wheel before it, and clamped look-ups keep the three in
 * agreement. The districts load only while the view is both attached and visible. The names asked
 * for through a are stored, so a call made before loading finishes is applied again by
 * setProvinces.
 */
package com.evdanix.guide.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdanix.ssx.app_ssx.repository.DistrictRepository;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels (province, city, district) over the district tree of the AMap district service
 * (loaded when the wheels are first shown);
 * a(province, city, area) turns the wheels to those names, province/city/area read the choice
 * ("" while no districts are loaded).
 */
public class WheelAreaPicker extends LinearLayout {
    /**
     * Each wheel is added with width 0 and weight 1, so the three share the row equally.
     */
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    /**
     * Never null: setProvinces replaces a null list with an empty one.
     */
    private List<DistrictBean> provinces = new ArrayList<>();
    /**
     * The last names given to a, applied again whenever a new tree arrives.
     */
    private String wantedProvince;
    private String wantedCity;
    private String wantedArea;
    /**
     * The load in flight, or the finished one; detaching clears it.
     */
    private Disposable disposable;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addWheel(context);
        cityPicker = addWheel(context);
        areaPicker = addWheel(context);
        // Turning the province refills both lower wheels at their first entry, because no name is
        // asked for.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityPicker, children(selected(provinces, provincePicker)), null);
                fill(areaPicker, children(selected(children(selected(provinces, provincePicker)), cityPicker)), null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(areaPicker, children(selected(children(selected(provinces, provincePicker)), cityPicker)), null);
            }
        });
        // With no tree yet, each wheel shows a single blank entry.
        fill(provincePicker, provinces, null);
        fill(cityPicker, null, null);
        fill(areaPicker, null, null);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's text field from taking focus, so the wheel can only be turned, not
        // typed into.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load needs both attachment and visibility; setVisibility covers the case where the
        // view becomes visible after it is attached.
        if (getVisibility() == VISIBLE) {
            loadDistricts();
        }
    }

    /** The districts are loaded when the wheels are first shown. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            loadDistricts();
        }
    }

    private void loadDistricts() {
        // A load starts only while the tree is empty and no load is running, so repeated attaches
        // and shows never start a second request.
        if (provinces.isEmpty() && (disposable == null || disposable.isDisposed())) {
            disposable = new DistrictRepository().loadDistricts().subscribe(new Consumer<List<DistrictBean>>() {
                @Override
                public void accept(List<DistrictBean> list) throws Exception {
                    setProvinces(list);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            // The reference is cleared as well, so a later attach can start a new load while the
            // tree is still empty.
            disposable.dispose();
            disposable = null;
        }
    }

    public void setProvinces(List<DistrictBean> list) {
        provinces = list == null ? new ArrayList<DistrictBean>() : list;
        a(wantedProvince, wantedCity, wantedArea);
    }

    /**
     * The province wheel is filled first; the cities come from its resulting selection, and the
     * districts from the city wheel's selection. A name not found leaves that wheel at its first
     * entry.
     */
    public void a(String province, String city, String area) {
        wantedProvince = province;
        wantedCity = city;
        wantedArea = area;
        fill(provincePicker, provinces, province);
        List<DistrictBean> cities = children(selected(provinces, provincePicker));
        fill(cityPicker, cities, city);
        fill(areaPicker, children(selected(cities, cityPicker)), area);
    }

    public String getProvince() {
        return name(selected(provinces, provincePicker));
    }

    public String getCity() {
        return name(selected(children(selected(provinces, provincePicker)), cityPicker));
    }

    public String getArea() {
        return name(selected(children(selected(children(selected(provinces, provincePicker)), cityPicker)), areaPicker));
    }

    /**
     * The array always has at least one slot, so an empty or null list shows one blank entry.
     * Displayed values are cleared before the range changes, so the range never meets the old,
     * possibly shorter, array.
     */
    private static void fill(NumberPicker picker, List<DistrictBean> items, String wanted) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        int index = 0;
        for (int i = 0; i < count; i++) {
            names[i] = items.get(i).name;
            // If names repeat, the last match is selected.
            if (names[i].equals(wanted)) {
                index = i;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
    }

    private static DistrictBean selected(List<DistrictBean> items, NumberPicker picker) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        // Clamps to the last entry; for example, a wheel value of 5 over 3 entries selects index
        // 2.
        return items.get(Math.min(picker.getValue(), items.size() - 1));
    }

    private static List<DistrictBean> children(DistrictBean bean) {
        // A missing parent gives null, which fill shows as one blank entry.
        return bean == null ? null : bean.districts;
    }

    private static String name(DistrictBean bean) {
        return bean == null ? "" : bean.name;
    }
}
