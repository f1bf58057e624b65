/*
 * Shows a refreshable list of goods for the current SKU, with an advertisement banner above them
 * when any advertisements are returned. initViews builds the adapter, the refresh layout and a
 * StateLayout for content, empty and network-error states, then loadData starts the goods and
 * advertisement requests. Each success reaches onDataLoaded, which restores the content state and
 * may scroll past the banner. homeVM and bannerVM are assigned in initViewModels and recyclerView
 * in initRecyclerView, so loading and scrolling depend on those having run. The courses list is
 * the adapter's own list, so it also holds the banner row.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.living.LivingLeftItemDecoration;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.recyclerview.ItemClickListener;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.android.duia.courses.model.GoodsBean;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pay.freelogin.WapJumpUtils;

public class TopicCourseFragment extends BaseFragment implements ItemClickListener<BaseCourseBean>,
        StatusHolder.StateRetryListener, StateLayout.StateLayoutListener,d_2{

    /**
     * Copy of the last goods response. courses receives the same items and is the list the adapter
     * displays.
     */
    private List<GoodsBean> goods;
    private TopicCourseAdapter adapter;
    private List<BaseCourseBean> courses;
    private SSXHomeVM homeVM;
    private SSXBannerVM bannerVM;
    private RecyclerView recyclerView;
    private FrameLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private StateLayout statusLayout;
    /**
     * Set by onRetry. While the empty or error state is shown, a later failure then opens the
     * system network settings.
     */
    private boolean needsNetSettings = false;

    private ClassicsFooter footer;
    private ClassicsHeader header;
    /**
     * A value of 1 asks for the list to be scrolled to the first course once data arrives;
     * scrollToEntry resets it to -1.
     */
    public int entryType = -1;
    /**
     * True when the entry scroll happened before any banner existed, so a banner inserted later
     * would push the first course down one row.
     */
    private boolean entryScrolledWithoutBanner = false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The entry type travels in the arguments under extra_entry_type and is read back in
     * initViews, with -1 as the default.
     */
    public static TopicCourseFragment newInstance(int entryType) {
        TopicCourseFragment topicCourseFragment = new TopicCourseFragment();
        Bundle args = new Bundle();
        args.putInt("extra_entry_type", entryType);
        topicCourseFragment.setArguments(args);
        return topicCourseFragment;
    }

    @Override public int getLayoutId() {
        return R.layout.ssx_course_topic_fragment;
    }

    @Override protected void initViews(View view) {
        super.initViews(view);
        courses = new ArrayList<>();
        goods = new ArrayList<>();

        adapter = new TopicCourseAdapter(getActivity());
        adapter.setOnItemClickListener(this);

        refreshLayout = view.findViewById(R.id.ssx_srl_topic_course);
        refreshLayout.a(this);

        footer = view.findViewById(R.id.ssx_footer);
        footer.a(true);
        footer.b(10f);

        header = view.findViewById(R.id.ssx_header);
        header.b(10f);
        header.a(10f);
        header.a(getResources().getColor(R.color.ssx_gray));

        // states: 0 = content, 1 = nothing to show, 2 = network error
        contentLayout = view.findViewById(R.id.ssx_fl_content);
        // The StateLayout swaps the RecyclerView inside contentLayout for the error or empty view.
        // Both of those views report retries to this fragment.
        statusLayout = new StateLayout(contentLayout, R.id.ssx_rv_topic_course);
        statusLayout.setNetErrorView(new StatusView(LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_net_error_view, null, false), R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        statusLayout.setEmptyView(new StatusView(LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_nothing_view, null, false), R.id.ssx_nothing_msg, R.id.ssx_nothing_img, this));
        statusLayout.setStateLayoutListener(this);
        statusLayout.setState(0);

        // Read before loadData, so onDataLoaded already sees it.
        entryType = getArguments().getInt("extra_entry_type", -1);

        loadData();
    }

    private void loadData() {
        // The two requests run independently and may finish in either order; each success calls
        // onDataLoaded.
        loadCourses();
        loadBanners();
    }

    private void loadCourses() {
        homeVM.getGoodsList(SsxPreferences.getCurrentSku(getContext()), 1).subscribe(new CallbackObserver<List<GoodsBean>>(new Consumer<List<GoodsBean>>() {
            @Override public void accept(List<GoodsBean> goodsBean) throws Exception {
                // Clearing courses also drops the banner from the previous load; setData then puts
                // the stored banner back at index 0.
                goods.clear();
                goods.addAll(goodsBean);
                courses.clear();
                courses.addAll(goodsBean);
                adapter.setData(courses);
                refreshLayout.b();
                onDataLoaded();
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
                // Only the goods request reports failures here; the banner request is given a
                // success consumer alone.
                onLoadFailed();
            }
        }));
    }

    private void loadBanners(){
        bannerVM.getAdvertisements(AppConfig.getInstance().getAppType(), SsxPreferences.getCurrentSku(getContext()), 4)
                .subscribe(new CallbackObserver<List<AdvertisingVo>>(new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                        // No banner is added for a null or empty response, so the adapter keeps
                        // any earlier banner.
                        if(advertisingVos == null || advertisingVos.size() == 0){
                            return;
                        }
                        CourseBannerBean bannerBean = new CourseBannerBean(advertisingVos);
                        adapter.setBanner(bannerBean);
                        // Example: the goods arrive first, so scrollToEntry goes to position 0 and
                        // sets the flag. When this banner is inserted at 0, entryType 1 makes
                        // onDataLoaded scroll again, this time to position 1.
                        if (entryScrolledWithoutBanner) {
                            entryType = 1;
                        }
                        onDataLoaded();
                    }
                }));
    }

    private void onDataLoaded() {
        refreshLayout.b();
        if (statusLayout.getState() != 0) {
            statusLayout.setState(0);
        }
        // courses.size() counts the banner row too, since courses is the adapter's list.
        if(courses.size() > 0 && entryType == 1){
            scrollToEntry();
        }

        // Checked after the content state is set, so an empty result ends in the empty state (1).
        if (adapter.getItemCount() == 0) {
            statusLayout.setState(1);
        }
    }

    public void scrollToEntry(){
        if(courses.size() > 0){
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Position getBannerCount() is the first course row, 1 with a banner and 0 without;
            // offset 0 aligns it with the top.
            layoutManager.scrollToPositionWithOffset(adapter.getBannerCount(),0);
            entryScrolledWithoutBanner = adapter.getBannerCount() == 0;
            entryType = -1;
        }
    }

    private void onLoadFailed() {
        refreshLayout.b();
        // When the empty or error view is already up, the only action is opening network settings
        // after a retry.
        if (2 == statusLayout.getState() || 1 == statusLayout.getState()) {
            if (needsNetSettings) {
                NetworkUtils2.openNetworkSettings(getActivity());
            }
        } else {
            // When rows are on screen, the old data stays and a short toast reports that the
            // refresh failed.
            if (adapter.getItemCount() > 0) {
                Toast.makeText(getContext(), "数据刷新失败", Toast.LENGTH_SHORT).show();
            } else {
                // With no rows, a working network leads to the empty state (1) and no network to
                // the error state (2).
                if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                    statusLayout.setState(1);
                } else {
                    statusLayout.setState(2);
                }
            }
        }
    }

    @Override public void initViewModels() {
        super.initViewModels();
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);
        bannerVM  = ViewModelProviders.of(this).get(SSXBannerVM.class);
    }

    /**
     * Only GoodsBean rows open the goods detail page, passing the id as a string and goods_list as
     * the third argument. An analytics event is recorded first.
     */
    @Override public void onItemClick(RecyclerView.ViewHolder holder, BaseCourseBean courseBean, int position) {
        if (courseBean instanceof GoodsBean) {
            MobclickAgent.onEvent(getActivity(), "kckczl");
            GoodsBean _topicCourse = (GoodsBean) courseBean;
            WapJumpUtils.jumpToGoodsDetail(getContext(), _topicCourse.getId() + "", "goods_list");
        }
    }

    @Override
    public void a_(j refreshLayout) {
        // Reloads both goods and banners.
        loadData();
    }

    @Override
    public void onRetry(int status) {
        // Sets the flag before calling refreshLayout.g(), so a repeated failure in the empty or
        // error state leads onLoadFailed to network settings.
        needsNetSettings = true;
        refreshLayout.g();
    }

    @Override
    public void initRecyclerView() {
        // The RecyclerView is looked up inside contentLayout, the container the StateLayout
        // manages.
        recyclerView = contentLayout.findViewById(R.id.ssx_rv_topic_course);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LivingLeftItemDecoration());
    }

    /**
     * Left empty, like the two retry-click callbacks below; this class handles retries in onRetry.
     */
    @Override
    public void onLoadMoreComplete() {
    }

    @Override
    public void onRetryClick() {
    }

    @Override
    public void onEmptyRetryClick() {
    }
}
