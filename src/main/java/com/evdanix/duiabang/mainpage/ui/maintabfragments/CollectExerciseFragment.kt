/*
 * Shows a refreshable, pageable list of collected exercises and maps load failures to placeholder
 * states. initView configures the list view for the collect-exercise use with the posting user's
 * id and starts the first load. initData wires pull-to-refresh and load-more to the same list.
 * Each of these clears any placeholder first and ends the refresh layout's animation in its
 * callback. The failure placeholders appear only while the list has no adapter or no rows.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.MessageView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.ext.autoLoad
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.lt_fragment_collect_exercise.*

class CollectExerciseFragment : BaseFragment(), MessageView {


    // Supplies the host activity as the MessageView context.
    override fun getContext2(): Context =
        nonNullActivity

    override fun getLayoutId(): Int {
            return R.layout.lt_fragment_collect_exercise
        }

    // Every exception is reported with one generic server-error string; the throwable's own
    // message is never shown.
    override fun showException(throwable: Throwable) {
        val serverExceptionMessage = getString(R.string.mobile_wrong_server_exception)
        showMessage(serverExceptionMessage)
    }

    // Synthetic view properties are nullable, so the list is configured and loaded only when the
    // view exists.
    override fun initView() {
        val reCollect = fragment_collect_exercise_rv

        if (reCollect != null) {
            reCollect.updateUserConfig(this, ForumConstants.UseWhere.collectExercise(), UserHelper.POST_PERSON_UID)
            //首次加载自动调用自动加载方法
            reCollect.autoLoad()
        }
    }

    // Listeners are attached only if the refresh layout exists; without it, neither
    // pull-to-refresh nor load-more is available.
    override fun initData() {
        //刷新
        val refreshLayout = fragment_mine_collect_exercise_refresh_layoutf
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(CollectRefreshListener())
            refreshLayout.setOnLoadMoreListener(CollectLoadMoreListener())
        }
    }

    override fun click(view: View) {

    }

    // Loading shares the placeholder slot with the error states: showLoading puts up the loading
    // placeholder, and hideLoading clears whatever placeholder is shown.
    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    // A no-net placeholder with a retry action appears only when nothing is listed yet; if rows
    // exist, the failure is silent. Example: an adapter with 0 items shows noNet, while one with 5
    // items shows nothing.
    override fun showError(throwable: Throwable) {
        val firstTopRV = fragment_collect_exercise_rv ?: return
        val adapter = firstTopRV.adapter
        if (adapter == null || adapter.itemCount <= 0) {
            // Retry clears the placeholder and calls autoRefresh with a zero delay, which starts
            // the refresh listener below.
            showEmpty(BaseSubstituteEnum.noNet) {
                hideEmptyState()
                val refreshLayout = fragment_mine_collect_exercise_refresh_layoutf
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh(0)
                }
            }
        }
    }

    // Unlike the other two handlers, this one shows the data-empty placeholder and offers no retry
    // action.
    override fun showNetworkError(throwable: Throwable) {
        val firstTopRV = fragment_collect_exercise_rv ?: return
        val adapter = firstTopRV.adapter
        if (adapter == null || adapter.itemCount <= 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    // Same empty-list rule as showError, but with the loading-failed placeholder; its retry also
    // triggers a refresh.
    override fun showLoadError(throwable: Throwable) {
        val firstTopRV = fragment_collect_exercise_rv ?: return
        val adapter = firstTopRV.adapter
        if (adapter == null || adapter.itemCount <= 0) {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                hideEmptyState()
                val refreshLayout = fragment_mine_collect_exercise_refresh_layoutf
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh(0)
                }
            }
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.showToast(context, toastString)
    }

    // The list view's onDestroy runs only while the activity is finishing. A view teardown while
    // the activity lives skips it, and activity!! requires the fragment to still be attached.
    override fun onDestroyView() {
        if (activity!!.isFinishing) {
            val reCollect = fragment_collect_exercise_rv
            if (reCollect != null) {
                reCollect.onDestroy()
            }
        }
        super.onDestroyView()
    }

    // Pull-to-refresh reloads through refreshData and stops the refresh animation when the
    // callback fires; the returned data is not used here.
    private inner class CollectRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshlayout: RefreshLayout) {
            hideEmptyState()
            val reCollect = fragment_collect_exercise_rv
            if (reCollect != null) {
                reCollect.refreshData { data ->
                    //结束刷新
                    val refreshLayout = fragment_mine_collect_exercise_refresh_layoutf
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh()
                    }
                }


            }
        }
    }

    // Mirrors the refresh listener: it requests more through loadMore and ends with
    // finishLoadMore.
    private inner class CollectLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            hideEmptyState()
            val reCollect = fragment_collect_exercise_rv
            if (reCollect != null) {
                reCollect.loadMore { data ->
                    val refreshLayout = fragment_mine_collect_exercise_refresh_layoutf
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        }
    }

}
