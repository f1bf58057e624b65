/*
 * Shows the user's collected posts in a ForumListRV inside a SmartRefreshLayout, set up for the
 * collectPost use with UserHelper.POST_PERSON_UID. The first page is requested directly through
 * loadFirst. Refresh and load-more gestures go to two private listener classes. These clear the
 * empty state, forward to the list, and end the layout's animation when the list calls back.
 * MessageView failures become empty-state overlays only while the list has no rows. Retry overlays
 * trigger an immediate refresh.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.MessageView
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
 *     desc :收藏帖子
 */
class CollectPostFragment : BaseFragment(),MessageView{
    /**
     * Shows a fixed server-error string as a toast; the throwable's details are not used.
     */
    override fun showException(throwable: Throwable) {
        showMessage(getString(LuntanResources.String.mobile_wrong_server_exception))
    }

    /**
     * The host activity serves as the context for MessageView callers.
     */
    override fun getContext2(): Context {
        return nonNullActivity
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    /**
     * Clears whatever overlay is showing, including an error state, not only the loading one.
     */
    override fun hideLoading() {
        hideEmptyState()
    }

    override fun showError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)
        // Becomes true only if the list, its adapter and at least one item all exist. Any null
        // along the way keeps it false.
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        // Rows already shown win over the error. For example, 5 visible posts plus a failed
        // refresh leave the list as is with no overlay.
        if (onEmpty) return
        // The retry lambda removes the overlay and calls autoRefresh(0), which fires
        // PostRefreshListener with no delay.
        showEmpty(BaseSubstituteEnum.noNet){
            hideEmptyState()//隐藏
            val refreshLayout  = view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)
            refreshLayout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        if (onEmpty) return
        // Unlike the other two error paths, the dataEmpty overlay has no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        val recyclerView = view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)
        var onEmpty = false
        recyclerView?.apply {
            onEmpty =  adapter?.let {
                it.itemCount > 0
            }?:false
        }
        if (onEmpty) return
        // Same shape as showError with loadingFail; retry also refreshes at once.
        showEmpty(BaseSubstituteEnum.loadingFail){
            hideEmptyState()//隐藏
            val refreshLayout  = view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)
            refreshLayout?.autoRefresh(0)
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.showToast(context ,toastString)
    }


    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_fragment_collect_post
    }

    override fun initView() {
        view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)?.apply {
            // The list must receive its use and uid before loadFirst requests the first page.
            updateUserConfig(this@CollectPostFragment, ForumConstants.UseWhere.collectPost(), UserHelper.POST_PERSON_UID)
            // loadFirst is given an empty completion callback, so nothing here reacts when the
            // first page finishes.
            loadFirst {

            }
        }
    }

    override fun initData() {

        // Two separate lookups of the same refresh layout attach the refresh and load-more
        // listeners.
        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)?.apply {
            setOnRefreshListener(PostRefreshListener(this@CollectPostFragment))
        }

        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)?.apply {
            setOnLoadMoreListener(PostLoadMoreListener(this@CollectPostFragment))
        }
    }

    /**
     * Holds the fragment in a field rather than being an inner class; its callbacks act through
     * that reference.
     */
    private class PostRefreshListener(private val fragment: CollectPostFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.apply {
                hideEmptyState()
                /*刷新*/
                view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)?.apply {
                    // The refresh animation ends in refreshData's callback. The layout is found
                    // again via the fragment's view instead of the refreshLayout argument.
                    refreshData {
                        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)?.finishRefresh()
                    }
                }
            }

        }

    }

    /**
     * 加载更多接口
     */
    private class PostLoadMoreListener(private val fragment: CollectPostFragment) : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            fragment.apply {
                hideEmptyState()
                /*加载更多*/
                view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)?.apply {
                    // finishLoadMore runs only once loadMore calls back, ending the paging
                    // animation.
                    loadMore {
                        view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_other_refresh_layout)?.finishLoadMore()
                    }
                }
            }

        }

    }

    override fun click(view: View) {

    }

    /**
     * 页面销毁
     */
    override fun onDestroyView() {
        // The list is torn down with onDestroy only when the host activity is finishing. This
        // happens before super.onDestroyView, while the view lookup still runs.
        if (activity!!.isFinishing){
            view?.findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_other_rv)?.apply {
                onDestroy()
            }
        }
        super.onDestroyView()
    }
}
