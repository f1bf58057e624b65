/*
 * Shows a forum-style list (ForumListRV) inside a SmartRefreshLayout and acts as the MessageView
 * for its loads. initView sets up the list in collectRadio mode for POST_PERSON_UID and starts
 * auto-loading. initData wires pull-to-refresh and load-more to the list. The MessageView
 * callbacks show a full-page placeholder only while the list is empty. Both views are looked up
 * again by id through `view` on every use.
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
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CollectRadioFragment : BaseFragment() , MessageView {
    override fun showException(throwable: Throwable) {
        // Every exception is reported only as one fixed server-error toast, with no placeholder.
        showMessage(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    override fun showError(throwable: Throwable) {
        // the list already shows items, so no placeholder is needed
        if (view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.adapter?.itemCount?:0>0){
            return
        }
        // The retry action clears the placeholder and calls autoRefresh(0), which fires
        // RefreshListener.onRefresh at once and so reloads the list from the start.
        showEmpty(BaseSubstituteEnum.noNet){
            hideEmptyState()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // `?:` binds tighter than `>`, so a missing view or adapter counts as 0 items and the
        // placeholder is still shown.
        if (view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.adapter?.itemCount?:0>0){
            return
        }
        // Unlike the other two error states, this one shows the empty-data placeholder with no
        // retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        if (view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.adapter?.itemCount?:0>0){
            return
        }
        showEmpty(BaseSubstituteEnum.loadingFail){
            hideEmptyState()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    override fun getContext2(): Context {
        // Hands out the host activity rather than the fragment's own context.
        return nonNullActivity
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_collect_radio
    }

    override fun initView() {
        view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.let {
            // The list is set up first so that the auto-load started on the next line uses this
            // fragment, the collectRadio mode and POST_PERSON_UID.
            it.updateUserConfig(this, ForumConstants.UseWhere.collectRadio(), UserHelper.POST_PERSON_UID)
            ListAutoLoader.autoLoad(it)
        }
    }

    override fun initData() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.setOnRefreshListener(RefreshListener())
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.setOnLoadMoreListener(LoadMoreListener())
    }

    override fun click(view: View) {

    }
    private inner class RefreshListener : OnRefreshListener{
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // The placeholder is hidden before reloading so the list shows through; the completion
            // lambda stops the header's refresh animation.
            hideEmptyState()
            view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.refreshData {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.finishRefresh()
            }
        }
    }
    private inner class LoadMoreListener : OnLoadMoreListener{
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The completion lambda ends the footer's load-more animation.
            hideEmptyState()
            view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.loadMore {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.finishLoadMore()
            }
        }
    }

    override fun onDestroyView() {
        // List cleanup runs only when the activity is finishing; if only the view is torn down,
        // the list is left untouched.
        if (activity!!.isFinishing){
            view?.findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.onDestroy()
        }
        super.onDestroyView()
    }
}
