/*
 * Drives CourseActivity for class 301, and the learning report it leads to, for a student signed
 * in through SignedInStudent. Most tests open the chapters with openLoaded, which waits for a
 * lesson title from the server, sometimes after watch() has pushed a play record and waited until
 * VideoRecordingManager no longer marks it for upload. From the open screen a test reaches the
 * report through CourseFragment.initInterviewView, the recite screen through a lesson row, or
 * posts a ClassPlayEvent. Fresco is initialised before each test if it is not yet; tearDown signs
 * out and releases NoNetwork.
 */
package com.evdanix.ai_class;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.user.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.ui.aiclass.other.ClassPlayEvent;
import com.evdanix.ai_class.hepler.VideoRecordingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseChaptersTest {

    @Before
    public void setUp() {
        // Fresco may be initialised only once per process, hence the check.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        SignedInStudent.signOut();
        NoNetwork.release();
    }

    /**
     * Walks the tree depth first, adding each TextView's text and recursing into view groups, so
     * the texts come in layout order.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Holds the network and stores the "classes/courses" reply in HttpCacheHelper2, so the
     * chapters come from that cache: two bought chapters with one lesson each.
     */
    private CourseActivity openChapters() {
        NoNetwork.hold();
        ClassListBean bean = new ClassListBean();
        bean.setClassId(301);
        bean.setClassStudentId(7001);
        bean.setSkuId(5);

        // The key is built from the URL and these params; the ids go in as int text.
        Map<String, String> params = new HashMap<>();
        params.put("userId", (int) UserSession.getUserId() + "");
        params.put("classId", "301");
        params.put("classStudentId", "7001");
        params.put("studentId", (int) UserSession.getStudentId() + "");
        HttpCacheHelper2.putCache(HttpCacheHelper2.buildCacheKey(ApiUrls.getKetangApiUrl() + "classes/courses", params),
                "{\"state\":0,\"stateInfo\":\"\",\"resInfo\":["
                        + "{\"chapterId\":1,\"chapterName\":\"第一章 总论\",\"chapterIsBuy\":true,\"courseList\":["
                        + "{\"courseId\":11,\"courseName\":\"会计要素\",\"classId\":301}]},"
                        + "{\"chapterId\":2,\"chapterName\":\"第二章 资产\",\"chapterIsBuy\":true,\"courseList\":["
                        + "{\"courseId\":21,\"courseName\":\"货币资金\",\"classId\":301}]}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", bean);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        // Runs up to two seconds of main-looper work, so delayed loads finish before the activity
        // is returned.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    /** A watched share of a lesson, as the player's progress broadcast reports it; waits until it is uploaded. */
    private static void watch(SignedInStudent student, int courseId, int length, int watched) {
        student.watch(courseId, length, watched);
        SignedInStudent.waitFor(() -> !VideoRecordingManager.getInstance().findRecord(301, courseId, student.user.getStudentId()).getNeedUpload());
    }

    /** The main course of class 301 as the server lists it. */
    private static CourseActivity openLoaded(SignedInStudent student) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", student.classBean(301));
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        // Waits for a lesson title from the server, since the chapters load asynchronously.
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("会计概述"));
        return activity;
    }

    /** The player's progress broadcast uploads the lesson's play record; the class's chapters then come from the server with that lesson at its progress. */
    @Test
    public void chaptersShowTheUploadedProgress() {
        SignedInStudent student = SignedInStudent.signIn();
        // Watching 60 of 120 gives the 50% checked below.
        watch(student, 30111, 120, 60);
        CourseActivity activity = openLoaded(student);

        List<String> texts = SignedInStudent.texts(activity);
        assertTrue(texts.toString(), texts.contains("第一章 总论"));
        assertTrue(texts.toString(), texts.contains("第二章 资产"));
        assertTrue(texts.toString(), texts.contains("50%"));
    }

    /** The report entry opens the class's learning report: the user's rank in the class by study time, his watched lesson and the class's homework, from the server. */
    @Test
    public void reportEntryOpensTheLearningReport() {
        SignedInStudent student = SignedInStudent.signIn();
        // Watching all 120 is shown in the report as watched to 2 min 0 s.
        watch(student, 30111, 120, 120);
        CourseActivity activity = openLoaded(student);
        com.evdanix.ai_class.ui_new.course.view.course.CourseFragment course =
                (com.evdanix.ai_class.ui_new.course.view.course.CourseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);

        // initInterviewView is called directly and starts the report screen, whose intent is then
        // taken from the shadow.
        course.initInterviewView();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnReportActivity.class.getName(), next.getComponent().getClassName());
        // The report is built from the started intent, so it gets the extras CourseFragment put
        // in.
        LearnReportActivity report = Robolectric.buildActivity(LearnReportActivity.class, next).setup().get();
        TextView rank = report.findViewById(R.id.ai_report_tv_ranknum);
        // The record tab shows the lesson just watched, the homework tab the class's homework not handed in yet.
        SignedInStudent.waitFor(() -> "1".equals(rank.getText().toString())
                && SignedInStudent.texts(report).containsAll(java.util.Arrays.asList("继续做题", "观看至2分0秒")));
        // The enrolment text starts with the "day ... of study" prefix.
        assertTrue(report.getRegistTime().getText().toString().startsWith("入学第"));
        List<String> tabs = new ArrayList<>();
        collectTexts(report.findViewById(R.id.ai_report_moretab_indicator), tabs);
        assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("主修课", "作业", "视频", "题库")));
    }

    /** Opened offline, the report's question-bank tab, which has nothing cached, offers the reload. */
    @Test
    public void offlineQbankTabOffersTheReload() {
        CourseActivity activity = openLoaded(SignedInStudent.signIn());
        ((com.evdanix.ai_class.ui_new.course.view.course.CourseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_container)).initInterviewView();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the report is built, so the report starts with no
        // connection.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LearnReportActivity report = Robolectric.buildActivity(LearnReportActivity.class, next).setup().get();
        SignedInStudent.texts(report);
        // Looks for the question-bank page, the LearnReportFragment of type 3; the test returns
        // once its reload text shows and fails if no such page exists.
        for (androidx.fragment.app.Fragment page : report.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.evdanix.ai_class.ui_new.report.view.LearnReportFragment
                    && ((com.evdanix.ai_class.ui_new.report.view.LearnReportFragment) page).getType() == 3) {
                List<String> texts = new ArrayList<>();
                // Each poll clears and collects the texts again, so the check sees the page's
                // current views.
                SignedInStudent.waitFor(() -> {
                    texts.clear();
                    collectTexts(page.requireView(), texts);
                    return texts.contains("网络连接失败，点击重新加载");
                });
                return;
            }
        }
        throw new AssertionError("no question-bank tab");
    }

    /** A lesson's recite entry (背题) opens the question bank's recite screen for the lesson's exam points, as the server lists them. */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void reciteEntryOpensTheQuestionBanksRecite() {
        // initAdAndQbank sets up the question bank before the screen opens, with
        // ShadowQbankAppContext in place through the Config.
        AppInitManager.getInstance().initAdAndQbank(RuntimeEnvironment.getApplication());
        CourseActivity activity = openLoaded(SignedInStudent.signIn());

        // The first chapter's second lesson, 会计要素与会计等式, has exam points; the list is scrolled to it.
        RecyclerView lessons = activity.findViewById(R.id.recycle_view);
        // Scrolling to position 1 makes the second lesson's row bound and shown, so its recite
        // entry can be found.
        lessons.scrollToPosition(1);
        SignedInStudent.texts(activity);
        // tappable skips matching views that are hidden or take no taps, such as the footer's.
        Tap.on(tappable(activity.getWindow().getDecorView(), R.id.rl_recite));
        ShadowLooper.idleMainLooper();
        // The recite screen's start is recorded on the application's shadow, so it is read there
        // rather than from the activity.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QbankReciteActivity.class.getName(), next.getComponent().getClassName());
        // The exam point ids arrive joined by a comma.
        assertEquals("414,415", next.getStringExtra("QBANK_AI_POINT_IDS"));
    }

    /** The first view of the id that is shown and takes taps (a lesson row's entry, not the footer's). */
    private static View tappable(View view, int id) {
        if (view.getId() == id && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        // The instanceof test in the loop condition keeps leaf views from being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The homework of a live lesson with no homework time of its own opens only once the lesson has ended. */
    @Test
    public void liveHomeworkWaitsForTheLessonToEnd() {
        // The returned activity is not needed: it only has to be open to receive the event posted
        // below.
        openChapters();
        ChapterBean chapter = new ChapterBean();
        chapter.setChapterId(1);
        CourseBean course = new CourseBean();
        course.setClassId(301);
        course.setPlayType(1);
        course.setCourseStatus(2);
        course.setHomeworkStatus(1);
        // homeworkTime 0 is the "no homework time of its own" case.
        course.setHomeworkTime(0);
        course.setTestPaperId("88");

        EventBus.getDefault().post(new ClassPlayEvent(course, chapter, 2, 1));
        // The handler's toast is posted, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowToast.showedCustomToast("该试卷课程结束后才能做题", com.evdanix.tool_core.R.id.tv_toast));
    }
}
