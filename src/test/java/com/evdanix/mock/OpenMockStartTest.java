package com.evdanix.mock;

import com.evdanix.qbank.Served;

import android.content.Intent;

import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;



import static org.junit.Assert.assertEquals;

/**
 * One test: the answer page opens through the question bank, which starts it from the app
 * context that tool_core keeps (the first test's Application of the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMockStartTest {

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
    }

    /** The home page's "start the estimate now" opens the page, which enters the paper of the SKU's running estimate (from the server) at once. */
    @Test
    public void startMockEntersTheRunningPaperAtOnce() {
        MockExamLauncher.getInstance().startMock(RuntimeEnvironment.getApplication(), 1, Served.SKU);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent pageIntent = app.getNextStartedActivity();
        assertEquals(OpenMockActivity.class.getName(), pageIntent.getComponent().getClassName());
        Robolectric.buildActivity(OpenMockActivity.class, pageIntent).setup();

        Intent[] paper = new Intent[1];
        Served.until(() -> (paper[0] = app.getNextStartedActivity()) != null);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper[0].getComponent().getClassName());
        assertEquals("80192", paper[0].getStringExtra("QBANK_ID"));
        assertEquals(9, paper[0].getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(602L, paper[0].getLongExtra("QBANK_EXAM_ID", 0));
        assertEquals(1, paper[0].getIntExtra("qbank_mock_type", -1));
    }
}
