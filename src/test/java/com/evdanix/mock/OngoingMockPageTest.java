package com.evdanix.mock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.view.OngoingMockActivity;
import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.tool_core.net.BaseModel;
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

import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OngoingMockPageTest {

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

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job: the open mock's "ongoing mocks" link lists its class's ongoing mocks; a row opens that
     * exam's page.
     */
    @Test
    public void ongoingLinkListsClassMocksAndRowOpensItsPage() {
        OpenMockExamBean exam = new OpenMockExamBean();
        exam.setMockExamId(51);
        exam.setClassId(9002);
        exam.setName("六月模考");
        exam.setExamStartTime(System.currentTimeMillis() + 3600_000L);
        exam.setReportTime(System.currentTimeMillis() + 7200_000L);
        BaseModel<OpenMockExamBean> examReply = new BaseModel<>();
        examReply.setResInfo(exam);
        replies.add(examReply);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OpenMockActivity.class);
        detail.putExtra(OpenMockActivity.EXTRA_MOCK_EXAM_ID, 51);
        detail.putExtra(OpenMockActivity.EXTRA_SKU, 3);
        OpenMockActivity mockPage = Robolectric.buildActivity(OpenMockActivity.class, detail).setup().get();
        idle();
        assertEquals("等待考试", ((TextView) mockPage.findViewById(R.id.tv_open_mock_action)).getText().toString());

        OpenMockExamListBean first = new OpenMockExamListBean();
        first.setName("六月模考");
        first.setMockExamId(51);
        first.setPaperId(901);
        first.setExamStartTime(System.currentTimeMillis() + 3600_000L);
        OpenMockExamListBean second = new OpenMockExamListBean();
        second.setName("七月模考");
        second.setMockExamId(52);
        BaseModel<Object> listReply = new BaseModel<>();
        listReply.setResInfo(Arrays.asList(first, second));
        replies.clear();
        replies.add(listReply);
        mockPage.findViewById(R.id.tv_open_mock_ongoing).performClick();
        idle();
        Intent ongoing = Shadows.shadowOf(mockPage).getNextStartedActivity();
        assertEquals(OngoingMockActivity.class.getName(), ongoing.getComponent().getClassName());
        assertEquals(9002, ongoing.getIntExtra(OngoingMockActivity.EXTRA_CLASS_ID, 0));

        OngoingMockActivity list = Robolectric.buildActivity(OngoingMockActivity.class, ongoing).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rv_ongoing_mocks);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        View second0 = rows.getChildAt(1);
        assertEquals("七月模考", ((TextView) second0.findViewById(R.id.tv_mock_name)).getText().toString());
        second0.findViewById(R.id.rl_content_layout).performClick();
        idle();
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(OpenMockActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(52, opened.getIntExtra(OpenMockActivity.EXTRA_MOCK_EXAM_ID, 0));
    }
}
