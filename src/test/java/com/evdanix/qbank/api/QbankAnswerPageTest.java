/*
 * Robolectric tests that drive the answer flow end to end: QbankLauncher starts an intent, the
 * test reads it back from the shadow Application, builds the named activity from it, then waits
 * through Served.until for the served paper to fill the page. setUp chooses the exam and signs in
 * before any launch. The helpers reach a question's view by its fragment's position argument and a
 * control by the start of its text. Started intents are taken one at a time with
 * getNextStartedActivity, so each launch must be read before the next one.
 */
package com.evdanix.qbank.api;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.Served;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerPageTest {

    /**
     * The current test's Application, fetched in setUp because Robolectric makes a new one for
     * each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both steps run before every test body, so each launch happens with an exam chosen and a
        // user signed in.
        Served.chooseExam(app);
        Served.signIn();
    }

    /**
     * Depth-first search, children in index order, returning the first TextView whose text starts
     * with prefix, or null when none does; a prefix lets "A. " find an option whatever text
     * follows it.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Launches source 2 with state -1 (not started), checks that the intent names
     * QbankAnswerActivity and carries paperId under "QBANK_ID", builds it through setup, then
     * waits until the pager holds pages pages, the answer card included, so three questions give
     * 4.
     */
    private QbankAnswerActivity openChapterPaper(String paperId, int pages) {
        new QbankLauncher(app, 2, -1).setPaperId(paperId).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(paperId, started.getStringExtra("QBANK_ID"));
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, started).setup().get();
        ViewPager pager = page.findViewById(R.id.qbank_answer_vp_title);
        // The adapter is null until the paper arrives, hence the null check before getCount.
        Served.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return page;
    }

    /**
     * Moving the pager and idling the main looper lets the fragment for that page be created; it
     * is then matched by its "QBANK_TITLE_POSITION" argument, defaulting to -1 so a fragment
     * without it never matches.
     */
    private static View questionPage(QbankAnswerActivity page, int position) {
        ViewPager pager = page.findViewById(R.id.qbank_answer_vp_title);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("QBANK_TITLE_POSITION", -1) == position) {
                return fragment.getView();
            }
        }
        // Fails the test at once rather than returning null to the caller.
        throw new AssertionError("no page " + position);
    }

    /** Job: a chapter paper (source 2, not started) opens the answer page with the paper's questions from the server; an answer is checked against the paper's answer at once. */
    @Test
    public void answerPageOpensForAPaper() {
        // Three questions plus the answer card page at the end.
        QbankAnswerActivity page = openChapterPaper("80111", 4);
        View first = questionPage(page, 0);
        assertNotNull(findText(first, "下列各项中，属于会计基本假设的是"));

        // Practice mode: tapping option A answers the question, and it is right.
        Tap.on(findText(first, "A. "));
        TitleEntity answered = page.mViewModel.getTitleAt(0);
        assertEquals(Collections.singletonList("A"), answered.getUserAnswers());
        assertEquals(1, answered.getStatus());
        // The analysis (QbankAnalyzeView) shows the right answer and the user's answer.
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_my_answer)).getText().toString());
    }

    /** Job: a paper handed in is scored by the server against its answers, and the report that opens shows that score. */
    @Test
    public void handedInPaperOpensItsReportWithTheScore() {
        // Two questions plus the answer card give 3 pages.
        QbankAnswerActivity page = openChapterPaper("80112", 3);
        Tap.on(findText(questionPage(page, 0), "A. "));
        View second = questionPage(page, 1);
        // Three options tapped on the second question; the report below counts one of two right,
        // so only the first question is scored as right.
        for (String option : new String[]{"A. ", "B. ", "C. "}) {
            Tap.on(findText(second, option));
        }
        Tap.on(page.findViewById(R.id.qbank_title_tv_submit));
        // Idling lets the confirm dialog show before ShadowDialog.getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "是否继续交卷"));
        Tap.on(confirm.findViewById(R.id.qbank_dialog_second));

        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final; each poll takes the next started intent until the report's appears.
        Intent[] report = new Intent[1];
        Served.until(() -> (report[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(QbankPractiseReportActivity.class.getName(), report[0].getComponent().getClassName());
        QbankPractiseReportActivity reportPage = Robolectric.buildActivity(QbankPractiseReportActivity.class, report[0]).setup().get();
        TextView summary = reportPage.findViewById(R.id.qbank_report_summary_tv);
        // Waiting for "答对" keeps the assertion from reading the summary before the score arrives:
        // 1 right of 2 gives 50% and a score of 2.0.
        Served.until(() -> summary.getText().toString().contains("答对"));
        assertEquals("正确率 50%\n答对 1 / 2 题\n得分 2.0", summary.getText().toString());
    }

    /** Rule: the launcher picks the screen by paper state and source: finished papers open their report, a mock contest its introduction. */
    @Test
    public void launcherPicksScreenByPaperState() {
        // State 100 with a user paper number opens the report and passes the number on under
        // "QBANK_USERPAPERNUMBER".
        new QbankLauncher(app, 2, 100).setUserPaperNumber("u-77").launch();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("u-77", report.getStringExtra("QBANK_USERPAPERNUMBER"));

        new QbankLauncher(app, 9, 100).setUserPaperNumber("u-78").setExamId(5).setExamGameEndTime(1L)
                .setMockType(1).setClassifyId("c1").launch();
        assertEquals(QbankModelTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A mock contest not yet started shows its introduction first.
        new QbankLauncher(app, 9, -1).setPaperId("p9").setExamId(5).setExamGameEndTime(1L)
                .setMockType(1).setClassifyId("c1").launch();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A mock contest without its end time is refused: nothing opens.
        new QbankLauncher(app, 9, -1).setPaperId("p9").setExamId(5).launch();
        // Null means no launch here, because every earlier intent was already taken off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
