package com.evdanix.qbank.ui.recite;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.recite.AiExampointListVo;
import com.evdanix.qbank.bean.recite.ReciteDetailVo;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank.ui.recite.manager.QbankReciteDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankReciteTest {

    @Before
    public void setUp() {
        // Requests fail at once as if offline: no test reaches the network.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("offline")) : o);
        QbankReciteDataManager.getInstance().saveRecites(null);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static ReciteDetailVo entry(long id, int collected) {
        ReciteDetailVo vo = new ReciteDetailVo();
        vo.setEntryId(id);
        vo.setExamPointId(414);
        vo.setWhetherCollect(collected);
        return vo;
    }

    /** Job: the recite screen shows the collected / remembered counts and the exam points; tapping a point opens its entries one page each. */
    @Test
    public void reciteListOpensThePagesOfAPoint() {
        QbankReciteActivity activity = Robolectric.buildActivity(QbankReciteActivity.class,
                new Intent().putExtra("QBANK_AI_POINT_IDS", "414,415")).setup().get();
        assertEquals("414,415", activity.getAiPointIds());

        ReciteEntryListVo point = new ReciteEntryListVo();
        point.setAiPointName("会计要素");
        point.setChidEntryNum(12);
        point.setChidEntryRemberNum(3);
        point.setReciteDetailList(new ArrayList<>(Arrays.asList(entry(1, 0), entry(2, 1))));
        AiExampointListVo vo = new AiExampointListVo();
        vo.setReciteCollectNum(5);
        vo.setReciteRemberNum(9);
        vo.setReciteEntryList(Collections.singletonList(point));
        activity.showExampointList(vo);

        assertEquals("5", activity.collectNumText.getText().toString());
        assertEquals("9", activity.rememberNumText.getText().toString());
        RecyclerView list = activity.reciteList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 is the counts header, row 1 the point.
        View row = list.getChildAt(1);
        assertEquals("会计要素", ((TextView) row.findViewById(R.id.tv_recite_name)).getText().toString());
        row.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankRecitePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));

        QbankRecitePageActivity pages = Robolectric.buildActivity(QbankRecitePageActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) pages.findViewById(R.id.tv_part)).getText().toString());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.iv_collect).getVisibility());
    }

    /** Rule: a recite page opened with no entries reads 0/0 and hides collecting and the explanation. */
    @Test
    public void recitePageWithoutEntriesShowsZeroOfZero() {
        QbankRecitePageActivity pages = Robolectric.buildActivity(QbankRecitePageActivity.class,
                new Intent().putExtra("QBANK_RECITE_PAGE_TYPE", 3)).setup().get();
        assertEquals("0/0", ((TextView) pages.findViewById(R.id.tv_part)).getText().toString());
        assertEquals(View.GONE, pages.findViewById(R.id.iv_collect).getVisibility());
        assertEquals(View.GONE, pages.findViewById(R.id.rl_explain).getVisibility());
    }

    /** Rule: the collect list screen serves both lists; its title follows the list type it was opened with. */
    @Test
    public void collectScreenTitleFollowsListType() {
        Intent remember = new Intent(RuntimeEnvironment.getApplication(), QbankReciteCollectActivity.class)
                .putExtra("recite_list_type", 2).putExtra("QBANK_AI_POINT_IDS", "414");
        QbankReciteCollectActivity activity = Robolectric.buildActivity(QbankReciteCollectActivity.class, remember).setup().get();
        assertEquals("已牢记", activity.titleText.getText().toString());
    }
}
