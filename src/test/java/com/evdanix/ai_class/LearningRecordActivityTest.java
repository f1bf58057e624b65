package com.evdanix.ai_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.ai_class.ui.learningrecord.event.RecordClickEvent;
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningRecordActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    private static LearnRecordFragment courseTab(LearningRecordActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LearnRecordFragment && fragment.getArguments().getInt("intent_int_index") == 0) {
                return (LearnRecordFragment) fragment;
            }
        }
        return null;
    }

    /** The learning record opens with its four tabs; offline and with no watched lessons the course tab says so. */
    @Test
    public void opensOnCourseTabWithEmptyState() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LearningRecordActivity activity = Robolectric.buildActivity(LearningRecordActivity.class).setup().get();

        FixedIndicatorView tabs = activity.findViewById(R.id.view_indicator);
        assertEquals(4, tabs.getIndicatorAdapter().getCount());
        assertEquals("课程", ((TextView) tabs.getItemView(0)).getText().toString());
        assertEquals("帖子", ((TextView) tabs.getItemView(3)).getText().toString());

        LearnRecordFragment course = courseTab(activity);
        assertNotNull(course);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(course.state_layout.isEmpty());
    }

    /** A watched lesson whose class is not among the user's classes is not opened. */
    @Test
    public void recordOfUnknownClassIsNotOpened() {
        LearningRecordActivity activity = Robolectric.buildActivity(LearningRecordActivity.class).setup().get();
        LearnRecordFragment course = courseTab(activity);
        VideoRecordingBean record = new VideoRecordingBean();
        record.setClassId(987654);

        course.onItemClick(new RecordClickEvent(record, 0));
        ShadowLooper.idleMainLooper();

        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertEquals("旁听班级暂不支持", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
    }
}
