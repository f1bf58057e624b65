/*
 * Shows the user's collected items in a ForumListRV inside a SmartRefreshLayout, set up for the
 * collectNews use with UserHelper.POST_PERSON_UID and started through ListAutoLoader.autoLoad.
 * Pull-to-refresh and load-more gestures go to two private listener classes. Each clears any empty
 * state, asks the list to refresh or page, and stops the layout's animation in the list's
 * completion callback. As the MessageView, the fragment turns loading and failure calls into
 * empty-state overlays, but skips them when the list already holds rows. The retry overlays start
 * an immediate auto refresh. Views are found again by id on every call, never cached.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.duiabang_core.ListAutoLoader
import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.MessageView
import com.evdanix.duiba.duiabang_core.StartLoadCallback
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 *     desc :收藏bang圈
 */
class CollectNewsFragment : BaseFragment(),MessageView{
    /**
     * The throwable is dropped and only a fixed resource string is shown as a toast.
     */
    override fun showException(throwable: Throwable) {
        showMessage(getString(LuntanResources.String.mobile_wrong_server_exception))
    }

    /**
     * Returns nonNullActivity, so MessageView callers get the host activity as their context.
     */
    override fun getContext2(): Context {
        return nonNullActivity
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    /**
     * The same empty-state overlay carries the error states below, so hiding the loading state
     * also clears any error overlay on screen.
     */
    override fun hideLoading() {
        hideEmptyState()
    }

    override fun showError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)
        // onEmpty ends true only when the list view and its adapter both exist and the adapter
        // holds at least one item. A missing view or adapter leaves it false.
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        // With rows on screen the error is ignored so the list stays visible. For example, 20
        // loaded rows followed by a failed refresh show no overlay.
        if (onEmpty) return
        // The lambda is the overlay's retry action. It clears the overlay, then autoRefresh(0)
        // starts a refresh with no delay, which reaches NewsRefreshListener.
        showEmpty(BaseSubstituteEnum.noNet){
            hideEmptyState()//隐藏
            val refreshLayout  = view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)
            refreshLayout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        if (onEmpty) return
        // Same row check as showError, but this overlay is dataEmpty and is given no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        if (onEmpty) return
        // Same flow as showError with the loadingFail state; retry clears the overlay and
        // refreshes at once.
        showEmpty(BaseSubstituteEnum.loadingFail){
            hideEmptyState()//隐藏
            val refreshLayout  = view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)
            refreshLayout?.autoRefresh(0)
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.showToast(context ,toastString)
    }


    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_fragment_collect_news
    }

    override fun initView() {
        view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)?.apply {
            // Tells the list which screen and which user uid it serves before anything is loaded.
            updateUserConfig(this@CollectNewsFragment, ForumConstants.UseWhere.collectNews(), UserHelper.POST_PERSON_UID)
            ListAutoLoader.autoLoad(this)
        }
    }

    override fun initData() {

        // Both listeners go on the same refresh layout; the two lookups find the same view.
        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)?.apply {
            setOnRefreshListener(NewsRefreshListener(this@CollectNewsFragment))
        }

        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)?.apply {
            setOnLoadMoreListener(NewsLoadMoreListener(this@CollectNewsFragment))
        }
    }

    /**
     * The listener is a private non-inner class, so it reaches the fragment only through the field
     * passed in.
     */
    private class NewsRefreshListener(private val fragment: CollectNewsFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.apply {
                hideEmptyState()
                /*刷新*/
                view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)?.apply {
                    // finishRefresh is called from refreshData's callback, so the spinner stops
                    // only when the list reports completion. The layout is looked up again through
                    // the fragment rather than taken from the refreshLayout parameter.
                    refreshData {
                        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)?.finishRefresh()
                    }
                }
            }

        }

    }

    /**
     * 加载更多接口
     */
    private class NewsLoadMoreListener(private val fragment: CollectNewsFragment) : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            fragment.apply {
                hideEmptyState()
                /*加载更多*/
                view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)?.apply {
                    // Paging mirrors refresh: finishLoadMore waits for loadMore's callback.
                    loadMore {
                        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_news_refresh_layout)?.finishLoadMore()
                    }
                }
            }

        }

    }

    override fun click(view: View) {

    }

    override fun onDestroyView() {
        // The list's onDestroy runs only when the host activity is finishing. It runs before
        // super.onDestroyView, while the fragment's view is still used for the lookup.
        if (activity!!.isFinishing){
            view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_news_rv)?.apply {
                onDestroy()
            }
        }
        super.onDestroyView()
    }

}
