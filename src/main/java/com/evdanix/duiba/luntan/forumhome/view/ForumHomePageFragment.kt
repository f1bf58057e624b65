/*
 * Runs the forum home screen: a horizontal label strip, a pinned list, the main topic list and an
 * optional ad image, all inside a SmartRefreshLayout. Pull-to-refresh and load-more go to
 * ForumHomePresenter, which calls back into this fragment through the ForumQiuZhuView methods to
 * fill the labels, reach both lists, report errors and toggle load-more. The refreshCount field,
 * shared by the listeners and the retry actions, decides whether a pull does a full reload or only
 * fetches the latest items. Views are looked up by id on every use, so each method depends on the
 * fragment's view existing at that moment.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumHomePresenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view for ForumHomePresenter; the presenter is created with this instance when the
 * fragment is constructed, before any view exists.
 */
class ForumHomePageFragment : BaseFragment(), ForumQiuZhuView {

    // 已触发的下拉刷新次数，为 0 时执行首次加载
    var refreshCount = 0
    private val presenter = ForumHomePresenter(this)
    /**
     * Built on the first non-empty label list and reused afterwards; cleared in onDestroyView so a
     * recreated view gets a new adapter bound to its own RecyclerView.
     */
    private var labelAdapter: FiltrateLabelAdapter? = null

    override fun getLayoutId(): Int = R.layout.lt_fragment_forum_home_page

    override fun initData() {
        //标签样式
        view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.isNestedScrollingEnabled = false
        // Labels scroll sideways; with nested scrolling off, the strip does not take vertical
        // scroll away from the outer refresh layout.
        view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.itemAnimator = DefaultItemAnimator()
        // Adds a 5dp gap between labels, converted to pixels for the current screen density.
        view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.addItemDecoration(SpacesItemDecoration(DensityUtil2.dip2px(context, 5f), 0))

        // 置顶
        view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)?.isNestedScrollingEnabled = false

        // Must run after both lists are in the view, since it reads the pinned list's pool and
        // hands it to the other lists.
        syncRecycledViewPools()

        // 列表
        view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)?.updateConfig(this)
    }

    override fun initView() {
        Log.d("ForumHomePageFragment", " business")
        // The first load comes from this automatic refresh with no delay; refreshCount is still 0,
        // so RefreshListener takes the full-load path.
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.setOnRefreshListener(RefreshListener(this))
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.setOnLoadMoreListener(LoadMoreListener(this))
        // Taps on the search box are throttled and then routed to click(v).
        ClickThrottler.setThrottledClick(view?.findViewById(R.id.sq_item_fragment_forum_main_page_search_view), this)
    }

    //更新 标签
    override fun updateLabels(list: List<LabelLunTanHomeSearch>?) {
        // A null or empty list hides the whole strip rather than showing an empty row.
        if (list != null && list.isNotEmpty()) {
            view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.visibility = View.VISIBLE
            // Only the first list creates the adapter and its click listener; later lists go
            // through replaceData, so the listener is never registered twice.
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(list)
                view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.adapter = labelAdapter
                labelAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "ltbiaoqian")
                        // Reads from the adapter's current data at click time, so it matches the
                        // latest list passed to replaceData.
                        val labelData = adapter.data[position] as LabelLunTanHomeSearch
                        // Opens the filtered results only while attached to an activity; a null
                        // value or showLabel is passed on as an empty string.
                        activity?.let { FiltrateSearchResultActivity.startBySearch(it, ForumConstants.UseWhere.forumHome(), labelData.type, labelData.value ?: "", labelData.showLabel ?: "") }
                    }
                })
            } else {
                labelAdapter?.replaceData(list)
            }
        } else {
            view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)?.visibility = View.GONE
        }
    }

    //更新 广告
    fun updateAd(adData: HottestAdvertiseInfo?) {
        // TextUtils.isEmpty is true for a null string, so a null adData, a null URL and an empty
        // URL all hide both the image and its divider line.
        if (!TextUtils.isEmpty(adData?.adImgUrl)) {
            view?.findViewById<SimpleDraweeView>(R.id.luntan_ad_sdv)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.luntan_ad_sdv_line)?.visibility = View.VISIBLE
            // The image address goes through HttpUrlUtils before loading, rather than being used
            // exactly as received.
            view?.findViewById<SimpleDraweeView>(R.id.luntan_ad_sdv)?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(adData?.adImgUrl))
            view?.findViewById<SimpleDraweeView>(R.id.luntan_ad_sdv)?.setOnClickListener {
            }
        } else {
            view?.findViewById<SimpleDraweeView>(R.id.luntan_ad_sdv)?.visibility = View.GONE
            view?.findViewById<View>(R.id.luntan_ad_sdv_line)?.visibility = View.GONE
        }
    }

    override fun getTop3List(): ForumListRV {
        // The !! throws a NullPointerException when the fragment has no view, for example after
        // onDestroyView, so the presenter may only call this while the view exists.
        return view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)!!
    }

    override fun getListRv(): ForumListRV {
        return view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)!!
    }

    /**
     * The failure page appears only when the pinned list has no adapter or no items; if it already
     * shows, say, 3 items, the error is silent and the current content stays.
     */
    override fun showException(throwable: Throwable) {
        var recyclerView = view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        if (recyclerView?.adapter == null || (recyclerView?.adapter?.itemCount ?: 0) <= 0) {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                hideEmptyState()
                // Resetting the counter before the retry makes that refresh do a full reload
                // instead of a latest-items fetch.
                refreshCount = 0
                view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
            }
        }
    }

    /**
     * Unlike the other error handlers, this one shows its placeholder whatever the lists already
     * contain.
     */
    override fun showError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmptyState()
            refreshCount = 0
            view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        var recyclerView = view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        if (recyclerView?.adapter == null || (recyclerView?.adapter?.itemCount ?: 0) <= 0) {
            // No retry action is given here, so leaving this placeholder needs a pull or another
            // refresh trigger.
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showLoadError(throwable: Throwable) {
        var recyclerView = view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        if (recyclerView?.adapter == null || (recyclerView?.adapter?.itemCount ?: 0) <= 0) {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                hideEmptyState()
                refreshCount = 0
                view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
            }
        }
    }

    override fun showMessage(toastContent: String) {
        ToastUtils.showToast(context, toastContent)
    }

    override fun showLoading() {

    }


    override fun hideLoading() {

    }

    override fun getContext2(): Context {
        return getNonNullContext()
    }

    /**
     * The when compares the tapped view with the search view looked up again here; nothing happens
     * for any other view.
     */
    override fun click(v: View) {
        when (v) {
            view?.findViewById<View>(R.id.sq_item_fragment_forum_main_page_search_view) -> {
                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "tiezisousuo")
                var activity = activity
                if (activity != null) {
                    SearchTopicActivity.start(activity, ForumConstants.UseWhere.forumHome())
                }
            }
        }
    }

    /**
     * Both handlers share one name and differ only by event type, which is how EventBus tells them
     * apart; neither resets refreshCount, so after the first load they fetch only the latest
     * items.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh(0)
    }

    /**
     * Both lists are torn down before super.onDestroyView, while findViewById can still reach
     * them.
     */
    override fun onDestroyView() {
        view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)?.onDestroy()
        view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)?.onDestroy()
        labelAdapter = null
        super.onDestroyView()
    }


    override fun enableLoadMore() {
        // Called by the presenter; RefreshListener also turns load-more off after a latest-items
        // refresh.
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.setEnableLoadMore(true)
    }

    override fun disableLoadMore() {
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.setEnableLoadMore(false)
    }


    companion object {
        /**
         * Held in the companion object as a private class that keeps a direct fragment reference
         * and reaches its private presenter.
         */
        private class RefreshListener(val fragment: ForumHomePageFragment) : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // With no network, nothing is loaded, the refresh is marked failed and
                // refreshCount stays the same.
                if (NetworkUtils2.getNetworkIsAvailable(fragment.context)) {
                    Log.d("ForumHomePageFragment", " onRefresh onRefreshNum = ${fragment.refreshCount}")
                    // Clears any error placeholder before loading so the refreshed content is
                    // visible.
                    fragment.hideEmptyState()
                    if (fragment.refreshCount == 0) {
                        // Page state is reset before the full load so it starts from the first
                        // page.
                        fragment.presenter.resetPage()
                        fragment.presenter.startLoad {
                            Log.d("ForumHomePageFragment", " startLoad 成功")
                            fragment.view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.finishRefresh(0)
                        }
                    } else {
                        // On completion the page is reset and load-more is disabled, so paging
                        // restarts until the presenter enables it again. Example: first pull with
                        // refreshCount 0 runs startLoad and sets it to 1; the second pull runs
                        // loadLoadLatest and sets it to 2.
                        fragment.presenter.loadLoadLatest {
                            fragment.presenter.resetPage()
                            fragment.disableLoadMore()
                            fragment?.view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.finishRefresh(0)
                        }
                    }
                    // The counter rises as soon as a refresh is dispatched, not when it completes.
                    // Only a refresh with a network while refreshCount is 0 takes the full-load
                    // path; every later pull loads the latest items.
                    fragment.refreshCount++
                } else {
                    ToastUtil.showToast(fragment.context, fragment.getString(R.string.duia_base_no_net_use))
                    // finishRefresh(false) ends the refresh animation and marks it unsuccessful.
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.finishRefresh(false)
                }
            }
        }

        private class LoadMoreListener(val fragment: ForumHomePageFragment) : OnLoadMoreListener {
            /**
             * Unlike refresh, load-more checks neither the network nor refreshCount; the
             * presenter's callback ends the footer animation with no delay.
             */
            override fun onLoadMore(it: RefreshLayout) {
                Log.d("ForumHomePageFragment", " onLoadMore")
                fragment.hideEmptyState()
                fragment.presenter.loadLoadMore() {
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.finishLoadMore(0)
                }
            }
        }
    }

    /**
     * Points the main list and the label strip at the pinned list's RecycledViewPool, so all three
     * lists share one pool of recycled view holders.
     */
    fun syncRecycledViewPools() {
        val forumListRv = view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)
        val top3ListRv = view?.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        forumListRv?.setRecycledViewPool(top3ListRv?.getRecycledViewPool())

        val labelListRv = view?.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)
        labelListRv?.setRecycledViewPool(top3ListRv?.getRecycledViewPool())
    }
}
