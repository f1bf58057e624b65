/*
 * Tests the mock exam invitation flow. A MockShareDialog prompt is shown over MockExamActivity,
 * and its share button swaps it for a ShareDialog sheet with the exam's poster. The sheet's WeChat
 * entry goes through the host's MockShareCallback. setUp installs a RecordingShare in
 * MockExamLauncher and tearDown puts the app's own callback back, so the recorder's WeChat flag
 * and call log decide each outcome. The last test rebuilds the activity to check that the sheet
 * does not survive recreation.
 */
package com.evdanix.mock;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.dialog.ShareDialog;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.utils.DateUtils2;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MockShareDialogTest {

    /** The host's sharing, as the app's MockShareHandler offers it; records what is asked. */
    static class RecordingShare implements MockShareCallback {
        /**
         * Answers isWeChatInstalled, and stays false until a test sets it.
         */
        boolean weChat;
        /**
         * Holds each share request as one string; for example, mode 0 and id 88 give "wechat 0
         * 88".
         */
        List<String> calls = new ArrayList<>();

        @Override public void onRelease() { }
        /**
         * Feature enabled, never expired and share supported are fixed, so only the WeChat flag
         * varies the path.
         */
        @Override public boolean isFeatureEnabled() { return true; }
        @Override public boolean isExpired(long time) { return false; }
        @Override public void openGoodsList() { }
        @Override public MockPdfRecordBean getPdfRecord(int mockId, int userId, int skuId) { return null; }
        @Override public void savePdfRecord(int mockId, int userId, String pdfPath, int skuId, String examDate) { }
        @Override public void uploadPdf(MockPdfUploadEntity uploadParams, String title, String strGoToMock) { }
        @Override public void reportPdfUpload(String reportText, int mockId, int skuId, String examYear, String examMonth) { }
        @Override public boolean isShareSupported() { return true; }
        @Override public boolean isWeChatInstalled() { return weChat; }
        @Override public void shareToWechat(int mockType, int openMockId) { calls.add("wechat " + mockType + " " + openMockId); }
        @Override public void shareImage(String imagePath) { calls.add("image " + imagePath); }
        @Override public void registerCallback(PlayParams param) { }
    }

    /**
     * Holds the launcher's callback from before the test. setUp saves it before init replaces it,
     * and tearDown reinstalls it so later tests do not get the recorder.
     */
    private MockShareCallback appShare;
    private RecordingShare share;
    private ActivityController<MockExamActivity> hostController;
    private MockExamActivity host;

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        appShare = MockExamLauncher.getInstance().getShareHelper();
        share = new RecordingShare();
        MockExamLauncher.init(share);
        // The controller is kept for recreate(), and a plain intent with no extras is enough to
        // host the dialogs.
        hostController = Robolectric.buildActivity(MockExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MockExamActivity.class)).setup();
        host = hostController.get();
    }

    @After
    public void tearDown() {
        MockExamLauncher.init(appShare);
    }

    /**
     * Times are epoch milliseconds; the report time is 7,200,000 ms (two hours) after the exam
     * start.
     */
    private static OpenMockExamBean openMock() {
        OpenMockExamBean bean = new OpenMockExamBean();
        bean.setName("四月全国模考");
        bean.setOpenMockExamId(88);
        bean.setExamStartTime(1900000000000L);
        bean.setReportTime(1900007200000L);
        bean.setClassDate(1900080000000L);
        bean.setClassStartTime("19:30");
        bean.setClassEndTime("21:00");
        return bean;
    }

    private ShareDialog openShareSheet() {
        // The last argument, 0, is the mode the sheet later passes on, as the "wechat 0 88" call
        // shows.
        MockShareDialog.newInstance().setParams(host, openMock(), 0).show(host.getSupportFragmentManager(), "mock_share");
        // Idling the main looper commits the show transaction, so the prompt can be found by its
        // tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MockShareDialog prompt = (MockShareDialog) host.getSupportFragmentManager().findFragmentByTag("mock_share");
        assertNotNull(prompt);
        Tap.on(prompt.getView().findViewById(R.id.tv_share));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShareDialog sheet = null;
        // The sheet is looked up by type rather than by tag.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialog) {
                sheet = (ShareDialog) f;
            }
        }
        // The prompt must be gone once the sheet is up.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("mock_share"));
        assertNotNull(sheet);
        return sheet;
    }

    /** Job: the invitation prompt's "share" opens the share sheet with the poster of the mock exam. */
    @Test
    public void promptOpensShareSheetWithPoster() {
        ShareDialog sheet = openShareSheet();
        assertEquals("四月全国模考", text(sheet, R.id.tv_mock_name));
        // Expected dates and times are built with DateUtils2 and the same patterns instead of
        // literal text.
        assertEquals(DateUtils2.formatDate(1900000000000L, "MM/dd"), text(sheet, R.id.tv_mock_start_data));
        assertEquals(DateUtils2.formatDate(1900000000000L, "HH:mm"), text(sheet, R.id.tv_mock_start_time));
        // The end date comes from the report time, while the class start and end show as the
        // strings that were set.
        assertEquals(DateUtils2.formatDate(1900007200000L, "MM/dd"), text(sheet, R.id.tv_living_end_data));
        assertEquals("19:30", text(sheet, R.id.tv_living_start_time));
        assertEquals("21:00", text(sheet, R.id.tv_living_end_time));
    }

    /** Without WeChat nothing is shared: a toast says so and the sheet stays open. */
    @Test
    public void withoutWeChatTheSheetStaysAndTells() {
        share.weChat = false;
        ShareDialog sheet = openShareSheet();
        Tap.on(sheet.getView().findViewById(R.id.ll_share_weixin));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // latestToastText reads the custom toast view, not ShadowToast's text.
        assertEquals("安装微信客户端方可邀请，抱歉", latestToastText());
        assertTrue(share.calls.isEmpty());
        // isAdded confirms that the sheet was not dismissed.
        assertTrue(sheet.isAdded());
    }

    /** With WeChat, "WeChat friends" shares the open mock (mode, id) and closes the sheet. */
    @Test
    public void weChatShareSendsTheOpenMockAndCloses() {
        share.weChat = true;
        ShareDialog sheet = openShareSheet();
        Tap.on(sheet.getView().findViewById(R.id.ll_share_weixin));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, share.calls.size());
        // Mode 0 comes from setParams, and id 88 comes from openMock.
        assertEquals("wechat 0 88", share.calls.get(0));
        assertFalse(sheet.isAdded());
    }

    /** The screen turns while the share sheet is shown: the rebuilt sheet has no exam, so it closes instead of crashing. */
    @Test
    public void shareSheetClosesWhenTheScreenIsRebuilt() {
        openShareSheet();
        // recreate() destroys the activity and builds a new one whose fragment manager restores
        // the fragments it had, and the restored sheet never received setParams.
        hostController.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Every fragment of the new activity is checked, so any restored ShareDialog fails the
        // test.
        for (Fragment f : hostController.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ShareDialog);
        }
    }

    private static String text(ShareDialog sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        // Null when no toast has been shown yet.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }
}
