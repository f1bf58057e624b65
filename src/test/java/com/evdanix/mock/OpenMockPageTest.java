/*
 * Tests the open mock page as MockExamLauncher starts it. Each test calls one launcher entry, then
 * uses started() to take the recorded intent and check its target, builds the page and waits for
 * content from the server. setUp swaps the launcher's callback for a RecordingHost whose feature
 * is off and whose sharing is supported. tearDown puts the saved callback back, because the
 * launcher instance is shared by every test in the JVM.
 */
package com.evdanix.mock;

import com.evdanix.qbank.Served;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.Tap;
import com.facebook.drawee.backends.pipeline.Fresco;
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

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The open mock page that MockExamLauncher opens from the home page's mock entries and mock tip.
 * Its requests are answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMockPageTest {

    /** The host app's side, recording what the page asks of it. */
    static class RecordingHost implements MockShareCallback {
        /**
         * Only openGoodsList appends, so a test can compare the whole list with "[goods]".
         */
        List<String> calls = new ArrayList<>();

        @Override public void onRelease() { }
        /**
         * Always false, which is what routes a limited mock to the goods list in
         * limitedMockWithoutFeatureOpensGoodsList.
         */
        @Override public boolean isFeatureEnabled() { return false; }
        @Override public boolean isExpired(long time) { return false; }
        @Override public void openGoodsList() { calls.add("goods"); }
        /**
         * Returning null means no PDF record is stored for any mock.
         */
        @Override public MockPdfRecordBean getPdfRecord(int mockId, int userId, int skuId) { return null; }
        @Override public void savePdfRecord(int mockId, int userId, String pdfPath, int skuId, String examDate) { }
        @Override public void uploadPdf(MockPdfUploadEntity uploadParams, String title, String strGoToMock) { }
        @Override public void reportPdfUpload(String reportText, int mockId, int skuId, String examYear, String examMonth) { }
        /**
         * Reports sharing as supported; the tests expect the share button to be visible.
         */
        @Override public boolean isShareSupported() { return true; }
        @Override public boolean isWeChatInstalled() { return false; }
        @Override public void shareToWechat(int mockType, int openMockId) { }
        @Override public void shareImage(String imagePath) { }
        @Override public void registerCallback(PlayParams param) { }
    }

    /**
     * The callback the launcher had before setUp, kept so tearDown can restore it.
     */
    private MockShareCallback appHost;
    private RecordingHost host;

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
        // Must be read before init(host) below replaces it.
        appHost = MockExamLauncher.getInstance().getShareHelper();
        host = new RecordingHost();
        MockExamLauncher.init(host);
    }

    @After
    public void tearDown() {
        MockExamLauncher.init(appHost);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Read from the application's shadow rather than an activity's, because the launcher is given
     * the application context. It fails at once if nothing was started or a different screen was.
     */
    private static Intent started() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(OpenMockActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static OpenMockActivity loaded(Intent intent) {
        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, intent).setup().get();
        // Content visibility marks a loaded page. The unavailable case keeps the content hidden,
        // so that test builds the page without this helper.
        Served.until(() -> page.findViewById(R.id.ll_open_mock_content).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Job: the home mock tip's "start" (limited mock) opens the open mock page, which shows the SKU's latest open mock from the server. */
    @Test
    public void homeMockTipOpensTheLatestOpenMock() {
        MockExamLauncher.getInstance().startLimitedMock(RuntimeEnvironment.getApplication(), 0, Served.SKU);
        Intent intent = started();
        assertEquals(Served.SKU, intent.getIntExtra(OpenMockActivity.EXTRA_SKU, 0));
        // The limited entry sets EXTRA_LIMITED. It defaults to false, so a missing extra fails the
        // check.
        assertTrue(intent.getBooleanExtra(OpenMockActivity.EXTRA_LIMITED, false));

        OpenMockActivity page = loaded(intent);
        assertFalse(page.isFinishing());
        assertEquals("初级会计实务万人模考（第一期）", text(page, R.id.tv_open_mock_name));
        // The state text stays hidden while an open mock is shown; the unavailable test checks the
        // opposite case.
        assertEquals(View.GONE, page.findViewById(R.id.tv_open_mock_state).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_open_mock_share).getVisibility());
    }

    /** Job: the loaded open mock shows the user's action and progress in its class, and a share button that opens the invitation prompt. */
    @Test
    public void loadedOpenMockSharesThroughInvitationPrompt() {
        MockExamLauncher.getInstance().openMock(RuntimeEnvironment.getApplication(), 0, Served.SKU);
        OpenMockActivity page = loaded(started());
        assertEquals("立即考试", text(page, R.id.tv_open_mock_action));
        // Progress becomes visible separately from the content, so it gets its own wait before its
        // text is read.
        Served.until(() -> page.findViewById(R.id.tv_open_mock_progress).getVisibility() == View.VISIBLE);
        assertEquals("模考进度：0", text(page, R.id.tv_open_mock_progress));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_open_mock_ongoing).getVisibility());

        Tap.on(page.findViewById(R.id.tv_open_mock_share));
        // Lets the dialog's fragment transaction commit before it is looked up by the "mock_share"
        // tag.
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("mock_share") instanceof MockShareDialog);
    }

    /** A limited mock is not entered while the host's feature is off: the host's goods list opens instead. */
    @Test
    public void limitedMockWithoutFeatureOpensGoodsList() {
        MockExamLauncher.getInstance().openLimitedMock(RuntimeEnvironment.getApplication(), 0, Served.SKU);
        OpenMockActivity page = loaded(started());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Drops the page's own start so the null check below sees only what the tap started.
        app.clearNextStartedActivities();

        Tap.on(page.findViewById(R.id.tv_open_mock_action));
        idle();

        // Exactly one goods-list call and nothing else from the host.
        assertEquals("[goods]", host.calls.toString());
        assertNull(app.getNextStartedActivity());
    }

    /** With the SKU's mock switched off the page only says there is no open mock. */
    @Test
    public void unavailableMockOnlySaysSo() {
        MockExamLauncher.getInstance().openUnavailableMock(RuntimeEnvironment.getApplication(), 1, Served.SKU);
        // Built directly with a plain idle, because loaded() would wait for content that never
        // becomes visible.
        OpenMockActivity page = Robolectric.buildActivity(OpenMockActivity.class, started()).setup().get();
        idle();

        assertEquals("暂无开放的模考", text(page, R.id.tv_open_mock_state));
        assertEquals(View.GONE, page.findViewById(R.id.ll_open_mock_content).getVisibility());
    }

    private static String text(OpenMockActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
