package com.evdanix.mock;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.user.UserSession;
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
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    @Before
    public void setUp() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // No network: every Retrofit call fails at once as an offline device's would.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("offline")) : o);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static Intent classHomeMockIntent(int classId, int skuId) {
        // What CourseHomeActivity's "more mock exams" link (action 35) starts.
        Intent intent = SchemeHelper.buildSchemeIntent(61576, null);
        intent.putExtra("classId", classId);
        intent.putExtra("skuId", skuId);
        return intent;
    }

    /** Job: the class home's mock link resolves to the mock list; offline, the list shows its failed-load state. */
    @Test
    public void classHomeMockLinkOpensListShowingFailedLoad() {
        Intent started = classHomeMockIntent(7001, 3);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        assertEquals(MockExamActivity.class.getName(), target.activityInfo.name);
        started.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        MockExamActivity page = Robolectric.buildActivity(MockExamActivity.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_mock_state).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pb_mock_loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lv_mock_exams).getVisibility());
    }

    /**
     * A class's list cached by an earlier visit shows while offline; each exam's action follows its
     * record: before the start "wait", a handed-in paper "report", an unfinished one "continue",
     * no record "start".
     */
    @Test
    public void cachedListShowsEachExamsActionFromItsRecord() {
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        String reply = "{\"state\":0,\"resInfo\":{"
                + "\"classMockExams\":["
                + "{\"id\":11,\"classId\":7002,\"name\":\"第一次模考\",\"paperId\":501,\"examStartTime\":" + (now + 24 * hour) + ",\"reportTime\":" + (now + 26 * hour) + "},"
                + "{\"id\":12,\"classId\":7002,\"name\":\"第二次模考\",\"paperId\":502,\"examStartTime\":" + (now - 48 * hour) + ",\"reportTime\":" + (now - 46 * hour) + "},"
                + "{\"id\":13,\"classId\":7002,\"name\":\"第三次模考\",\"paperId\":503,\"examStartTime\":" + (now - hour) + ",\"reportTime\":" + (now + hour) + "},"
                + "{\"id\":14,\"classId\":7002,\"name\":\"第四次模考\",\"paperId\":504,\"examStartTime\":" + (now - hour) + ",\"reportTime\":" + (now + hour) + "}],"
                + "\"classMockExamRecord\":["
                + "{\"mockId\":12,\"userPaperId\":\"u12\",\"examStatus\":100},"
                + "{\"mockId\":13,\"userPaperId\":\"u13\",\"examStatus\":2}]}}";
        Map<String, String> params = new HashMap<>();
        params.put("classId", "7002");
        params.put("userId", "" + UserSession.getUserId());
        params.put("skuId", "3");
        HttpCacheHelper2.putCache(HttpCacheHelper2.buildCacheKey(MockExamLauncher.getInstance().getBaseUrl() + "classes/classMockExam", params), reply);

        Intent started = classHomeMockIntent(7002, 3);
        started.setClass(RuntimeEnvironment.getApplication(), MockExamActivity.class);
        MockExamActivity page = Robolectric.buildActivity(MockExamActivity.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.lv_mock_exams);
        // The failed refresh keeps the cached list on screen.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_mock_state).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("第一次模考", rowText(list, 0, R.id.tv_mock_exam_name));
        assertEquals("等待考试", rowText(list, 0, R.id.tv_mock_action));
        assertEquals("查看报告", rowText(list, 1, R.id.tv_mock_action));
        assertEquals("继续考试", rowText(list, 2, R.id.tv_mock_action));
        assertEquals("立即考试", rowText(list, 3, R.id.tv_mock_action));
    }

    /**
     * A started exam's row opens its paper through the question bank (mock contest paper, its
     * introduction page first); a row still waiting only says the exam has not begun.
     */
    @Test
    public void startRowOpensPaperWaitingRowOnlyTells() {
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        String reply = "{\"state\":0,\"resInfo\":{\"classMockExams\":["
                + "{\"id\":21,\"classId\":7003,\"name\":\"明天的模考\",\"paperId\":601,\"examStartTime\":" + (now + 24 * hour) + ",\"reportTime\":" + (now + 26 * hour) + "},"
                + "{\"id\":22,\"classId\":7003,\"name\":\"今天的模考\",\"paperId\":602,\"examStartTime\":" + (now - hour) + ",\"reportTime\":" + (now + hour) + "}]}}";
        Map<String, String> params = new HashMap<>();
        params.put("classId", "7003");
        params.put("userId", "" + UserSession.getUserId());
        params.put("skuId", "3");
        HttpCacheHelper2.putCache(HttpCacheHelper2.buildCacheKey(MockExamLauncher.getInstance().getBaseUrl() + "classes/classMockExam", params), reply);
        Intent started = classHomeMockIntent(7003, 3);
        started.setClass(RuntimeEnvironment.getApplication(), MockExamActivity.class);
        MockExamActivity page = Robolectric.buildActivity(MockExamActivity.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.lv_mock_exams);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mock_action).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("考试还没有开始", latestToastText());
        assertNull(app.getNextStartedActivity());

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_mock_action).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent paper = app.getNextStartedActivity();
        assertNotNull(paper);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("602", paper.getStringExtra("QBANK_ID"));
        assertEquals(9, paper.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(22L, paper.getLongExtra("QBANK_EXAM_ID", 0));
        assertEquals(1, paper.getIntExtra("qbank_mock_type", 0));
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }
}
