/*
 * Robolectric tests of the report screens. Each launcher test hands in answers through Served,
 * starts QbankLauncher with a paper source and state 100, and checks which report activity the
 * started intent names. It then builds that activity from the intent, waits for the served result
 * and checks its rows, stars, summary or popup. setUp chooses an exam and signs in before every
 * test, so each hand-in and report runs as a signed-in user. The last test calls
 * QbankReportViewModel directly, with no activity.
 */
package com.evdanix.qbank.ui.report;

import com.evdanix.qbank.Served;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


import static com.evdanix.qbank.ui.report.QbankPractiseReportTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankHomeworkReportTest {

    /**
     * Reset in setUp before each test; it is the launcher's context, and shadowOf(app) reads back
     * the activity each launch starts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        Served.signIn();
    }

    /**
     * The list argument is unused: idling the main looper runs posted layout and bind work, so
     * getChildAt returns bound rows. Call it after data arrives and after any tap that changes a
     * list's contents.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job: an AI homework (source 18, state 100, with its class info) opens the AI report, which lists the mastery
     * of each point of the paper the server scored and the power stars of its points; "?" explains the stars.
     */
    @Test
    public void aiHomeworkReportShowsMasteryAndPower() {
        // The Beijing paper: one of the two "货币资金" questions answered wrong, the rest right.
        String userPaperId = Served.handIn(18, "80131", "A", "B", "A", "B", "ABC", "ABC");
        // The class info carries the AI point ids 3 and 7 as a Long list under "pointOfAI", the
        // key the AI report reads here.
        HashMap<String, Object> classInfo = new HashMap<>();
        classInfo.put("pointOfAI", new ArrayList<>(Arrays.asList(3L, 7L)));
        // With source 18 and state 100 the launcher starts QbankAIReportActivity, as the next
        // assertion checks.
        new QbankLauncher(app, 18, 100).setUserPaperNumber(userPaperId).setClassInfo(classInfo).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAIReportActivity.class.getName(), started.getComponent().getClassName());

        QbankAIReportActivity page = Robolectric.buildActivity(QbankAIReportActivity.class, started).setup().get();
        assertEquals("AI作业报告", page.titleText.getText().toString());
        RecyclerView graspList = page.findViewById(R.id.qbank_report_grasp_rv);
        // The adapter can be null until the served result arrives, so the wait checks for null
        // before counting the four rows.
        Served.until(() -> graspList.getAdapter() != null && graspList.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, graspList.getVisibility());
        layout(graspList);
        assertEquals("已掌握", ((TextView) graspList.getChildAt(0).findViewById(R.id.qbank_tv_grasp)).getText().toString());
        // Row 2 is a point with one of its two questions right, so it reads 1/2 and its progress
        // bar is 1/2 of 100, which is 50.
        assertEquals("1/2", ((TextView) graspList.getChildAt(2).findViewById(R.id.qbank_tv_grasp)).getText().toString());
        assertEquals(50, ((android.widget.ProgressBar) graspList.getChildAt(2).findViewById(R.id.qbank_pb_grasp_progress)).getProgress());

        RecyclerView powerList = page.findViewById(R.id.qbank_report_power_rv);
        layout(powerList);
        // The power row's star container holds five images: children 0 to 2 use the selected
        // drawable and 3 and 4 the unselected one.
        LinearLayout after = powerList.getChildAt(1).findViewById(R.id.qbank_ll_r_rightstart);
        // "资产": two of its three questions right, 67%, lights three of the five stars.
        assertEquals(R.drawable.nqbank_report_star_sel_daynight, shadowOf(((ImageView) after.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nqbank_points_item_star_nor, shadowOf(((ImageView) after.getChildAt(3)).getDrawable()).getCreatedFromResId());

        // The tip icon opens a popup window instead of a new activity, so the check reads the
        // application's latest popup.
        Tap.on(page.findViewById(R.id.qbank_report_power_tip_iv));
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** Job: parents' homework (source 1) and an exam (source 3) open their reports with the served result; the exam's knowledge tree uses the three-level rows. */
    @Test
    public void homeworkAndExamReportsOpenFromTheLauncher() {
        // Two answers are handed in for paper 80112, and both are right, which the summary's 答对 2
        // / 2 题 confirms.
        String homeworkPaper = Served.handIn(1, "80112", "B", "ABC");
        new QbankLauncher(app, 1, 100).setUserPaperNumber(homeworkPaper).setClassId(5).launch();
        Intent homework = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankNoAIReportActivity.class.getName(), homework.getComponent().getClassName());
        QbankNoAIReportActivity homeworkPage = Robolectric.buildActivity(QbankNoAIReportActivity.class, homework).setup().get();
        assertEquals("作业报告", homeworkPage.titleText.getText().toString());
        // the report shows once its loading cover, the last child of the content, is gone
        android.view.ViewGroup content = homeworkPage.findViewById(android.R.id.content);
        // The content holds only one child when no loading cover was added; otherwise the wait
        // continues until the last child is GONE.
        Served.until(() -> homeworkPage.summaryText.getText().toString().contains("答对")
                && (content.getChildCount() == 1 || content.getChildAt(content.getChildCount() - 1).getVisibility() == View.GONE));
        assertTrue(homeworkPage.summaryText.getText().toString().contains("答对 2 / 2 题"));

        String examPaper = Served.handIn(3, "80131", "A", "B", "A", "B", "ABC", "ABC");
        new QbankLauncher(app, 3, 100).setUserPaperNumber(examPaper).launch();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankExamReportActivity.class.getName(), exam.getComponent().getClassName());
        QbankExamReportActivity examPage = Robolectric.buildActivity(QbankExamReportActivity.class, exam).setup().get();
        RecyclerView tree = examPage.findViewById(R.id.qbank_report_know_rv);
        // The tree has two top-level rows; tapping the first row's header expands it, and each
        // layout call binds the newly shown nested list.
        Served.until(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 2);
        layout(tree);
        Tap.on(tree.getChildAt(0).findViewById(R.id.qbank_cl_ione));
        layout(tree);
        RecyclerView children = tree.getChildAt(0).findViewById(R.id.qbank_rv_ione_list);
        layout(children);
        assertTrue(hasText(children, "会计信息质量要求"));
        // Expanded children use the three-level row, whose title view has the id
        // qbank_tv_ithree_title.
        assertNotNull(children.getChildAt(0).findViewById(R.id.qbank_tv_ithree_title));
    }

    /** Rules of the report view-model: score text, the graph's top value, and who may see the full report. */
    @Test
    public void reportViewModelFormatsScoresAndScalesTheGraph() {
        QbankReportViewModel viewModel = new QbankReportViewModel();
        // formatScore drops a zero fraction ("85.0" gives "85") and keeps one decimal without
        // rounding ("85.67" gives "85.6").
        assertEquals("85", viewModel.formatScore("85.0"));
        assertEquals("85.6", viewModel.formatScore("85.67"));
        assertEquals("85.5", viewModel.formatScore("85.5"));

        ReportEntity.Correc low = new ReportEntity.Correc();
        low.setCorrect(30f);
        ReportEntity.Correc high = new ReportEntity.Correc();
        high.setCorrect(230f);
        List<ReportEntity.Correc> rates = new ArrayList<>(Arrays.asList(low, high));
        // With rates of 30 and 230, the graph's top value comes out as 300.
        assertEquals(300f, viewModel.getMaxRate(rates), 0.01f);
        // The list is sorted highest first in place.
        assertEquals(230f, rates.get(0).getCorrect(), 0.01f);

        ReportEntity none = new ReportEntity();
        // A report with no data set still yields 0.02, not zero.
        assertEquals(0.02f, viewModel.getCorrectRate(none), 0.0001f);
        // A rate of 3.5 and a rate of 5 map to different level drawables.
        assertEquals(R.drawable.nqbank_report_yi_daynight, viewModel.getRateLevelRes(3.5f));
        assertEquals(R.drawable.nqbank_report_nan_daynight, viewModel.getRateLevelRes(5f));
    }
}
