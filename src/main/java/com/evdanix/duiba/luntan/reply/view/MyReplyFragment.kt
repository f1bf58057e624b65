/*
 * Shows the signed-in user's replies in a pull-to-refresh list that is loaded in pages of 20
 * through ReplyPresenter, which reports back through the MyReplyView callbacks. initView checks
 * the network and requests the first page. onListLoaded then builds the adapter or updates it,
 * depending on which load type the presenter echoes back. Refresh resets the paging cursor pageId
 * to 0, and load-more sets it to the id of the last shown item. Deleting one reply or all of them
 * goes through the presenter, and the callbacks update the adapter and the empty state.
 * Subscriptions handed over by the presenter are cleared in onDestroyView.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.duiba.base_core.view.ParentViewDontInterceptRecyclerView
import com.evdanix.duiabang.reply.presenter.ReplyPresenter
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ConfirmDialogUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MyReplyFragment : BaseFragment(), ReplyMeAdapter.OnRemoveClickListener,
        MyReplyView {
    /**
     * Set true once clear-all is confirmed, and reset by onClearSuccess or onClearFailed. While it
     * is true, showClearDialog only shows a toast and does not delete.
     */
    private var isDeleting: Boolean = false
    // 数据源
    private var adapter: ReplyMeAdapter? = null

    // 最后一条的ID
    private var pageId: Long = INITIAL_ID
    /**
     * Collects the presenter's subscriptions through addDisposable so they can all be cleared
     * together when the view is torn down.
     */
    private val disposables = CompositeDisposable()

    /**
     * Lazy, so the presenter is first built on the first load or delete, when nonNullActivity is
     * expected to be attached.
     */
    val replyPresenter: ReplyPresenter by lazy {
        ReplyPresenter(this.nonNullActivity, this)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun setDeleting(deleting: Boolean) {
        isDeleting = deleting
    }

    /**
     * pageId is the cursor sent with each load. 0 asks for the first page, and any other value is
     * the id of the last item already shown.
     */
    fun setPageId(pageId: Long) {
        this.pageId = pageId
    }

    override fun getContext2(): Context {
        return this.nonNullActivity
    }

    /**
     * The loading state only appears when the host is MyReplyActivity. Any other host shows
     * nothing.
     */
    override fun showLoading() {
        if (getActivity() != null && getActivity() is MyReplyActivity) {
            (getActivity() as MyReplyActivity).showEmpty(BaseSubstituteEnum.loading)
        }
    }

    override fun hideLoading() {
        if (getActivity() != null && getActivity() is MyReplyActivity) {
            (getActivity() as MyReplyActivity).hideAllStates()
        }

    }

    override fun showError(throwable: Throwable) {
        // The retry action reruns initView, which checks the network again before loading.
        showEmpty(BaseSubstituteEnum.noNet) {
            initView()
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // Shows the data-empty state. onListLoaded routes an empty first or refreshed page here
        // with a FAILURE_CAUSE_NO_INFO throwable.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        // Retry clears the empty state and starts autoRefresh(0), which fires the refresh listener
        // set in initData and so calls refreshData.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmptyState()
            view?.findViewById<SmartRefreshLayout>(LuntanResources.IdRes2.fragment_mine_reply_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * The type is handed back unchanged to onListLoaded to pick the branch. The current pageId is
     * sent as is, so callers must set it first.
     */
    private fun loadPage(type: Int) {
        replyPresenter.loadTopicList(type,
                UserInfoHelper.getInstance().userId.toLong(),
                pageId,
                PAGE_SIZE,
                appType)
    }

    // 删除单条回复后移除对应条目，列表为空时显示空状态
    override fun onReplyDeleted(position: Int) {
        // The position is the one given to onItemRemove, passed back through the presenter.
        adapter?.removeItemAt(position)
        ToastUtils.showToast(context, "删除成功！")
        if (adapter?.getData() == null || adapter?.getData()?.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    /**
     * The reply id is narrowed to Int for the presenter. itemPosition comes back later through
     * onReplyDeleted.
     */
    override fun onItemRemove(id: Long, itemPosition: Int) {
        replyPresenter.deleteReplyMessage(itemPosition, UserInfoHelper.getInstance().userId, id.toInt(),
                this)
    }

    override fun onClearSuccess() {
        isDeleting = false
        ToastUtils.showToast(context, "删除成功！")
        adapter?.clearData()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onClearFailed() {
        isDeleting = false
    }

    /**
     * Branches on the echoed load type. INIT builds the adapter only when data exists. REFRESH
     * either builds it or replaces its data. LOAD_MORE appends to it.
     */
    override fun onListLoaded(type: Int, postList: List<TopicGeneralRelyMe>?) {
        if (type == TYPE_INIT) {
            if (postList == null || postList.size == 0) {
                val throwable = Throwable()
                throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                showNetworkError(throwable)
            } else {
                hasData = true
                // The list is copied into a mutable list so the adapter can later remove, add and
                // clear items.
                adapter = ReplyMeAdapter(this.nonNullActivity, postList.toMutableList())
                adapter!!.setRemoveClickListener(this)
                requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).adapter = adapter
                requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, 1, false)
                requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).itemAnimator = DefaultItemAnimator()
                // The divider is 0.5dp converted to pixels, drawn in bang_color3.
                requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).addItemDecoration(RecyclerViewDividerDecoration(DensityUtil2.dip2px(context, 0.5f), ContextCompat.getColor(ApplicationHelper.mAppContext, LuntanResources.Color2.bang_color3)))

                adapter!!.setOnItemClickListener { _, _, position ->
                    adapter?.let {
                        // Indexes the adapter's current data, so the position stays correct after
                        // removals or a refresh replaced the list.
                        val topic = it.getData()[position]

                        val intent = Intent(context, TopicDetailActivity::class.java)
                        intent.putExtra(TopicDetailActivity.TOPIC_ID, topic.topicId.toLong())
                        intent.putExtra(TopicDetailActivity.COMMUNITY_THE_CLASS, "")
                        // Request code 0. Any return from the detail screen triggers refreshData
                        // through onActivityResult.
                        startActivityForResult(intent, 0)
                    }
                }
            }
        } else if (type == TYPE_REFRESH) {
            if (postList == null || postList.isEmpty()) {
                hasData = false
                adapter?.clearData()
                val throwable = Throwable()
                throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                showNetworkError(throwable)
            } else {
                // The adapter is still null when the first load came back empty, so the first
                // non-empty refresh has to build the list here.
                if (adapter == null) {
                    hasData = true
                    adapter = ReplyMeAdapter(this.nonNullActivity, postList.toMutableList())
                    adapter?.setRemoveClickListener(this)
                    requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).adapter = adapter
                    requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, 1, false)
                    requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).itemAnimator = DefaultItemAnimator()
                    requireView().findViewById<ParentViewDontInterceptRecyclerView>(LuntanResources.IdRes2.fragment_mine_reply_rv).addItemDecoration(RecyclerViewDividerDecoration(DensityUtil2.dip2px(context, 0.5f), ContextCompat.getColor(ApplicationHelper.mAppContext, LuntanResources.Color2.bang_color3)))

                    adapter!!.setOnItemClickListener { _, _, position ->
                        adapter?.let {
                            val topic = it.getData()[position]

                            val intent = Intent(context, TopicDetailActivity::class.java)
                            intent.putExtra(TopicDetailActivity.TOPIC_ID, topic.topicId.toLong())
                            intent.putExtra(TopicDetailActivity.COMMUNITY_THE_CLASS, "")
                            startActivityForResult(intent, 0)
                        }
                    }
                } else {
                    hasData = true
                    adapter?.replaceData(postList)
                }
            }
            // Ends the refresh animation in both the empty and the non-empty case.
            view?.findViewById<SmartRefreshLayout>(LuntanResources.IdRes2.fragment_mine_reply_refresh_layout)?.finishRefresh(0)
        } else if (type == TYPE_LOAD_MORE) {
            if (postList == null || postList.isEmpty()) {
                // An empty load-more with no data already shown switches to the empty state. The
                // no-more-data toast is shown either way.
                if (!hasData) {
                    showEmpty(BaseSubstituteEnum.dataEmpty)
                }
                ToastUtils.showToast(context, getString(LuntanResources.String.duia_base_no_more_data))
            } else {
                hideEmptyState()
                adapter?.addData(postList)
            }
            // Ends the load-more animation whether or not items were appended.
            view?.findViewById<SmartRefreshLayout>(LuntanResources.IdRes2.fragment_mine_reply_refresh_layout)?.finishLoadMore(0)
        }
    }

    override fun click(view: View) {
        TODO("not implemented")
    }


    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_fragment_my_reply
    }

    override fun initData() {
        view?.findViewById<SmartRefreshLayout>(LuntanResources.IdRes2.fragment_mine_reply_refresh_layout)?.setOnRefreshListener(
                OnRefreshListener {
                    refreshData()
                }
        )
        view?.findViewById<SmartRefreshLayout>(LuntanResources.IdRes2.fragment_mine_reply_refresh_layout)?.setOnLoadMoreListener(
                com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
                    // Moves the cursor to the last loaded item. For example, if the last id is 57,
                    // the next request sends pageId 57. With no adapter, pageId keeps its current
                    // value.
                    if (adapter != null && adapter!!.getData() != null) {
                        val dataList = adapter!!.getData()
                        if (dataList.isEmpty()) {
                            setPageId(INITIAL_ID)
                        } else {
                            setPageId(dataList[(dataList.size - 1)].id.toLong())
                        }
                    }
                    loadPage(TYPE_LOAD_MORE)
                }
        )
    }

    private fun refreshData() {
        pageId = INITIAL_ID
        loadPage(TYPE_REFRESH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from the first page for any request code or result code.
        refreshData()
    }

    override fun initView() {
        // With no connection, the no-network state is shown and its retry calls this method again,
        // so nothing loads until the network is back.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                initView()
            }
            return
        }
        loadPage(TYPE_INIT)

    }


    fun showClearDialog() {
        // Does nothing when there is nothing to clear.
        if (adapter?.getData() == null || adapter?.getData()?.size == 0)
            return
        if (isDeleting) {
            ToastUtils.showToast(context, "正在清除，请稍后")
            return
        }
        activity?.let {
            // The positive button marks the clear as in progress and asks the presenter to delete
            // all replies. The negative button does nothing.
            ConfirmDialogUtils.showConfirmDialog(it, "再想想吧", "是",
                    getString(LuntanResources.String.lt_mine_reply_dialog), false, {
                isDeleting = true
                replyPresenter.deleteAllReplyMessages(UserHelper.USERID, this)
            }, {

            })

        }
    }

    override fun onDestroyView() {
        // Clears the subscriptions before the view goes away, so later results no longer reach
        // views that are gone.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        val TAG: String = MyReplyFragment::class.java.name
        val appType = AppTypeHelper.APP_TYPE
        private var TYPE_REFRESH = 1
        private var TYPE_LOAD_MORE = 2
        private var PAGE_SIZE = 20
        /**
         * Because it lives in the companion, this flag is shared by every instance of this
         * fragment and keeps its value after an instance is destroyed.
         */
        private var hasData = false
        private const val TYPE_INIT = 0
        private const val INITIAL_ID = 0L
    }

}
