package com.evdanix.opencourse;

import com.evdanix.qbank.Served;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenCourseDetailTest {

    @Before
    public void setUp() {
        // The image views of the page need Fresco, which the app's start does not set up yet.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
    }

    private Intent openCourseIntent() {
        // Tomorrow's class of the courses tab (data/shell.json), as the home live list and LiveCourseLauncher send it: the class as JSON under "open_course".
        OpenClassesEntity course = new OpenClassesEntity();
        course.setId(313);
        course.setTitle("存货的核算方法");
        course.setStates(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDetailActivity.class);
        intent.putExtra("open_course", new Gson().toJson(course));
        return intent;
    }

    private OpenCourseDetailActivity openLoaded() {
        OpenCourseDetailActivity page = Robolectric.buildActivity(OpenCourseDetailActivity.class, openCourseIntent()).setup().get();
        Served.until(() -> "存货的核算方法".equals(text(page, R.id.oci_tv_info_title)));
        return page;
    }

    /** Job: the open-class detail opens with the class handed over under "open_course" and shows its details from the server: teacher, time, reservations and the teacher's past classes. */
    @Test
    public void detailShowsTheServedClass() {
        OpenCourseDetailActivity page = openLoaded();
        assertFalse(page.isFinishing());
        assertEquals("刘老师", text(page, R.id.oci_tv_teacher_name));
        assertTrue(text(page, R.id.oci_tv_info_time).endsWith(" 20:00"));
        assertTrue(text(page, R.id.oci_tv_subscribe_num).matches("预约人数：\\d+"));
        assertEquals("会计基本假设与会计基础", text(page, R.id.oci_tv_last_name_first));
        assertEquals("货币资金核算要点", text(page, R.id.oci_tv_last_name_second));
    }

    @Test
    public void detailWithoutClassOrIdCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDetailActivity.class);
        OpenCourseDetailActivity page = Robolectric.buildActivity(OpenCourseDetailActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    /** Job: reserving the class counts one more reservation and shows "已预约"; the detail opened again shows the reservation. */
    @Test
    public void reservationIsKeptForTheNextRead() {
        OpenCourseDetailActivity page = openLoaded();
        int before = Integer.parseInt(text(page, R.id.oci_tv_subscribe_num).replace("预约人数：", ""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.oci_sdv_bt).getVisibility());
        Tap.on(page.findViewById(R.id.oci_sdv_bt));
        Served.until(() -> "已预约".equals(text(page, R.id.oci_tv_bt)) && page.findViewById(R.id.oci_tv_bt).isShown());
        assertEquals("预约人数：" + (before + 1), text(page, R.id.oci_tv_subscribe_num));

        OpenCourseDetailActivity again = openLoaded();
        Served.until(() -> "已预约".equals(text(again, R.id.oci_tv_bt)) && again.findViewById(R.id.oci_tv_bt).isShown());
    }

    private static String text(OpenCourseDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
