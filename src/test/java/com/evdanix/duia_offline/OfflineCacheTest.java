/*
 * Drives the offline cache screens under Robolectric: the two-tab overview, a class's cache and
 * its downloads in progress, the edit-mode delete event, and the VIP check for adding lessons.
 * Tasks go into the static DownloadCache, either directly or through DownloadManager, before a
 * screen opens. Each test then idles the main looper so the fragments can load. tearDown logs the
 * user out and empties the cache, because both persist across tests.
 */
package com.evdanix.duia_offline;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.download.DownloadCache;
import com.evdanix.download.DownloadManager;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassRecordFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.CacheingFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    @After
    public void tearDown() {
        // The logout undoes the user saved in addMoreNeedsTheClass, and the cache maps are
        // cleared, so no state leaks into the next test.
        UserInfoHelper.getInstance().logout();
        DownloadCache.getTasks().clear();
        DownloadCache.getGroups().clear();
    }

    private static OfflineCacheActivity openOfflineCache() {
        OfflineCacheActivity activity = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        // Fragments fill their views from posted work, so the looper is drained before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first fragment of the requested type. If there is none, it fails with an
     * AssertionError that names the type, instead of returning null.
     */
    private static <T extends Fragment> T fragment(OfflineCacheActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The Me grid's "缓存" tile opens the offline cache: two tabs, finished and caching, both empty. */
    @Test
    public void offlineCacheShowsTwoEmptyTabs() {
        OfflineCacheActivity activity = openOfflineCache();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View finished = fragment(activity, DownloadedFragment.class).getView();
        View caching = fragment(activity, CacheingFragment.class).getView();
        assertTrue(((ProgressFrameLayout) finished.findViewById(R.id.state_layout)).isEmpty());
        assertTrue(((ProgressFrameLayout) caching.findViewById(R.id.state_layout)).isEmpty());
    }

    /** A finished lesson is listed under its class on the finished tab; the waiting one shows on the caching tab. */
    @Test
    public void finishedAndCachingAreSplitByState() {
        DownloadManager manager = DownloadManager.getInstance();
        // Both lessons share class 41 and course 22 and differ only in title, id and URL, so the
        // state set below is the only thing that separates them.
        manager.addNewTask(0, 0, 1, "", "41", "22", "/offline", 10, "lesson 1", "", "31",
                "", 0, "", 0, "entry", "", "", "https://replay.example/class-41-1.zip", 5L);
        manager.addNewTask(0, 0, 1, "", "41", "22", "/offline", 10, "lesson 2", "", "32",
                "", 0, "", 0, "entry", "", "", "https://replay.example/class-41-2.zip", 6L);
        // The tasks are changed in place after they are added. Only "lesson 1" gets status 400, as
        // in ClassCachePlayTest's cacheFinished, while "lesson 2" keeps the status it was given
        // when added.
        for (DownTaskEntity task : DownloadCache.getTasks().values()) {
            task.setClassName("会计初级");
            if ("lesson 1".equals(task.getTitle())) {
                task.setStatus(400);
            }
        }

        OfflineCacheActivity activity = openOfflineCache();

        ListView finished = (ListView) fragment(activity, DownloadedFragment.class).getView().findViewById(R.id.lv_download);
        // A single row is expected on the finished tab for the one finished lesson.
        assertEquals(1, finished.getAdapter().getCount());
        View caching = fragment(activity, CacheingFragment.class).getView();
        assertEquals(View.VISIBLE, caching.findViewById(R.id.rl_class_layout).getVisibility());
        // The caching tab's class row shows the name of the lesson that is still waiting.
        assertEquals("lesson 2", ((TextView) caching.findViewById(R.id.tv_class_cache_name)).getText().toString());
    }

    /** A class's cache screen opens on its recorded / courseware / wrong-question tabs. */
    @Test
    public void classCacheOpensItsTabs() {
        Intent intent = new Intent(AppContext.getApplication(), MyClassCacheActivity.class);
        intent.putExtra("classId", "41");
        MyClassCacheActivity activity = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** A class's downloads in progress (the caching tab's class row) open on recorded, courseware, textbook and wrong-question tabs. */
    @Test
    public void classDownloadsInProgressOpenTheirTabs() {
        MyClassCacheDownloadingActivity activity = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    public static class EditCommands {
        DownloadingEventBean last;

        @Subscribe
        public void on(DownloadingEventBean bean) {
            last = bean;
        }
    }

    /** Deleting in edit mode on the class downloads' wrong-question tab (page 4) sends that tab the textbook delete. */
    @Test
    public void deleteOnWrongQuestionTab() {
        MyClassCacheDownloadingActivity activity = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        ViewGroup title = (ViewGroup) activity.findViewById(R.id.title_view);
        // Taps each child of the title bar whose text equals the offline_cache_modify string,
        // which switches the screen into edit mode before delete is tapped.
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child instanceof TextView && activity.getString(R.string.offline_cache_modify).equals(((TextView) child).getText().toString())) {
                Tap.on(child);
            }
        }

        EditCommands commands = new EditCommands();
        // The subscriber is registered only around the delete tap, so commands.last can only hold
        // an event posted by that tap.
        EventBus.getDefault().register(commands);
        Tap.on(activity.findViewById(R.id.tv_delete));
        EventBus.getDefault().unregister(commands);

        // If the tap posts no event, commands.last is null and this line throws instead of failing
        // an assertion.
        assertEquals(9, commands.last.getState());
        assertEquals(4, commands.last.getSource());
    }

    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The text is read from the toast's tv_toast view; the result is null when no toast has
        // been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Adding more lessons to a class's cache needs the user to be a VIP of that class. */
    @Test
    public void addMoreNeedsTheClass() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        // The user is a member of class 7 only, so class 41 is not in their list.
        user.setClassIds(Arrays.asList(7));
        UserInfoHelper.getInstance().saveUserInfo(user);
        Intent intent = new Intent(AppContext.getApplication(), MyClassCacheActivity.class);
        intent.putExtra("classId", "41");
        MyClassCacheActivity activity = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyClassRecordFragment records = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyClassRecordFragment) {
                records = (MyClassRecordFragment) f;
            }
        }

        // The fragment's method is called directly, with class 41, instead of through a tap.
        records.openAddMoreCourses(41);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您非当前班级VIP", latestToastText());
        // No screen is started, so the toast is the only response.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
