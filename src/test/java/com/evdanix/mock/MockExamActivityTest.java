package com.evdanix.mock;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.qbank.Served;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
public class MockExamActivityTest {

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
        // The shadowed AppContext's package runs on the emulated clock: set it to today, as the exam times are.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static MockExamActivity openClassMocks() {
        // What CourseHomeActivity's "more mock exams" link (action 35) starts.
        Intent started = SchemeHelper.buildSchemeIntent(61576, null);
        started.putExtra("classId", 3001);
        started.putExtra("skuId", Served.SKU);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        assertEquals(MockExamActivity.class.getName(), target.activityInfo.name);
        started.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        MockExamActivity page = Robolectric.buildActivity(MockExamActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.lv_mock_exams);
        Served.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return page;
    }

    /** Job: the class home's mock link resolves to the mock list, which lists the class's mock exams from the server: begun ones to start, a coming one to wait for. */
    @Test
    public void classHomeMockLinkOpensTheClassMocks() {
        MockExamActivity page = openClassMocks();
        ListView list = page.findViewById(R.id.lv_mock_exams);
        assertEquals(View.GONE, page.findViewById(R.id.tv_mock_state).getVisibility());
        assertEquals("2024初级会计班第一次模考", rowText(list, 0, R.id.tv_mock_exam_name));
        assertEquals("立即考试", rowText(list, 0, R.id.tv_mock_action));
        assertEquals("立即考试", rowText(list, 1, R.id.tv_mock_action));
        assertEquals("2024初级会计班第三次模考", rowText(list, 2, R.id.tv_mock_exam_name));
        assertEquals("等待考试", rowText(list, 2, R.id.tv_mock_action));
    }

    /** Each exam's action follows the user's record of its paper on the question bank: a handed-in paper "report", a saved one "continue". */
    @Test
    public void examActionsFollowTheUsersPapers() {
        Served.handIn(9, "80191", "B", "A", "A", "A", "D", "C");
        Served.save(9, "80192", "B", "", "", "");
        ListView list = openClassMocks().findViewById(R.id.lv_mock_exams);
        assertEquals("查看报告", rowText(list, 0, R.id.tv_mock_action));
        assertEquals("继续考试", rowText(list, 1, R.id.tv_mock_action));
        assertEquals("等待考试", rowText(list, 2, R.id.tv_mock_action));
    }

    /**
     * A started exam's row opens its paper through the question bank (mock contest paper, its
     * introduction page first); a row still waiting only says the exam has not begun.
     */
    @Test
    public void startRowOpensPaperWaitingRowOnlyTells() {
        MockExamActivity page = openClassMocks();
        ListView list = page.findViewById(R.id.lv_mock_exams);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        Tap.on(shownRow(list, 2).findViewById(R.id.tv_mock_action));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("考试还没有开始", latestToastText());
        assertNull(app.getNextStartedActivity());

        Tap.on(shownRow(list, 0).findViewById(R.id.tv_mock_action));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent paper = app.getNextStartedActivity();
        assertNotNull(paper);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("80191", paper.getStringExtra("QBANK_ID"));
        assertEquals(9, paper.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(611L, paper.getLongExtra("QBANK_EXAM_ID", 0));
        assertEquals(1, paper.getIntExtra("qbank_mock_type", 0));
    }

    /** The row the list shows for a position, scrolled to as a user would. */
    private static View shownRow(ListView list, int position) {
        list.setSelection(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }
}
