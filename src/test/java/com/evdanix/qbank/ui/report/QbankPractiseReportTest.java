/*
 * Robolectric test for the fast-training practice report. It hands in a five-question paper
 * through Served and launches the report with QbankLauncher. It then checks the summary text, the
 * knowledge-point tree and the expanding of a first-level row. setUp chooses the exam, signs in
 * and pins the QbankConfig user id to 201 before each test. hasText is a helper that searches a
 * view tree for a piece of text.
 */
package com.evdanix.qbank.ui.report;

import com.evdanix.qbank.Served;
import com.evdanix.qbank.api.QbankConfig;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankPractiseReportTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        Served.signIn();
        QbankConfig.INSTANCE.setUserId(201L);
    }

    /**
     * Depth-first search that returns true at the first TextView whose text contains the string (a
     * substring match); a view that is neither text nor group, or a tree without a match, yields
     * false.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Job: a finished fast-training paper (source 12, state 100) opens the practice report, which shows the score the
     * server gave and the knowledge tree of the paper's points; a row with children opens when tapped.
     */
    @Test
    public void fastTrainingReportOpensFromTheLauncherAndShowsItsReport() {
        // A new user's fast training is the subject's first five questions: four answered right, one wrong.
        String userPaperId = Served.handIn(12, "201", "A", "B", "B", "A", "ABC");
        // Source 12 with state 100 and only the user paper number routes to
        // QbankPractiseReportActivity.
        new QbankLauncher(app, 12, 100).setUserPaperNumber(userPaperId).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), started.getComponent().getClassName());

        QbankPractiseReportActivity page = Robolectric.buildActivity(QbankPractiseReportActivity.class, started).setup().get();
        assertEquals("练习报告", page.titleText.getText().toString());
        Served.until(() -> page.summaryText.getText().toString().startsWith("正确率"));
        // Four of five right gives 80% accuracy; the score 8.0 comes from the server, and the
        // three lines are joined with newlines.
        assertEquals("正确率 80%\n答对 4 / 5 题\n得分 8.0", page.summaryText.getText().toString());
        RecyclerView tree = page.findViewById(R.id.qbank_report_know_rv);
        assertEquals(View.VISIBLE, tree.getVisibility());
        // Run the queued main-thread work so the tree's rows are bound and laid out before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two first-level points: the first covers four of the five questions, all answered right.
        assertEquals(2, tree.getChildCount());
        TextView firstSummary = tree.getChildAt(0).findViewById(R.id.qbank_tv_ione_content);
        assertEquals("共4道试题，答对4道", firstSummary.getText().toString());
        assertTrue(hasText(tree.getChildAt(1), "资产"));

        // Tapping the row with children opens them in the second-level list.
        Tap.on(tree.getChildAt(0).findViewById(R.id.qbank_cl_ione));
        // Idle again so the expansion posted by the tap has been applied before the inner list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView children = tree.getChildAt(0).findViewById(R.id.qbank_rv_ione_list);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertNotNull(children.getAdapter());
        // The expanded row's inner list holds two second-level points.
        assertEquals(2, children.getAdapter().getItemCount());
    }
}
