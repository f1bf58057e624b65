/*
 * Builds and fills the rows of a home screen list and routes the user's taps on its entries.
 * getHomeItems creates eight row holders, and loadMainData, loadQbankSection and the login and
 * special-area hooks start asynchronous loads. The RxJava observers, network listeners and
 * question-bank callbacks write their results into those holders and then call view.refreshItem
 * for the row that changed. Many callbacks mutate the one FunCenterBean in row 1, so that row is
 * redrawn after nearly every load. The beans are created in getHomeItems, which is therefore
 * expected to run before any load.
 */
package com.evdanix.ssx.app_ssx.ui.home.presenter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.config.AppConfig;
import com.evdanix.common.CommonUtils2;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.mock.MockExamLauncher;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.helper.ExamCountdownHelper;
import com.evdanix.ssx.app_ssx.ui.dialog.ExamCountdownDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.MockTipsDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeContentFragment;
import com.evdanix.ssx.app_ssx.ui.home.LunTanHomeRepository;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContentViews.HomeContentView;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.SsxConfig;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.holder.ChapterTarget;
import com.evdanix.ssx.lib_common.utils.ForumCacheUtils;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.UrlUtils;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeContentPresenter {
    /**
     * Receives refreshItem calls; the numbers passed (0 to 6) equal both the list position and the
     * view type of the first seven rows.
     */
    private HomeContentView view;
    private SSXHomeVM homeViewModel;
    private SSXInspirationVM inspirationViewModel;
    /**
     * Supplies the Context, the child FragmentManager and the lifecycle owner that every load and
     * dialog in this class uses.
     */
    private HomeContentFragment fragment;
    /**
     * Row holders shared by getHomeItems and every callback; each callback swaps or mutates its
     * holder's payload and then refreshes that row, so the list object itself never changes.
     */
    private BaseHomeBean<List<AdvertisingVo>> adverts = new BaseHomeBean<>();
    private BaseHomeBean<FunCenterBean> funCenter = new BaseHomeBean<>();
    private BaseHomeBean<List<PublicClassBean>> liveCourses = new BaseHomeBean<>();
    private BaseHomeBean<List<VideoCourses>> videoCourses = new BaseHomeBean<>();
    private BaseHomeBean<QbankBean> qbank = new BaseHomeBean<>();
    private BaseHomeBean<ForumBean> forum = new BaseHomeBean<>();
    private BaseHomeBean<List<PicCategories>> picCategories = new BaseHomeBean<>();
    /**
     * Last row: it has view type 8 but sits at list position 7, and no call here refreshes it.
     */
    private BaseHomeBean<Object> placeholder = new BaseHomeBean<>();

    /**
     * SKU ids for which the user has the special area; filled by onSpecialAreaLoaded, emptied on
     * logout, and read by loadMainData to set the function-centre flag before any network reply.
     */
    private List<Integer> specialSkuIds = new ArrayList<>();
    /**
     * Remembers the last setSpecialMode value so that a later login can reload the special area
     * without being asked again.
     */
    private boolean specialOpened = false;
    /**
     * Prefixed to each mock tip id to build a separate dialog tag per tip, so two tips can be
     * queued side by side.
     */
    private String mockTipTagPrefix = "mockTipTag";

    public HomeContentPresenter(HomeContentView view, HomeContentFragment fragment) {
        this.view = view;
        this.fragment = fragment;
        // Both view models are scoped to the fragment, so they outlive configuration changes
        // together with it.
        homeViewModel = ViewModelProviders.of(fragment).get(SSXHomeVM.class);
        inspirationViewModel = ViewModelProviders.of(fragment).get(SSXInspirationVM.class);
    }

    /**
     * Rebuilds the list in a fixed order: adverts, function centre, live courses, video courses,
     * question bank, inspiration pictures, forum, placeholder. A second call replaces the
     * function-centre, question-bank and forum beans with empty ones, so data loaded earlier is
     * lost until it is loaded again.
     */
    public List<BaseHomeBean> getHomeItems() {
        List<BaseHomeBean> items = new ArrayList<>();

        adverts.setViewType(0);

        funCenter.setViewType(1);
        // Later callbacks call funCenter.getT() and mutate the result, so this bean must exist
        // before they run; the same holds for the qbank and forum beans below.
        funCenter.setT(new FunCenterBean());

        liveCourses.setViewType(2);

        videoCourses.setViewType(3);

        qbank.setViewType(4);
        qbank.setT(new QbankBean());

        picCategories.setViewType(5);

        forum.setViewType(6);
        forum.setT(new ForumBean());

        placeholder.setT(new Object());
        placeholder.setViewType(8);

        items.add(adverts);
        items.add(funCenter);
        items.add(liveCourses);
        items.add(videoCourses);
        items.add(qbank);
        items.add(picCategories);
        items.add(forum);
        items.add(placeholder);

        return items;
    }

    /**
     * Starts every home load for the chosen SKU. Each request finishes on its own and in any
     * order, because each callback refreshes only its own row and row 1.
     */
    public void loadMainData(BigMainBean mainBean) {
        int skuId = mainBean.getSku();
        int subjectId = SsxConfig.getInstance().getSubjectId();
        int groupId = mainBean.getGroupId();

        // Only a logged-in user has a sign-in count to fetch; a guest keeps whatever sign-in count
        // the bean already has.
        if (SsxLoginHelper.isLoggedIn()) {
            onHomePageResume();
        }

        // Uses the SKU ids cached by the last special-area load. For example, if specialSkuIds
        // holds [3, 7] and the sku is 7, the special entry shows at once without waiting for a
        // request.
        funCenter.getT().setOpenedSpecial(specialSkuIds.contains(mainBean.getSku()));
        view.refreshItem(1);

        loadAdverts(subjectId, skuId);
        loadLiveCourses(skuId);
        loadMockConfig(skuId);
        loadMockTips(skuId);
        loadVideos(subjectId);

        // Inspiration pictures are requested only when the subject id is 12; for other subjects
        // row 5 keeps its current payload.
        if (subjectId == 12) {
            inspirationViewModel.getPicCategories(skuId).subscribe(new CallbackObserver<>(mBase_picCats -> onInspirationLoaded(mBase_picCats), th -> onInspirationError(th)));
        }

        //加载热门讨论和推荐讨论
        loadHotTopics(groupId);

        // Hot topics and forum topics write separate fields of the same ForumBean, and either one
        // can turn on the forum entry in row 1.
        loadForumTopics(groupId);
    }

    /**
     * Stores the picture categories in row 5 and marks the function centre as having inspiration
     * content.
     */
    private void onInspirationLoaded(List m_base_picCats) throws Exception {
        //学习励志
        picCategories.setT(m_base_picCats);
        view.refreshItem(5);

        funCenter.getT().setHasInspiration(true);
        view.refreshItem(1);
    }

    /**
     * On failure row 5 is emptied, yet the function centre is still marked as having inspiration,
     * exactly as after a successful load.
     */
    private void onInspirationError(Throwable th) throws Exception {
        //学习励志
        picCategories.setT(null);
        funCenter.getT().setHasInspiration(true);
        view.refreshItem(1);
        view.refreshItem(5);
    }

    public void loadLiveCourses(int skuId) {
        homeViewModel.getPublicClasses(skuId).subscribe(new CallbackObserver<>(mPubicClassBeans -> onLiveCoursesLoaded(mPubicClassBeans), th -> onLiveCoursesError(th)));
    }

    /**
     * Fills row 2 and then lets pickLiveEntrance choose the class shown in the function centre.
     */
    private void onLiveCoursesLoaded(List mPubicClassBeans) throws Exception {
        liveCourses.setT(mPubicClassBeans);
        view.refreshItem(2);
        pickLiveEntrance(mPubicClassBeans);
    }

    /**
     * Row 2 is emptied; pickLiveEntrance(null) returns at once, so any live entrance chosen
     * earlier stays in the function centre.
     */
    private void onLiveCoursesError(Throwable th) throws Exception {
        liveCourses.setT(null);
        view.refreshItem(2);
        pickLiveEntrance(null);
    }

    /**
     * Turning the mode on asks the server which SKUs have the special area, and that reply sets
     * the flag. Turning it off clears the flag right away without a request.
     */
    public void setSpecialMode(boolean mode) {
        this.specialOpened = mode;
        if (mode) {
            loadSpecialArea();
        } else {
            funCenter.getT().setOpenedSpecial(false);
            view.refreshItem(1);
        }
    }

    public void onChapterClick(ChapterTarget target) {
        // A target with chapter id -1 and level 2 opens goChapter; any other target opens
        // goLv2Chapter with its own chapter id.
        if (target.getChapterId() == -1 && target.getLevel() == 2) {
            QbankTransferHelper.goChapter(fragment);
        } else {
            QbankTransferHelper.goLv2Chapter(fragment, target.getChapterId());
        }
    }

    /**
     * 选择一个直播入口
     */
    private void pickLiveEntrance(List<PublicClassBean> mbase_pubicClassBeans) {
        // A null or empty list leaves the current function-centre entrance as it is.
        if (mbase_pubicClassBeans == null) {
            return;
        }

        if (mbase_pubicClassBeans.size() <= 0) {
            return;
        }

        PublicClassBean pubicClassBean = null;
        // Takes the first class whose state is 1 and falls back to the last class in the list. For
        // example, states [0, 2, 1, 1] pick index 2, while states [0, 0] pick index 1.
        for (int i = 0; i < mbase_pubicClassBeans.size(); i++) {
            if (mbase_pubicClassBeans.get(i).getStates() == 1) {
                pubicClassBean = mbase_pubicClassBeans.get(i);
                break;
            }
        }

        if (pubicClassBean == null) {
            pubicClassBean = mbase_pubicClassBeans.get(mbase_pubicClassBeans.size() - 1);
        }

        funCenter.getT().setLiveCourseEntrance(pubicClassBean);

        view.refreshItem(1);
    }

    private void loadAdverts(int subjectId, int skuId) {
        // The third argument is always 1 here; subject and SKU pick which adverts come back.
        homeViewModel.getAdvertising(subjectId, skuId, 1).subscribe(new CallbackObserver<>(advertisingVos -> onAdvertsLoaded(advertisingVos), th -> onAdvertsError(th)));
    }

    /**
     * A non-empty reply is copied into a fresh list owned by the row; an empty or null reply hides
     * the banner row by setting its payload to null.
     */
    private void onAdvertsLoaded(List advertisingVos) throws Exception {
        if (advertisingVos != null && advertisingVos.size() > 0) {
            adverts.setT(new ArrayList<>());
            adverts.getT().addAll(advertisingVos);
            view.refreshItem(0);
        } else {
            adverts.setT(null);
            view.refreshItem(0);
        }
    }

    private void onAdvertsError(Throwable th) throws Exception {
        adverts.setT(null);
        view.refreshItem(0);
    }

    /**
     * typeId is the group id from loadMainData; it selects both the forum request and the cache
     * slot used for the fallback.
     */
    private void loadForumTopics(final int typeId) {
        LunTanHomeRepository.getInstance().loadLabelSearch(fragment, typeId, new OnHttpResponseListenner() {
            @Override
            public void onFailure(Object o, @NotNull Throwable th) {
                // The list that comes with the failure is passed on but ignored; the fallback
                // reads only the cache.
                showCachedForumTopics((List) o, th);
            }

            @Override
            public void onSuccsess(Object o) {
                showForumTopics((List) o);
            }

            // A non-empty list fills the forum topics and turns on the forum entry. An empty list
            // clears the topics but leaves hasForum as it was, since another load may have set it.
            public void showForumTopics(List<LabelLunTanHomeSearch> list) {
                if (list != null && list.size() > 0) {
                    forum.getT().setTopicBeans(list);
                    view.refreshItem(6);

                    funCenter.getT().setHasForum(true);
                    view.refreshItem(1);
                } else {
                    forum.getT().setTopicBeans(null);
                    view.refreshItem(6);
                }

                // The reply is cached per typeId even when it is empty, so the next failure shows
                // this latest reply and not an older one.
                ForumCacheUtils.saveForumCats(fragment.getContext(), typeId, list);
            }

            public void showCachedForumTopics(List<LabelLunTanHomeSearch> list, @NotNull Throwable th) {
                // Falls back to the topics saved by the last successful load for the same typeId;
                // with no cache the topics are cleared.
                List<LabelLunTanHomeSearch> labelLunTanHomeSearches = ForumCacheUtils.loadForumCats(fragment.getContext(), typeId);
                if (labelLunTanHomeSearches != null && labelLunTanHomeSearches.size() > 0) {
                    forum.getT().setTopicBeans(labelLunTanHomeSearches);
                    view.refreshItem(6);

                    funCenter.getT().setHasForum(true);
                    view.refreshItem(1);
                } else {
                    forum.getT().setTopicBeans(null);
                    view.refreshItem(6);
                }
            }
        });
    }

    /**
     * Works like loadForumTopics but for the top-three hot topics, with its own cache slot per
     * typeId.
     */
    private void loadHotTopics(final int typeId) {
        LunTanHomeRepository.getInstance().loadTop3Topics(typeId, new OnHttpResponseListenner2() {
            @Override
            public void onFailure(@Nullable Object o, @NotNull Throwable th) {
                showCachedHotTopics((List) o, th);
            }

            @Override
            public void onSuccsess(@Nullable Object o) {
                showHotTopics((List) o);
            }

            public void showHotTopics(@Nullable List<TopicGeneralTop3> list) {
                if (list != null && list.size() > 0) {
                    forum.getT().setHot3Beans(list);
                    view.refreshItem(6);

                    funCenter.getT().setHasForum(true);
                    view.refreshItem(1);
                } else {
                    forum.getT().setHot3Beans(null);
                    view.refreshItem(6);
                }

                ForumCacheUtils.saveForumHot3(fragment.getContext(), typeId, list);
            }

            public void showCachedHotTopics(@Nullable List<TopicGeneralTop3> list, @NotNull Throwable th) {
                List<TopicGeneralTop3> topicGeneralTop3s = ForumCacheUtils.loadForumHot3(fragment.getContext(), typeId);
                if (topicGeneralTop3s != null && topicGeneralTop3s.size() > 0) {
                    forum.getT().setHot3Beans(topicGeneralTop3s);
                    view.refreshItem(6);

                    funCenter.getT().setHasForum(true);
                    view.refreshItem(1);
                } else {
                    forum.getT().setHot3Beans(null);
                    view.refreshItem(6);
                }
            }

            // The Disposable is not kept, so this request cannot be cancelled from here.
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
            }
        });
    }

    /**
     * The -1 argument is passed unchanged to getTestChapter. A non-empty reply fills the chapter
     * list of row 4; an empty reply or onComplete clears it.
     */
    private void loadChapters() {
        QbankTransferHelper.getTestChapter(fragment, -1, new Callback2<List<TestChapterEntity>>() {
            @Override
            public void onResult(List<TestChapterEntity> chapters) {
                if (chapters != null && chapters.size() > 0) {
                    qbank.getT().setChapter(chapters);
                    view.refreshItem(4);
                } else {
                    qbank.getT().setChapter(null);
                    view.refreshItem(4);
                }
            }

            // Clears the chapters; if onComplete runs after onResult, it also removes chapters
            // that onResult just set.
            @Override
            public void onComplete() {
                qbank.getT().setChapter(null);
                view.refreshItem(4);
            }
        });
    }

    /**
     * Asks for papers of type 16 for the subject id derived from the current SKU, and stores them
     * as the bean's Jmyt list.
     */
    private void loadPapers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", CommonUtils2.getSubId(fragment.getContext(), CommonUtils2.getSku(fragment.getContext())));
        params.put("type", 16);
        QbankTransferHelper.getPapersList(fragment, params, new Callback2<PapersEntity>() {
            @Override
            public void onResult(PapersEntity papersEntity) {
                if (papersEntity != null && papersEntity.getPapers() != null && papersEntity.getPapers().size() > 0) {
                    qbank.getT().setJmyt(papersEntity.getPapers());
                    view.refreshItem(4);
                } else {
                    qbank.getT().setJmyt(null);
                    view.refreshItem(4);
                }
            }

            // Besides clearing the papers this also redraws row 1, unlike the other onComplete
            // handlers in the question-bank section.
            @Override
            public void onComplete() {
                qbank.getT().setJmyt(null);
                view.refreshItem(4);

                view.refreshItem(1);
            }
        });
    }

    /**
     * Turns the exam dates into days left, shows them in the function centre and may queue a
     * countdown reminder dialog.
     */
    private void loadExamInfos() {
        QbankTransferHelper.getExamInfos(fragment, new Callback2<List<HomeExamInfosEntity>>() {
            @Override
            public void onResult(List<HomeExamInfosEntity> examInfos) {
                int days = ExamCountdownHelper.getCountdownDays(fragment.getContext(), examInfos);
                funCenter.getT().setDate2Exam(days);
                view.refreshItem(1);

                // The reminder flag is stored per key suffix, so each suffix has its own "already
                // reminded" state.
                final String key = "exam_remind" + SsxPreferences.getKeySuffix(fragment.getContext());
                final boolean shouldRemind = !SsxPreferences.getBoolean(fragment.getContext(), key);

                // Shows the reminder only on days 30, 10 and 7 and on every day from 3 down to 0.
                // For example, days = 5 shows nothing, while days = 2 queues the dialog.
                if (shouldRemind && (days == 30 || days == 10 || days == 7 || (days >= 0 && days <= 3))) {
                    // Any queued countdown dialog under the same tag is removed first, so at most
                    // one is waiting.
                    PuwManager.getInstance().removeDialogFragment2(ExamCountdownDialog.class.getSimpleName(), false);
                    ExamCountdownDialog examCountdownDialog = ExamCountdownDialog.newInstance(days);
                    PuwManager.getInstance().addDialogFragment(fragment.getChildFragmentManager(),
                            examCountdownDialog, ExamCountdownDialog.class.getSimpleName(), 3000, DialogLocation.HOME_FRAGMENT);
                }
            }

            // -1 is stored as the days value when this callback runs.
            @Override
            public void onComplete() {
                funCenter.getT().setDate2Exam(-1);
                view.refreshItem(1);
            }
        });
    }

    /**
     * version is the subject id from loadMainData. Subject 8 uses the alternate SKU from
     * preferences, and every other subject uses the normal SKU.
     */
    private void loadVideos(int version) {
        homeViewModel.getVideoCourses(version, version == 8 ? SsxPreferences.getAlternateSku(fragment.getContext()) : SsxPreferences.getSku(fragment.getContext())).subscribe(new CallbackObserver<>(videoCourses -> onVideosLoaded(videoCourses), th -> onVideosError(th)));
    }

    /**
     * A non-empty reply fills row 3, and its first course is also shown as the function-centre
     * video entry; an empty reply clears row 3 only.
     */
    private void onVideosLoaded(List videoCourses) throws Exception {
        if (!videoCourses.isEmpty()) {
            this.videoCourses.setT(videoCourses);
            view.refreshItem(3);

            if (videoCourses.size() > 0) {
                funCenter.getT().setVideoCourses((VideoCourses) videoCourses.get(0));
                view.refreshItem(1);
            }
        } else {
            this.videoCourses.setT(null);
            view.refreshItem(3);
        }
    }

    private void onVideosError(Throwable th) throws Exception {
        videoCourses.setT(null);
        view.refreshItem(3);
    }

    /**
     * The online config value for key "percent" plus the SKU is split on commas. For example,
     * "60,80" becomes ["60", "80"]. The three loads that follow each fill their own part of the
     * question-bank row.
     */
    public void loadQbankSection() {
        qbank.getT().setPercentage(Arrays.asList(OnlineConfigManager.getInstance().getConfig(fragment.getContext(),
                "percent" + SsxPreferences.getSku(fragment.getContext())).split(",")));

        loadExamInfos();
        loadPapers();
        loadChapters();
    }

    /**
     * true reloads the sign-in count and, if the special mode is on, the special area. false drops
     * the special SKU ids and the user cache and hides the special entry. Adverts reload in both
     * cases.
     */
    public void onLoginStateChanged(boolean loginStateChanged) {
        if (loginStateChanged) {
            onHomePageResume();
            if (specialOpened) {
                loadSpecialArea();
            }
        } else {
            specialSkuIds.clear();
            SsxPreferences.clearUserCache(fragment.getActivity());
            funCenter.getT().setOpenedSpecial(false);
            view.refreshItem(1);
        }

        loadAdverts(SsxConfig.getInstance().getSubjectId(), SsxPreferences.getSku(fragment.getActivity()));
    }

    /**
     * Clears only the video entry of the function centre and leaves row 3's course list as it is,
     * then tells the view that courses were cleared.
     */
    public void clearVideoCourses() {
        view.refreshItem(4);
        funCenter.getT().setVideoCourses(null);
        view.refreshItem(1);
        view.onCoursesCleared();
    }

    /**
     * Clears the forum row and the function-centre entries taken from forum, live and mock data,
     * then refreshes rows 6, 1 and 2.
     */
    public void clearForumData() {
        forum.getT().setHot3Beans(null);
        forum.getT().setTopicBeans(null);
        view.refreshItem(6);

        funCenter.getT().setHasForum(false);
        funCenter.getT().setLiveCourseEntrance(null);
        funCenter.getT().setMockConfig(null);
        view.refreshItem(1);
        // Row 2 is emptied after the function-centre entrance is cleared, so the two cannot
        // disagree until live courses are loaded again.
        liveCourses.setT(null);
        view.refreshItem(2);
    }

    /**
     * Asks for the current user's special area in the configured subject; the reply replaces
     * specialSkuIds as a whole.
     */
    public void loadSpecialArea() {
        homeViewModel.getUserSpecialArea(this.fragment.getContext(), UserInfoHelper.getInstance().getUserId(), SsxConfig.getInstance().getSubjectId())
                .subscribe(new CallbackObserver<>(this::onSpecialAreaLoaded, this::onSpecialAreaError));
    }

    private void onSpecialAreaLoaded(UserSpecialArea userSpecialArea) throws Exception {
        specialSkuIds.clear();
        // The cached ids are replaced, not merged, so SKUs dropped on the server also drop here.
        specialSkuIds.addAll(userSpecialArea.getSkuIds());

        // The flag follows the SKU stored in preferences at reply time, which may differ from the
        // SKU that loadMainData used.
        funCenter.getT().setOpenedSpecial(specialSkuIds.contains(SsxPreferences.getSku(fragment.getContext())));
        view.refreshItem(1);
    }

    /**
     * Any failure hides the special entry but keeps the old specialSkuIds.
     */
    private void onSpecialAreaError(Throwable throwable) throws Exception {
        funCenter.getT().setOpenedSpecial(false);
        view.refreshItem(1);
    }

    private void onHomePageResume() {
        // Fetches the sign-in count; errors go to an empty handler, so the row keeps its previous
        // count.
        homeViewModel.getSignCount(UserInfoHelper.getInstance().getUserId()).subscribe(new CallbackObserver<>(this::onSignDaysLoaded, HomeContentPresenter::onSignError));
    }

    private void onSignDaysLoaded(SignReturns signReturns) throws Exception {
        funCenter.getT().setSignDays(signReturns.getSignCount());
        view.refreshItem(1);
    }

    private static void onSignError(Throwable throwable) throws Exception {

    }

    private void loadMockConfig(int sku) {
        // The mock config is kept in the function centre, where onMockEntryClick reads it later;
        // errors are ignored.
        homeViewModel.getMockConfig(sku).subscribe(new CallbackObserver<>(this::onMockConfigLoaded, HomeContentPresenter::onMockConfigError));
    }

    private void onMockConfigLoaded(MockConfig config) throws Exception {
        funCenter.getT().setMockConfig(config);
        view.refreshItem(1);
    }

    private static void onMockConfigError(Throwable throwable) throws Exception {

    }

    private void loadMockTips(int sku) {
        homeViewModel.getMockTip(sku).subscribe(new CallbackObserver<>(this::showMockTips, HomeContentPresenter::onMockTipsError));
    }

    /**
     * A reply can carry a mock tip and an estimate tip; each one is checked and shown on its own,
     * mock first.
     */
    private void showMockTips(MockTipBean bean) throws Exception {
        if (bean != null && bean.getMock() != null) {
            showMockTipDialog(bean.getMock(), 0);
        }

        if (bean != null && bean.getEstimate() != null) {
            showMockTipDialog(bean.getEstimate(), 1);
        }
    }

    private static void onMockTipsError(Throwable throwable) throws Exception {

    }

    /**
     * @param type 0 模考 1 估分
     */
    private void showMockTipDialog(MockTipBean.MockTipDetail detail, final int type) {
        // Each tip id is shown once per type; the id lists of type 0 and type 1 are kept apart in
        // preferences.
        if (type == 0 && SsxPreferences.getShownMockTips(fragment.getContext()).contains(detail.getId())
                || type == 1 && SsxPreferences.getShownEstimateTips(fragment.getContext()).contains(detail.getId())) {
            return;
        }

        // The id is recorded before the image loads, so a tip counts as shown even when its image
        // never arrives.
        if (type == 0) {
            SsxPreferences.addShownMockTip(fragment.getContext(), detail.getId());
        } else if (type == 1) {
            SsxPreferences.addShownEstimateTip(fragment.getContext(), detail.getId());
        }

        MockTipsDialog dialog = new MockTipsDialog();
        // The popup image is preloaded as a Bitmap, and the dialog is queued only after the image
        // is ready; a failed load queues nothing.
        Glide.with(fragment).asBitmap().load(UrlUtils.buildUrl(detail.getPopUpsUrl())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                dialog.setTipBitmap(resource);
                dialog.setClickCallback(this::onPopupClick);

                // The tag is the prefix plus the tip id, which lets tips with different ids wait
                // in the queue at the same time.
                PuwManager.getInstance().addDialogFragment(fragment.getChildFragmentManager(), dialog,
                        mockTipTagPrefix + detail.getId(), 1000, DialogLocation.HOME_FRAGMENT);
                // Returning false lets Glide go on to deliver the bitmap to its preload target as
                // usual.
                return false;
            }

            // A guest is sent to the login screen with the current SKU. A logged-in user goes
            // through onMockEntryClick with the mock config held at click time.
            private void onPopupClick(View view) {
                if (SsxLoginHelper.isLoggedIn()) {
                    onMockEntryClick(type, funCenter.getT().getMockConfig());
                } else {
                    SsxLoginHelper.startLoginWithSku(fragment.getContext(), SsxPreferences.getSku(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                }
            }

            @Override
            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).preload();
    }

    /**
     * type 0 模考 1 估分
     */
    private void onMockEntryClick(int type, MockConfig mockConfig) {
        // With a config, mock == 1 starts the exam directly, and mockLimit == 1 picks the limited
        // variant. Otherwise a logged-in user sees the entry page and a guest is sent to log in.
        // type (0 or 1) is passed on as the launcher mode.
        if (mockConfig != null) {
            if (type == 0) { //模考
                if (mockConfig.getMock() == 1) {
                    if (mockConfig.getMockLimit() == 1) {
                        MockExamLauncher.getInstance().startLimitedMock(fragment.getContext(), 0, SsxPreferences.getSku(fragment.getContext()));
                    } else {
                        MockExamLauncher.getInstance().startMock(fragment.getContext(), 0, SsxPreferences.getSku(fragment.getContext()));
                    }
                } else {
                    if (SsxLoginHelper.isLoggedIn()) {
                        MockExamLauncher.getInstance().showMockEntry(fragment.getContext(), 0, SsxPreferences.getSku(fragment.getContext()));
                    } else {
                        SsxLoginHelper.startLoginWithSku(fragment.getContext(), SsxPreferences.getSku(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                    }
                }
            } else if (type == 1) { //估分
                if (mockConfig.getMock() == 1) {
                    if (mockConfig.getMockLimit() == 1) {
                        MockExamLauncher.getInstance().startLimitedMock(fragment.getContext(), 1, SsxPreferences.getSku(fragment.getContext()));
                    } else {
                        MockExamLauncher.getInstance().startMock(fragment.getContext(), 1, SsxPreferences.getSku(fragment.getContext()));
                    }
                } else {
                    if (SsxLoginHelper.isLoggedIn()) {
                        MockExamLauncher.getInstance().showMockEntry(fragment.getContext(), 1, SsxPreferences.getSku(fragment.getContext()));
                    } else {
                        SsxLoginHelper.startLoginWithSku(fragment.getContext(), SsxPreferences.getSku(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                    }
                }
            }
        } else {
            // Without a config the click only triggers a reload of the config; the user must tap
            // again once it has arrived.
            loadMockConfig(SsxPreferences.getSku(fragment.getContext()));
        }
    }

    public void release() {

    }
}
