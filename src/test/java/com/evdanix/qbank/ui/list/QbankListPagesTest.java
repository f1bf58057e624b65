package com.evdanix.qbank.ui.list;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.bean.points.TestingPointsEntity;
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's list pages (chapter tests, exam points, past papers, fast and type training). */
@RunWith(RobolectricTestRunner.class)
public class QbankListPagesTest {

    private Application app;

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        app = RuntimeEnvironment.getApplication();
        QbankConfig.INSTANCE.setUserId(7L);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static TestingPointsEntity point(long id, String name, int titleCount) {
        TestingPointsEntity point = new TestingPointsEntity();
        point.setId(id);
        point.setName(name);
        point.setTitleCount(titleCount);
        point.setLastDoStatus(-1);
        return point;
    }

    /** Home module "chapter tests" (code 2): the list page titles itself and shows the chapter list; a failed load shows the retry cover. */
    @Test
    public void chapterListShowsRetryCoverWhenLoadFails() {
        QbankPSCListActivity activity = Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", 2)).setup().get();
        idle();
        assertEquals("章节测试卷", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame);
        assertTrue(fragment instanceof QbankTestChapterFragment);

        // The view-model reports a failed load as a null chapter list.
        ((QbankTestChapterFragment) fragment).getQbankTestChapterViewModel().getChapterLiveData().setValue(null);
        idle();
        assertTrue(showsText(fragment.getView(), "网络连接失败，点击重试"));
    }

    /** Module "exam points" (list code 10): the point tree is listed; opening a point asks a signed-out user to sign in. */
    @Test
    public void pointListOpensPointPaper() {
        QbankPSCListActivity activity = Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", 10)).setup().get();
        idle();
        assertEquals("考点练习", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        QbankTestingPointsFragmentNew fragment = (QbankTestingPointsFragmentNew)
                activity.getSupportFragmentManager().findFragmentById(R.id.qbank_list_frame);
        QbankTestingPointsViewModel viewModel = ViewModelProviders.of(fragment).get(QbankTestingPointsViewModel.class);
        viewModel.getListOne().setValue(new ArrayList<>(Arrays.asList(point(11, "会计要素", 20), point(12, "会计科目", 0))));
        idle();
        RecyclerView list = fragment.getView().findViewById(R.id.qbank_fragment_list_points_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(showsText(fragment.getView(), "会计要素"));

        // Opening a point needs a signed-in user: signed out, the login dialog comes up instead.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qbank_point_item_into_tv).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QbankLoginDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Module "past papers" (code 3): the page lists papers of the subject; the city filter shows only when there is a choice of cities. */
    @Test
    public void pastPapersShowCityFilterOnlyForSeveralCities() {
        QbankHistoryActivity activity = Robolectric.buildActivity(QbankHistoryActivity.class).setup().get();
        idle();
        assertEquals(app.getString(R.string.qbank_list_zt_title),
                ((TextView) activity.findViewById(R.id.qbank_tv_history_title)).getText().toString());
        View filter = activity.findViewById(R.id.qbank_fl_history_terrain);
        assertEquals(View.GONE, filter.getVisibility());

        ArrayList<TerrainEntity> cities = new ArrayList<>();
        activity.getHistoryBetViewMode().markSelectedTerrain(cities, 7L, 3);   // adds the "all" entry
        idle();
        assertEquals(View.GONE, filter.getVisibility());

        TerrainEntity beijing = new TerrainEntity();
        beijing.setCityCode(11);
        beijing.setCityName("北京");
        cities = new ArrayList<>();
        cities.add(beijing);
        activity.getHistoryBetViewMode().markSelectedTerrain(cities, 7L, 3);
        idle();
        assertEquals(View.VISIBLE, filter.getVisibility());
    }

    /** Module "predicted papers" (code 5): the page opens with its own title; an empty first page shows the empty state instead of the list. */
    @Test
    public void predictedPapersShowEmptyStateForNoPapers() {
        QbankBetActivity activity = Robolectric.buildActivity(QbankBetActivity.class).setup().get();
        idle();
        assertEquals(app.getString(R.string.qbank_list_bet_title),
                ((TextView) activity.findViewById(R.id.qbank_tv_history_title)).getText().toString());

        PapersEntity none = new PapersEntity();
        none.setPapers(new ArrayList<>());
        activity.getHistoryBetViewMode().getPapersLiveData().setValue(none);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.qbank_srl_betandhistroy).getVisibility());
        assertTrue(showsText(activity.getWindow().getDecorView(), "暂无数据"));
    }

    /** Module "fast training" (code 12): the intro page's start button remembers the choice and opens a source-12 paper; the next visit goes straight in. */
    @Test
    public void fastTrainingStartsPaperAndSkipsIntroNextTime() {
        SPUtils.getInstance("qbank-setting").clear();
        QbankFastTrainActivity activity = Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.qbank_tv_fast_start).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        assertEquals("7", started.getStringExtra("QBANK_ID"));
        assertTrue(activity.isFinishing());

        QbankFastTrainActivity again = Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    /** Module "type training" (code 20): at most three question types can be picked, and the paper request carries the picked types. */
    @Test
    public void typeTrainingPicksUpToThreeTypes() {
        QbankTopicTrainingActivity activity = Robolectric.buildActivity(QbankTopicTrainingActivity.class).setup().get();
        activity.findViewById(R.id.qbank_training_start_tv).performClick();
        assertEquals("请选择题型", ShadowToast.getTextOfLatestToast());

        ArrayList<TitleTypeEntity> types = new ArrayList<>();
        for (String name : new String[]{"单选题", "多选题", "判断题", "计算题"}) {
            TitleTypeEntity type = new TitleTypeEntity();
            type.setTypeName(name);
            types.add(type);
        }
        QbankTopicTrainingEntity entity = new QbankTopicTrainingEntity();
        entity.setTitleTypes(types);
        ViewModelProviders.of(activity).get(QbankTopicTrainingViewModel.class).getTopic().setValue(entity);
        idle();
        RecyclerView grid = activity.findViewById(R.id.qbank_training_rv);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
        }
        assertEquals("3-单选题  多选题  判断题  ",
                ((TextView) activity.findViewById(R.id.qbank_training_selected_tv)).getText().toString());

        activity.findViewById(R.id.qbank_training_start_tv).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(20, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        HashMap<?, ?> txjx = (HashMap<?, ?>) started.getSerializableExtra("QBANK_TXJX_INFO");
        assertEquals(7L, txjx.get("subId"));
        assertEquals("0,0,0,", txjx.get("bigTitleTypes"));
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
