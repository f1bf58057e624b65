package com.evdanix.ai_class;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.textdown.ui.TextbookActivity;
import com.evdanix.ai_class.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseHomeActivityTest {

    private static final long STOP = 1893499200000L; // 2030-01-01 12:00 UTC

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        SignedInStudent.signOut();
        NoNetwork.release();
    }

    private ClassListBean bean() {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(301);
        bean.setClassStudentId(7001);
        bean.setSkuId(5);
        bean.setClassTypeTitle("初级会计实务精讲班");
        bean.setClassNo("第12期");
        bean.setHasAllCourseStatus(2);
        bean.setClassStopTime(STOP);
        return bean;
    }

    /** Start the screen the host's course tab starts: through AiClassFrameHelper.jumpAiClassActivity. */
    private CourseHomeActivity openFromFacade(ClassListBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        AiClassFrameHelper.jumpAiClassActivity(app, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the facade starts the class home", started);
        assertEquals(CourseHomeActivity.class.getName(), started.getComponent().getClassName());
        CourseHomeActivity activity = Robolectric.buildActivity(CourseHomeActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The class home of one of my classes shows its title and number, and from the server's class info the end of its live lessons and its guarantee period. */
    @Test
    public void opensFromTheCoursesTabAndShowsTheClass() {
        ClassListBean bean = SignedInStudent.signIn().classBean(301);
        CourseHomeActivity activity = openFromFacade(bean);
        TextView tip = activity.findViewById(R.id.tv_title_tip);
        SignedInStudent.waitFor(() -> tip.getText().toString().startsWith("直播课至"));

        assertEquals("初级会计实务精讲班", ((TextView) activity.findViewById(R.id.tv_title_name_fl)).getText().toString());
        assertEquals("第12期", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        // The class's last live lesson is three days from today.
        String lastLive = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L));
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("直播课至" + lastLive + "结课，质保期至"));
    }

    /** The main-course tile of a normal (not interview) class opens the chapter list for this class. */
    @Test
    public void mainCourseTileOpensChapters() {
        NoNetwork.hold();
        CourseHomeActivity activity = openFromFacade(bean());

        activity.onItemAction(0, null, 11);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, ((ClassListBean) next.getParcelableExtra("classBean")).getClassId());
    }

    /** The main-course tile of an interview (面授) class opens the class appointment instead. */
    @Test
    public void interviewClassTileOpensAppointment() {
        NoNetwork.hold();
        ClassListBean bean = bean();
        bean.setClassesRoomType("INTERVIEW_CLASS");
        CourseHomeActivity activity = openFromFacade(bean);

        activity.onItemAction(0, null, 11);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
    }

    /** For a paid class the e-textbook tile opens the class's textbooks: the 教材 page with its list below. */
    @Test
    public void textbookTileOpensTheTextbooks() {
        CourseHomeActivity activity = openFromFacade(bean());

        activity.onItemAction(0, null, 24);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextbookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("skuId"));

        TextbookActivity textbooks = Robolectric.buildActivity(TextbookActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup title = textbooks.findViewById(R.id.title_view);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof TextView) texts.add(((TextView) title.getChildAt(i)).getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("教材"));
        assertTrue(textbooks.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof com.evdanix.ai_class.ui.textdown.ui.TextbookDownFragment);
    }

    /** With an unpaid instalment the e-textbook tile shows the pay-the-rest dialog and opens no textbooks. */
    @Test
    public void textbooksWaitForTheUnpaidBalance() {
        NoNetwork.hold();
        ClassListBean bean = bean();
        bean.setPayTermsStatus(1);
        CourseHomeActivity activity = openFromFacade(bean);
        int before = activity.getSupportFragmentManager().getFragments().size();

        activity.onItemAction(0, null, 24);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || !TextbookActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(before + 1, activity.getSupportFragmentManager().getFragments().size());
    }
}
