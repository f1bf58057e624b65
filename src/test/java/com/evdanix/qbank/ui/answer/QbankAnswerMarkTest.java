/*
 * Robolectric test of marking a question while a paper is answered: it opens a chapter paper, taps
 * "标记" on the first question and waits until the text turns to "取消标记". It then reopens the same
 * user paper and a handed-in one through open, which launches, builds the started activity and
 * waits until the first question fragment has a view. findText matches whole texts, so the last
 * check finds no plain mark even where "取消标记" might show.
 */
package com.evdanix.qbank.ui.answer;

import com.evdanix.qbank.Served;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerMarkTest {

    @Before
    public void setUp() {
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
    }

    /**
     * Exact match, unlike a prefix search: "标记" never matches "取消标记", so each assertion tells the
     * two states apart.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The first fragment and its view can appear after setup returns, so the helper waits for both
     * before a test reads them.
     */
    private static QbankAnswerActivity open(QbankLauncher launcher) {
        launcher.launch();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, started).setup().get();
        Served.until(() -> !page.getSupportFragmentManager().getFragments().isEmpty()
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return page;
    }

    /** Job: while a paper is being answered a question can be marked (the mark the answer card shows); the server keeps the mark, so the paper opened again shows it; a finished paper offers no mark. */
    @Test
    public void questionMarkIsKeptWithThePaper() {
        Application app = RuntimeEnvironment.getApplication();
        QbankAnswerActivity page = open(new QbankLauncher(app, 2, -1).setPaperId("80121"));
        Fragment question = page.getSupportFragmentManager().getFragments().get(0);
        TextView mark = findText(question.getView(), "标记");
        assertNotNull(mark);
        Tap.on(mark);
        // getText returns a CharSequence, hence contentEquals rather than equals.
        Served.until(() -> "取消标记".contentEquals(mark.getText()));
        assertEquals(1, page.mViewModel.getTitleAt(0).getHadMarked());

        // The same user paper, opened again to go on with it, comes back with the mark.
        String userPaperId = page.mViewModel.getPaper().getUserPaperId();
        // State 2 with both the paper id and the user paper id reopens the same unfinished attempt
        // instead of a new one.
        QbankAnswerActivity again = open(new QbankLauncher(app, 2, 2).setPaperId("80121").setUserPaperNumber(userPaperId));
        assertNotNull(findText(again.getSupportFragmentManager().getFragments().get(0).getView(), "取消标记"));

        // Analysis of a finished paper: no mark.
        String finished = Served.handIn(2, "80121", "B", "ABC");
        QbankAnswerActivity analysis = open(new QbankLauncher(app, 2, 100).setUserPaperNumber(finished).setReportType(1));
        assertNull(findText(analysis.getSupportFragmentManager().getFragments().get(0).getView(), "标记"));
    }
}
