package com.evdanix.duiba.luntan;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.api.TopicPushApi;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.tool_core.helper.ApplicationsHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating daily topic on the forum home. The forum server is not reached: the forum's push
 * service (ForumServices.bangHttpApi) is answered by a local client that serves topic/push.
 */
@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {

    private static final long HOUR = 60 * 60 * 1000L;

    private final TestScheduler clock = new TestScheduler();
    private final AtomicInteger pushRequests = new AtomicInteger();
    private final AtomicInteger clickRecords = new AtomicInteger();
    /** What topic/push answers; null means the device is offline. */
    private String pushAnswer;

    private Object servicesLazy;
    private Field servicesLazyValue;
    private Object previousService;

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        OkHttpClient served = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().endsWith("topic/pushClickRecord")) {
                clickRecords.incrementAndGet();
                return answer(request, 200, "{\"state\":0,\"resInfo\":\"ok\"}");
            }
            if (!request.url().encodedPath().endsWith("topic/push")) {
                return answer(request, 404, "{}");
            }
            pushRequests.incrementAndGet();
            if (pushAnswer == null) {
                throw new UnknownHostException(request.url().host());
            }
            return answer(request, 200, pushAnswer);
        }).build();
        TopicPushApi api = new Retrofit.Builder()
                .baseUrl("https://forum.edu.example/api/")
                .client(served)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TopicPushApi.class);
        // ForumServices keeps its push service in a lazy property; its value is swapped for the
        // served one and put back afterwards.
        Field delegate = ForumServices.class.getDeclaredField("bangHttpApi$delegate");
        delegate.setAccessible(true);
        servicesLazy = delegate.get(null);
        servicesLazyValue = servicesLazy.getClass().getDeclaredField("_value");
        servicesLazyValue.setAccessible(true);
        previousService = servicesLazyValue.get(servicesLazy);
        servicesLazyValue.set(servicesLazy, api);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        servicesLazyValue.set(servicesLazy, previousService);
    }

    private static Response answer(Request request, int code, String json) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("served")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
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

    /**
     * The forum home floats the pushed topic's title: hidden for the first ten seconds, then it
     * fades in, stays about five seconds and fades out again.
     */
    @Test
    public void forumHomeFloatsThePushedTopicAfterTenSeconds() {
        setLastShowTime(0L);
        pushAnswer = "{\"state\":0,\"stateInfo\":\"ok\",\"resInfo\":{\"id\":42,\"title\":\"今日话题：备考经验分享\"}}";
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
        assertEquals("今日话题：备考经验分享", title.getText().toString());
        assertTrue(tip.getLastshowtime() >= before);
        animate();
        assertEquals(1f, tip.getRootView().findViewById(R.id.rl_content).getAlpha(), 0.01f);

        advance(5);
        animate();
        assertEquals(View.GONE, tip.getRootView().getVisibility());
    }

    /**
     * At most once a day: a tip shown 23 hours ago sends no request and stays hidden; once the last
     * showing is more than 24 hours old, the next visit shows it again.
     */
    @Test
    public void showsAtMostOncePerDay() {
        pushAnswer = "{\"state\":0,\"stateInfo\":\"ok\",\"resInfo\":{\"id\":7,\"title\":\"每日一题\"}}";
        setLastShowTime(System.currentTimeMillis() - 23 * HOUR);
        ActivityController<ForumHomeActivity> controller = Robolectric.buildActivity(ForumHomeActivity.class).setup();
        TipFragment tip = tipOf(controller.get());
        advance(15);
        assertEquals(0, pushRequests.get());
        assertEquals(View.GONE, tip.getRootView().getVisibility());

        tip.setLastshowtime(System.currentTimeMillis() - 25 * HOUR);
        controller.pause().resume();
        advance(10);
        assertEquals(1, pushRequests.get());
        assertEquals(View.VISIBLE, tip.getRootView().getVisibility());
        assertEquals("每日一题", ((TextView) tip.getRootView().findViewById(R.id.tv_title)).getText().toString());
    }

    /** Offline the tip stays hidden, and the failed try does not use up the day's showing. */
    @Test
    public void offlineStaysHiddenAndKeepsTheDaysShowing() {
        setLastShowTime(0L);
        pushAnswer = null;
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        TipFragment tip = tipOf(activity);
        advance(15);
        assertTrue(pushRequests.get() > 0);
        assertEquals(View.GONE, tip.getRootView().getVisibility());
        assertEquals(0L, tip.getLastshowtime());
        assertTrue(tip.shouldShowTip());
    }

    /**
     * Opening the tipped topic starts the topic detail screen for it (single top from the forum
     * home) and records the click on the pushed topic.
     */
    @Test
    public void openingTheTopicStartsItsDetailAndRecordsTheClick() {
        setLastShowTime(System.currentTimeMillis());
        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        TipFragment tip = tipOf(activity);
        tip.openTopicDetail(activity, 42L, 42L, 10, "每日一题", "sub", 3, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra(TopicDetailActivity.TOPIC_ID_EXTRA, 0L));
        assertEquals("每日一题", started.getStringExtra(TopicDetailActivity.FORUM_TITLE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertEquals(1, clickRecords.get());
    }
}
