/*
 * Robolectric tests of the message centre. openLoaded builds the screen and runs the main looper
 * until its list adapter holds items, and news picks one loaded MyNewsBean by id. The tests check
 * the listed welcome messages, that a message opened through its detail screen comes back read,
 * and that a pull for more adds a second page after an extra class. Each test signs the student in
 * first and out in tearDown.
 */
package com.evdanix.ai_class;

import android.widget.ListView;

import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui.mynews.view.NewsDetailActivity;
import com.android.duia.courses.net.CourseHelper;
import com.evdanix.tool_core.Tap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evdanix.ai_class.entity.MyNewsBean;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** The message centre once its first page has come from the server. */
    private static MyNewsActivity openLoaded() {
        MyNewsActivity activity = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_my_news);
        // A non-empty adapter means the first page has arrived; with no reply, waitFor fails after
        // 15 s.
        SignedInStudent.waitFor(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    private static MyNewsBean news(MyNewsActivity activity, int id) {
        ListView list = activity.findViewById(R.id.lv_my_news);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MyNewsBean) list.getAdapter().getItem(i)).getId() == id) {
                return (MyNewsBean) list.getAdapter().getItem(i);
            }
        }
        // Failing here, instead of returning null, names the id that the loaded page lacks.
        throw new AssertionError("no message " + id);
    }

    /** A new student's message centre lists the welcome messages of the classes he was placed in. */
    @Test
    public void listsTheStudentsMessages() {
        SignedInStudent.signIn();
        MyNewsActivity activity = openLoaded();

        assertTrue(activity.stateLayout.isContent());
        List<String> texts = SignedInStudent.texts(activity);
        assertTrue(texts.toString(), texts.contains("欢迎加入班级"));
        assertTrue(texts.toString(), texts.contains("开课提醒"));
    }

    /** A message opened from the list stays read: the list opened again shows it read. */
    @Test
    public void anOpenedMessageStaysRead() {
        SignedInStudent.signIn();
        MyNewsActivity activity = openLoaded();
        ListView list = activity.findViewById(R.id.lv_my_news);
        // Measures and lays out the screen so the list has its rows before one is tapped.
        SignedInStudent.texts(activity);
        int id = ((MyNewsBean) list.getAdapter().getItem(0)).getId();
        int other = ((MyNewsBean) list.getAdapter().getItem(1)).getId();
        Tap.row(list, 0);
        // The detail screen is built from the intent the tap started, so the message is opened as
        // from the list.
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        MyNewsActivity[] again = new MyNewsActivity[1];
        // Each pass opens a fresh message centre and keeps it in again[0], so the check repeats
        // until a reload reports readSign 1 for the opened message. The untouched one must still
        // be 0.
        SignedInStudent.waitFor(() -> news(again[0] = openLoaded(), id).getReadSign() == 1);
        assertEquals(0, news(again[0], other).getReadSign());
    }

    /** Twelve messages (a free course enrols him in one more class): a pull for more shows the second page. */
    @Test
    public void aPullForMoreShowsTheSecondPage() {
        SignedInStudent student = SignedInStudent.signIn();
        String userId = String.valueOf(student.user.getId());
        // Paying directly for class 1101 and then settling it with the returned pay number enrols
        // the student in one more class. That brings the messages to twelve, so the first page is
        // full at ten.
        String payNum = CourseHelper.makeRequest().payDirectly(userId, 1101, "", 0, null, null, null, null,
                null, null, null, null, 0, 0, 0, null, 0).blockingFirst().getResInfo().getPayNum();
        CourseHelper.makeRequest().payClasses(userId, payNum).blockingFirst();
        MyNewsActivity activity = openLoaded();
        ListView list = activity.findViewById(R.id.lv_my_news);
        assertEquals(10, list.getAdapter().getCount());

        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_my_news)).autoLoadMore();
        // 12 is the first page's 10 plus the 2 that the load-more request appends.
        SignedInStudent.waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
