/*
 * Shows a scrolling course list of public classes followed by goods, with an optional banner on
 * top, inside a StateLayout that switches among the list, an empty view and a network-error view.
 * Banner and course data come from two view models through Rx callbacks. The two course requests
 * run in parallel, and finishLoadIfReady picks the final view state only after both have reported.
 * EventBus delivers appointment and login notices that reload the list, plus sticky requests to
 * open a current class or jump to the goods section, which are consumed once loading settles.
 * Scrolling past the banner fades the title text in and out.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.recyclerview.ItemClickListener;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.android.duia.courses.model.GoodsBean;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.holder.DetailHolder;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ItemHolder;
import com.evdanix.ssx.lib_common.ssx.holder.RowHolder;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

/**
 * 课程表Fragment
 */
public class CourseFragment extends BaseFragment implements ItemClickListener<BaseCourseBean>,
        StatusHolder.StateRetryListener, StateLayout.StateLayoutListener, d_2 {

    /**
     * 直播课程列表
     */
    private List<PublicClassBean> classList;
    /**
     * 商品列表
     */
    private List<GoodsBean> goodsList;
    /**
     * 总列表
     */
    private List<BaseCourseBean> courseList;

    private TextView titleText;
    private FrameLayout contentLayout;
    private StateLayout statusLayout;
    private RecyclerView recyclerView;
    private ClassicsFooter footer;
    private SmartRefreshLayout refreshLayout;
    private CourseAdapter adapter;
    private SSXHomeVM homeViewModel;
    private SSXBannerVM bannerViewModel;
    /**
     * Per-request load outcome shared with finishLoadIfReady: 0 while pending, 1 on success, -1 on
     * failure.
     */
    private int goodsLoadState;
    private int classLoadState;
    /**
     * 是否显示Banner
     */
    private boolean bannerShown = false;
    /**
     * Banner高度
     */
    private float bannerHeight = DensityUtils.dp2px(157f);
    /**
     * Set only by onRetry and cleared by finishLoadIfReady at the end of every settled round, so a
     * network-error prompt appears only for a user-started retry.
     */
    private boolean retryPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.ssx_fragment_course;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the Subscribe handlers can fire before
        // initView has built any views; two of them guard against a null adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleText = (TextView) view.findViewById(R.id.ssx_tv_course);
        // The title starts hidden, and the banner callbacks or the scroll listener decide when it
        // shows.
        titleText.setAlpha(0f);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id
                .ssx_srl_course);
        refreshLayout.a(this);
        footer = (ClassicsFooter) view.findViewById(R.id.ssx_footer);
        footer.a(true);
        contentLayout = (FrameLayout) view.findViewById(R.id.ssx_fl_content);
        // Both status views pass this fragment as their retry listener, so their retry actions
        // reach onRetry.
        statusLayout = new StateLayout(contentLayout, R.id.ssx_rv_course);
        statusLayout.setNetErrorView(new StatusView(LayoutInflater.from(getContext()).inflate(R.layout
                .ssx_load_net_error_view, null, false), R.id.ssx_net_error_msg, R.id
                .ssx_net_error_img, this));
        statusLayout.setEmptyView(new StatusView(LayoutInflater.from(getContext()).inflate(R.layout
                .ssx_load_nothing_view, null, false), R.id.ssx_nothing_msg, R.id
                .ssx_nothing_img, this));
        statusLayout.setStateListener(this);
        // Requests state 0, the state that finishLoadIfReady restores once content loads.
        statusLayout.setState(0);
        //加载Banner
        loadBanners();
    }

    /**
     * Requests banner type 2 for the current app type and SKU. A non-empty result puts the banner
     * in the adapter and removes the list's top margin. An empty result or an error shows the
     * title and pushes the list 48dp down instead.
     */
    private void loadBanners() {
        bannerViewModel.getBanners(AppConfig.getInstance().getAppType(), SsxPreferences.getCurrentSku(getContext()), 2)
                .subscribe(new CallbackObserver<List<AdvertisingVo>>(new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> banners) throws Exception {
                        // An empty list is handled like a missing one: the else branch hides the
                        // banner.
                        if (banners != null && banners.size() > 0) {
                            //隐藏导航栏标题
                            titleText.setAlpha(0f);
                            bannerShown = true;
                            ((FrameLayout.LayoutParams) refreshLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                            refreshLayout.setLayoutParams((FrameLayout.LayoutParams) refreshLayout.getLayoutParams());
                            adapter.setBanner(new CourseBannerBean(banners));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        } else {
                            //显示导航栏标题
                            titleText.setAlpha(1f);
                            adapter.clearBanner();
                            bannerShown = false;
                            // Resetting the items after clearBanner redraws the list without the
                            // banner row.
                            adapter.setItems(courseList);
                            ((FrameLayout.LayoutParams) refreshLayout.getLayoutParams()).setMargins(0, DensityUtils
                                    .dp2px(48f), 0, 0);
                            refreshLayout.setLayoutParams((FrameLayout.LayoutParams) refreshLayout.getLayoutParams());
                            adapter.setBanner(new CourseBannerBean(banners));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //显示导航栏标题
                        titleText.setAlpha(1f);
                        // The error path matches the empty-banner branch but never calls
                        // setBanner.
                        adapter.clearBanner();
                        bannerShown = false;
                        adapter.setItems(courseList);
                        ((FrameLayout.LayoutParams) refreshLayout.getLayoutParams()).setMargins(0, DensityUtils.dp2px(48f),
                                0, 0);
                        refreshLayout.setLayoutParams((FrameLayout.LayoutParams) refreshLayout.getLayoutParams());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both requests start at once and may finish in either order. Each success rebuilds courseList
     * as classList followed by goodsList, so classes always come first. The list that has not
     * loaded yet simply contributes its previous contents.
     */
    private void loadCourses() {
        // Both flags return to pending, so finishLoadIfReady waits for this round's two callbacks.
        classLoadState = 0;
        goodsLoadState = 0;
        //获取直播课程数据
        homeViewModel.getPubicClasses(SsxPreferences.getCurrentSku(getContext())).subscribe(new CallbackObserver<List<PublicClassBean>>
                (new Consumer<List<PublicClassBean>>() {
                    @Override
                    public void accept(List<PublicClassBean> pubicClasses) throws Exception {
                        // courseList is rebuilt in full rather than appended to, which keeps a
                        // repeated load from duplicating items.
                        classList.clear();
                        classList.addAll(pubicClasses);
                        courseList.clear();
                        courseList.addAll(classList);
                        courseList.addAll(goodsList);
                        adapter.setItems(courseList);
                        classLoadState = 1;
                        finishLoadIfReady();
                        // Called on success and on failure alike. After a failure classList still
                        // holds the previous round's classes, or nothing if onShowContent emptied
                        // it.
                        openPendingClass();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves classList and the adapter untouched, so earlier data
                        // stays on screen.
                        classLoadState = -1;
                        finishLoadIfReady();
                        openPendingClass();
                    }
                }));
        //获取商品数据
        homeViewModel.getGoods(SsxPreferences.getCurrentSku(getContext())).subscribe(new CallbackObserver<List<GoodsBean>>
                (new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> goodsBeen) throws Exception {
                        goodsList.clear();
                        goodsList.addAll(goodsBeen);
                        courseList.clear();
                        courseList.addAll(classList);
                        courseList.addAll(goodsList);
                        adapter.setItems(courseList);
                        goodsLoadState = 1;
                        finishLoadIfReady();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        goodsLoadState = -1;
                        finishLoadIfReady();
                    }
                }));
    }

    /**
     * Does nothing until both flags are nonzero, so only the second callback of a round does any
     * work.
     */
    private void finishLoadIfReady() {
        if (goodsLoadState != 0 && classLoadState != 0) {
            refreshLayout.b();
            // The sum is -2 only when both requests failed. One success and one failure gives 0,
            // which goes to the content branch.
            if (classLoadState + goodsLoadState == -2) {
                // States 1 and 2 are the two failure states set below. While one of them is
                // already showing, the state is left alone and a network error is shown only for a
                // user retry.
                if (2 == statusLayout.getState() || 1 == statusLayout.getState()) {
                    if (retryPending) {
                        NetworkUtils2.showNetworkError(getActivity());
                    }
                } else if (adapter.getItemCount() > 0) {
                    Toast.makeText(getContext(), "数据刷新失败", Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils2.isNetworkConnected(getActivity())) {
                    statusLayout.setState(1);
                } else {
                    statusLayout.setState(2);
                }
            } else {
                // At least one request succeeded, so the content state is restored if a failure
                // state was showing.
                if (statusLayout.getState() != 0) {
                    statusLayout.setState(0);
                }
                // Any pending goods-scroll request is served only now, when goods positions are
                // known.
                scrollToGoodsSection();
            }
            // Cleared in every settled round, success or failure, so a later automatic reload
            // never shows the network error prompt.
            retryPending = false;
        }
    }

    /**
     * 收到预约通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointmentEvent(DetailHolder cancelAppt) {
        // The adapter is created only in onShowContent, so an event that arrives earlier is
        // ignored.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        refreshLayout.g();
    }

    /**
     * 收到登陆成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logintEvent(IndexHolder logResponse) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        refreshLayout.g();
    }

    /**
     * Takes the sticky RowHolder request once and removes it so it is not replayed on the next
     * load. It then opens the first class whose getStates() is 1: live when getOperatorCompany()
     * is 1, playback when it is 2.
     */
    public void openPendingClass() {
        RowHolder pendPubClassHolder = EventBus.getDefault().getStickyEvent(RowHolder
                .class);
        if (pendPubClassHolder != null) {
            EventBus.getDefault().removeStickyEvent(pendPubClassHolder);
            for (PublicClassBean pubClass : classList) {
                if (1 == pubClass.getStates()) {
                    if (pubClass.getOperatorCompany() == 1) {
                        LiveCourseLauncher.startLive(getActivity(), pubClass);
                    } else if (pubClass.getOperatorCompany() == 2) {
                        LiveCourseLauncher.startPlayback(getActivity(), pubClass);
                    }
                    // The loop stops at the first matching class even when its operator company is
                    // neither 1 nor 2.
                    break;
                }
            }
        }
    }

    /**
     * Consumes a sticky ItemHolder request and scrolls to the first goods row.
     */
    public void scrollToGoodsSection() {
        ItemHolder fixGoodsHolder = EventBus.getDefault().getStickyEvent(ItemHolder
                .class);
        if (fixGoodsHolder != null) {
            EventBus.getDefault().removeStickyEvent(fixGoodsHolder);
            // Goods start right after the classes, one row later when the banner takes position 0.
            // For example, with 3 classes and a banner, goods start at position 4. The item-count
            // check skips the scroll when there is nothing past the classes.
            if (recyclerView != null && adapter.getItemCount() > classList.size()) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(bannerShown ?
                        (classList.size() + 1) : classList.size(), 0);
            }
        }
    }

    /**
     * The non-sticky version of the goods scroll, applied straight away with the same position
     * rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fixedGoodsEvent(ItemHolder fixGoodsHolder) {
        if (recyclerView != null && adapter.getItemCount() > classList.size()) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(bannerShown ? (classList
                    .size() + 1) : classList.size(), 0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The lists are created here, before any load callback can fill them. They are then only
        // cleared and refilled, never replaced.
        classList = new ArrayList<>();
        goodsList = new ArrayList<>();
        courseList = new ArrayList<>();
        // Both view models are scoped to this fragment through ViewModelProviders.of(this).
        homeViewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
        bannerViewModel = ViewModelProviders.of(this).get(SSXBannerVM.class);
    }

    /**
     * Reloads the banner and both course lists together.
     */
    @Override
    public void a_(j refreshlayout) {
        loadBanners();
        loadCourses();
    }

    /**
     * Clicks are dispatched on getStates(): 1 opens the live class, 0 makes an appointment and 2
     * opens playback. Each case logs its own analytics event. A goods click opens the goods detail
     * page by its id.
     */
    @Override
    public void onItemClick(RecyclerView.n holder, final BaseCourseBean baseBean, final int position) {
        if (baseBean instanceof PublicClassBean) {
            final PublicClassBean pubicClassBean = (PublicClassBean) baseBean;
            if (1 == pubicClassBean.getStates()) {
                MobclickAgent.onEvent(getActivity(), "kcggkzl");
                LiveCourseLauncher.startLive(getActivity(), pubicClassBean);
            } else if (pubicClassBean.getStates() == 0) {
                MobclickAgent.onEvent(getActivity(), "kcggkyy");
                // getState() of 1 marks an appointment that is already made. In that case the
                // request is skipped and a repeat notice is shown instead.
                if (pubicClassBean.getState() != 1) {
                    addDisposable(homeViewModel.getUnreadCount(getContext(), pubicClassBean.getId(), 0).subscribe(new
                            Consumer<Integer>() {
                                @Override
                                public void accept(Integer unreadCount) throws Exception {
                                    // On success the bean is changed in place and its subscriber
                                    // count goes up by one. For example, 12 becomes 13, and only
                                    // that row is redrawn at the clicked position.
                                    pubicClassBean.setState(1);
                                    pubicClassBean.setSubscribeNum(pubicClassBean.getSubscribeNum() + 1);
                                    adapter.updateItem(pubicClassBean, position);
                                }
                            }, new Consumer<Throwable>() {
                                // Errors are swallowed, so the item stays unchanged.
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }));
                } else {
                    Toast.makeText(getContext(), getString(R.string.ssx_appointment_repeat),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (2 == pubicClassBean.getStates()) {
                MobclickAgent.onEvent(getActivity(), "kcggkhf");
                LiveCourseLauncher.startPlayback(getActivity(), pubicClassBean);
            }
        } else if (baseBean instanceof GoodsBean) {
            MobclickAgent.onEvent(getActivity(), "kckczl");
            GoodsBean goodsBean = (GoodsBean) baseBean;
            WapJumpUtils.jumpToGoodsDetail(getContext(), goodsBean.getId() + "", "goods_list");
        }
    }

    @Override
    public void onRetry(int netStateType) {
        // Marks that the user asked for this refresh, so finishLoadIfReady may show a network
        // error if it fails again. finishLoadIfReady clears the flag once the round settles.
        retryPending = true;
        refreshLayout.g();
    }

    /**
     * StateLayout calls this when the content state is shown. If the list already holds the
     * adapter, the loaded content is kept; otherwise it builds a fresh adapter, empties all lists
     * and reloads.
     */
    @Override
    public void onShowContent() {
        // The RecyclerView is looked up each time because this method can run on every switch back
        // to content.
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id
                .ssx_rv_course);
        // Returning here keeps the adapter, scroll listener and loaded data when content is shown
        // again with the same adapter.
        if (adapter != null && recyclerView.getAdapter() == adapter) {
            return;
        }
        // The scroll listener captures this manager, so it must be the same one set on the
        // RecyclerView below.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bannerVisibile;
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                bannerVisibile = layoutManager.findFirstVisibleItemPosition();
                // The fade is computed only while the banner row is the first visible item.
                // Otherwise the title is fully shown.
                if (firstItem == 0 && bannerShown) {
                    View bannerItem = layoutManager.findViewByPosition(bannerVisibile);
                    // The measured banner height replaces the 157dp starting value.
                    bannerHeight = bannerItem.getHeight();
                    //到达计算透明度的临界点
                    int gapPoint = (int) (bannerHeight * 0.1);
                    //当前广告卡片距离头部标题栏的距离
                    int viewTop = bannerItem.getBottom();
                    // The fade threshold is 10% of the banner height. With a banner 400px tall the
                    // threshold is 40px.
                    if (dy > 0) {//向上滑动
                        if (viewTop <= gapPoint) {//不高于临界点时逐渐显示标题
                            // Scrolling up with the banner bottom at 20px gives (40 - 20) / 40 =
                            // 0.5 alpha, reaching 1 as the bottom meets the top edge.
                            titleText.setAlpha((gapPoint - viewTop) * 1.0f / gapPoint);
                        }
                    }
                    if (dy < 0) {// 向下滑动
                        // 不低于临界点时逐渐隐藏标题
                        if (viewTop >= gapPoint) {
                            // Scrolling down with the bottom at 220px gives 1 - (220 - 40) / (400
                            // - 40) = 0.5, falling to 0 when the whole banner is showing.
                            titleText.setAlpha(1.0f - (viewTop - gapPoint) * 1.0f / (bannerHeight - gapPoint));
                        }
                    }
                } else {
                    titleText.setAlpha(1f);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A new adapter starts empty, so the lists are cleared too, and loadCourses refills them
        // from scratch.
        adapter = new CourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        classList.clear();
        goodsList.clear();
        courseList.clear();
        adapter.setOnItemClickListener(this);
        loadCourses();
    }

    @Override
    public void onShowEmpty() {
        // Both non-content states fade the title from transparent to opaque.
        ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f).start();
    }

    @Override
    public void onShowNetError() {
        ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f).start();
    }

    @Override
    public void onShowLoading() {

    }
}
