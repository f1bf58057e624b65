/*
 * Unit tests of QbankAnswerViewModel's rules without the UI: each builds a view model, feeds it an
 * intent through parseIntent and reads its result. setUp swaps RxJava's io scheduler for a
 * TestScheduler that is never advanced, so work scheduled on io never runs; tearDown resets the
 * plugins so later tests get the real schedulers again. The submit test gives a hand-built paper
 * to applyPaper and, after each status change, calls refreshAnswerStatus and idles the main looper
 * before reading the LiveData.
 */
package com.evdanix.qbank.ui.answer.viewmodel;

import android.content.Intent;
import android.os.Looper;

import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerRulesTest {

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        // The handler answers every later request for the io scheduler, so it must be set before
        // the view model is created.
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Puts the source and browse flag into an intent, and the "QBANK_TXJX_INFO" map with modelType
     * only when one is given, so the case with no map is covered too.
     */
    private static int modeFor(int source, boolean browse, Integer txjxModelType) {
        Intent intent = new Intent();
        intent.putExtra("QBANK_PAPER_SOURCE", source);
        intent.putExtra("QBANK_IS_BROWSE", browse);
        if (txjxModelType != null) {
            HashMap<String, Object> txjx = new HashMap<>();
            txjx.put("modelType", txjxModelType);
            intent.putExtra("QBANK_TXJX_INFO", txjx);
        }
        QbankAnswerViewModel viewModel = new QbankAnswerViewModel();
        viewModel.parseIntent(intent);
        return viewModel.getAnswerMode();
    }

    /** Rule: the answer mode follows the paper source: practice 1, homework 2, exam 3 (timer), wrong set 4, favourites 5, browse-only 6. */
    @Test
    public void answerModeFollowsPaperSource() {
        assertEquals(1, modeFor(12, false, null));   // quick practice
        assertEquals(2, modeFor(2, false, null));    // chapter practice
        assertEquals(3, modeFor(9, false, null));    // mock contest: exam mode with count-down
        assertEquals(3, modeFor(16, false, null));   // predicted paper
        assertEquals(4, modeFor(-100, false, null)); // wrong-question practice
        assertEquals(5, modeFor(-101, false, null)); // favourites
        // The browse flag wins over the source: source 16 alone gives 3, with browse it gives 6.
        assertEquals(6, modeFor(16, true, null));    // predicted paper opened for preview
        // Source 20 takes its mode from modelType instead: 1 gives 2 and 2 gives 1.
        assertEquals(2, modeFor(20, false, 1));      // type training, model type 1
        assertEquals(1, modeFor(20, false, 2));
    }

    /** Rule: pressing submit asks "nothing answered" (1), "some unanswered" (2) or "submit?" (3) by the answered count. */
    @Test
    public void submitAsksByAnsweredCount() {
        Intent intent = new Intent();
        intent.putExtra("QBANK_PAPER_SOURCE", 2);
        QbankAnswerViewModel viewModel = new QbankAnswerViewModel();
        viewModel.parseIntent(intent);

        // Two questions, both at status -1 (unanswered), in one type of one paper of total count
        // 2.
        TitleEntity first = new TitleEntity();
        first.setTitleId(1);
        first.setStatus(-1);
        TitleEntity second = new TitleEntity();
        second.setTitleId(2);
        second.setStatus(-1);
        TitleTypeEntity type = new TitleTypeEntity();
        type.setTitles(new ArrayList<>(Arrays.asList(first, second)));
        PaperEntity paper = new PaperEntity();
        paper.setStatus(-1);
        paper.setTotalCount(2);
        paper.setTitleTypes(new ArrayList<>(Collections.singletonList(type)));
        viewModel.applyPaper(paper);

        viewModel.refreshAnswerStatus();
        // Idling the main looper before reading lets a value posted there reach the LiveData.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), viewModel.getAnswerStatusLiveData().getValue());

        // One of two answered: 0 answered gave 1, this gives 2, and with the second at 0 both
        // count as answered, giving 3.
        first.setStatus(1);
        viewModel.refreshAnswerStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), viewModel.getAnswerStatusLiveData().getValue());

        second.setStatus(0);
        viewModel.refreshAnswerStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), viewModel.getAnswerStatusLiveData().getValue());
    }
}
