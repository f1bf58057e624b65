/*
 * Drives the forum home screen under Robolectric. Each test builds ForumHomeActivity through its
 * lifecycle, finds a tab's fragment with find, and reads that fragment's lists through the Forum
 * helpers. It waits with SignedInUser.waitFor until those lists have adapters before asserting.
 * Tests that need server data create it with SignedInUser and Forum.publish before the activity is
 * built, so the first load already includes it. tapTextbookAd makes the exam choice on the picker
 * screen first, then opens the forum home and taps the ad row.
 */
package com.evdanix.duiba.luntan.forumhome;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment;
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SelectExamTypeActivity;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pay.webview.PayWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumHomeActivityTest {

    /**
     * Applied by JUnit around every test method of this class, so it is in place before any
     * activity below is built.
     */
    @Rule
    public final TestRule screens = Forum.screens();

    /** The tab fragment of that class (the activity also holds non-tab fragments). */
    private static Fragment find(ForumHomeActivity activity, Class<?> type) {
        // Walks the fragment manager's current fragments in order and returns the first that is an
        // instance of type, so a subclass also matches. When nothing matches it returns null, and
        // the getView() calls made on its result would then throw.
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
        // setup() takes the activity through create, start, resume and visible, so the tab layout
        // and pager can be found right after.
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the tab and fragment checks
        // below see its outcome.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.lt_forum_home_tabs);
        // The tab count and the pager's adapter count are both pinned to 4, so adding or removing
        // a tab breaks this test in two places.
        assertEquals(4, tabs.getTabCount());
        // String.valueOf turns the tab's CharSequence text into a String for comparison; a null
        // text would become "null" and fail the check.
        assertEquals("首页", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("求助", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("电台", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals("晒证", String.valueOf(tabs.getTabAt(3).getText()));

        ViewPager pager = activity.findViewById(R.id.lt_forum_home_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // All four tab fragment types must be attached to the fragment manager straight after
        // setup, not only the visible one.
        assertNotNull(find(activity, ForumHomePageFragment.class));
        assertNotNull(find(activity, ForumQiuZhuFragment.class));
        assertNotNull(find(activity, ForumDianTaiFragment.class));
        assertNotNull(find(activity, ForumShaiZhengFragment.class));
    }

    /** The home tab shows the forum's label chips, its pinned topics and its topic list, newest first. */
    @Test
    public void homeTabShowsTheLabelsThePinnedTopicsAndTheTopics() {
        // The topic is published under a fresh account before the activity is built, so the home
        // list's first load already contains it.
        long author = SignedInUser.register(SignedInUser.newPhone(), null).getId();
        Forum.publish(author, "首页测试：今天的学习计划完成了", "上午看教材，下午做题，晚上复习错题。");
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        View home = find(activity, ForumHomePageFragment.class).getView();
        ForumListRV top = home.findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv);
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        RecyclerView labels = home.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv);
        // The adapters of the three lists are set asynchronously once their data arrives, so the
        // checks wait for all three.
        SignedInUser.waitFor(() -> top.getAdapter() != null && list.getAdapter() != null && labels.getAdapter() != null);

        // The pinned list is checked by containment because it may hold other pinned topics.
        assertTrue(Forum.titles(top).contains("论坛使用须知：发帖前请先阅读版规"));
        // Index 0 must be the topic just published, which is what shows the newest-first order.
        assertEquals("首页测试：今天的学习计划完成了", Forum.titles(list).get(0));
        // Exactly ten titles are expected even with the new topic included in the list.
        assertEquals(10, Forum.titles(list).size());
        List<String> chips = Forum.shown(labels, R.id.sq_item_filtrate_label_tv);
        // chips.toString() is the failure message, so a missing label shows which chips were
        // actually present.
        assertTrue(chips.toString(), chips.containsAll(Arrays.asList("真题", "备考经验", "考试资讯")));
    }

    /** The help, radio and certificates tabs show their own topics. */
    @Test
    public void helpRadioAndCertificatesTabsShowTheirTopics() {
        // No looper idle follows here; the waitFor below covers the asynchronous loads of the
        // three tabs.
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV help = find(activity, ForumQiuZhuFragment.class).getView().findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv);
        ForumListRV radio = find(activity, ForumDianTaiFragment.class).getView().findViewById(R.id.item_fragment_forum_dian_tai_list_rv);
        ForumListRV certificates = find(activity, ForumShaiZhengFragment.class).getView().findViewById(R.id.item_fragment_forum_shai_zheng_list_rv);
        SignedInUser.waitFor(() -> help.getAdapter() != null && radio.getAdapter() != null && certificates.getAdapter() != null);

        assertTrue(Forum.titles(help).contains("会计分录借贷方向总是搞混怎么办"));
        assertTrue(Forum.titles(radio).contains("电台｜初级会计实务高频考点串讲"));
        assertTrue(Forum.titles(certificates).contains("终于拿到初级会计证书了，晒一下！"));
    }

    /** Picks 教师资格 (SKU 5), opens the forum home and taps its list's textbook ad (adType 5, topic 106); answers the page the tap starts. */
    private static Intent tapTextbookAd() {
        // Runs before any screen is built, so the picker and the forum home both see the current
        // application.
        ARouterTestContext.useCurrentApplication();
        SelectExamTypeActivity select = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        ListView exams = select.findViewById(AppResources.Ids.listView_sku);
        // The picker is usable once it lists three exams; only then is row 0 tapped.
        SignedInUser.waitFor(() -> exams.getAdapter().getCount() == 3);
        Tap.row(exams, 0);
        // Taking this intent off the queue means the intent returned at the end is the one started
        // by the ad tap.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the welcome screen that the choice opens
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV list = find(activity, ForumHomePageFragment.class).getView().findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        // Waits for that specific title, because the ad row is located by it below.
        SignedInUser.waitFor(() -> list.getAdapter() != null && Forum.titles(list).contains("实务和经济法先学哪一门比较好"));

        // The title's index in the list is used as a child index, which holds only while that row
        // is laid out on screen. The tap goes to the row's image view.
        Tap.on(list.getChildAt(Forum.titles(list).indexOf("实务和经济法先学哪一门比较好")).findViewById(R.id.image));
        // peekNextStartedActivity waits without removing the intent; the next line then takes it
        // off the queue.
        SignedInUser.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** For a signed-in user who has 教师资格's special area (1001), the textbook ad opens the special area screen. */
    @Test
    public void textbookAdOpensTheSignedInUsersSpecialArea() {
        // Signs in the fixed account whose id the log check below expects to be 1001.
        SignedInUser.signIn("13800000001", SignedInUser.PASSWORD);
        // Marks the log's current length so that only requests made after this point are
        // inspected.
        int mark = SignedInUser.serverLog().length();
        Intent page = tapTextbookAd();
        // Resolving through the package manager accepts an implicit intent as well as an explicit
        // one.
        assertEquals(SpecialAreaActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);
        String log = SignedInUser.serverLog().substring(mark);
        // The expected text ends at the comma after skuId, so any later parameters in that log
        // entry do not matter.
        assertTrue(log, log.contains("individualStudy/initBookOrPrefectureData -> 200 {userId=1001, skuId=5,"));
    }
}
