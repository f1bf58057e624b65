package com.evdanix.qbank_transfer;

import android.app.Application;
import android.content.Intent;

import com.evdanix.qbank.ui.answer.QbankAnswerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evdanix.qbank.ShadowQbankAppContext;

import java.util.HashMap;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
public class QbankTransferHelperTest {

    private Application app;

    @Before
    public void setUp() {
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** toAnswerPage (AI class, special-area receiver) reaches the router, which opens a fresh chapter paper with the given id. */
    @Test
    public void toAnswerPageOpensThePaper() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 2);
        map.put("state", -1);
        map.put("id", "55");
        QbankTransferHelper.toAnswerPage(map);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        assertEquals("55", started.getStringExtra("QBANK_ID"));
    }

    /** A map without the needed extras for its source is refused with a toast and opens nothing (mock contest without end time). */
    @Test
    public void toAnswerPageRefusesMissingExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 9);
        map.put("state", -1);
        map.put("id", "56");
        QbankTransferHelper.toAnswerPage(map);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
