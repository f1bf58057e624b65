package com.evdanix.duiba.luntan.topiclist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.duiabang_core.AppResources;
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiltrateSearchResultActivityTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * A forum-home keyword search: the results list is the home filter with the keyword, titled
     * by the keyword; no server answers, so the screen ends in the code's own failure handling.
     */
    @Test
    public void keywordSearchListsTheForumFilterAndReportsTheFailedLoad() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FiltrateSearchResultActivity.Companion.start(host, ForumConstants.UseWhere.forumHome(),
                LabelLunTanHomeSearch.Companion.getTYPE_KEY_WORD(), "会计", "会计");
        Intent started = shadowOf(host).getNextStartedActivity();
        FiltrateSearchResultActivity activity = Robolectric.buildActivity(FiltrateSearchResultActivity.class, started).setup().get();

        assertEquals("会计", ((TextView) activity.findViewById(R.id.bang_tool_bar_title_tv)).getText().toString());
        ForumListRV list = activity.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        assertEquals(ForumConstants.Companion.homeFiltrate(), list.getUseWhere());
        assertEquals(LabelLunTanHomeSearch.Companion.getTYPE_KEY_WORD(), list.getLunTanHomePageSearchType());
        assertEquals("会计", list.getTopicKeyword());

        // The loading page is shown while the list loads and taken down when the load ends.
        BaseOuterLayer outerLayer = activity.findViewById(AppResources.IdRes2.baseOutLayer);
        assertNotNull(outerLayer.getViewEmpty());
        long deadline = System.currentTimeMillis() + 20000;
        while (outerLayer.getViewEmpty().getVisibility() == View.VISIBLE && ShadowToast.shownToastCount() == 0
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The failed load leaves no rows, and the user is told: the server-error toast, or the
        // no-network page when the failure is a missing network.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.shownToastCount() > 0 || outerLayer.getViewEmpty().getVisibility() == View.VISIBLE);
    }
}
