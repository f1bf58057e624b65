package com.evdanix.duiba.luntan;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.tool_core.helper.ApplicationsHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating daily topic on the forum home: the forum's topic/push answer (the requests run at once, the ten
 * seconds' wait and the showing on a test clock) and the click record.
 */
@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {

    private static final long HOUR = 60 * 60 * 1000L;
    /** The group's pushed topic in the forum's data. */
    private static final String PUSHED = "三个月备考初级会计，我的经验分享给大家";

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        Forum.prepareScreens();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The tip's own preference, written the way the tip reads it (before the screen opens). */
    private static void setLastShowTime(long time) {
        ApplicationsHelper.context().getSharedPreferences(DelegatesExt.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putLong("lastshowtime", time).commit();
    }

    private static TipFragment tipOf(ForumHomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TipFragment) {
                return (TipFragment) fragment;
            }
        }
        return null;
    }

    private void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static int pushedViews() {
        return ForumServices.Companion.getBangHttpApi().pushTopic(0, 0).blockingFirst().getResInfo().getViewNum();
    }

    /**
     * The forum home floats the pushed topic's title: hidden for the first ten seconds, then it
     * fades in, stays about five seconds and fades out again.
     */
    @Test
    public void forumHomeFloatsThePushedTopicAfterTenSeconds() {
        setLastShowTime(0L);
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        TipFragment tip = tipOf(activity);
        assertNotNull(tip);
        assertEquals(View.GONE, tip.getRootView().getVisibility());

        advance(9);
        assertEquals(View.GONE, tip.getRootView().getVisibility());

        long before = System.currentTimeMillis();
        advance(1);
        assertEquals(View.VISIBLE, tip.getRootView().getVisibility());
        TextView title = tip.getRootView().findViewById(R.id.tv_title);
        assertEquals(PUSHED, title.getText().toString());
        assertTrue(tip.getLastshowtime() >= before);
        animate();
        assertEquals(1f, tip.getRootView().findViewById(R.id.rl_content).getAlpha(), 0.01f);

        advance(5);
        animate();
        assertEquals(View.GONE, tip.getRootView().getVisibility());
    }

    /**
     * At most once a day: a tip shown 23 hours ago stays hidden; once the last showing is more
     * than 24 hours old, the next visit shows it again.
     */
    @Test
    public void showsAtMostOncePerDay() {
        setLastShowTime(System.currentTimeMillis() - 23 * HOUR);
        ActivityController<ForumHomeActivity> controller = Robolectric.buildActivity(ForumHomeActivity.class).setup();
        TipFragment tip = tipOf(controller.get());
        advance(15);
        assertEquals(View.GONE, tip.getRootView().getVisibility());

        tip.setLastshowtime(System.currentTimeMillis() - 25 * HOUR);
        controller.pause().resume();
        advance(10);
        assertEquals(View.VISIBLE, tip.getRootView().getVisibility());
        assertEquals(PUSHED, ((TextView) tip.getRootView().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Opening the tipped topic starts the topic detail screen for it (single top from the forum
     * home) and records the click: the pushed topic counts one view more.
     */
    @Test
    public void openingTheTopicStartsItsDetailAndRecordsTheClick() {
        setLastShowTime(System.currentTimeMillis());
        int views = pushedViews();
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        TipFragment tip = tipOf(activity);
        tip.openTopicDetail(activity, 103L, 103L, 10, PUSHED, "sub", 3, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103L, started.getLongExtra(TopicDetailActivity.TOPIC_ID_EXTRA, 0L));
        assertEquals(PUSHED, started.getStringExtra(TopicDetailActivity.FORUM_TITLE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertEquals(views + 1, pushedViews());
    }
}
