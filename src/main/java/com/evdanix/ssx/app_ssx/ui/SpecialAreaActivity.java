/*
 * Hosts the special-area fragment under a router path, with a title bar and a back button that
 * finishes the activity. The fragment is created only when the container does not already hold
 * one, and it is told to refresh each time the activity resumes.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

@Route(path = "/ssx/user/SpecialAreaActivity")
public class SpecialAreaActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    ImageView backButton;
    SpecialAreaMainFragment specialAreaFragment;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_special_area;
    }

    @Override
    public void initView() {
        // The title and back views are bound before super.initView() runs here.
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        backButton = findViewById(AppResources.Ids.ssx_bar_back);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(AppResources.StringIds.ssx_vip));
        super.initView();
        // Looks up a fragment already attached to the container, for example one restored after
        // recreation, so a second copy is not added on top of it.
        specialAreaFragment = (SpecialAreaMainFragment) getSupportFragmentManager()
                .findFragmentById(AppResources.Ids.fl_ssx_area);
        if (specialAreaFragment == null) {
            specialAreaFragment = SpecialAreaMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.Ids.fl_ssx_area, specialAreaFragment)
                    .show(specialAreaFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having assigned specialAreaFragment before onResume. If it is still
        // null here, this call throws.
        specialAreaFragment.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Ids.ssx_bar_back){
            finish();
        }
    }
}
