package com.evdanix.qbank.ui.report;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.evdanix.qbank.ui.report.QbankPractiseReportTest.hasText;
import static com.evdanix.qbank.ui.report.QbankPractiseReportTest.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankHomeworkReportTest {

    private Application app;

    @Before
    public void setUp() {
        // Every question-bank request fails at once as if offline: no test reaches the network.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("offline")) : o);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static ReportEntity.PointInfoForAi grasp(String name, int stage, int portion, boolean master, int face) {
        ReportEntity.PointInfoForAi point = new ReportEntity.PointInfoForAi();
        point.setPointName(name);
        point.setStage(stage);
        point.setPortion(portion);
        point.setAllMaster(master);
        point.setSmilingFace(face);
        point.setDifficulty(0);
        point.setNextDifficulty(1);
        return point;
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Job: an AI homework (source 18, state 100, with its class info) opens the AI report; offline
     * it shows its failed load; a report that arrives lists each point's mastery and its power stars,
     * and "?" explains the stars.
     */
    @Test
    public void aiHomeworkReportShowsMasteryAndPower() {
        HashMap<String, Object> classInfo = new HashMap<>();
        classInfo.put("pointOfAI", new ArrayList<>(Arrays.asList(3L, 7L)));
        new QbankLauncher(app, 18, 100).setUserPaperNumber("1818").setClassInfo(classInfo).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAIReportActivity.class.getName(), started.getComponent().getClassName());

        QbankAIReportActivity page = Robolectric.buildActivity(QbankAIReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AI作业报告", page.titleText.getText().toString());
        assertEquals("报告加载失败，请检查网络后重试", page.summaryText.getText().toString());

        ReportEntity report = new ReportEntity();
        report.setCount(10);
        report.setRightCount(8);
        report.setCorrect(80f);
        report.setPointInfoForAi(new ArrayList<>(Arrays.asList(grasp("资产", 4, 4, true, 1), grasp("负债", 3, 4, false, -1))));
        ReportEntity.PointInfos power = point("会计要素", 10, 8);
        power.setBeforeAccuracRate(30f);
        power.setAfterAccuracRate(65f);
        power.setFluctuate(1);
        report.setPointInfos(new ArrayList<>(Arrays.asList(power)));
        page.reportViewModel.getReportLiveData().setValue(report);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView graspList = page.findViewById(R.id.qbank_report_grasp_rv);
        assertEquals(View.VISIBLE, graspList.getVisibility());
        layout(graspList);
        assertEquals("已掌握", ((TextView) graspList.getChildAt(0).findViewById(R.id.qbank_tv_grasp)).getText().toString());
        assertEquals("3/4", ((TextView) graspList.getChildAt(1).findViewById(R.id.qbank_tv_grasp)).getText().toString());
        assertEquals(75, ((android.widget.ProgressBar) graspList.getChildAt(1).findViewById(R.id.qbank_pb_grasp_progress)).getProgress());

        RecyclerView powerList = page.findViewById(R.id.qbank_report_power_rv);
        layout(powerList);
        LinearLayout after = powerList.getChildAt(0).findViewById(R.id.qbank_ll_r_rightstart);
        // 65% lights three of the five stars.
        assertEquals(R.drawable.nqbank_report_star_sel_daynight, shadowOf(((ImageView) after.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nqbank_points_item_star_nor, shadowOf(((ImageView) after.getChildAt(3)).getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.qbank_report_power_tip_iv).performClick();
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** Job: parents' homework (source 1) and an exam (source 3) open their reports; the exam's knowledge tree uses the three-level rows. */
    @Test
    public void homeworkAndExamReportsOpenFromTheLauncher() {
        new QbankLauncher(app, 1, 100).setUserPaperNumber("11").setClassId(5).launch();
        Intent homework = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankNoAIReportActivity.class.getName(), homework.getComponent().getClassName());
        QbankNoAIReportActivity homeworkPage = Robolectric.buildActivity(QbankNoAIReportActivity.class, homework).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("作业报告", homeworkPage.titleText.getText().toString());
        assertEquals("报告加载失败，请检查网络后重试", homeworkPage.summaryText.getText().toString());

        new QbankLauncher(app, 3, 100).setUserPaperNumber("33").launch();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankExamReportActivity.class.getName(), exam.getComponent().getClassName());
        QbankExamReportActivity examPage = Robolectric.buildActivity(QbankExamReportActivity.class, exam).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReportEntity report = new ReportEntity();
        report.setCount(4);
        report.setRightCount(2);
        report.setPointInfos(new ArrayList<>(Arrays.asList(point("经济法", 4, 2, point("合同", 2, 1)))));
        examPage.reportViewModel.getReportLiveData().setValue(report);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tree = examPage.findViewById(R.id.qbank_report_know_rv);
        layout(tree);
        tree.getChildAt(0).findViewById(R.id.qbank_cl_ione).performClick();
        layout(tree);
        RecyclerView children = tree.getChildAt(0).findViewById(R.id.qbank_rv_ione_list);
        layout(children);
        assertTrue(hasText(children, "合同"));
        assertNotNull(children.getChildAt(0).findViewById(R.id.qbank_tv_ithree_title));
    }

    /** Rules of the report view-model: score text, the graph's top value, and who may see the full report. */
    @Test
    public void reportViewModelFormatsScoresAndScalesTheGraph() {
        QbankReportViewModel viewModel = new QbankReportViewModel();
        assertEquals("85", viewModel.formatScore("85.0"));
        assertEquals("85.6", viewModel.formatScore("85.67"));
        assertEquals("85.5", viewModel.formatScore("85.5"));

        ReportEntity.Correc low = new ReportEntity.Correc();
        low.setCorrect(30f);
        ReportEntity.Correc high = new ReportEntity.Correc();
        high.setCorrect(230f);
        List<ReportEntity.Correc> rates = new ArrayList<>(Arrays.asList(low, high));
        assertEquals(2400f, viewModel.getMaxRate(rates), 0.01f);
        // The list is sorted highest first in place.
        assertEquals(230f, rates.get(0).getCorrect(), 0.01f);

        ReportEntity none = new ReportEntity();
        assertEquals(0.02f, viewModel.getCorrectRate(none), 0.0001f);
        assertEquals(R.drawable.nqbank_report_yi_daynight, viewModel.getRateLevelRes(3.5f));
        assertEquals(R.drawable.nqbank_report_nan_daynight, viewModel.getRateLevelRes(5f));
    }
}
