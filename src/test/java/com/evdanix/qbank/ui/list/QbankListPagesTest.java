package com.evdanix.qbank.ui.list;

import com.evdanix.qbank.Served;
import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.core.manager.UserInfoHelper;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.bean.points.TestingPointsEntity;
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment;
import com.evdanix.qbank.ui.home.QbankFastTrainActivity;
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew;
import com.evdanix.qbank.ui.points.viewmodel.QbankTestingPointsViewModel;
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity;
import com.evdanix.qbank.ui.training.viewmodel.QbankTopicTrainingViewModel;
import com.evdanix.qbank.utils.PointsStarHelper;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.qbank_transfer.bean.list.TerrainEntity;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's list pages (chapter tests, specials, exam points, past and predicted papers, fast and type training), loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QbankListPagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        QbankConfig.INSTANCE.setUserId(201L);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home module "chapter tests" (code 2): the list page titles itself and lists the subject's chapters from the server. */
    @Test
    public void chapterListShowsTheSubjectsChapters() {
        QbankPSCListActivity activity = Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", 2)).setup().get();
        assertEquals("章节测试卷", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame);
        assertTrue(fragment instanceof QbankTestChapterFragment);
        Served.until(() -> Served.shows(fragment.getView(), "第一章 会计概述"));
        assertTrue(Served.shows(fragment.getView(), "第二章 资产"));
    }

    /** Module "specials" (code 8): the subject's specials from the server are listed. */
    @Test
    public void specialListShowsTheSubjectsSpecials() {
        QbankPSCListActivity activity = Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", 8)).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame);
        Served.until(() -> Served.shows(fragment.getView(), "会计要素与会计等式专项"));
        assertTrue(Served.shows(fragment.getView(), "应收款项专项"));
    }

    /** Module "exam points" (list code 10): the subject's point tree from the server is listed; opening a point asks a signed-out user to sign in. */
    @Test
    public void pointListOpensPointPaper() {
        UserInfoHelper.getInstance().logout();
        QbankPSCListActivity activity = Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", 10)).setup().get();
        assertEquals("考点练习", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        QbankTestingPointsFragmentNew fragment = (QbankTestingPointsFragmentNew)
                activity.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame);
        RecyclerView list = fragment.getView().findViewById(R.id.qbank_fragment_list_points_rv);
        Served.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(Served.shows(fragment.getView(), "会计概述"));
        assertTrue(Served.shows(fragment.getView(), "资产"));

        // Opening a point needs a signed-in user: signed out, the login dialog comes up instead.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qbank_point_item_into_tv));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QbankLoginDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Module "past papers" (code 3): the page lists the subject's past papers from the server, and the city filter shows, as the papers come from several cities. */
    @Test
    public void pastPapersListThePapersWithACityFilter() {
        QbankHistoryActivity activity = Robolectric.buildActivity(QbankHistoryActivity.class).setup().get();
        assertEquals(app.getString(R.string.qbank_list_zt_title),
                ((TextView) activity.findViewById(R.id.qbank_tv_history_title)).getText().toString());
        View page = activity.getWindow().getDecorView();
        Served.until(() -> Served.shows(page, "2023年初级会计实务真题（北京卷）"));
        assertTrue(Served.shows(page, "2022年初级会计实务真题"));
        Served.until(() -> activity.findViewById(R.id.qbank_fl_history_terrain).getVisibility() == View.VISIBLE);
    }

    /**
     * A past paper started from its list (开始做题) opens on its introduction, whose start opens the exam-mode answer
     * page under a countdown of the paper's 90 minutes: the first page introduces the section, and its first question is
     * numbered 1. Saved with one answer (back) and continued from the list (继续做题), it counts down the time left.
     */
    @Test
    public void pastPaperIsNumberedFromOneAndContinuesItsCountdown() {
        Served.signIn();
        QbankTypeIntroductionActivity intro = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, tapPastPaper("开始做题")).setup().get();
        Served.until(() -> Served.shows(intro.getWindow().getDecorView(), "90分钟"));
        Tap.on(intro.findViewById(R.id.qbank_tv_type_start));
        ActivityController<QbankAnswerActivity> fresh = Robolectric.buildActivity(QbankAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        QbankAnswerActivity answer = fresh.get();
        TextView time = answer.findViewById(R.id.qbank_title_tv_time);
        Served.until(() -> answer.mViewModel.isLoaded() && "01:30:00".contentEquals(time.getText()));
        ViewPager pager = answer.findViewById(R.id.qbank_answer_vp_title);
        pager.setCurrentItem(1);
        idle();
        View first = null;
        for (Fragment page : answer.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("QBANK_TITLE_POSITION", -1) == 1) {
                first = page.getView();
            }
        }
        assertTrue(Served.shows(first, "1. [单项选择题]"));

        // A new user's first question shows the options guide, which a tap closes; back saves the answer.
        Tap.on(answer.findViewById(R.id.qbank_answer_agv_guide));
        Tap.on(first.findViewWithTag("A"));
        answer.onBackPressed();
        Served.until(answer::isFinishing);
        fresh.pause().stop().destroy();

        QbankAnswerActivity continued = Robolectric.buildActivity(QbankAnswerActivity.class, tapPastPaper("继续做题")).setup().get();
        TextView left = continued.findViewById(R.id.qbank_title_tv_time);
        Served.until(() -> left.getText().toString().startsWith("01:"));
    }

    /** Opens the past papers' list and taps the button (which shows the text) of 2022年初级会计实务真题; hands back the page it starts. */
    private Intent tapPastPaper(String button) {
        QbankHistoryActivity list = Robolectric.buildActivity(QbankHistoryActivity.class).setup().get();
        RecyclerView papers = list.findViewById(R.id.qbank_rv_history_list);
        Served.until(() -> Served.shows(papers, "2022年初级会计实务真题"));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < papers.getChildCount(); i++) {
            if (Served.shows(papers.getChildAt(i), "2022年初级会计实务真题")) {
                TextView click = papers.getChildAt(i).findViewById(R.id.qbank_tv_bzt_click);
                assertEquals(button, click.getText().toString());
                Tap.on(click);
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Module "predicted papers" (code 5): the page opens with its own title and lists the subject's predicted papers. */
    @Test
    public void predictedPapersListThePapers() {
        QbankBetActivity activity = Robolectric.buildActivity(QbankBetActivity.class).setup().get();
        assertEquals(app.getString(R.string.qbank_list_bet_title),
                ((TextView) activity.findViewById(R.id.qbank_tv_history_title)).getText().toString());
        View page = activity.getWindow().getDecorView();
        Served.until(() -> Served.shows(page, "2024年初级会计实务考前押题（一）"));
        assertTrue(Served.shows(page, "2024年初级会计实务考前押题（二）"));
    }

    /** Module "fast training" (code 12): the intro page's start button remembers the choice and opens a source-12 paper of the subject; the next visit goes straight in. */
    @Test
    public void fastTrainingStartsPaperAndSkipsIntroNextTime() {
        SPUtils.getInstance("qbank-setting").clear();
        QbankFastTrainActivity activity = Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());

        Tap.on(activity.findViewById(R.id.qbank_tv_fast_start));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        assertEquals("201", started.getStringExtra("QBANK_ID"));
        assertTrue(activity.isFinishing());

        QbankFastTrainActivity again = Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    /** Module "type training" (code 20): the subject's question types come from the server, and the paper request carries the picked types. */
    @Test
    public void typeTrainingPicksTheServedTypes() {
        QbankTopicTrainingActivity activity = Robolectric.buildActivity(QbankTopicTrainingActivity.class).setup().get();
        Tap.on(activity.findViewById(R.id.qbank_training_start_tv));
        assertEquals("请选择题型", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = activity.findViewById(R.id.qbank_training_rv);
        Served.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Tap.on(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        assertEquals("2-单项选择题  多项选择题  ",
                ((TextView) activity.findViewById(R.id.qbank_training_selected_tv)).getText().toString());

        Tap.on(activity.findViewById(R.id.qbank_training_start_tv));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(20, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        HashMap<?, ?> txjx = (HashMap<?, ?>) started.getSerializableExtra("QBANK_TXJX_INFO");
        assertEquals(201L, txjx.get("subId"));
        assertEquals("1,2,", txjx.get("bigTitleTypes"));
    }

    /** Rule: a point's accuracy shows as a whole number, with 0 and 100 only at the bounds. */
    @Test
    public void accuracyRoundsAwayFromTheBounds() {
        assertEquals("0", PointsStarHelper.Companion.formatScore(0.0));
        assertEquals("1", PointsStarHelper.Companion.formatScore(0.2));
        assertEquals("3", PointsStarHelper.Companion.formatScore(2.5));
        assertEquals("99", PointsStarHelper.Companion.formatScore(99.9));
        assertEquals("100", PointsStarHelper.Companion.formatScore(100.0));
    }
}
