/*
 * Opens the inspiration wall, the picture detail and the liked-pictures wall through their ARouter
 * routes, then checks the tabs, paging, the empty-state retry and the like state. setUp runs io
 * work synchronously on the trampoline scheduler and puts FakePictureApi into PictureApiClient's
 * private api field. FakePictureApi answers from categoriesJson and pageSizes and records each
 * call in requests and categoryRequests. Tests that call useServer drop FakePictureApi and restore
 * the default schedulers, so requests go to the server, and they poll with SignedInUser.waitFor.
 * tearDown restores the schedulers, logs the user out and clears the api field.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;
import com.evdanix.ssx.app_ssx.api.PictureApi;
import com.evdanix.ssx.app_ssx.api.PictureApiClient;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;
import com.evdanix.ssx.lib_common.ui.widget.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inspiration wall (route /ssx/inspiration/InspirationActivity): one tab per picture category
 * and a two-column page of pictures per category, loaded 10 at a time; the picture detail and the
 * liked-pictures wall it leads to. The wall and the likes go to the stand-in server; the paging and
 * detail cases use a fake picture server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class)
public class InspirationActivityTest {

    /**
     * FakePictureApi wraps this text as resInfo on each categories call. It is not final, so a
     * test can change the answer between calls.
     */
    private String categoriesJson = "[{\"categoryId\":\"3\",\"categoryName\":\"ppt\"},{\"categoryId\":\"5\",\"categoryName\":\"poster\"}]";
    /** Pictures per page asked for, in order: page 1 full, page 2 short. */
    private final int[] pageSizes = {10, 3};
    /**
     * Each getPictures call adds "categoryId:page", so the last entry shows which page was asked
     * for last.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Counts getPictureCategories calls, which the empty-page test uses to see whether a retry
     * asked again.
     */
    private int categoryRequests;

    @Before
    public void setUp() throws Exception {
        // The trampoline scheduler runs io work on the calling thread at once, so FakePictureApi's
        // answers reach the views within the same call.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        setApi(new FakePictureApi());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        // Logging out keeps a sign-in from the like tests out of the next test.
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
        setApi(null);
    }

    /** The picture client's service: a fake, or null so that the client builds its own for the server. */
    private static void setApi(PictureApi fake) throws Exception {
        // PictureApiClient is a singleton, and its service sits in a private field named "api", so
        // reflection swaps it on the shared instance.
        Field api = PictureApiClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(PictureApiClient.getInstance(), fake);
    }

    private InspirationActivity openFromRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating with the application context records the start on the application's shadow,
        // where the intent is read back.
        ARouter.getInstance().build("/ssx/inspiration/InspirationActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Building from the captured intent gives the activity the extras the route added.
        InspirationActivity activity = Robolectric.buildActivity(InspirationActivity.class, started).setup().get();
        settle();
        return activity;
    }

    /**
     * Idling 600 ms covers the 500 ms refresh delay with 100 ms to spare.
     */
    private static void settle() {
        // the page's pull-to-refresh finishes 500 ms after its data arrived
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Fragment firstPage(InspirationActivity activity) {
        // Returns the first InspirationFragment in the manager's list, which the tests treat as
        // the first tab's page.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InspirationFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no category page");
    }

    private static int shownPictures(Fragment page) {
        RecyclerView list = page.getView().findViewById(AppResources.Ids.ssx_rlv_inspiration);
        // Counts adapter items rather than child views, so no layout pass is needed.
        return list.getAdapter().getItemCount();
    }

    /** The wall's requests go to the stand-in server instead of the fake. */
    private static void useServer() throws Exception {
        // Restores the default schedulers, undoing the trampoline scheduler installed in setUp.
        RxJavaPlugins.reset();
        // With the field null, the client builds its own service for the server on its next use.
        setApi(null);
        // The category request is made for the saved SKU, so 5 is stored before the wall opens.
        SsxPreferences.setCurrentSku(RuntimeEnvironment.getApplication(), 5);
    }

    @Test
    public void opensFromRouteWithTheServersCategoryTabsAndFirstPage() throws Exception {
        useServer();
        InspirationActivity activity = openFromRoute();
        SlidingTabLayout tabs = activity.findViewById(AppResources.Ids.ssx_inspiration_sliding_tabs);
        // Tabs appear once the server's two categories arrive; waitFor polls until then.
        SignedInUser.waitFor(() -> tabs.getTabCount() == 2);

        assertEquals("找灵感", ((TextView) activity.findViewById(AppResources.Ids.ss_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.Ids.ssx_inspiration_content).getVisibility());
        assertEquals("励志语录", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("备考壁纸", ((TextView) tabs.getTabAt(1)).getText().toString());
        // The server's first page for the first category is expected to hold three pictures.
        SignedInUser.waitFor(() -> shownPictures(firstPage(activity)) == 3);
    }

    @Test
    public void fullPageLoadsNextPageAndShortPageEndsTheWall() {
        InspirationActivity activity = openFromRoute();
        Fragment page = firstPage(activity);
        SmartRefreshLayout refresh = page.getView().findViewById(AppResources.Ids.ssx_srl_inspiration);

        // The first tab (category "3") already holds page 1, with 10 pictures. Loading more asks
        // for page 2, which answers 3, giving 10 + 3 = 13.
        refresh.autoLoadMore();
        settle();
        assertEquals(13, shownPictures(page));
        assertEquals("3:2", requests.get(requests.size() - 1));

        // the short page ended the category: no further page is asked for
        int asked = requests.size();
        // autoLoadMore returns false when no load starts, here because the page of 3 pictures,
        // fewer than 10, marked the list as ended.
        assertFalse(refresh.autoLoadMore());
        assertEquals(asked, requests.size());
    }

    @Test
    public void noCategoriesShowsEmptyPageThatRetries() {
        categoriesJson = "[]";
        InspirationActivity activity = openFromRoute();
        // The empty state is the parent of the message view; that parent is both checked for
        // visibility and tapped.
        View empty = (View) activity.findViewById(AppResources.Ids.ssx_nothing_msg).getParent();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(AppResources.Ids.ssx_inspiration_content).getVisibility());
        // Exactly one categories request ran when the wall opened with an empty list.
        assertEquals(1, categoryRequests);

        categoriesJson = "[{\"categoryId\":\"3\",\"categoryName\":\"ppt\"}]";
        // Tapping the empty state retries. By then categoriesJson holds one category, so the
        // second answer shows the content.
        Tap.on(empty);
        settle();
        assertEquals(2, categoryRequests);
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.Ids.ssx_inspiration_content).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void detailOpensOnTappedPictureWithItsLikeState() {
        // Three pictures where only index 1 ("y") is marked liked, so the opening index decides
        // which like state the bar shows.
        List<PicCategoriesList> pictures = new Gson().fromJson(
                "[{\"pictureId\":\"x\",\"isLike\":0,\"pictureUrl\":\"\"},{\"pictureId\":\"y\",\"isLike\":1,\"pictureUrl\":\"\"},"
                        + "{\"pictureId\":\"z\",\"isLike\":0,\"pictureUrl\":\"\"}]",
                new TypeToken<List<PicCategoriesList>>() { }.getType());
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/ssx/inspiration/InspirationDetailActivity")
                .withSerializable("extra_inspiration_detail", new ArrayList<>(pictures))
                .withInt("extra_inspiration_detail_index", 1)
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        InspirationDetailActivity activity = Robolectric.buildActivity(InspirationDetailActivity.class, started).setup().get();
        settle();

        RecyclerView pager = activity.findViewById(AppResources.Ids.ssx_rlv_inspiration_detail);
        assertEquals(3, pager.getAdapter().getItemCount());
        android.widget.ImageView like = activity.findViewById(AppResources.Ids.ssx_bar_like);
        // The shadow records which resource id built the drawable, which is how the liked icon is
        // told apart from the unliked one.
        assertEquals(AppResources.DrawableIds.dingbuxihuan_xuanzhong, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /** A signed-in user likes a picture on its detail page; the liked-pictures wall then shows it. */
    @Test
    public void aLikedPictureShowsOnTheLikedWall() throws Exception {
        useServer();
        SignedInUser.signIn();
        SsxLoginHelper.onLoginSuccess(RuntimeEnvironment.getApplication());
        List<List<PicCategoriesList>> page = new ArrayList<>();
        // The picture list comes straight from SSXInspirationVM for category "902", page 1 with
        // size 10, and is filled asynchronously; waitFor holds until it arrives.
        new SSXInspirationVM().getPicList(SsxLoginHelper.getUserId() + "", "902", 10, 1).subscribe(page::add);
        SignedInUser.waitFor(() -> !page.isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/ssx/inspiration/InspirationDetailActivity")
                .withSerializable("extra_inspiration_detail", new ArrayList<>(page.get(0)))
                .withInt("extra_inspiration_detail_index", 1)
                .navigation(app);
        InspirationDetailActivity detail = Robolectric.buildActivity(InspirationDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        android.widget.ImageView like = detail.findViewById(AppResources.Ids.ssx_bar_like);
        Tap.on(like);
        // the answer carries no data, and the page then shows the picture as liked
        SignedInUser.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == AppResources.DrawableIds.dingbuxihuan_xuanzhong);

        ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation(app);
        InspirationLikeActivity liked = Robolectric.buildActivity(InspirationLikeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = liked.findViewById(AppResources.Ids.ssx_rlv_inspiration);
        // The adapter may not exist yet when the activity is created, so the poll also checks it
        // for null.
        SignedInUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("喜欢图片", ((TextView) liked.findViewById(AppResources.Ids.ss_bar_title)).getText().toString());
    }

    /** The server refuses the like of a picture it no longer has; the page keeps the picture unliked. */
    @Test
    public void aRefusedLikeLeavesThePictureUnliked() throws Exception {
        useServer();
        SignedInUser.signIn();
        SsxLoginHelper.onLoginSuccess(RuntimeEnvironment.getApplication());
        // A single picture with id "gone", not liked, opened at index 0.
        ArrayList<PicCategoriesList> pictures = new Gson().fromJson("[{\"pictureId\":\"gone\",\"isLike\":0,\"pictureUrl\":\"\"}]",
                new TypeToken<ArrayList<PicCategoriesList>>() { }.getType());
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/ssx/inspiration/InspirationDetailActivity")
                .withSerializable("extra_inspiration_detail", pictures).withInt("extra_inspiration_detail_index", 0).navigation(app);
        InspirationDetailActivity detail = Robolectric.buildActivity(InspirationDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        android.widget.ImageView like = detail.findViewById(AppResources.Ids.ssx_bar_like);
        Tap.on(like);
        SignedInUser.waitFor(() -> pictures.get(0).getIsLike() == 0);
        // After the refused like, the icon must still be the unliked drawable.
        assertEquals(AppResources.DrawableIds.dingbuxihuan, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /**
     * An inner, non-static class, so its answers read categoriesJson and pageSizes and update the
     * test's counters.
     */
    private class FakePictureApi implements PictureApi {
        @Override
        public Observable<KeTangHttpResult<List<PicCategories>>> getPictureCategories(String skuId) {
            categoryRequests++;
            return Observable.just(new Gson().<KeTangHttpResult<List<PicCategories>>>fromJson(
                    "{\"state\":0,\"resInfo\":" + categoriesJson + "}",
                    new TypeToken<KeTangHttpResult<List<PicCategories>>>() { }.getType()));
        }

        @Override
        public Observable<KeTangHttpResult<List<PicCategoriesList>>> getPictures(String userId, String categoryId, String pageSize, String page) {
            requests.add(categoryId + ":" + page);
            // Page numbers arrive as 1-based strings; subtracting 1 gives the pageSizes index.
            int index = Integer.parseInt(page) - 1;
            int count = index < pageSizes.length ? pageSizes[index] : 0;
            StringBuilder items = new StringBuilder("[");
            for (int i = 0; i < count; i++) {
                // Ids are "p<page>_<i>", so pictures from different pages never share an id.
                // categoryId is written unquoted, so Gson reads it from a number.
                items.append(i == 0 ? "" : ",").append("{\"pictureId\":\"p").append(page).append('_').append(i)
                        .append("\",\"categoryId\":").append(categoryId).append(",\"title\":\"图").append(i)
                        .append("\",\"pictureUrl\":\"\"}");
            }
            items.append(']');
            return Observable.just(new Gson().<KeTangHttpResult<List<PicCategoriesList>>>fromJson(
                    "{\"state\":0,\"resInfo\":" + items + "}",
                    new TypeToken<KeTangHttpResult<List<PicCategoriesList>>>() { }.getType()));
        }

        @Override
        public Observable<KeTangHttpResult> sharePicture(String userId, String pictureId) {
            // Observable.empty completes without emitting, so callers of the remaining calls
            // receive no result and no error.
            return Observable.empty();
        }

        @Override
        public Observable<KeTangHttpResult> likePicture(String userId, String pictureId, int status) {
            return Observable.empty();
        }

        @Override
        public Observable<KeTangHttpResult<List<PicCategoriesList>>> getLikePictures(String userId, String pageSize, String page) {
            return Observable.empty();
        }

        @Override
        public Observable<KeTangHttpResult> downloadPicture(String userId, String pictureId) {
            return Observable.empty();
        }

        @Override
        public Observable<KeTangHttpResult> viewPicture(String userId, String pictureId) {
            return Observable.empty();
        }
    }
}
