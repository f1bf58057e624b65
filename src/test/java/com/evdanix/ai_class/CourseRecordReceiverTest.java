/*
 * Checks that CourseRecordReceiver turns the player's progress broadcast into a watch record kept
 * by VideoRecordingManager, records nothing for student id 0, and is declared in the manifest.
 * Each test builds the broadcast with progress(), calls onReceive directly, then looks the record
 * up by class, course and student id. NoNetwork is held before each test and released after it.
 */
package com.evdanix.ai_class;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.receiver.CourseRecordReceiver;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CourseRecordReceiverTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /**
     * Only the course id, student id and finish flag vary between tests; class 31 is the key that
     * findRecord is given later.
     */
    private static Intent progress(int courseId, int studentId, int isFinish) {
        Intent intent = new Intent();
        intent.putExtra("studentId", studentId);
        intent.putExtra("userId", 5);
        intent.putExtra("classId", 31);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lastVideoLength", 600);
        intent.putExtra("watchProgress", 300);
        intent.putExtra("lastMaxProgress", 540);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("courseName", "第一讲");
        intent.putExtra("chapterName", "第一章");
        return intent;
    }

    /** The player's progress broadcast is kept as the lesson's watch record; a finished video counts as watched to the end. */
    @Test
    public void progressBroadcastIsRecorded() {
        new CourseRecordReceiver().onReceive(AppContext.getApplication(), progress(301, 9, 1));

        // Arguments go in the order class id, course id, student id, matching the extras sent.
        VideoRecordingBean record = VideoRecordingManager.getInstance().findRecord(31, 301, 9);
        assertNotNull(record);
        assertEquals(300, record.getProgress());
        // With isFinish 1, the expected maximum is 600, the video length, not the lastMaxProgress
        // of 540.
        assertEquals(600, record.getMaxProgress());
        assertEquals("第一讲", record.getCourseName());
    }

    /** Without a student (not signed in) nothing is recorded. */
    @Test
    public void noStudentNoRecord() {
        // Student id 0 is what the broadcast carries when no student is signed in.
        new CourseRecordReceiver().onReceive(AppContext.getApplication(), progress(302, 0, 0));

        assertNull(VideoRecordingManager.getInstance().findRecord(31, 302, 0));
    }

    /** The receiver is declared in the manifest, so the player's explicit progress broadcast reaches it. */
    @Test
    public void receiverIsDeclared() throws PackageManager.NameNotFoundException {
        ComponentName receiver = new ComponentName(AppContext.getApplication(), CourseRecordReceiver.class);
        // getReceiverInfo throws NameNotFoundException for an undeclared receiver, so the test
        // fails through that exception.
        assertNotNull(AppContext.getApplication().getPackageManager().getReceiverInfo(receiver, 0));
    }
}
