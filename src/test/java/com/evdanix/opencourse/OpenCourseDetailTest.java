package com.evdanix.opencourse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenCourseDetailTest {

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        // The image views of the page need Fresco, which the app's start does not set up yet.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private Intent openCourseIntent() {
        OpenClassesEntity course = new OpenClassesEntity();
        course.setId(88);
        course.setTitle("公开课：财务报表");
        course.setStates(0);
        // As the home live list and LiveCourseLauncher send it: the class as JSON under "open_course".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDetailActivity.class);
        intent.putExtra("open_course", new Gson().toJson(course));
        return intent;
    }

    /** Job: the open-class detail opens with the class handed over under "open_course" and loads its details. */
    @Test
    public void detailOpensForTheClassHandedOver() {
        OpenCourseDetailActivity page = Robolectric.buildActivity(OpenCourseDetailActivity.class, openCourseIntent()).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.oci_info_title).isShown());
    }

    @Test
    public void detailWithoutClassOrIdCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDetailActivity.class);
        OpenCourseDetailActivity page = Robolectric.buildActivity(OpenCourseDetailActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    /** The loaded details: teacher name falls back when empty, the date drops leading zeros, past classes show by name. */
    @Test
    public void loadedDetailsAreShown() {
        OpenCourseDetailActivity page = Robolectric.buildActivity(OpenCourseDetailActivity.class, openCourseIntent()).setup().get();
        OpenCourseInfoEntity info = new Gson().fromJson("{\"courseLiveNew\":{\"title\":\"财务报表\",\"startDate\":"
                + startOfDay(2030, Calendar.MARCH, 7) + ",\"startTime\":\"19:00\",\"subscribeCount\":128,\"subscribeStatus\":1},"
                + "\"nickName\":\"\",\"introduct\":\"十年教龄\",\"liveStatus\":0,"
                + "\"pastCourses\":[{\"id\":1,\"title\":\"第一讲\"}]}", OpenCourseInfoEntity.class);

        page.showCourseInfo(info);

        assertEquals("财务报表", text(page, R.id.oci_tv_info_title));
        assertEquals("示例网老师", text(page, R.id.oci_tv_teacher_name));
        assertEquals("授课时间：3月7日 19:00", text(page, R.id.oci_tv_info_time));
        assertEquals("预约人数：128", text(page, R.id.oci_tv_subscribe_num));
        // Booked (subscribeStatus 1) while the class is still ahead: the text button says so.
        assertEquals("已预约", text(page, R.id.oci_tv_bt));
        assertEquals(View.GONE, page.findViewById(R.id.oci_sdv_bt).getVisibility());
        assertEquals("第一讲", text(page, R.id.oci_tv_last_name_first));
    }

    private static long startOfDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    private static String text(OpenCourseDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
