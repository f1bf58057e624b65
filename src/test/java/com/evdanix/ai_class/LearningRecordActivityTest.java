package com.evdanix.ai_class;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.qbank.Served;
import com.evdanix.tool_core.Tap;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.videotransfer.entity.UploadBean;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningRecordActivityTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
        NoNetwork.release();
    }

    /** A lecture in the user's watch history, as the video module's player keeps it on the phone. */
    private static void watched(SignedInStudent student, int courseId, long lectureId, String course, String chapter, String lecture) {
        UploadBean record = new UploadBean();
        record.setUserId(student.user.getId());
        record.setCourseId(courseId);
        record.setLectureId(lectureId);
        record.setTitle(course);
        record.setChapterName(chapter);
        record.setLectureName(lecture);
        record.setProgress("50");
        record.setUpdateTime(System.currentTimeMillis());
        UploadBeanDao.getInstance().add(ApplicationHolder.getApplication(), record);
    }

    /**
     * A signed-in student watched a lesson offline (its record kept to upload) and handed in homework: the record's
     * course tab uploads the lesson's record and shows it as downLoadClassRecord brings it back, its question-bank
     * tab the homework from tiku/tikuRecord-V3.
     */
    @Test
    public void showsTheStudentsWatchedLessonAndHomework() {
        SignedInStudent student = SignedInStudent.signIn();
        NoNetwork.hold();
        student.watch(30111, 120, 60);
        NoNetwork.release();
        Served.handIn(1, "80112", "B", "ABC");

        LearningRecordActivity activity = Robolectric.buildActivity(LearningRecordActivity.class).setup().get();
        FixedIndicatorView tabs = activity.findViewById(R.id.view_indicator);
        assertEquals("课程", ((TextView) tabs.getItemView(0)).getText().toString());
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("会计要素与会计等式"));
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("第一章 总论 - 会计概述"));
        assertTrue(SignedInStudent.texts(activity).contains("观看至1分0秒"));
        SignedInStudent.waitFor(() -> !VideoRecordingManager.getInstance().findRecord(301, 30111, student.user.getStudentId()).getNeedUpload());
    }

    /** A watched lesson whose class is not among the user's classes is not opened. */
    @Test
    public void recordOfUnknownClassIsNotOpened() {
        SignedInStudent.signIn().watch(987654, 98765401, 120, 60, "旁听课", "第一章 概论");
        LearningRecordActivity activity = Robolectric.buildActivity(LearningRecordActivity.class).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("第一章 概论 - 旁听课"));

        SignedInStudent.tapRowWith(activity, "第一章 概论 - 旁听课");
        ShadowLooper.idleMainLooper();

        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertEquals("旁听班级暂不支持", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    /** A record of the video tab plays when the server allows its course (video/verifyVideoPermission); a course it doesn't know is refused. */
    @Test
    public void videoRecordPlaysOnlyWhenTheServerAllowsIt() {
        SignedInStudent student = SignedInStudent.signIn();
        watched(student, 301, 9101, "会计基础精讲", "总论", "会计的概念与目标");
        watched(student, 987654, 98765401, "停售的课程", "第一章", "第一讲");
        LearningRecordActivity activity = Robolectric.buildActivity(LearningRecordActivity.class).setup().get();
        FixedIndicatorView tabs = activity.findViewById(R.id.view_indicator);
        Tap.on(tabs.getItemView(1));
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("总论-会计的概念与目标"));
        SignedInStudent.tapRowWith(activity, "总论-会计的概念与目标");
        // The video module starts its player from the Application it keeps (the one of the JVM's first test).
        Object thread = ReflectionHelpers.getField(ApplicationHolder.getApplication().getBaseContext(), "mMainThread");
        ShadowInstrumentation started = Shadows.shadowOf((Instrumentation) ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation"));
        SignedInStudent.waitFor(() -> ReflectionHelpers.callInstanceMethod(started, "peekNextStartedActivity") != null);
        Intent player = ReflectionHelpers.callInstanceMethod(started, "getNextStartedActivity");
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());

        SignedInStudent.tapRowWith(activity, "第一章-第一讲");
        SignedInStudent.waitFor(() -> ShadowToast.showedCustomToast("没有观看权限", R.id.tv_toast));
    }
}
