package com.evdanix.qbank.ui.recite;

import com.evdanix.qbank.Served;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.recite.manager.QbankReciteDataManager;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankReciteTest {

    @Before
    public void setUp() {
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
        QbankReciteDataManager.getInstance().saveRecites(null);
    }

    private static QbankReciteActivity openRecite() {
        QbankReciteActivity activity = Robolectric.buildActivity(QbankReciteActivity.class,
                new Intent().putExtra("QBANK_AI_POINT_IDS", "414,415")).setup().get();
        // Row 0 is the counts header, then one row a point.
        Served.until(() -> activity.reciteList.getAdapter() != null && activity.reciteList.getAdapter().getItemCount() == 3);
        RecyclerView list = activity.reciteList;
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static QbankRecitePageActivity openFirstPoint(QbankReciteActivity activity) {
        View row = activity.reciteList.getChildAt(1);
        assertEquals("会计要素的确认", ((TextView) row.findViewById(R.id.tv_recite_name)).getText().toString());
        Tap.on(row);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankRecitePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));
        QbankRecitePageActivity pages = Robolectric.buildActivity(QbankRecitePageActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pages;
    }

    /** Job: the recite screen shows the user's collected / remembered counts and the exam points from the server; tapping a point opens its entries one page each. */
    @Test
    public void reciteListOpensThePagesOfAPoint() {
        QbankReciteActivity activity = openRecite();
        assertEquals("414,415", activity.getAiPointIds());
        assertEquals("0", activity.collectNumText.getText().toString());
        assertEquals("0", activity.rememberNumText.getText().toString());

        QbankRecitePageActivity pages = openFirstPoint(activity);
        assertEquals("1/3", ((TextView) pages.findViewById(R.id.tv_part)).getText().toString());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.iv_collect).getVisibility());
    }

    /** Job: an entry collected on its page counts in the recite screen and lists its point in the collect list when they are read again. */
    @Test
    public void collectedEntryIsCountedAndListed() {
        QbankRecitePageActivity pages = openFirstPoint(openRecite());
        Tap.on(pages.findViewById(R.id.iv_collect));
        Served.until(() -> QbankReciteDataManager.getInstance().getRecites().get(0).getWhetherCollect() == 1);

        QbankReciteActivity again = openRecite();
        Served.until(() -> "1".contentEquals(again.collectNumText.getText()));
        Intent collected = new Intent(RuntimeEnvironment.getApplication(), QbankReciteCollectActivity.class)
                .putExtra("recite_list_type", 1).putExtra("QBANK_AI_POINT_IDS", "414,415");
        QbankReciteCollectActivity list = Robolectric.buildActivity(QbankReciteCollectActivity.class, collected).setup().get();
        assertEquals("收藏列表", list.titleText.getText().toString());
        Served.until(() -> Served.shows(list.getWindow().getDecorView(), "会计要素的确认"));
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
