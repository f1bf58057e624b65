/*
 * Displays a list screen with pull-to-refresh, paging and a search entry, and acts as the
 * ForumView that the list reports its results and errors to. initData passes this fragment to the
 * list and attaches the refresh and load-more listeners. Those listeners drive the list's
 * refreshData and loadMore and close the refresh layout's animation in their callbacks. Error
 * callbacks swap in an empty state whose retry action, like the login and logout events, calls
 * autoRefresh, which runs RefreshListener again.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.ListAutoLoader
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.NetworkUtils
import com.evdanix.library.util.ToastUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_dian_tai.*
import org.greenrobot.eventbus.Subscribe

class ForumDianTaiFragment: BaseFragment() , ForumView{

    override fun getLayoutId(): Int =
        R.layout.lt_fragment_forum_dian_tai

    override fun initView() {

    }

    override fun initData() {

        item_fragment_forum_dian_tai_list_rv.isNestedScrollingEnabled = false
        // Hands this fragment to the list, so its messages and failures reach the ForumView
        // overrides below.
        item_fragment_forum_dian_tai_list_rv.updateConfig(this)
        ListAutoLoader.attach(item_fragment_forum_dian_tai_list_rv)
        item_fragment_forum_dian_tai_refresh_layout.setOnRefreshListener(RefreshListener())
        item_fragment_forum_dian_tai_refresh_layout.setOnLoadMoreListener(LoadMoreListener())
        // Taps on the search view go through the throttler to click(view) below.
        ClickThrottler.setThrottledClick(sq_item_fragment_forum_dian_tai_search_view, this@ForumDianTaiFragment)
    }
    /**
     * 刷新
     */
    inner class RefreshListener : OnRefreshListener {
        override fun onRefresh(it: RefreshLayout) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                hideEmptyState()
                item_fragment_forum_dian_tai_list_rv.refreshData {
                    // Clears any end-of-list flag set by LoadMoreListener, so paging works again
                    // after a refresh.
                    item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(false)
                    item_fragment_forum_dian_tai_refresh_layout.finishRefresh(0)
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                // Offline, the list is left unchanged and the refresh finishes marked as failed.
                item_fragment_forum_dian_tai_refresh_layout.finishRefresh(false)
            }
        }

    }

    /**
     * 加载更多
     */
    inner class LoadMoreListener : OnLoadMoreListener {

        override fun onLoadMore(it: RefreshLayout) {
            hideEmptyState()
            item_fragment_forum_dian_tai_list_rv.loadMore {
                // A null or empty page means there is nothing further to load. Paging then stays
                // blocked until the next successful refresh clears the flag.
                if (it.isNullOrEmpty()) {
                    item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(true)
                }
                item_fragment_forum_dian_tai_refresh_layout.finishLoadMore(0)
            }
        }

    }

    override fun showMessage(toastString: String) {
        ToastUtils.showToast(context, toastString)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showException(throwable: Throwable) {
        // The retry action hides the empty state and starts a refresh at once, which runs
        // RefreshListener.onRefresh.
        showEmpty(BaseSubstituteEnum.loadingFail){
            hideEmptyState()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showLoadError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail){
            hideEmptyState()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showError(throwable: Throwable) {
        // Same retry path as showException, but with the no-network state.
        showEmpty(BaseSubstituteEnum.noNet){
            hideEmptyState()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // Unlike the other error handlers, no retry action is passed here, so this state cannot
        // start a refresh itself.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun getContext2(): Context {
        return nonNullActivity
    }

    /**
     * 监听登录成功事件
     * @param onLoginSuccessEvent
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // The refresh is skipped when the layout view is absent, such as after the view has been
        // destroyed.
        item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)

    }


    /**
     * 监听登出成功事件
     * @param outLoginSuccessEvent
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        // Logging out also reloads the list, with the same null check on the view.
        item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
    }

    override fun click(view: View) {
        if(view == sq_item_fragment_forum_dian_tai_search_view) {
            // The analytics event id is the group id with a fixed suffix appended.
            MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "diantaisousuo")
            activity?.let {
                SearchTopicActivity.start(it, ForumConstants.UseWhere.dianTai())
            }
        }
    }

    override fun onDestroyView() {
        // The list is released before super.onDestroyView, while the view still exists.
        item_fragment_forum_dian_tai_list_rv?.onDestroy()
        super.onDestroyView()
    }
}
