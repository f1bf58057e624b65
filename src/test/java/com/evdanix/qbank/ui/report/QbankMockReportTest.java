/*
 * Robolectric tests for the mock-contest report. One test hands in a mock paper through Served and
 * launches the report with QbankLauncher. It then follows the report from the rank line and rank
 * list to the rank web page and the saved share picture. The other test renders the share card
 * directly from the MockBigDataVo built by bigData(). setUp chooses the exam and signs in before
 * each test, so every launch runs as that signed-in user. The rank checks are lower bounds because
 * rank and total depend on the server's other entries for this mock.
 */
package com.evdanix.qbank.ui.report;

import com.evdanix.qbank.Served;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.qbank.utils.b.MockRankShareView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankMockReportTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        Served.signIn();
    }

    /**
     * Figures for the share-card test: A, B, C and D come back on the card as the user's grade
     * (88), the time shown as TimeFormatter.formatDuration(125), the best grade (96.5) and the
     * number of takers (1200).
     */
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
     * Job: a finished mock contest (source 9, state 100) opens the mock report, which shows the user's rank among
     * everyone who did the mock (scored by the server) and the top of the rank list; "查看排行榜" opens the rank page
     * and "分享" saves the rank card as a picture.
     */
    @Test
    public void mockReportShowsRankOpensRankPageAndSavesTheShareCard() throws Exception {
        // Four of six right (8 points): below the best of the others who did this mock (10 points).
        String userPaperId = Served.handIn(9, "80191", "A", "B", "B", "D", "AB", "AB");
        // Source 9 with state 100 routes to QbankModelTestActivity; the classify id "12" set here
        // is the one the rank page intent must carry later.
        new QbankLauncher(app, 9, 100).setUserPaperNumber(userPaperId).setExamGameEndTime(1700000000000L)
                .setMockType(1).setClassifyId("12").setExamId(601L).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankModelTestActivity.class.getName(), started.getComponent().getClassName());

        QbankModelTestActivity page = Robolectric.buildActivity(QbankModelTestActivity.class, started).setup().get();
        assertEquals("模考报告", page.titleText.getText().toString());
        // The rank line fills in only after the server answers, so the test waits for its 排名
        // prefix before matching it.
        Served.until(() -> page.rankText.getText().toString().startsWith("排名"));
        // Example: a line reading 排名3 共5  用时 00:00 matches with group 1 = 3 and group 2 = 5; the
        // two spaces before 用时 are part of the required format.
        Matcher rank = Pattern.compile("排名(\\d+) 共(\\d+)  用时 00:00").matcher(page.rankText.getText().toString());
        assertTrue(page.rankText.getText().toString(), rank.matches());
        // The user cannot be first, since the top row holds a 10-point score above the user's 8;
        // both checks are lower bounds so extra entries on the server do not break the test.
        assertTrue(Integer.parseInt(rank.group(1)) >= 2);
        assertTrue(Integer.parseInt(rank.group(2)) >= 4);

        RecyclerView ranks = page.findViewById(R.id.qbank_report_rank_rv);
        // Measure and lay out the list by hand at 1080x1920; without a layout pass the
        // RecyclerView has no child views and getChildAt(0) returns null.
        ranks.measure(0, 0);
        ranks.layout(0, 0, 1080, 1920);
        View first = ranks.getChildAt(0);
        assertEquals("01", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("10分", ((TextView) first.findViewById(R.id.tv_grade)).getText().toString());
        // The top row belongs to another user, so its location marker must be hidden.
        assertEquals(View.GONE, first.findViewById(R.id.iv_location).getVisibility());
        // The location marker is on the signed-in user's own row, at the rank the report gives.
        View mine = null;
        // Only laid-out rows are scanned; if several showed the marker the last one would win, and
        // if the user's row fell outside the 1920-pixel layout, mine would stay null.
        for (int i = 0; i < ranks.getChildCount(); i++) {
            if (ranks.getChildAt(i).findViewById(R.id.iv_location).getVisibility() == View.VISIBLE) {
                mine = ranks.getChildAt(i);
            }
        }
        assertNotNull(mine);
        // The rank is zero-padded to two digits, so a rank of 3 is expected as "03".
        assertEquals(String.format("%02d", Integer.parseInt(rank.group(1))), ((TextView) mine.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("8分", ((TextView) mine.findViewById(R.id.tv_grade)).getText().toString());

        Tap.on(page.findViewById(R.id.qbank_report_rank_page_tv));
        Intent rankPage = shadowOf(page).getNextStartedActivity();
        assertEquals(QbankMockRankActivity.class.getName(), rankPage.getComponent().getClassName());
        assertNotNull(rankPage.getStringExtra("key_web_url"));
        assertEquals("12", rankPage.getStringExtra("key_classify_id"));
        QbankMockRankActivity rankScreen = Robolectric.buildActivity(QbankMockRankActivity.class, rankPage).setup().get();
        // The rank screen must load exactly the URL handed over in key_web_url.
        assertEquals(rankPage.getStringExtra("key_web_url"), shadowOf(rankScreen.webView).getLastLoadedUrl());

        Tap.on(page.findViewById(R.id.qbank_report_share_tv));
        // The share path is set asynchronously after the tap, so the test waits for it and then
        // requires a non-empty file.
        Served.until(() -> page.getSharePath() != null);
        assertTrue(new File(page.getSharePath()).length() > 0);
    }

    /** Rule: the share card is drawn at 818x1455 with the mock's figures and the user's avatar, and a mock estimate (type 2) gets the estimate artwork. */
    @Test
    public void shareCardShowsTheMockFigures() throws Exception {
        // Signs in the account whose avatar path, ending in 1001.png, is checked at the end.
        SignedInUser.signIn("13800000001", SignedInUser.PASSWORD);
        QbankModelTestActivity page = Robolectric.buildActivity(QbankModelTestActivity.class,
                new Intent(app, QbankModelTestActivity.class)).setup().get();
        // Renders the card for the page off-screen; the last argument 2 selects the estimate
        // artwork checked below.
        View card = new MockRankShareView(page).renderShareView(bigData(), "55", 2);
        assertEquals(818, card.getWidth());
        assertEquals(1455, card.getHeight());
        assertEquals("88", ((TextView) card.findViewById(R.id.tv_dev_grade)).getText().toString());
        assertEquals("96.5", ((TextView) card.findViewById(R.id.tv_max_grade)).getText().toString());
        assertEquals("1200", ((TextView) card.findViewById(R.id.tv_all_people)).getText().toString());
        assertEquals(TimeFormatter.formatDuration(125), ((TextView) card.findViewById(R.id.tv_dev_time)).getText().toString());
        assertEquals(R.drawable.nqbank_share_f1_estimate,
                shadowOf(((android.widget.ImageView) card.findViewById(R.id.iv_rank_type_icon)).getDrawable()).getCreatedFromResId());
        // The head picture asked for is the user's avatar.
        Object head = new DrawableImageViewTarget(card.findViewById(R.id.iv_head)).getRequest();
        // The Glide request keeps what it was asked to load in a private field named model, read
        // here by reflection to see which avatar the head image requested.
        Field asked = head.getClass().getDeclaredField("model");
        asked.setAccessible(true);
        assertTrue(String.valueOf(asked.get(head)).endsWith("ssx/avatar/1001.png"));
    }
}
