/*
 * Shows the user's study record for the selected special area. launch() stores the hasArea flag in
 * the intent. onCreate injects the view model through a Dagger component and reads the logged-in
 * user id. When there is a user and an area, it observes two view-model calls: one whose learnDays
 * fills the days text, and one for the 30 days up to now whose entries become one list row each.
 * Both observers are bound to this activity's lifecycle.
 */
package com.evdanix.specialarea.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.evdanix.specialarea.SpecialAreaApp;
import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.di.SpecialAreaModule;
import com.evdanix.specialarea.di.activity.DaggerRecordsActivityComponent;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's study record: days learned and the learning calendar of the last 30 days. Users
 * without a special area (hasArea false) see the days the home page counted only.
 */
public class RecordsActivity extends AppCompatActivity {

    private static final String EXTRA_HAS_AREA = "special_area_has_area";
    /**
     * 86,400,000 ms. The 24L literal makes every product a long, so 30 * DAY = 2,592,000,000,
     * which is above Integer.MAX_VALUE, does not overflow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Package-private so RecordsActivityModelSetter can assign it directly; it stays null until
     * the inject call in onCreate has run.
     */
    SpecialAreaModel viewModel;

    public static void launch(Context context, boolean hasArea) {
        Intent intent = new Intent(context, RecordsActivity.class);
        intent.putExtra(EXTRA_HAS_AREA, hasArea);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application, and throws without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SpecialAreaResources.Layouts.special_records_activity);
        // Must complete before viewModel is first read below; the module is built on this
        // activity.
        DaggerRecordsActivityComponent.builder()
                .setAppComponent(SpecialAreaApp.init(this))
                .setActivityModule(new SpecialAreaModule(this))
                .build()
                .inject(this);
        findViewById(SpecialAreaResources.Ids.special_records_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView daysView = findViewById(SpecialAreaResources.Ids.special_records_days);
        final ListView listView = findViewById(SpecialAreaResources.Ids.special_records_list);
        long userId = AppConfig.getInstance().getUser().getId();
        // An id of 0 or less, or an absent or false hasArea extra, shows 0 days and ends here: no
        // request is made and the list never gets an adapter.
        if (userId <= 0 || !getIntent().getBooleanExtra(EXTRA_HAS_AREA, false)) {
            daysView.setText(getString(SpecialAreaResources.Strings.special_records_days, 0));
            return;
        }
        long areaId = SpecialAreaUtils.getSelectedArea();
        viewModel.getUserDate(userId, areaId).observe(this, new Observer<ResultBean<SpecialUserBean>>() {
            @Override
            public void onChanged(ResultBean<SpecialUserBean> result) {
                // A null result or null resInfo shows 0. The state field is not checked, so any
                // result that carries data shows its learnDays.
                int days = result == null || result.getResInfo() == null ? 0 : result.getResInfo().getLearnDays();
                daysView.setText(getString(SpecialAreaResources.Strings.special_records_days, days));
            }
        });
        // The window ends now and starts 30 days earlier, in epoch ms; with end =
        // 1,000,000,000,000 the start is 997,408,000,000.
        long end = System.currentTimeMillis();
        viewModel.getLearnCalendar(userId, areaId, end - 30 * DAY, end).observe(this, new Observer<ResultBean<List<SpecialLearnCalendarBean>>>() {
            @Override
            public void onChanged(ResultBean<List<SpecialLearnCalendarBean>> result) {
                List<String> lines = new ArrayList<>();
                if (result != null && result.getResInfo() != null) {
                    // SimpleDateFormat uses the default time zone, so each day's ms value is
                    // printed as the device's local date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    for (SpecialLearnCalendarBean day : result.getResInfo()) {
                        // A day with 35 learnMinutes becomes its yyyy-MM-dd date, two spaces, then
                        // 35分钟.
                        lines.add(format.format(day.getDate()) + "  " + day.getLearnMinutes() + "分钟");
                    }
                }
                // A new adapter on every update replaces all rows. A null result sets an empty
                // list, which clears the earlier rows.
                listView.setAdapter(new ArrayAdapter<>(RecordsActivity.this, android.R.layout.simple_list_item_1, lines));
            }
        });
    }
}
