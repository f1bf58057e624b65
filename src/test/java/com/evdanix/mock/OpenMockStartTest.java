package com.evdanix.mock;

import android.content.Intent;
import android.os.Looper;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.tool_core.net.BaseModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;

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

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * One test: the answer page opens through the question bank, which starts it from the app
 * context that tool_core keeps (the first test's Application of the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMockStartTest {

    private final ArrayDeque<Object> replies = new ArrayDeque<>();

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> !o.getClass().getName().startsWith("retrofit2.") ? o
                : replies.isEmpty() ? Observable.error(new UnknownHostException("offline")) : Observable.just(replies.poll()));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The home page's "start the estimate now" opens the page, which enters the running exam's paper at once. */
    @Test
    public void startMockEntersTheRunningPaperAtOnce() {
        JsonObject latest = new JsonObject();
        latest.addProperty("mockId", 41);
        latest.addProperty("estimateId", 42);
        BaseModel<JsonObject> latestReply = new BaseModel<>();
        latestReply.setResInfo(latest);
        OpenMockExamBean exam = new OpenMockExamBean();
        exam.setMockExamId(42);
        exam.setPaperId(802);
        exam.setName("估分");
        exam.setExamStartTime(System.currentTimeMillis() - 3600_000L);
        exam.setReportTime(System.currentTimeMillis() + 3600_000L);
        BaseModel<OpenMockExamBean> examReply = new BaseModel<>();
        examReply.setResInfo(exam);
        replies.add(latestReply);
        replies.add(examReply);

        MockExamLauncher.getInstance().startMock(RuntimeEnvironment.getApplication(), 1, 3);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent pageIntent = app.getNextStartedActivity();
        assertEquals(OpenMockActivity.class.getName(), pageIntent.getComponent().getClassName());
        Robolectric.buildActivity(OpenMockActivity.class, pageIntent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent paper = app.getNextStartedActivity();
        assertNotNull(paper);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("802", paper.getStringExtra("QBANK_ID"));
        assertEquals(9, paper.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(42L, paper.getLongExtra("QBANK_EXAM_ID", 0));
        assertEquals(1, paper.getIntExtra("qbank_mock_type", -1));
    }
}
