package com.evdanix.ai_class;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.dialog.ShareLockDialog;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.entity.TextBookEntity;
import com.evdanix.ai_class.ui.opentext.util.XorFileCipher;
import com.evdanix.ai_class.ui.opentext.view.OpenTextActivity;
import com.evdanix.ai_class.ui.textdown.ui.TextbookActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.ai_class.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course.view.other.OtherActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.tool_core.Tap;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import duia.duiaapp.login.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** The phone is on Wi-Fi, where downloads start at once. */
    private static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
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

    /** An exclusive (topic) class opens, through the same facade call, on its own home with its chapters and lessons from the server. */
    @Test
    public void exclusiveClassShowsItsLessons() {
        Application app = RuntimeEnvironment.getApplication();
        AiClassFrameHelper.jumpAiClassActivity(app, SignedInStudent.signIn().classBean(302));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), started.getComponent().getClassName());
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class, started).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("票据的概念与种类"));

        assertTrue(SignedInStudent.texts(activity).contains("专题一 票据法"));
        assertTrue(SignedInStudent.texts(activity).contains("专题二 增值税"));
    }

    /** A share-to-unlock class (307, classCourseType 8, not shared yet) shows the share lock; its share button opens the share dialog with the server's offer. */
    @Test
    public void shareToUnlockClassOpensTheShareDialog() {
        Application app = RuntimeEnvironment.getApplication();
        AiClassFrameHelper.jumpAiClassActivity(app, SignedInStudent.signIn().classBean(307));
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View share = activity.findViewById(R.id.rl_share_top);
        SignedInStudent.waitFor(() -> share.isShown());

        // The share dialog needs the offer (salefission/getUserReceiveToken), which comes after the class info.
        SignedInStudent.waitFor(() -> {
            Tap.on(share);
            ShadowLooper.idleMainLooper();
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            return shown.get(shown.size() - 1) instanceof ShareLockDialog;
        });
        assertTrue(SignedInUser.serverLog().contains("salefission/getUserReceiveToken"));
    }

    /** The other-classes tile lists the class type's other sessions from the server; a picked one opens with its own lessons to sit in on. */
    @Test
    public void otherClassesOpenWithTheirLessons() {
        CourseHomeActivity activity = openFromFacade(SignedInStudent.signIn().classBean(301));

        Tap.on(activity.findViewById(R.id.v_other_bg));
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).containsAll(Arrays.asList("班号：第13期", "班号：第11期")));
        SignedInStudent.tapRowWith(activity, "班号：第13期");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, next).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(other).contains("会计概述（第13期）"));
    }

    /** The main-course tile of a normal (not interview) class opens the chapter list for this class. */
    @Test
    public void mainCourseTileOpensChapters() {
        NoNetwork.hold();
        CourseHomeActivity activity = openFromFacade(bean());

        Tap.on(activity.findViewById(R.id.v_main_course_bg));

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

        Tap.on(activity.findViewById(R.id.v_main_course_bg));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The e-textbook tile opens the class's textbooks from the server; a tapped one downloads its PDF. */
    @Test
    public void textbookTileOpensTheTextbooks() throws Exception {
        onWifi();
        CourseHomeActivity activity = openFromFacade(SignedInStudent.signIn().classBean(301));

        Tap.on(activity.findViewById(R.id.v_replace_four));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextbookActivity.class.getName(), next.getComponent().getClassName());
        TextbookActivity textbooks = Robolectric.buildActivity(TextbookActivity.class, next).setup().get();
        android.widget.ListView list = textbooks.findViewById(R.id.lv_textbooks_content);
        SignedInStudent.waitFor(() -> list.getAdapter().getCount() == 2);
        TextBookEntity book = (TextBookEntity) list.getAdapter().getItem(0);
        assertEquals("初级会计实务（上册）", book.getTitle());

        Tap.row(list, 0);
        Tap.on(textbooks.findViewById(R.id.view_posivite));
        TextDownBeanDao downloads = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        SignedInStudent.waitFor(() -> {
            java.util.List<TextDownBean> done = downloads.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(book.getId())).list();
            return !done.isEmpty() && done.get(0).getDownState() == 1;
        });
        java.io.File pdf = new java.io.File(downloads.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(book.getId())).list().get(0).getFilePath());
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF"));

        // Opened, the book is kept encrypted by the reader; the next book's finished download leaves that copy.
        Tap.row(list, 0);
        Robolectric.buildActivity(OpenTextActivity.class, shadowOf(textbooks).getNextStartedActivity()).create();
        java.io.File opened = new java.io.File(XorFileCipher.toEncryptedPath(pdf.getPath()));
        assertTrue(opened.isFile());
        long second = ((TextBookEntity) list.getAdapter().getItem(1)).getId();
        Tap.row(list, 1);
        SignedInStudent.waitFor(() -> downloads.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(second),
                TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);
        assertTrue(opened.isFile());
    }

    /** On mobile data, once mobile downloads are allowed in the offline settings, a tapped textbook downloads its PDF. */
    @Test
    public void textbookDownloadsOnAllowedMobileData() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        com.evdanix.duia_offline.OfflineHelper.changeAllow234GDown(true);
        // the class's textbook notice was accepted on an earlier download
        com.evdanix.tool_core.helper.PrefsHelper.setBanjiDownBook();
        CourseHomeActivity activity = openFromFacade(SignedInStudent.signIn().classBean(301));

        Tap.on(activity.findViewById(R.id.v_replace_four));
        TextbookActivity textbooks = Robolectric.buildActivity(TextbookActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.widget.ListView list = textbooks.findViewById(R.id.lv_textbooks_content);
        SignedInStudent.waitFor(() -> list.getAdapter().getCount() == 2);
        long book = ((TextBookEntity) list.getAdapter().getItem(0)).getId();
        Tap.row(list, 0);

        TextDownBeanDao downloads = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        SignedInStudent.waitFor(() -> downloads.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(book),
                TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);
    }

    /**
     * The class home scrolled to its service row, once the server's service states have replaced the default row
     * (which shows 积分中心, a service the SKU lacks).
     */
    private CourseHomeActivity openWithServices(int classId) {
        CourseHomeActivity activity = openFromFacade(SignedInStudent.signIn().classBean(classId));
        RecyclerView home = activity.findViewById(R.id.rlv_course_home);
        SignedInStudent.waitFor(() -> {
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            SignedInStudent.texts(activity);
            View row = activity.findViewById(R.id.rlv_service_subject);
            List<String> services = row == null ? new ArrayList<>() : SignedInUser.texts(row, new ArrayList<>());
            return services.contains("关闭班级") && !services.contains("积分中心");
        });
        return activity;
    }

    /** Services the server refuses for class 301 say why when tapped. */
    @Test
    public void refusedServicesSayWhy() {
        CourseHomeActivity activity = openWithServices(301);

        SignedInStudent.tapRowWith(activity, "自主重修");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast("结课后考试未通过的学员方可申请重修", com.evdanix.tool_core.R.id.tv_toast));
        SignedInStudent.tapRowWith(activity, "关闭班级");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast("本班级不支持关闭，如需退班请联系班主任", com.evdanix.tool_core.R.id.tv_toast));
    }

    /** Class 303 may be closed: 关闭班级 asks first, and the confirmed close goes to the server; the class home then closes. */
    @Test
    public void closableClassClosesOnConfirm() {
        CourseHomeActivity activity = openWithServices(303);
        int mark = SignedInUser.serverLog().length();

        SignedInStudent.tapRowWith(activity, "关闭班级");
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        View dialog = shown.get(shown.size() - 1).requireView();
        assertEquals("关班后学习权限永久关闭", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        Tap.on(dialog.findViewById(R.id.tv_action_right));

        SignedInStudent.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("班级已关闭", com.evdanix.tool_core.R.id.tv_toast));
        assertTrue(SignedInUser.serverLog().substring(mark).contains("duiaBbs/classBbsNotice/n-a"));
    }

    /** After the 学习 anchor takes the list to its top, the tabs follow the list again as the user scrolls it. */
    @Test
    public void tabsFollowTheListAfterAnAnchorTap() {
        CourseHomeActivity activity = openWithServices(301);
        RecyclerView home = activity.findViewById(R.id.rlv_course_home);

        Tap.on(activity.findViewById(R.id.tv_title_anchor_1));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_anchor_cursor_1).getVisibility());
        home.scrollBy(0, home.getHeight());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.v_anchor_cursor_1).getVisibility());
    }

    /** With an unpaid instalment the e-textbook tile shows the pay-the-rest dialog and opens no textbooks. */
    @Test
    public void textbooksWaitForTheUnpaidBalance() {
        NoNetwork.hold();
        ClassListBean bean = bean();
        bean.setPayTermsStatus(1);
        CourseHomeActivity activity = openFromFacade(bean);
        int before = activity.getSupportFragmentManager().getFragments().size();

        Tap.on(activity.findViewById(R.id.v_replace_four));
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || !TextbookActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(before + 1, activity.getSupportFragmentManager().getFragments().size());
    }
}
