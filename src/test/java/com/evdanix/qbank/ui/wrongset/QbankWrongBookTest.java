/*
 * Robolectric tests for the wrong-question book, the favourites and the practice records. Each
 * test first creates data, by handing in or saving through Served or by collecting on the answer
 * page. It then opens the list screen and waits for its fragment through page(). The wrong-book
 * and favourites tests clear their list with the close icon and the confirm dialog's second
 * button. They then build a new screen to show that the clearing also holds for the next read.
 * setUp sets user id 201, the same id passed as mId to the list screens.
 */
package com.evdanix.qbank.ui.wrongset;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.Served;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankWrongBookTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        Served.signIn();
        QbankConfig.INSTANCE.setUserId(201L);
    }

    /** The list page of the type, once the screen has built it (the favourites build theirs when the subscription check answers). */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // A one-element array lets the lambda hand back the fragment it found, since a local
        // variable cannot be assigned inside the lambda.
        Object[] found = new Object[1];
        Served.until(() -> {
            // Only fragments of the requested type whose view already exists count; if several
            // match, the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private QbankWrongTopicSetActivity openWrongBook() {
        Intent intent = new Intent(app, QbankWrongTopicSetActivity.class);
        // Type 1 shows only the recent-wrong page, which is why the tag row is asserted hidden.
        intent.putExtra("type", 1);
        intent.putExtra("mId", 201L);
        return Robolectric.buildActivity(QbankWrongTopicSetActivity.class, intent).setup().get();
    }

    /** Job: the questions answered wrong in a handed-in paper are in the wrong-question book; clearing the book empties it for the next read too. */
    @Test
    public void wrongBookListsWrongAnswersAndIsCleared() {
        // 1007 and 1009 wrong, 1008 right.
        Served.handIn(2, "80122", "A", "D", "AB");
        QbankWrongTopicSetActivity activity = openWrongBook();
        // Only the recent-wrong page: the tag row for the points page is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.qbank_wrong_ll).getVisibility());
        QbankNewsetWrongListFragment list = page(activity, QbankNewsetWrongListFragment.class);
        // Two wrong questions, 1007 and 1009, give two titles.
        Served.until(() -> list.getTitleList().size() == 2);
        assertTrue(Served.shows(list.getView(), "预付款项情况不多的企业"));
        assertTrue(Served.shows(list.getView(), "会引起应收账款账面价值发生变化"));

        Tap.on(activity.qbankWrongsCloseIv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Served.shows(confirm.getWindow().getDecorView(), "您是否要清空全部错题"));
        // qbank_dialog_second is the confirming button; once the book is cleared, the list shows
        // its empty view.
        Tap.on(confirm.findViewById(R.id.qbank_dialog_second));
        Served.until(() -> list.notDataView.getVisibility() == View.VISIBLE);

        // A freshly built screen, so an empty result must come from a new read rather than from
        // the old fragment's state.
        QbankNewsetWrongListFragment again = page(openWrongBook(), QbankNewsetWrongListFragment.class);
        Served.until(() -> again.notDataView.getVisibility() == View.VISIBLE);
        assertEquals(0, again.getTitleList().size());
    }

    /** Job: a question collected on the answer page is in the favourites; clearing the favourites empties them for the next read too. */
    @Test
    public void favouriteFromTheAnswerPageIsListedAndCleared() {
        // Source 2 with state -1 opens a fresh paper 80111 on the answer page, where the collect
        // icon is tapped once the page has loaded.
        new QbankLauncher(app, 2, -1).setPaperId("80111").launch();
        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Served.until(() -> answer.mViewModel.isLoaded());
        Tap.on(answer.findViewById(R.id.qbank_title_iv_collect));
        // Wait for the success toast so the favourite is stored before the favourites screen reads
        // it.
        Served.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        QbankCollectSetActivity activity = Robolectric.buildActivity(QbankCollectSetActivity.class,
                new Intent(app, QbankCollectSetActivity.class).putExtra("mId", 201L)).setup().get();
        assertEquals(activity.getString(R.string.qbank_home_more_scj), activity.titleTv.getText().toString());
        QbankNewsetCollectListFragment list = page(activity, QbankNewsetCollectListFragment.class);
        Served.until(() -> Served.shows(list.getView(), "下列各项中，属于会计基本假设的是"));

        Tap.on(activity.qbankWrongsCloseIv);
        // Same confirm flow as the wrong book, without waiting on this screen; the empty state is
        // checked on a new screen instead.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_second));
        QbankCollectSetActivity again = Robolectric.buildActivity(QbankCollectSetActivity.class,
                new Intent(app, QbankCollectSetActivity.class).putExtra("mId", 201L)).setup().get();
        QbankNewsetCollectListFragment emptied = page(again, QbankNewsetCollectListFragment.class);
        Served.until(() -> emptied.getView().findViewById(R.id.qbank_not_data_wrong_set).getVisibility() == View.VISIBLE);
        assertFalse(Served.shows(emptied.getView(), "下列各项中，属于会计基本假设的是"));
    }

    /**
     * Job: practice records list the user's papers from the server, finished ones with their counts and a saved one with
     * "continue", which opens the answer page with the saved answer shown.
     */
    @Test
    public void practiceRecordsListFinishedAndSavedPapers() {
        // Paper 80111 answered A, A, A: three questions with one wrong, matching the finished
        // row's "共 3道" and "做错 1道" below.
        Served.handIn(2, "80111", "A", "A", "A");
        // Saved, not handed in: one answer B and one left blank; this paper is expected as the
        // first row, with the continue button and without the finished block.
        Served.save(2, "80121", "B", "");
        QbankQuestionRecordActivity activity = Robolectric.buildActivity(QbankQuestionRecordActivity.class).setup().get();
        Served.until(() -> activity.recordAdapter.getItemCount() == 2);

        RecyclerView list = activity.findViewById(R.id.qbank_rv_recordlist);
        // Idle so the record rows are laid out before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        View saved = list.getChildAt(0);
        assertTrue(Served.shows(saved, "第一节 货币资金"));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.qbank_tv_item_record_goon).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.qbank_ll_item_record_finish).getVisibility());
        View finished = list.getChildAt(1);
        assertEquals("共 3道", ((TextView) finished.findViewById(R.id.qbank_tv_item_record_totalnum)).getText().toString());
        assertEquals("做错 1道", ((TextView) finished.findViewById(R.id.qbank_tv_item_record_erronum)).getText().toString());
        assertEquals(View.GONE, finished.findViewById(R.id.qbank_tv_item_record_goon).getVisibility());

        // Tapping the saved row starts the answer page for that paper.
        Tap.on(saved);
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until some fragment's my-answer field reads B, the answer saved above.
        Served.until(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f.getView().findViewById(R.id.tv_my_answer) != null && "B".contentEquals(((TextView) f.getView().findViewById(R.id.tv_my_answer)).getText())));
    }
}
