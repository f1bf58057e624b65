/*
 * Drives the home tab (HomeNewFragment) and its feed page (HomeContentFragment) inside bare
 * FragmentActivity hosts and checks what they show and what they start. Before each test the
 * RxJava io scheduler is replaced by one whose executor drops every task, so network loads stay
 * pending. Tests that need server answers call RxJavaPlugins.reset first; others inject an
 * SSXHomeVM subclass into the fragment's view-model store through provideHomeVM. Reloads are
 * triggered by posting BigMainEvent, SubjectChangeEvent or TextualItem on the default EventBus,
 * and idle or SignedInUser.waitFor lets the results reach the views. Every host built by
 * newActivity is destroyed after the test, before the schedulers are restored.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.qbank.Served;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.SwitchSubjectActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.ExamCountdownDialog;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectChangeEvent;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.TextualItem;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.tool_core.Tap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (HomeNewFragment, as the main screen adds it) and its feed page
 * (HomeContentFragment + HomeContentPresenter). The feed's rows load from the stand-in server; the
 * other tests queue network loads on an io scheduler that never runs and answer through stand-in
 * view models.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * One SKU number shared by the saved preference, the JSON built by sku() and the area lists in
     * the VIP test; the VIP case depends on these matching.
     */
    private static final int SKU = 5;

    /**
     * Every host built through newActivity is kept here so releaseNetwork can destroy it, which
     * also unregisters its fragments from the process-wide EventBus.
     */
    private final List<ActivityController<FragmentActivity>> activities = new ArrayList<>();

    private FragmentActivity newActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activities.add(controller);
        return controller.get();
    }

    @Before
    public void holdNetwork() {
        // Every Runnable handed to this executor is dropped. Anything subscribed on
        // Schedulers.io() therefore neither emits nor fails and leaves the views as they were.
        final Executor never = new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        };
        // The handler applies to every later Schedulers.io() call until RxJavaPlugins.reset, which
        // releaseNetwork always calls and some tests call at their start.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(never));
        // The same call runs again in releaseNetwork, so the PuwManager singleton receives it at
        // the start and at the end of every test.
        PuwManager.getInstance().onHomePageDestroy();
        // The preference must hold the same SKU as the one posted in sku(), since the feed's loads
        // are asked for that SKU.
        SsxPreferences.setCurrentSku(RuntimeEnvironment.getApplication(), SKU);
    }

    @After
    public void releaseNetwork() {
        // destroying the hosts takes their fragments off the EventBus
        for (ActivityController<FragmentActivity> controller : activities) {
            // Destroying runs through pause and stop first, so lifecycle-bound unregistering
            // happens before the next test posts events.
            controller.pause().stop().destroy();
        }
        PuwManager.getInstance().onHomePageDestroy();
        PuwManager.getInstance().onHomePagePause();
        PuwManager.getInstance().onHomeFragmentPause();
        // Reset comes last, after the hosts are gone, so no teardown work lands on the dropping
        // executor.
        RxJavaPlugins.reset();
    }

    /**
     * Builds the event payload through Gson from JSON with two subjects: "11" (question-bank id
     * "101") and "12" ("102"). For example, sku(1) yields an object with sku 5 and areaState 1.
     * The VIP test passes 1; the other tests pass 0.
     */
    private static BigMainBean sku(int areaState) {
        return new Gson().fromJson("{\"sku\":" + SKU + ",\"skuName\":\"教师资格\",\"groupId\":3,\"areaState\":" + areaState
                + ",\"subjectRelation\":[{\"subjectId\":\"11\",\"tikuSubjectId\":\"101\",\"subjectTypeName\":\"综合素质\"},"
                + "{\"subjectId\":\"12\",\"tikuSubjectId\":\"102\",\"subjectTypeName\":\"教育知识\"}]}", BigMainBean.class);
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, running posted messages and any delayed ones
        // due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String iconText(View root, int iconId) {
        // Each home icon is a container whose label is the ssx_tv_icon_view child, so the lookup
        // goes through the icon's id first.
        return ((TextView) root.findViewById(iconId).findViewById(R.id.ssx_tv_icon_view)).getText().toString();
    }

    @Test
    public void homeTabShowsTheServersFeedOfTheSavedSubject() {
        // Undoes the dropping io scheduler, so this test's loads really reach the server.
        RxJavaPlugins.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Subject "12" is the second entry of sku(), so the title is expected to show that
        // subject's name.
        SsxPreferences.setCurrentSubject(context, "12");
        FragmentActivity activity = newActivity();
        HomeNewFragment home = new HomeNewFragment();
        // commitNow attaches the fragment and creates its view synchronously, so it is subscribed
        // on the bus before the post below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        idle();

        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        View root = home.requireView();
        assertEquals("教育知识", ((TextView) root.findViewById(R.id.ssx_home_tv_current_subject)).getText().toString());
        // The feed page is a child fragment found by the "homeContentNative" tag, the same tag
        // addFeedPage uses when adding it directly.
        RecyclerView feed = home.getChildFragmentManager().findFragmentByTag("homeContentNative").requireView().findViewById(R.id.rv_home_content);
        List<Integer> types = new ArrayList<>();
        // waitFor re-runs the lambda until it returns true. The list is cleared on each pass so it
        // holds only the adapter's latest row types.
        duia.duiaapp.login.SignedInUser.waitFor(() -> {
            types.clear();
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
                types.add(feed.getAdapter().getItemViewType(i));
            }
            return types.containsAll(Arrays.asList(0, 2, 3));
        });
        // the server's banners, today's live classes and free videos of SKU 5 are rows now (the inspiration row is for
        // app type 12; question bank and forum rows are other parts')
        assertEquals(Arrays.asList(0, 1, 2, 3), types.subList(0, 4));
        List<String> shown = shown(feed);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("综合素质：职业理念高频考点", "教育知识：教育心理学精讲",
                "综合素质零基础精讲", "教育知识与能力核心考点")));
        // logged out: the study-days line invites to sync
        assertEquals("同步我的学习记录", ((TextView) feed.findViewById(R.id.ssx_tv_learned_days)).getText().toString());
    }

    @Test
    public void hotForumTopicTapOpensItsTopicDetail() {
        RxJavaPlugins.reset();
        FragmentActivity activity = newActivity();
        // Passing null skips injection, so the page creates its own SSXHomeVM and, after the reset
        // above, talks to the server.
        RecyclerView feed = addFeedPage(activity, null).requireView().findViewById(R.id.rv_home_content);
        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        // the forum row lists the group's pinned topics from the forum server, newest first
        duia.duiaapp.login.SignedInUser.waitFor(() -> {
            // A RecyclerView creates child views only when measured and laid out. A 1080 by 20000
            // pixel box lets the feed lay out every row, including the nested topics list, on each
            // poll.
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 20000);
            RecyclerView tops = feed.findViewById(R.id.rv_home_bbs_tops);
            return tops != null && tops.getChildCount() > 0;
        });
        View hot = ((RecyclerView) feed.findViewById(R.id.rv_home_bbs_tops)).getChildAt(0);
        assertEquals("今年初级会计考试报名时间公布了，大家准备好了吗", ((TextView) hot.findViewById(R.id.ssx_home_tv_bbs_title)).getText().toString());

        Tap.on(hot);
        // This start goes through the activity's context, so the intent is read from the
        // activity's shadow rather than the application's.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        // The topic id travels as a long extra; 0 is the fallback if it is absent.
        assertEquals(102L, started.getLongExtra(TopicDetailActivity.TOPIC_ID, 0L));
        assertEquals(activity.getString(R.string.lt_topic_type_general), started.getStringExtra(TopicDetailActivity.TOPIC_TYPE));
    }

    /** SSXHomeVM answering only the user's special area; every other request stays open. */
    public static class AreaOnlyHomeVM extends SSXHomeVM {
        /**
         * Read each time getUserSpecialArea is called, so a test can change it between two
         * BigMainEvent posts to get a different answer.
         */
        String areaJson;

        @Override
        public Observable<UserSpecialArea> getUserSpecialArea(Context context, long userId, int appType) {
            // Gson parses when the method is called, and the Observable emits the single parsed
            // area on subscription.
            return Observable.just(new Gson().fromJson(areaJson, UserSpecialArea.class));
        }

        @Override
        public Observable<List<AdvertisingVo>> getAdvertising(int appType, int sku, int position) {
            // Observable.never keeps this load pending forever, so only the special-area answer
            // can change the feed.
            return Observable.never();
        }

        @Override
        public Observable<List<PublicClassBean>> getPublicClasses(int sku) {
            return Observable.never();
        }

        @Override
        public Observable<List<VideoCourses>> getVideoCourses(int appType, int sku) {
            return Observable.never();
        }

        @Override
        public Observable<MockConfig> getMockConfig(int sku) {
            return Observable.never();
        }

        @Override
        public Observable<MockTipBean> getMockTip(int sku) {
            return Observable.never();
        }

        @Override
        public Observable<SignReturns> getSignCount(int userId) {
            return Observable.never();
        }
    }

    /** Puts homeVM into the view-model store of the next fragment of that class, before it asks for SSXHomeVM. */
    private static void provideHomeVM(FragmentActivity activity, final Class<? extends Fragment> target, final SSXHomeVM homeVM) {
        // Passing true as the second argument makes the callback also fire for child fragments,
        // such as a feed page added under the home tab.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                // Fragments of other classes are ignored; the callback stays registered for later
                // attaches of the target class in this host.
                if (!target.isInstance(f)) {
                    return;
                }
                // onFragmentAttached runs before the fragment's onCreate, so the instance is
                // already in its store when the fragment first asks ViewModelProvider for
                // SSXHomeVM.
                try {
                    // ViewModelStore.put is not public, so reflection is used to place the
                    // instance.
                    Method put = ViewModelStore.class.getDeclaredMethod("put", String.class, ViewModel.class);
                    put.setAccessible(true);
                    // ViewModelProvider.get(Class) looks up the default-key prefix plus the
                    // class's canonical name. Storing a subclass under SSXHomeVM's key makes the
                    // provider return it instead of constructing a new one.
                    put.invoke(f.getViewModelStore(), "androidx.lifecycle.ViewModelProvider.DefaultKey:" + SSXHomeVM.class.getCanonicalName(), homeVM);
                } catch (Exception e) {
                    // Any reflection failure becomes an AssertionError, so the test fails instead
                    // of silently running with a real view model.
                    throw new AssertionError(e);
                }
            }
        }, true);
    }

    /**
     * Injection has to be registered before commitNow, since the fragment attaches during that
     * call. Idling afterwards runs the work queued while the view was created.
     */
    private static HomeContentFragment addFeedPage(FragmentActivity activity, final SSXHomeVM homeVM) {
        if (homeVM != null) {
            provideHomeVM(activity, HomeContentFragment.class, homeVM);
        }
        HomeContentFragment page = new HomeContentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "homeContentNative").commitNow();
        idle();
        return page;
    }

    /** SSXHomeVM answering only the float-icon ad slot. */
    public static class FloatAdHomeVM extends SSXHomeVM {
        /**
         * Parsed on each getAdvertisements call, so changing it between posts changes the ads the
         * next reload receives.
         */
        String adsJson;

        @Override
        public Observable<List<AdvertisingVo>> getAdvertisements(int appType, int sku, int position) {
            // The anonymous TypeToken subclass keeps List<AdvertisingVo> as the generic type, so
            // Gson builds AdvertisingVo elements.
            List<AdvertisingVo> ads = new Gson().fromJson(adsJson, new TypeToken<List<AdvertisingVo>>() { }.getType());
            return Observable.just(ads);
        }
    }

    @Test
    public void floatingActivityIconShowsOnlyForAnAdNamingAnActivity() {
        FragmentActivity activity = newActivity();
        FloatAdHomeVM homeVM = new FloatAdHomeVM();
        // Injection targets HomeNewFragment here because the float icon belongs to the home tab,
        // not the feed page.
        provideHomeVM(activity, HomeNewFragment.class, homeVM);
        HomeNewFragment home = new HomeNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        // The view is fetched once; each check below reads the same view after another reload.
        View icon = home.requireView().findViewById(R.id.ssx_civ_home_jump_wxp_dialog);

        // an ad whose link names no activity leaves the icon as it was
        homeVM.adsJson = "[{\"id\":1,\"typeContent\":\"pages/index/index\"}]";
        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        idle();
        assertEquals(View.GONE, icon.getVisibility());

        // logged out, an ad naming its activity shows the icon (no purchase check)
        homeVM.adsJson = "[{\"id\":2,\"typeContent\":\"pages/bargain/index?activityId=7\"}]";
        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        idle();
        assertEquals(View.VISIBLE, icon.getVisibility());

        // no ad at all hides it again
        homeVM.adsJson = "[]";
        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        idle();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void vipZoneIconOnlyWhenTheUsersAreasCoverTheSku() {
        FragmentActivity activity = newActivity();
        AreaOnlyHomeVM homeVM = new AreaOnlyHomeVM();
        HomeContentFragment page = addFeedPage(activity, homeVM);
        RecyclerView feed = page.requireView().findViewById(R.id.rv_home_content);

        // 7 and 9 leave out SKU 5, so the icon is expected to keep its bookstore label.
        homeVM.areaJson = "{\"skuIds\":[7,9]}";
        EventBus.getDefault().post(new BigMainEvent(sku(1)));
        idle();
        assertEquals("书城", iconText(feed, R.id.ssx_tv_home_books));

        // The list now includes SKU 5, and the same icon is expected to switch to the VIP-zone
        // label.
        homeVM.areaJson = "{\"skuIds\":[7," + SKU + "]}";
        EventBus.getDefault().post(new BigMainEvent(sku(1)));
        idle();
        assertEquals("VIP专区", iconText(feed, R.id.ssx_tv_home_books));
    }

    /**
     * The feed page after a subject switch, which reloads its question-bank section: the question bank, started as the
     * app starts it with an exam chosen, answers it from the server.
     */
    private HomeContentFragment qbankSection() {
        // The question bank and ad setup must run before the page exists, as at app start;
        // otherwise the reload triggered by the subject change has nothing to answer from.
        AppInitManager.getInstance().initAdAndQbank(RuntimeEnvironment.getApplication());
        HomeContentFragment page = addFeedPage(newActivity(), null);
        // Posted after addFeedPage, so the page is already subscribed when the event arrives.
        EventBus.getDefault().post(new SubjectChangeEvent("201", "21"));
        return page;
    }

    /** The feed's texts once laid out. */
    private static List<String> shown(RecyclerView feed) {
        // Layout is needed before collecting, because only laid-out rows have views whose texts
        // can be read.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        return duia.duiaapp.login.SignedInUser.texts(feed, new ArrayList<>());
    }

    /** The exam row counts down to the SKU's exam date on the server; the reminder shows only on a reminder day. */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void examRowCountsDownToTheServersExamDate() {
        // Both resume calls run before the page is added, so PuwManager has them when the
        // countdown row decides whether to show the reminder dialog.
        PuwManager.getInstance().onHomePageResume();
        PuwManager.getInstance().onHomeFragmentResume();
        RxJavaPlugins.reset();
        Served.chooseExam(RuntimeEnvironment.getApplication());
        HomeContentFragment page = qbankSection();
        RecyclerView feed = page.requireView().findViewById(R.id.rv_home_content);

        // The expected count uses today's date on the machine running the test, so it always
        // matches the server's date whatever day the test runs.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), Served.examDate());
        duia.duiaapp.login.SignedInUser.waitFor(() -> shown(feed).contains("距离考试还有 " + days + " 天"));
        idle();
        // For example, days 12 expects no dialog, while days 10 or days 2 expects one. The dialog
        // is looked up by its class's simple name in the page's child fragment manager.
        boolean reminderDay = days == 30 || days == 10 || days == 7 || days <= 3;
        assertEquals(reminderDay, page.getChildFragmentManager().findFragmentByTag(ExamCountdownDialog.class.getSimpleName()) != null);
    }

    /** The chapter-practice rows list the chosen subject's chapters from the server; a tap opens that chapter's page in the question bank. */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void chapterRowsOpenTheQuestionBanksChapterPage() {
        RxJavaPlugins.reset();
        Served.chooseExam(RuntimeEnvironment.getApplication());
        // Signed in before the section loads, so the chapter list comes back for a logged-in user.
        Served.signIn();
        RecyclerView feed = qbankSection().requireView().findViewById(R.id.rv_home_content);
        duia.duiaapp.login.SignedInUser.waitFor(() -> shown(feed).containsAll(Arrays.asList("会计概述", "资产")));

        RecyclerView chapters = feed.findViewById(R.id.rv_home_qbank_chapters);
        // The click target is the card inside the first chapter row, not the row's root view.
        Tap.on(chapters.getChildAt(0).findViewById(R.id.cv_home_chapter_item));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QbankLv2ChapterActivity.class.getName(), started.getComponent().getClassName());
        // Building the chapter activity from the captured intent hands it the same extras the feed
        // passed.
        QbankLv2ChapterActivity page = Robolectric.buildActivity(QbankLv2ChapterActivity.class, started).setup().get();
        Served.until(() -> Served.shows(page.getWindow().getDecorView(), "第一节 会计概念、职能和目标"));
    }

    @Test
    public void subjectTitleOpensTheSwitcherAndAChoiceSwitchesTheSubject() {
        Context context = RuntimeEnvironment.getApplication();
        SsxPreferences.setCurrentSubject(context, "12");
        FragmentActivity activity = newActivity();
        HomeNewFragment home = new HomeNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        EventBus.getDefault().post(new BigMainEvent(sku(0)));
        idle();
        TextView title = home.requireView().findViewById(R.id.ssx_home_tv_current_subject);

        Tap.on(title);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchSubjectActivity.class.getName(), started.getComponent().getClassName());
        // the switcher reads the subjects from the sticky event posted before it starts
        SubjectListHolder subjects = EventBus.getDefault().getStickyEvent(SubjectListHolder.class);
        assertNotNull(subjects);

        // the switcher answers with the chosen subject's index and name
        EventBus.getDefault().post(new TextualItem(0, "综合素质"));
        idle();
        assertEquals("综合素质", title.getText().toString());
        assertEquals("11", SsxPreferences.getCurrentSubject(context));
    }
}
