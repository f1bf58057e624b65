/*
 * Robolectric tests for SpecialAreaMainFragment hosted in SpecialAreaActivity, opened through the
 * ARouter route with ShadowARouterClassUtils installed. setUp makes RxJava io work run on the
 * calling thread, clears the AppConfig user and replaces Glide's URL loader with
 * NoNetworkLoaderFactory. tearDown resets RxJava, logs out and clears the user again. The failure
 * cases swap the view model's models for ones built on FakeAreaApi and FakeBookMailApi, which take
 * area answers in order from the areaAnswers queue. The seeded-user case keeps the real models and
 * schedulers.
 */
package com.evdanix.specialarea.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialCompareBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.bean.UserSpecialArea;
import com.evdanix.specialarea.model.service.api.AreaApi;
import com.evdanix.specialarea.model.service.api.BookMailApi;
import com.evdanix.specialarea.model.service.impl.AreaModel;
import com.evdanix.specialarea.model.service.impl.BookMailModel;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.tool_core.Tap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP special area (route /ssx/user/SpecialAreaActivity): logged out it asks for login and
 * shows placeholder cards; logged in it shows the area's question cards, courses and parcels, and
 * a failed load falls back to the last cached area or offers a retry. The area loads from the
 * stand-in server; the failure cases are answered by fake services; pictures are not fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class)
public class SpecialAreaMainFragmentTest {

    /**
     * Area response with two resource entries and two courses; after the cached fallback, the
     * fragment shows two question cards and the counter "/2".
     */
    private static final String AREA_JSON = "{\"state\":0,\"resInfo\":{"
            + "\"resourceList\":[{\"paperId\":11,\"picUrl\":\"a.png\",\"peopleNum\":30,\"title\":\"真题一\",\"subTitle\":\"2020\"},"
            + "{\"paperId\":12,\"picUrl\":\"b.png\",\"peopleNum\":5,\"title\":\"真题二\",\"subTitle\":\"2021\"}],"
            + "\"tiku\":{\"data\":{\"as\":[{\"paperNumber\":11,\"pagerState\":0,\"paramD\":\"真题一\"}]}},"
            + "\"appCourseDtos\":[{\"id\":7,\"image\":\"c.png\",\"chapterNum\":3,\"lectureNum\":12,\"studentNum\":88},"
            + "{\"id\":8,\"image\":\"d.png\",\"chapterNum\":1,\"lectureNum\":2,\"studentNum\":9}]}}";
    /**
     * Logistics response with one parcel, returned by FakeBookMailApi on every request.
     */
    private static final String MAIL_JSON = "{\"state\":0,\"resInfo\":{\"mailList\":[{\"id\":5,\"courierNum\":\"SF 1001\","
            + "\"status\":\"已签收\",\"data\":[{\"time\":\"2020-01-02\",\"context\":\"北京 已签收\"}]}]}}";

    /** Area answers, one per request; a null entry fails the request. */
    private final java.util.LinkedList<String> areaAnswers = new java.util.LinkedList<>();

    @Before
    public void setUp() {
        // Trampoline runs io-scheduled work at once on the calling thread, so a refresh followed
        // by idling the main looper is enough to see its results.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Start each test logged out on the area side, whatever the previous test left.
        AppConfig.getInstance().setUser(null);
        // Every GlideUrl load goes through NoNetworkLoaderFactory for the rest of the test, so
        // picture requests fail at once instead of reaching the network.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new NoNetworkLoaderFactory());
    }

    @After
    public void tearDown() {
        // Undo the scheduler override so later tests get the normal RxJava schedulers.
        RxJavaPlugins.reset();
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
        AppConfig.getInstance().setUser(null);
    }

    private SpecialAreaActivity openFromRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // The route must resolve to SpecialAreaActivity and start it on the application; the
        // started intent is then built into a real activity.
        ARouter.getInstance().build("/ssx/user/SpecialAreaActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SpecialAreaActivity.class.getName(), started.getComponent().getClassName());
        SpecialAreaActivity activity = Robolectric.buildActivity(SpecialAreaActivity.class, started).setup().get();
        // Let the fragment's posted first-load work run before the tests look at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SpecialAreaMainFragment fragmentOf(Activity activity) {
        // The fragment placed in fl_ssx_area; the cast fails if anything else sits there.
        return (SpecialAreaMainFragment) ((SpecialAreaActivity) activity).getSupportFragmentManager()
                .findFragmentById(AppResources.Ids.fl_ssx_area);
    }

    /** Logs user in and points the fragment's models at the fake services, then refreshes. */
    private void logInAndLoad(SpecialAreaMainFragment fragment, int userId) {
        AppConfig.getInstance().setUser(new UserBean(userId, "学员", ""));
        // Returns a new FakeAreaApi for AreaApi and a FakeBookMailApi for any other class; new
        // instances each time are harmless because FakeAreaApi reads the test's shared areaAnswers
        // queue.
        ServiceLocator fakes = new ServiceLocator() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getService(Class<T> service) {
                return (T) (service == AreaApi.class ? new FakeAreaApi() : new FakeBookMailApi());
            }
        };
        // The models are replaced directly on the view model, so only refreshes made after this
        // point use the fake services.
        fragment.viewModel.areaModel = new AreaModel(fakes);
        fragment.viewModel.bookMailModel = new BookMailModel(fakes);
        refresh(fragment);
    }

    private void refresh(SpecialAreaMainFragment fragment) {
        // The flag is static and so shared by every fragment; it is set true before each refresh
        // so each refresh runs the same way, whatever an earlier refresh left.
        SpecialAreaMainFragment.isFirstLoad = true;
        fragment.refresh();
        // Idle so results posted back to the main thread are applied before the caller checks
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromRouteAndAsksLoggedOutUserToLogIn() {
        SpecialAreaActivity activity = openFromRoute();
        View root = fragmentOf(activity).getView();

        // The title sits in the activity's bar outside the fragment's view, so it is read from the
        // window's decor view.
        assertEquals("VIP专区", text(activity.getWindow().getDecorView(), AppResources.Ids.ss_bar_title));
        TextView state = root.findViewById(SpecialAreaResources.Ids.special_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("登录后查看你的专属专区", state.getText().toString());
        // three placeholder question cards, no course banner yet
        assertEquals(3, ((ViewGroup) root.findViewById(SpecialAreaResources.Ids.view_loopTagView)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(SpecialAreaResources.Ids.img_videoDefault).getVisibility());
        assertEquals(View.GONE, root.findViewById(SpecialAreaResources.Ids.banner).getVisibility());
        assertEquals(View.GONE, root.findViewById(SpecialAreaResources.Ids.special_logistics).getVisibility());
    }

    /** The seeded user who bought the SKU's area signs in on the login page and sees the server's question cards, courses and parcels. */
    @Test
    public void loggedInUserSeesTheServersCardsCoursesAndParcels() {
        // This test uses the real models against the seeded server, so the trampoline override
        // from setUp is undone and the test waits on the views instead.
        RxJavaPlugins.reset();
        // Picks SKUs 5 and 101 so the area lookup targets the area the seeded user bought.
        SpecialAreaUtils.saveCurrentSkus(5, 101);
        duia.duiaapp.login.SignedInUser.signInOnLoginPage("13800000001", "abc12345");
        SpecialAreaMainFragment fragment = fragmentOf(openFromRoute());
        refresh(fragment);
        View root = fragment.getView();
        // Loading runs off the main thread here, so the test waits until the state text is hidden
        // and the parcel list is shown.
        duia.duiaapp.login.SignedInUser.waitFor(() -> root.findViewById(SpecialAreaResources.Ids.special_state).getVisibility() == View.GONE
                && root.findViewById(SpecialAreaResources.Ids.special_logistics).getVisibility() == View.VISIBLE);

        assertEquals(3, ((ViewGroup) root.findViewById(SpecialAreaResources.Ids.view_loopTagView)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(SpecialAreaResources.Ids.banner).getVisibility());
        assertEquals("/2", text(root, SpecialAreaResources.Ids.txt_count));
        assertEquals("共：6章36节", text(root, SpecialAreaResources.Ids.tv_total_chapter));
        assertEquals("860人学习", text(root, SpecialAreaResources.Ids.tv_learn_person));
        ViewGroup parcels = root.findViewById(SpecialAreaResources.Ids.special_logistics);
        assertEquals(2, parcels.getChildCount());
        assertEquals("我的宝贝-已签收\t>", text(parcels.getChildAt(0), SpecialAreaResources.Ids.txt_name));
        assertEquals("北京市海淀区 已签收", text(parcels.getChildAt(0), SpecialAreaResources.Ids.txt_currentAdr));
        assertEquals("上海转运中心 已发出", text(parcels.getChildAt(1), SpecialAreaResources.Ids.txt_currentAdr));
        // a signed parcel can be deleted, and the user is asked about it
        assertEquals(View.VISIBLE, parcels.getChildAt(0).findViewById(SpecialAreaResources.Ids.img_delete).getVisibility());
        // A confirmation dialog must already be showing after the load, without any tap on the
        // delete icon.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(asked);
        assertTrue(asked.isShowing());
    }

    @Test
    public void failedLoadFallsBackToCachedArea() {
        SpecialAreaMainFragment fragment = fragmentOf(openFromRoute());
        // The first answer succeeds and is cached; the null queued next makes the following
        // refresh fail.
        areaAnswers.add(AREA_JSON);
        logInAndLoad(fragment, 502);
        areaAnswers.add(null);
        // This refresh fails, so what stays on screen comes from the cached first answer: two
        // cards rather than the three placeholders.
        refresh(fragment);

        View root = fragment.getView();
        assertEquals(View.GONE, root.findViewById(SpecialAreaResources.Ids.special_state).getVisibility());
        assertEquals(2, ((ViewGroup) root.findViewById(SpecialAreaResources.Ids.view_loopTagView)).getChildCount());
        assertEquals("/2", text(root, SpecialAreaResources.Ids.txt_count));
    }

    @Test
    public void failedLoadWithNothingCachedOffersRetry() {
        SpecialAreaMainFragment fragment = fragmentOf(openFromRoute());
        // The first load fails and nothing has been cached yet, so the retry text is shown.
        areaAnswers.add(null);
        logInAndLoad(fragment, 503);
        TextView state = fragment.getView().findViewById(SpecialAreaResources.Ids.special_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("专区加载失败，点击重试", state.getText().toString());

        // Queue a good answer before tapping so that the retry succeeds.
        areaAnswers.add(AREA_JSON);
        Tap.on(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("/2", text(fragment.getView(), SpecialAreaResources.Ids.txt_count));
    }

    private class FakeAreaApi implements AreaApi {
        @Override
        public Observable<ResultBean<SpecialVideoAndQuestionBean>> getAreaResource(long userId, long areaId) {
            // poll returns null both for a queued null and for an empty queue, so any request
            // beyond the queued answers also fails.
            String json = areaAnswers.poll();
            if (json == null) {
                return Observable.error(new IOException("offline"));
            }
            // Parsed with a TypeToken so Gson keeps the generic
            // ResultBean<SpecialVideoAndQuestionBean> type instead of plain maps.
            ResultBean<SpecialVideoAndQuestionBean> result = new Gson().fromJson(json,
                    new TypeToken<ResultBean<SpecialVideoAndQuestionBean>>() { }.getType());
            return Observable.just(result);
        }

        @Override
        public Observable<ResultBean<UserSpecialArea>> getUserArea(long userId, int appType) {
            // Not called by these tests; any call gets an error.
            return Observable.error(new IOException("not used"));
        }

        @Override
        public Observable<ResultBean<SpecialCompareBean>> dataCompare(long userId, long areaId) {
            return Observable.error(new IOException("not used"));
        }

        @Override
        public Observable<ResultBean<List<SpecialLearnCalendarBean>>> learnCalendar(long userId, long areaId, long startDate, long endDate) {
            return Observable.error(new IOException("not used"));
        }
    }

    /**
     * Static because it needs no test state: every mail request gets the same parsed MAIL_JSON.
     */
    private static class FakeBookMailApi implements BookMailApi {
        @Override
        public Observable<ResultBean<UserLogsticsBean>> getUserBookMail(long userId, long areaId) {
            ResultBean<UserLogsticsBean> result = new Gson().fromJson(MAIL_JSON,
                    new TypeToken<ResultBean<UserLogsticsBean>>() { }.getType());
            return Observable.just(result);
        }

        @Override
        public Observable<ResultBean<String>> closeBookMail(long mailId) {
            return Observable.error(new IOException("not used"));
        }
    }

    /** Glide's network loader swapped for one that fails at once: no picture leaves the machine. */
    private static class NoNetworkLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // A loader that accepts every URL and whose fetcher fails at once.
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
                    // The URL itself serves as the cache key.
                    return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {
                        @Override
                        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                            // Fails immediately with an IOException, so Glide never opens a
                            // connection and the image target receives a load failure.
                            callback.onLoadFailed(new IOException("no network in tests"));
                        }

                        @Override
                        public void cleanup() {
                        }

                        @Override
                        public void cancel() {
                        }

                        @NonNull
                        @Override
                        public Class<InputStream> getDataClass() {
                            return InputStream.class;
                        }

                        @NonNull
                        @Override
                        public DataSource getDataSource() {
                            // Reported as remote data, the source a real URL load would have.
                            return DataSource.REMOTE;
                        }
                    });
                }

                @Override
                public boolean handles(@NonNull GlideUrl model) {
                    // Claims every GlideUrl, so each picture request ends in the failing fetcher
                    // above.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
