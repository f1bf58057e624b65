/*
 * Robolectric test that RecordsActivity.launch starts RecordsActivity. For the user set in
 * AppConfig, the screen must show zero learned days and leave the calendar list without an
 * adapter. tearDown clears the AppConfig user so the next test starts without one.
 */
package com.evdanix.specialarea.view.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.model.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study record the home page's learned-days line opens (RecordsActivity.launch): a user
 * without a special area gets the record screen without asking the area server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @After
    public void tearDown() {
        AppConfig.getInstance().setUser(null);
    }

    @Test
    public void userWithoutAreaSeesRecordWithoutAreaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen reads its user from AppConfig, so the user with id 7 is set before launching.
        AppConfig.getInstance().setUser(new UserBean(7, "学员", ""));
        // launch only starts the intent here; the intent is then built into a real activity below.
        RecordsActivity.launch(app, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RecordsActivity.class.getName(), started.getComponent().getClassName());

        RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class, started).setup().get();
        // Zero days is what the screen shows when no area data has been loaded.
        assertEquals("已学习 0 天", ((TextView) activity.findViewById(SpecialAreaResources.Ids.special_records_days)).getText().toString());
        // no calendar was asked for
        assertNull(((ListView) activity.findViewById(SpecialAreaResources.Ids.special_records_list)).getAdapter());
    }
}
