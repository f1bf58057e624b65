/*
 * Collects the user's region, gender, age group and occupation on a guide screen, reports them
 * through XnTongjiCall.startup and then moves on to the exam-type screen. The region comes from
 * one of two places. A location listener sends the device position to WelcomeVM.getDistrict for
 * lookup. A three-column picker is filled from WelcomeVM.getDistricts. The autoLocate flag stops a
 * late location fix from overwriting a manual pick. updateSubmitState copies the tag of each
 * checked radio button into the code fields and enables the commit button only when all three
 * groups have a selection.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.WelcomeVM;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;
import com.evdanix.ssx.lib_common.ssx.bean.XnTongjiStartBean;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.xntongji.XnTongjiCall;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

// 引导用户信息
@Route(path = "/ssx/welcome/SSXGuideUserInfoActivity")
public class SSXGuideUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private WelcomeVM viewModel;

    /**
     * Parallel lists indexed by the picker's column positions: cities.get(i) holds the cities of
     * provinces.get(i), and zones.get(i).get(j) holds the zones of that city.
     */
    private List<DistrictBean> provinces = new ArrayList<>();
    private List<List<DistrictBean>> cities = new ArrayList<>();
    private List<List<List<DistrictBean>>> zones = new ArrayList<>();
    private OptionsPickerView pickerView;
    /**
     * Set only after setPicker has received the lists, so onClick ignores address taps until then.
     */
    private boolean dataLoaded;

    private TextView addressView;
    private RadioGroup genderGroup;
    private RadioGroup ageGroup;
    private RadioGroup occupationGroup;
    private TextView commitView;

    /**
     * Stays "-1" until a location fix or a picker choice arrives; the commit button does not check
     * the region, so submitting before either sends these defaults.
     */
    private String provinceCode = "-1";
    private String cityCode = "-1";
    private String zoneCode = "-1";

    /**
     * Overwritten by updateSubmitState with the String tag of the checked radio button in the
     * matching group.
     */
    private String genderCode = "-1";
    private String ageCode = "-1";
    private String occupationCode = "-1";

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_guide_user_info_activity;
    }

    @Override
    public void initData() {
        super.initData();

        viewModel = ViewModelProviders.of(this).get(WelcomeVM.class);

        Resources resources = getResources();
        // The three options are indexes into provinces, cities and zones, which loadDistricts
        // keeps aligned. Clearing autoLocate first means a location result arriving after a manual
        // pick is dropped in onLocationChanged.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                autoLocate = false;
                DistrictBean provinceBean = provinces.get(options1);
                DistrictBean cityBean = cities.get(options1).get(options2);
                DistrictBean zoneBean = zones.get(options1).get(options2).get(options3);
                String address = provinceBean.getPickerViewText() + cityBean.getPickerViewText() + zoneBean.getPickerViewText();
                addressView.setText(address);

                // Codes come from each bean's adcode; for a placeholder level this is whatever a
                // bare DistrictBean holds.
                provinceCode = provinceBean.adcode;
                cityCode = cityBean.adcode;
                zoneCode = zoneBean.adcode;

                updateSubmitState();
            }
        }).setSubmitText("")
                .setCancelText("")
                .setTitleText("")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(resources.getColor(AppResources.ColorIds.black))
                .setSubmitColor(resources.getColor(AppResources.ColorIds.main_theme_color))
                .setCancelColor(resources.getColor(AppResources.ColorIds.main_theme_color))
                .setTitleBgColor(resources.getColor(AppResources.ColorIds.white))
                .setBgColor(resources.getColor(AppResources.ColorIds.white))
                .setContentTextSize(18)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .isRestoreItem(
                        true)
                .build();

        // Runs after the picker is built because the district callback hands its lists to
        // pickerView.setPicker.
        loadDistricts();

        initLocation();
    }


    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * True until the user picks a region or opens the picker; onLocationChanged does nothing once
     * it is false.
     */
    private boolean autoLocate = true;

    /**
     * Only creates the listener and asks for location permission here; updates are registered
     * later in onLocationPermissionResult, once fine or coarse access is granted.
     */
    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!autoLocate) return;
                // Longitude is passed before latitude, each turned into a String by concatenating
                // with "".
                addDisposable(viewModel.getDistrict("" + location.getLongitude(), "" + location.getLatitude())
                        .subscribe(new Consumer<DistrictBean>() {
                            @Override
                            public void accept(DistrictBean districtBean) throws Exception {
                                // Uses only the first city of the returned province and the first
                                // zone of that city, joining the three names into one address
                                // line.
                                String address = districtBean.name + districtBean.districts.get(0).name + districtBean.districts.get(0).districts.get(0).name;

                                provinceCode = districtBean.adcode;
                                cityCode = districtBean.districts.get(0).adcode;
                                zoneCode = districtBean.districts.get(0).districts.get(0).adcode;

                                addressView.setText(address);

                                updateSubmitState();
                            }
                        }));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d("onStatusChanged", provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d("onProviderEnabled", provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d("onProviderDisabled", provider);
            }
        };

        // Runtime permission requests apply from API 23; the request code passed here is the one
        // onLocationPermissionResult switches on.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            PermissionProxy.requestPermissionsHook(this, new String[]{
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
            }, 1114384);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so location callbacks stop once the activity is gone.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Builds the three parallel picker lists. Placeholder beans are added so every province has at
     * least one city and every city at least one zone. Example: province A with city B (zones C,
     * D) and city E (no zones) gives cities [B, E] and zones [[C, D], [placeholder]]. A province
     * with no cities gives [placeholder] and [[placeholder]].
     */
    private void loadDistricts() {
        addDisposable(viewModel.getDistricts().subscribe(new Consumer<List<DistrictBean>>() {
            @Override
            public void accept(List<DistrictBean> districtBeans) throws Exception {
                provinces = districtBeans;

                for (DistrictBean provinceBean : districtBeans) {
                    List<DistrictBean> cityBeans = new ArrayList<>();
                    List<List<DistrictBean>> zoneBeans = new ArrayList<>();

                    // Covers both a null and an empty list; when the list is empty, the loop below
                    // runs zero times, so only the placeholder is added.
                    if (provinceBean.districts == null || provinceBean.districts.isEmpty()) {
                        cityBeans.add(new DistrictBean());

                        List<DistrictBean> placeholderZones = new ArrayList<>();
                        placeholderZones.add(new DistrictBean());
                        List<DistrictBean> cityZones = new ArrayList<>();
                        cityZones.addAll(placeholderZones);
                        zoneBeans.add(cityZones);
                    }

                    if (provinceBean.districts != null) {
                        for (DistrictBean cityBean : provinceBean.districts) {
                            cityBeans.add(cityBean);

                            List<DistrictBean> cityZones = new ArrayList<>();

                            if (cityBean.districts == null || cityBean.districts.isEmpty()) {
                                List<DistrictBean> placeholderZones = new ArrayList<>();
                                placeholderZones.add(new DistrictBean());
                                cityZones.addAll(placeholderZones);
                            } else {
                                cityZones.addAll(cityBean.districts);
                            }

                            zoneBeans.add(cityZones);
                        }
                    }

                    // Appended in province order, keeping index i of cities and zones aligned with
                    // provinces.get(i).
                    cities.add(cityBeans);
                    zones.add(zoneBeans);
                }

                pickerView.setPicker(provinces, cities, zones);

                dataLoaded = true;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }

    /**
     * Resolved in initView and reused by updateSubmitState to repaint the commit button.
     */
    int themeColor;
    int disabledColor;

    @Override
    public void initView() {
        super.initView();

        setStatusBarColor(AppResources.ColorIds.transparent);

        themeColor = androidx.core.content.ContextCompat.getColor(getApplicationContext(), AppResources.ColorIds.main_theme_color);
        disabledColor = Color.parseColor("#CCCCCC");

        addressView = (TextView) findViewById(AppResources.Ids.ssx_tv_address_select);
        addressView.setOnClickListener(this);
        genderGroup = (RadioGroup) findViewById(AppResources.Ids.ssx_rg_gender);
        ageGroup = (RadioGroup) findViewById(AppResources.Ids.ssx_rg_age);
        occupationGroup = (RadioGroup) findViewById(AppResources.Ids.ssx_rg_occupation);
        commitView = (TextView) findViewById(AppResources.Ids.ssx_tv_commit);
        // The button starts grey and disabled until all three radio groups have a selection.
        commitView.setBackground(DrawableUtils.createRoundRect(disabledColor, disabledColor, 0, DensityUtils.dp2px(22f)));
        commitView.setEnabled(false);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packs all six codes into the start bean. Current SKU, the current time in
                // milliseconds as a String and the user id as a String are passed alongside it.
                XnTongjiStartBean userInfo = new XnTongjiStartBean();
                userInfo.gender = genderCode;
                userInfo.age_group = ageCode;
                userInfo.occupation = occupationCode;
                userInfo.provinces = provinceCode;
                userInfo.city = cityCode;
                userInfo.zone = zoneCode;

                XnTongjiCall.startup(getApplicationContext(),
                        SsxPreferences.getCurrentSku(getApplicationContext()),
                        "" + System.currentTimeMillis(),
                        SsxLoginHelper.getUserId() + "",
                        userInfo
                );

                // After opening the next screen, saves the city code and finishes, so Back does
                // not return to this guide.
                ARouter.getInstance().build("/ssx/welcome/SelectExamTypeActivity").navigation();
                SsxPreferences.setUserCityCode(SSXGuideUserInfoActivity.this, cityCode);
                finish();
            }
        });

        // Each group's listener re-reads all three groups, so enabling depends on the combined
        // state, not on the group that changed.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateSubmitState();
            }
        });

        ageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateSubmitState();
            }
        });

        occupationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateSubmitState();
            }
        });
    }

    /**
     * A checked id of -1 means the group has no selection. For example, gender and age checked but
     * occupation not gives a disabled grey button. A group that has no selection leaves its
     * previous code in place, but it still keeps the button disabled.
     */
    private void updateSubmitState() {
        boolean enabled = true;

        if (genderGroup.getCheckedRadioButtonId() != -1) {
            RadioButton radioButton = findViewById(genderGroup.getCheckedRadioButtonId());
            genderCode = (String) radioButton.getTag();
        } else {
            enabled = false;
        }

        if (ageGroup.getCheckedRadioButtonId() != -1) {
            RadioButton radioButton = findViewById(ageGroup.getCheckedRadioButtonId());
            ageCode = (String) radioButton.getTag();
        } else {
            enabled = false;
        }

        if (occupationGroup.getCheckedRadioButtonId() != -1) {
            RadioButton radioButton = findViewById(occupationGroup.getCheckedRadioButtonId());
            occupationCode = (String) radioButton.getTag();
        } else {
            enabled = false;
        }

        if (enabled) {
            commitView.setBackground(DrawableUtils.createRoundRect(themeColor, themeColor, 0, DensityUtils.dp2px(22f)));
            commitView.setEnabled(true);
        } else {
            commitView.setBackground(DrawableUtils.createRoundRect(disabledColor, disabledColor, 0, DensityUtils.dp2px(22f)));
            commitView.setEnabled(false);
        }
    }

    /**
     * Only the address view is handled. Before the districts load, the tap does nothing.
     * Afterwards it turns off auto-location for good, removes the listener and shows the picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AppResources.Ids.ssx_tv_address_select == id) {
            if (dataLoaded) {
                autoLocate = false;
                locationManager.removeUpdates(locationListener);
                pickerView.show();
            }
        }
    }

    /**
     * Runs the location setup for request code 1114384 when either fine or coarse permission is
     * held. If no enabled provider matches default Criteria, it falls back to the network
     * provider's last known fix fed straight to the listener, or else to passive updates.
     * Otherwise it registers network updates with 0 ms and 0 m limits, so every change is
     * delivered.
     */
    final void onLocationPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1114384: {
                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    Criteria criteria = new Criteria();
                    String bestProvider = this.locationManager.getBestProvider(criteria, true);
                    if (TextUtils.isEmpty(bestProvider)) {
                        if (this.locationManager.isProviderEnabled("network") && locationListener != null) {
                            Location lastKnownLocation = this.locationManager.getLastKnownLocation("network");
                            if (lastKnownLocation != null) {
                                locationListener.onLocationChanged(lastKnownLocation);
                            } else {
                                this.locationManager.requestLocationUpdates("passive", 0L, 0.0F, locationListener);
                            }
                        }
                    } else {
                        if (locationListener != null) {
                            this.locationManager.requestLocationUpdates("network", 0L, 0.0F, locationListener);
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result and this activity to PermissionProxy.onRequestPermissionsResultHook
        // instead of handling it here.
        PermissionProxy.onRequestPermissionsResultHook(this, requestCode, permissions, grantResults);
    }
}
