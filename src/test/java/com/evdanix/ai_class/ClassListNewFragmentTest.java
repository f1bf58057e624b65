/*
 * Tests the "my classes" tab that AiClassFrameHelper.getClassListFragment names, hosted in a bare
 * FragmentActivity through openTab. The tab lists classes on pages held by child
 * ClassListDataNewFragments, and rows() counts a page's adapter items. Tests either sign in
 * through SignedInStudent and wait for the server's list, or feed the tab beans parsed from JSON
 * through showClassList. They then tap its views, idling the main looper after each step.
 * NoNetwork is held for each test, released in signedInTabListsMyClasses, and released again in
 * tearDown, which also destroys the host screen.
 */
package com.evdanix.ai_class;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.home.ClassListDataNewFragment;
import com.evdanix.ai_class.ui.home.ClassListNewFragment;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.tool_core.Tap;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassListNewFragmentTest {

    /**
     * Set only by openTab and torn down in tearDown.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        // A test that fails before openTab leaves host null, so the host is only torn down when it
        // was built.
        if (host != null) {
            host.pause().stop().destroy();
        }
        SignedInStudent.signOut();
        NoNetwork.release();
    }

    private static void idle() {
        // Runs main-looper work posted up to 300 ms ahead, enough for the tab's delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The "my classes" tab as the facade names it, added to a host screen. */
    private ClassListNewFragment openTab() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is made by reflection from the class name the facade returns, so the test
        // covers that name as well as the tab.
        Fragment tab = (Fragment) Class.forName(AiClassFrameHelper.getClassListFragment()).newInstance();
        // commitNow attaches the tab synchronously, so its view exists before idle() and the
        // caller's lookups.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "classes").commitNow();
        idle();
        return (ClassListNewFragment) tab;
    }

    private static ClassListBean bean(String json) {
        return new Gson().fromJson(json, ClassListBean.class);
    }

    /**
     * A page is picked by the "intent_int_index" argument of its ClassListDataNewFragment; -1
     * means no such page is attached, which tells that apart from a page with 0 rows.
     */
    private static int rows(ClassListNewFragment tab, int page) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ClassListDataNewFragment && fragment.getArguments().getInt("intent_int_index") == page) {
                RecyclerView list = fragment.requireView().findViewById(R.id.rv_class_list_data);
                return list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    /** Signed out, the tab named by AiClassFrameHelper.getClassListFragment() asks the user to log in. */
    @Test
    public void signedOutTabAsksToLogIn() throws Exception {
        ClassListNewFragment tab = openTab();

        // Signed out, the login prompt is shown and the class list is hidden.
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.cl_class_nologin).getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.cl_class_list).getVisibility());
    }

    /** Signed in, the tab lists the user's classes from the server: the system classes on the first page, the topic classes (courseType 1) on the second. */
    @Test
    public void signedInTabListsMyClasses() throws Exception {
        // setUp held the network, so it is released here for the server's class list to arrive.
        NoNetwork.release();
        SignedInStudent.signIn();
        ClassListNewFragment tab = openTab();
        // Waiting on page 0 reaching 3 rows means the list has been split into pages.
        SignedInStudent.waitFor(() -> rows(tab, 0) == 3);

        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.cl_class_list).getVisibility());
        // The split is 3 system classes, 2 topic classes and nothing on the third page.
        assertEquals(2, rows(tab, 1));
        assertEquals(0, rows(tab, 2));
    }

    /** The tab's buttons open the learning record, the study calendar and, through the "more" menu, my certificates and the message centre. */
    @Test
    public void buttonsOpenRecordCalendarCertificatesAndMessages() throws Exception {
        ClassListNewFragment tab = openTab();
        // showClassList is called directly with one parsed bean, so the buttons are tested without
        // a sign-in.
        tab.showClassList(Arrays.asList(bean("{\"classId\":1,\"classStudentId\":11,\"type\":1}")));
        idle();

        Tap.on(tab.requireView().findViewById(R.id.tv_list_record));
        idle();
        Intent record = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(LearningRecordActivity.class.getName(), record.getComponent().getClassName());

        Tap.on(tab.requireView().findViewById(R.id.iv_list_more));
        idle();
        // The "more" menu is a PopupWindow, reached through the application shadow's latest popup
        // rather than the tab's views.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(more.getContentView().findViewById(R.id.ll_zhengshu));
        idle();
        Intent certificates = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MyCertificateActivity.class.getName(), certificates.getComponent().getClassName());

        // The wait passes the one-second tap limit of the "more" button, so the second tap opens
        // the menu again.
        Thread.sleep(1100); // the "more" button takes one tap a second
        Tap.on(tab.requireView().findViewById(R.id.iv_list_more));
        idle();
        more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(more.getContentView().findViewById(R.id.ll_message));
        idle();
        Intent messages = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MyNewsActivity.class.getName(), messages.getComponent().getClassName());

        Tap.on(tab.requireView().findViewById(R.id.iv_list_days));
        idle();
        Intent calendar = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(StudyCalendarActivity.class.getName(), calendar.getComponent().getClassName());
    }

    /** A class on leave (休学) cannot be entered: tapping its row only says so. */
    @Test
    public void classOnLeaveIsNotEntered() throws Exception {
        ClassListNewFragment tab = openTab();
        // dropoutStatus 1 and an end date mark the class as on leave.
        tab.showClassList(Arrays.asList(bean("{\"classId\":7,\"classStudentId\":17,\"type\":5,\"dropoutStatus\":1,\"dropOutEndDate\":\"2026-12-31\",\"classTypeTitle\":\"休学班\"}")));
        idle();
        RecyclerView rows = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ClassListDataNewFragment && fragment.getArguments().getInt("intent_int_index") == 0) {
                rows = fragment.requireView().findViewById(R.id.rv_class_list_data);
            }
        }
        // A detached RecyclerView lays out no rows until it is measured and laid out, so this
        // gives it a 1080 by 1920 frame to bind row 0 in.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        Tap.on(rows.getChildAt(0));
        idle();

        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("休学中，暂不能进入班级", ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        // A null next intent shows the tap started no screen.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
    }
}
