package com.evdanix.qbank.ui.wrongset;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.QuestionRecordEntity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankWrongBookTest {

    @Before
    public void setUp() {
        // Every question-bank request fails at once as if offline: no test reaches the network.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("offline")) : o);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Job: the wrong-question book opens (from another screen, type 1 = no points page) and, when its list cannot load, shows its own network-error state with a retry. */
    @Test
    public void wrongBookShowsItsErrorStateWhenTheListFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankWrongTopicSetActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("mId", 88L);
        QbankWrongTopicSetActivity activity = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the recent-wrong page: the tag row for the points page is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.qbank_wrong_ll).getVisibility());
        QbankNewsetWrongListFragment list = page(activity, QbankNewsetWrongListFragment.class);
        assertNotNull(list);
        View root = list.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.qbank_net_error_wrong_set).getVisibility());
        assertEquals("重新加载", ((TextView) root.findViewById(R.id.qbank_status_retry)).getText().toString());
        // A failed first page puts the screen in its "nothing to clear" state: clear-all is dimmed.
        assertEquals(0.5f, activity.qbankWrongsCloseIv.getAlpha(), 0.001f);
    }

    /** Job: favourites open; the subscription check fails, so only the favourites list page is built, and its failed load shows the error state. */
    @Test
    public void favouritesOpenWithOneListPageWhenTheStatusRequestFails() {
        QbankCollectSetActivity activity = Robolectric.buildActivity(QbankCollectSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QbankCollectSetActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.qbank_home_more_scj), activity.titleTv.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.qbank_wrong_ll).getVisibility());
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        QbankNewsetCollectListFragment list = page(activity, QbankNewsetCollectListFragment.class);
        assertNotNull(list);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.qbank_net_error_wrong_set).getVisibility());
    }

    private static QuestionRecordEntity record(String name, int status, int total, int errors) {
        QuestionRecordEntity entity = new QuestionRecordEntity();
        entity.setPaperName(name);
        entity.setPaperTypeName("章节练习");
        entity.setDoStatus(status);
        entity.setTotalNums(total);
        entity.setErrorNums(errors);
        entity.setType(2);
        entity.setId(5);
        return entity;
    }

    /** Job: practice records open; a failed first load shows the page's empty state; records that arrive are listed, finished ones with their counts and unfinished ones with "continue". */
    @Test
    public void practiceRecordsShowEmptyStateThenRecords() {
        QbankQuestionRecordActivity activity = Robolectric.buildActivity(QbankQuestionRecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed request (device online) leaves the base screen's empty cover.
        assertTrue(findText(activity.getWindow().getDecorView(), "暂无数据"));

        List<QuestionRecordEntity> records = Arrays.asList(record("第一章 总论", 100, 25, 7), record("第二章 资产", 2, 10, 0));
        activity.recordViewModel.getRecordList().setValue(records);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.qbank_rv_recordlist);
        assertEquals(2, activity.recordAdapter.getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View finished = list.getChildAt(0);
        assertEquals("共 25道", ((TextView) finished.findViewById(R.id.qbank_tv_item_record_totalnum)).getText().toString());
        assertEquals("做错 7道", ((TextView) finished.findViewById(R.id.qbank_tv_item_record_erronum)).getText().toString());
        assertEquals(View.GONE, finished.findViewById(R.id.qbank_tv_item_record_goon).getVisibility());
        View unfinished = list.getChildAt(1);
        assertEquals(View.VISIBLE, unfinished.findViewById(R.id.qbank_tv_item_record_goon).getVisibility());
        assertEquals(View.GONE, unfinished.findViewById(R.id.qbank_ll_item_record_finish).getVisibility());
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
