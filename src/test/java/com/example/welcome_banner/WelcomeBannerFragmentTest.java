/*
 * Tests the splash ad on SSXSplashActivity against a banner saved in BannerCache before each
 * start, with no network. setUp swaps Fresco's network fetcher for one that fails at once, points
 * every BannerApi field at a Retrofit whose OkHttp interceptor records each report and answers
 * with an empty JSON object, and registers a Host on the default EventBus to collect
 * WelcomeBannerEvent posts. Each test saves a banner, builds the splash screen, taps the skip
 * button or the picture, and checks the posted events, the next started screen and the recorded
 * reports.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;


import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXGuideUserInfoActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXSplashActivity;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad on the launcher (SSXSplashActivity); the banner comes from BannerCache as the
 * launcher saved it on an earlier start.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBannerFragmentTest {

    /** Receives what the banner posts, as its host would. */
    public static class Host {
        public final List<WelcomeBannerEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(WelcomeBannerEvent event) {
            events.add(event);
        }
    }

    /** Image fetches fail at once (no network in tests); the asked URIs are kept. */
    static class OfflineFetcher extends BaseNetworkFetcher<FetchState> {
        final List<Uri> asked = new CopyOnWriteArrayList<>();

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(FetchState fetchState, Callback callback) {
            asked.add(fetchState.getUri());
            // Failing at once keeps image loads from waiting on a network; the banner view still
            // gets its controller, which the first test checks.
            callback.onFailure(new IOException("offline"));
        }
    }

    private final Host host = new Host();
    /**
     * Each entry is the path, "?", then the request body; it is a CopyOnWriteArrayList because the
     * reports are sent on their own threads while the test polls the list.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final OfflineFetcher fetcher = new OfflineFetcher();

    @Before
    public void setUp() {
        // Fresco can be initialized only once until it is shut down, so each test shuts it down
        // first and gets a pipeline that uses this test's fetcher.
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).setNetworkFetcher(fetcher).build());
        // display/click reports are answered here instead of the banner hosts
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // A request without a body is recorded as the path followed by an empty part after
            // "?"; the URL's own query string is never part of the record.
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            // For example a body of startPageId=7&type=1 sent to /appMsg/addPageNum is recorded as
            // "/appMsg/addPageNum?startPageId=7&type=1".
            reports.add(chain.request().url().encodedPath() + "?" + body.readUtf8());
            // Every report gets a 200 with "{}", so no request reaches the network.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        // Retrofit requires the base URL to end with "/"; all four BannerApi fields below are set
        // from this one instance so both services go through the recording client.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        BannerApi.pageRetrofit = retrofit;
        BannerApi.pageNumService = retrofit.create(BannerApi.PageNumService.class);
        BannerApi.retrofit = retrofit;
        BannerApi.bannerService = retrofit.create(BannerApi.BannerService.class);
        // Registered here and unregistered in tearDown, so the events of one test never reach an
        // earlier test's host.
        EventBus.getDefault().register(host);
        // a long countdown from the online config, so that a slow start isn't over before the
        // tap; the app's own load of the config lands first and isn't written over later
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("online_config_params", Context.MODE_PRIVATE);
        SignedInUser.waitFor(() -> config.contains("welcome_banner_count_down"));
        config.edit().putString("welcome_banner_count_down", "30").commit();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(host);
    }

    /**
     * Every test banner has id 7, which is the startPageId and id that the expected reports carry,
     * and the picture path /upload/start.jpg.
     */
    private static WelcomeBanner banner(long begin, long end, int clickType, String toValue) {
        WelcomeBanner banner = new WelcomeBanner();
        banner.setId(7);
        banner.setBeginTime(begin);
        banner.setEndTime(end);
        banner.setLogoImg("/upload/start.jpg");
        banner.setClickType(clickType);
        banner.setToValue(toValue);
        return banner;
    }

    private SSXSplashActivity splash;

    private WelcomeBannerFragment show() {
        splash = Robolectric.buildActivity(SSXSplashActivity.class).setup().get();
        // Idling the main looper runs the posted work, including the fragment transaction, before
        // getFragments is read; get(0) fails when no banner fragment was added.
        shadowOf(Looper.getMainLooper()).idle();
        return (WelcomeBannerFragment) splash.getSupportFragmentManager().getFragments().get(0);
    }

    private String nextScreen() {
        // Each call takes the next started intent off the shadow's queue, so two calls read two
        // different starts.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private void waitForReports(int count) throws InterruptedException {
        // Polls at most 100 times 20 ms, about two seconds, and returns without failing; the
        // assertions that follow catch a missing entry.
        for (int i = 0; i < 100 && reports.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void cachedBannerShowsWithCountdownAndSkipFinishes() throws Exception {
        long now = System.currentTimeMillis();
        // The banner's window runs from an hour before to an hour after now, so it counts as
        // current.
        BannerCache.saveBanner(banner(now - 3600_000L, now + 3600_000L, 5, "https://m.example/activity"), RuntimeEnvironment.getApplication());

        WelcomeBannerFragment fragment = show();

        // The label starts at the 30 written in setUp.
        assertEquals("30 跳过", fragment.skipButton.getText().toString());
        assertTrue(fragment.bannerView.hasController());
        waitForReports(1);
        assertEquals("/appMsg/addPageNum?startPageId=7&type=1", reports.get(0));

        Tap.on(fragment.skipButton);

        assertEquals(1, host.events.size());
        assertEquals(-1, host.events.get(0).getType());
        // the launcher goes on and asks for the next start's ad
        assertTrue(splash.isFinishing());
        assertEquals(SSXGuideUserInfoActivity.class.getName(), nextScreen());
        waitForReports(2);
        // The ask for the next start's ad carries the current SKU from SsxPreferences and vip=0.
        assertTrue(reports.contains("/common/findAppStartPage?appType=0&skuId=" + SsxPreferences.getCurrentSku(splash) + "&vip=0"));
    }

    @Test
    public void bannerTapPostsItsClickTypeAndStopsTheCountdown() throws Exception {
        long now = System.currentTimeMillis();
        // The click value is a JSON string; the event below gets commId and comSkuId from it as
        // the integers 12 and 3, and the raw string as its params.
        String toValue = "{\"commId\":\"12\",\"comSkuId\":\"3\"}";
        BannerCache.saveBanner(banner(now - 1000L, now + 3600_000L, 7, toValue), RuntimeEnvironment.getApplication());
        WelcomeBannerFragment fragment = show();

        Tap.on(fragment.bannerView);

        assertEquals(1, host.events.size());
        WelcomeBannerEvent event = host.events.get(0);
        assertEquals(7, event.getType());
        assertEquals(12, event.getCommodityId());
        assertEquals(3, event.getComSkuId());
        assertEquals(toValue, event.getParams());
        assertEquals("http://img.test.example/upload/start.jpg", event.getPicUrl());
        // the launcher goes on, and the goods page opens above it (the last start comes first)
        assertEquals("2", shadowOf(splash).getNextStartedActivity().getStringExtra("urlType"));
        assertEquals(SSXGuideUserInfoActivity.class.getName(), nextScreen());
        // the countdown was stopped: once a tick queued before the tap has run, its label no
        // longer changes and no finish event follows the tap
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String label = fragment.skipButton.getText().toString();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label, fragment.skipButton.getText().toString());
        assertEquals(1, host.events.size());
        // the display report, and after the tap the launcher's ask for the next start's ad and the two click reports,
        // sent on threads of their own in any order
        waitForReports(4);
        // Of the four reports waited for, only these two click reports are checked by content.
        assertTrue(reports.contains("/appMsg/addPageNum?startPageId=7&type=2"));
        assertTrue(reports.contains("/common/setClickCount?id=7&type=3"));
    }

    @Test
    public void nonNumericCountdownFallsBackToThree() {
        long now = System.currentTimeMillis();
        BannerCache.saveBanner(banner(now - 1000L, now + 3600_000L, 5, "https://m.example/activity"), RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config_params", Context.MODE_PRIVATE)
                .edit().putString("welcome_banner_count_down", "5s").commit();

        WelcomeBannerFragment fragment = show();

        // counts down from 3 (a tick may already have run); skip still finishes it
        String label = fragment.skipButton.getText().toString();
        assertTrue(label, label.matches("[123] 跳过"));
        Tap.on(fragment.skipButton);
        assertEquals(1, host.events.size());
        assertEquals(-1, host.events.get(0).getType());
    }

    @Test
    public void tapOnTopicBannerWithoutTopicIdFinishesTheBanner() {
        long now = System.currentTimeMillis();
        // Click type 2 with an empty toValue gives the banner no topic id to open, so the tap ends
        // the banner like a skip.
        BannerCache.saveBanner(banner(now - 1000L, now + 3600_000L, 2, ""), RuntimeEnvironment.getApplication());
        WelcomeBannerFragment fragment = show();

        Tap.on(fragment.bannerView);

        assertEquals(1, host.events.size());
        assertEquals(-1, host.events.get(0).getType());
        assertEquals(SSXGuideUserInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void expiredBannerIsNotShown() {
        long now = System.currentTimeMillis();
        // The window ended an hour ago, so the splash screen adds no fragment and goes straight to
        // the guide screen; show() is not used, as its get(0) would fail on the empty list.
        BannerCache.saveBanner(banner(now - 7200_000L, now - 3600_000L, 5, "https://m.example/activity"), RuntimeEnvironment.getApplication());

        splash = Robolectric.buildActivity(SSXSplashActivity.class).setup().get();

        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(SSXGuideUserInfoActivity.class.getName(), nextScreen());
        assertTrue(host.events.isEmpty());
    }
}
