package com.evdanix.duiba.luntan.forumhome;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.duiabang_core.AppResources;
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumHomeActivityTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /** The tab fragment of that class (the activity also holds non-tab fragments). */
    private static Fragment find(ForumHomeActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The forum home opens with its four tabs, each showing its own fragment. */
    @Test
    public void opensWithItsFourTabs() {
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.lt_forum_home_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("求助", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("电台", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals("晒证", String.valueOf(tabs.getTabAt(3).getText()));

        ViewPager pager = activity.findViewById(R.id.lt_forum_home_vp);
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(find(activity, ForumHomePageFragment.class));
        assertNotNull(find(activity, ForumQiuZhuFragment.class));
        assertNotNull(find(activity, ForumDianTaiFragment.class));
        assertNotNull(find(activity, ForumShaiZhengFragment.class));
    }

    /**
     * No forum server is reached here: the home tab's topic list sends its request through the
     * app's own code, and the tab shows the code's own failure page (no network / load failed).
     */
    @Test
    public void homeTabShowsTheFailedLoadState() throws Exception {
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        Fragment home = find(activity, ForumHomePageFragment.class);
        BaseOuterLayer outerLayer = home.getView().findViewById(AppResources.IdRes2.baseOutLayer);
        long deadline = System.currentTimeMillis() + 20000;
        while ((outerLayer.getViewEmpty() == null || outerLayer.getViewEmpty().getVisibility() != View.VISIBLE)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(outerLayer.getViewEmpty());
        assertEquals(View.VISIBLE, outerLayer.getViewEmpty().getVisibility());
        assertNotNull(outerLayer.getViewEmpty().findViewById(com.evdanix.duiba.duiabang_core.R.id.btn_base_reload));
    }
}
