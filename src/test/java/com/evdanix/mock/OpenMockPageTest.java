package com.evdanix.mock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.net.BaseModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.mock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The open mock page that MockExamLauncher opens from the home page's mock entries and mock tip.
 * Requests are answered in order from the replies below; with none left the device is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMockPageTest {

    /** The host app's side, recording what the page asks of it. */
    static class RecordingHost implements MockShareCallback {
        List<String> calls = new ArrayList<>();

        @Override public void onRelease() { }
        @Override public boolean isFeatureEnabled() { return false; }
        @Override public boolean isExpired(long time) { return false; }
        @Override public void openGoodsList() { calls.add("goods"); }
        @Override public MockPdfRecordBean getPdfRecord(int mockId, int userId, int skuId) { return null; }
        @Override public void savePdfRecord(int mockId, int userId, String pdfPath, int skuId, String examDate) { }
        @Override public void uploadPdf(MockPdfUploadEntity uploadParams, String title, String strGoToMock) { }
        @Override public void reportPdfUpload(String reportText, int mockId, int skuId, String examYear, String examMonth) { }
        @Override public boolean isShareSupported() { return true; }
        @Override public boolean isWeChatInstalled() { return false; }
        @Override public void shareToWechat(int mockType, int openMockId) { }
        @Override public void shareImage(String imagePath) { }
        @Override public void registerCallback(PlayParams param) { }
    }

    private final ArrayDeque<Object> replies = new ArrayDeque<>();
    private MockShareCallback appHost;
    private RecordingHost host;

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> !o.getClass().getName().startsWith("retrofit2.") ? o
                : replies.isEmpty() ? Observable.error(new UnknownHostException("offline")) : Observable.just(replies.poll()));
        appHost = MockExamLauncher.getInstance().getShareHelper();
        host = new RecordingHost();
        MockExamLauncher.init(host);
    }

    @After
    public void tearDown() {
        MockExamLauncher.init(appHost);
        RxJavaPlugins.reset();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(OpenMockActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The server's answers for the SKU's latest mock (id 31), the exam running now, and its progress. */
    private void serveRunningMock() {
        JsonObject latest = new JsonObject();
        latest.addProperty("mockId", 31);
        latest.addProperty("estimateId", 32);
        BaseModel<JsonObject> latestReply = new BaseModel<>();
        latestReply.setResInfo(latest);
        OpenMockExamBean exam = new OpenMockExamBean();
        exam.setMockExamId(31);
        exam.setOpenMockExamId(88);
        exam.setPaperId(701);
        exam.setClassId(9001);
        exam.setName("五月全国模考");
        exam.setExamStartTime(System.currentTimeMillis() - 3600_000L);
        exam.setReportTime(System.currentTimeMillis() + 3600_000L);
        BaseModel<OpenMockExamBean> examReply = new BaseModel<>();
        examReply.setResInfo(exam);
        BaseModel<Integer> progressReply = new BaseModel<>();
        progressReply.setResInfo(1234);
        replies.add(latestReply);
        replies.add(examReply);
        replies.add(progressReply);
    }

    /** Job: the home mock tip's "start" (limited mock) opens the open mock page; offline it shows its failed state. */
    @Test
    public void homeMockTipOpensPageShowingFailedOffline() {
        MockExamLauncher.getInstance().startLimitedMock(RuntimeEnvironment.getApplication(), 0, 3);
        Intent intent = started();
        assertEquals(3, intent.getIntExtra(OpenMockActivity.EXTRA_SKU, 0));
        assertTrue(intent.getBooleanExtra(OpenMockActivity.EXTRA_LIMITED, false));

        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, intent).setup().get();
        idle();

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_open_mock_state).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pb_open_mock_loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_open_mock_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_open_mock_share).getVisibility());
    }

    /** Job: the loaded open mock shows its progress and a share button that opens the invitation prompt. */
    @Test
    public void loadedOpenMockSharesThroughInvitationPrompt() {
        serveRunningMock();
        MockExamLauncher.getInstance().openMock(RuntimeEnvironment.getApplication(), 0, 3);
        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, started()).setup().get();
        idle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_open_mock_content).getVisibility());
        assertEquals("五月全国模考", text(page, R.id.tv_open_mock_name));
        assertEquals("立即考试", text(page, R.id.tv_open_mock_action));
        assertEquals("模考进度：1234", text(page, R.id.tv_open_mock_progress));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_open_mock_ongoing).getVisibility());

        page.findViewById(R.id.tv_open_mock_share).performClick();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("mock_share") instanceof MockShareDialog);
    }

    /** A limited mock is not entered while the host's feature is off: the host's goods list opens instead. */
    @Test
    public void limitedMockWithoutFeatureOpensGoodsList() {
        serveRunningMock();
        MockExamLauncher.getInstance().openLimitedMock(RuntimeEnvironment.getApplication(), 0, 3);
        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, started()).setup().get();
        idle();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        page.findViewById(R.id.tv_open_mock_action).performClick();
        idle();

        assertEquals("[goods]", host.calls.toString());
        assertNull(app.getNextStartedActivity());
    }

    /** With the SKU's mock switched off the page only says there is no open mock, and asks nothing. */
    @Test
    public void unavailableMockOnlySaysSo() {
        serveRunningMock();
        MockExamLauncher.getInstance().openUnavailableMock(RuntimeEnvironment.getApplication(), 1, 3);
        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, started()).setup().get();
        idle();

        assertEquals("暂无开放的模考", text(page, R.id.tv_open_mock_state));
        assertEquals(View.GONE, page.findViewById(R.id.ll_open_mock_content).getVisibility());
        assertEquals(3, replies.size());
    }

    private static String text(OpenMockActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
