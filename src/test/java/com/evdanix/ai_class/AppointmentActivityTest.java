package com.evdanix.ai_class;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
        NoNetwork.release();
    }

    private AppointmentActivity open(ClassListBean bean) {
        Intent intent = new Intent(AppContext.getApplication(), AppointmentActivity.class);
        intent.putExtra("classBean", bean);
        return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
    }

    /**
     * The offline (线下) interview class, whose teacher has opened the booking, offers the student to book a session (the
     * state the server gives); the button opens the booking web page for the student's class, where the booking is made
     * (the app itself sends no booking request).
     */
    @Test
    public void openBookingIsOffered() {
        ClassListBean bean = SignedInStudent.signIn().classBean(303);
        Intent intent = new Intent(AppContext.getApplication(), AppointmentActivity.class);
        intent.putExtra("classBean", bean);
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        TextView middle = activity.findViewById(R.id.tv_middle);
        SignedInStudent.waitFor(() -> middle.getText().length() > 0);

        assertEquals("课程已开启预约分班请选择自己适合的课程", middle.getText().toString());
        assertEquals("预约分班", ((TextView) activity.findViewById(R.id.tv_bottom)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_bottom).getVisibility());

        Tap.on(activity.findViewById(R.id.tv_bottom));
        Intent web = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(pay.webview.PayWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/appointmentlist?classStudentId=" + bean.getClassStudentId() + "&"));
    }

    /** Any other class type (the online class 301) shows no prompt at all while nothing is booked: the server has no booking for it. */
    @Test
    public void onlineClassShowsNoPrompt() {
        AppointmentActivity activity = open(SignedInStudent.signIn().classBean(301));
        SignedInStudent.waitFor(() -> activity.findViewById(R.id.tv_bottom).getVisibility() == View.GONE);

        assertEquals("", ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
    }
}
