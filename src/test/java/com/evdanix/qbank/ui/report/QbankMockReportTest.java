package com.evdanix.qbank.ui.report;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.bean.report.MockListUserInfoVo;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.qbank.utils.b.MockRankShareView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
public class QbankMockReportTest {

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

    private static MockListUserInfoVo user(int rank, String name, long userId, int vip) {
        MockListUserInfoVo user = new MockListUserInfoVo();
        user.setRank(rank);
        user.setUsername(name);
        user.setUserId(userId);
        user.setVip(vip);
        user.setScore(90 - rank);
        user.setTime(600);
        return user;
    }

    private static MockBigDataVo bigData() {
        MockBigDataVo bigData = new MockBigDataVo();
        bigData.setA(88);
        bigData.setB(125);
        bigData.setC(96.5);
        bigData.setD(1200);
        bigData.setMockName("全国统考模考第一场");
        return bigData;
    }

    /**
     * Job: a finished mock contest (source 9, state 100) opens the mock report; offline it shows
     * its failed load; the report that arrives shows the rank and the top of the rank list, "查看排行榜"
     * opens the rank page and "分享" saves the rank card as a picture.
     */
    @Test
    public void mockReportShowsRankOpensRankPageAndSavesTheShareCard() throws Exception {
        new QbankLauncher(app, 9, 100).setUserPaperNumber("901").setExamGameEndTime(1700000000000L)
                .setMockType(1).setClassifyId("12").setExamId(55L).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankModelTestActivity.class.getName(), started.getComponent().getClassName());

        QbankModelTestActivity page = Robolectric.buildActivity(QbankModelTestActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("模考报告", page.titleText.getText().toString());
        assertEquals("报告加载失败，请检查网络后重试", page.summaryText.getText().toString());

        long me = QbankUserInfo.INSTANCE.getUserId();
        ReportEntity report = new ReportEntity();
        report.setCount(50);
        report.setRightCount(44);
        report.setScore(88);
        report.setRank(3);
        report.setPaperId("p-9");
        report.setPaperName("全国统考模考第一场");
        report.setBigData(bigData());
        report.setRankList(new ArrayList<>(Arrays.asList(user(1, "张三", me + 1, 1), user(2, "李四", me, 0))));
        page.modelTestViewModel.getReportLiveData().setValue(report);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("排名3 共1200  用时 02:05", page.rankText.getText().toString());
        RecyclerView ranks = page.findViewById(R.id.qbank_report_rank_rv);
        ranks.measure(0, 0);
        ranks.layout(0, 0, 1080, 1920);
        assertEquals(2, ranks.getChildCount());
        View first = ranks.getChildAt(0);
        View second = ranks.getChildAt(1);
        assertEquals("01", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("89分", ((TextView) first.findViewById(R.id.tv_grade)).getText().toString());
        // The VIP tag on the VIP's row, the location marker on the signed-in user's row.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_vip_tag).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_location).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_location).getVisibility());

        page.findViewById(R.id.qbank_report_rank_page_tv).performClick();
        Intent rankPage = shadowOf(page).getNextStartedActivity();
        assertEquals(QbankMockRankActivity.class.getName(), rankPage.getComponent().getClassName());
        assertNotNull(rankPage.getStringExtra("key_web_url"));
        assertEquals("12", rankPage.getStringExtra("key_classify_id"));
        QbankMockRankActivity rankScreen = Robolectric.buildActivity(QbankMockRankActivity.class, rankPage).setup().get();
        assertEquals(rankPage.getStringExtra("key_web_url"), shadowOf(rankScreen.webView).getLastLoadedUrl());

        page.findViewById(R.id.qbank_report_share_tv).performClick();
        for (int i = 0; i < 100 && page.getSharePath() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(page.getSharePath());
        assertTrue(new File(page.getSharePath()).length() > 0);
    }

    /** Rule: the share card is drawn at 818x1455 with the mock's figures, and a mock estimate (type 2) gets the estimate artwork. */
    @Test
    public void shareCardShowsTheMockFigures() {
        QbankModelTestActivity page = Robolectric.buildActivity(QbankModelTestActivity.class,
                new Intent(app, QbankModelTestActivity.class)).setup().get();
        View card = new MockRankShareView(page).renderShareView(bigData(), "55", 2);
        assertEquals(818, card.getWidth());
        assertEquals(1455, card.getHeight());
        assertEquals("88", ((TextView) card.findViewById(R.id.tv_dev_grade)).getText().toString());
        assertEquals("96.5", ((TextView) card.findViewById(R.id.tv_max_grade)).getText().toString());
        assertEquals("1200", ((TextView) card.findViewById(R.id.tv_all_people)).getText().toString());
        assertEquals(TimeFormatter.formatDuration(125), ((TextView) card.findViewById(R.id.tv_dev_time)).getText().toString());
        assertEquals(R.drawable.nqbank_share_f1_estimate,
                shadowOf(((android.widget.ImageView) card.findViewById(R.id.iv_rank_type_icon)).getDrawable()).getCreatedFromResId());
    }
}
