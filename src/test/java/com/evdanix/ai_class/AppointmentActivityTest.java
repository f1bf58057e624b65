package com.evdanix.ai_class;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    private AppointmentActivity open(int classCourseType) {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(21);
        bean.setClassCourseType(classCourseType);
        Intent intent = new Intent(AppContext.getApplication(), AppointmentActivity.class);
        intent.putExtra("classBean", bean);
        return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
    }

    /** An offline (线下) interview class with no booking opened yet asks the student to wait; no button. */
    @Test
    public void offlineClassWaitsForTheTeacher() {
        AppointmentActivity activity = open(1);

        activity.onInterViewState(null);

        TextView middle = activity.findViewById(R.id.tv_middle);
        assertEquals("本课程需要老师开启预约分班请耐心等候", middle.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_bottom).getVisibility());
    }

    /** Any other class type shows no prompt at all while nothing is booked. */
    @Test
    public void onlineClassShowsNoPrompt() {
        AppointmentActivity activity = open(2);

        activity.onInterViewState(null);

        assertEquals("", ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
    }
}
