package com.evdanix.qbank.ui.report;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.report.ReportEntity;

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

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankPractiseReportTest {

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

    static ReportEntity.PointInfos point(String name, int total, int right, ReportEntity.PointInfos... children) {
        ReportEntity.PointInfos point = new ReportEntity.PointInfos();
        point.setPointName(name);
        ReportEntity.HasNumberMap numbers = new ReportEntity.HasNumberMap();
        numbers.setTotleCount(total);
        numbers.setRightCount(right);
        point.setHasNumberMap(numbers);
        point.setChildren(new ArrayList<>(Arrays.asList(children)));
        return point;
    }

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
     * Job: a finished chapter paper (source 2, state 100) opens the practice report; offline the
     * report shows its failed load; a report that arrives shows accuracy and the knowledge tree,
     * and a row with children opens when tapped.
     */
    @Test
    public void chapterReportOpensFromTheLauncherAndShowsItsReport() {
        new QbankLauncher(app, 2, 100).setUserPaperNumber("7788").launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), started.getComponent().getClassName());

        QbankPractiseReportActivity page = Robolectric.buildActivity(QbankPractiseReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("练习报告", page.titleText.getText().toString());
        assertEquals("报告加载失败，请检查网络后重试", page.summaryText.getText().toString());
        assertTrue(hasText(page.getWindow().getDecorView(), "加载失败，点击重试"));

        ReportEntity report = new ReportEntity();
        report.setCount(20);
        report.setRightCount(15);
        report.setScore(75);
        report.setPointInfos(new ArrayList<>(Arrays.asList(
                point("会计要素", 12, 9, point("资产", 6, 5), point("负债", 6, 4)),
                point("会计等式", 8, 6))));
        page.getPractiesViewModel().getReportLiveData().setValue(report);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("正确率 75%\n答对 15 / 20 题\n得分 75.0", page.summaryText.getText().toString());
        RecyclerView tree = page.findViewById(R.id.qbank_report_know_rv);
        assertEquals(View.VISIBLE, tree.getVisibility());
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 1920);
        assertEquals(2, tree.getChildCount());
        TextView firstSummary = tree.getChildAt(0).findViewById(R.id.qbank_tv_ione_content);
        assertEquals("共12道试题，答对9道", firstSummary.getText().toString());

        // Tapping the row with children opens them in the second-level list.
        tree.getChildAt(0).findViewById(R.id.qbank_cl_ione).performClick();
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 1920);
        RecyclerView children = tree.getChildAt(0).findViewById(R.id.qbank_rv_ione_list);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertNotNull(children.getAdapter());
        assertEquals(2, children.getAdapter().getItemCount());
    }
}
