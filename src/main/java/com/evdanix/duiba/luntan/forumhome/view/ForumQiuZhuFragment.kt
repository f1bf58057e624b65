/*
 * Shows a forum page with a horizontal row of labels above a topic list, inside a layout that
 * supports pull-to-refresh and load-more. Data loading goes to a presenter that is built with this
 * fragment as its view. The presenter calls back through the view methods to show labels, errors
 * and toasts and to set the no-more-data flag. initView calls autoLoad and wires the refresh,
 * load-more and throttled search-click handlers, while initData sets up both lists and logs an
 * analytics event. Failures show an empty state whose retry hides it and refreshes at once, and
 * login or logout events also trigger a refresh.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.annotation.SuppressLint
import android.content.Context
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
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumQiuZhuPresenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_qiu_zhu.*
import org.greenrobot.eventbus.Subscribe

class ForumQiuZhuFragment : BaseFragment(), ForumDianTaiView {

    /**
     * The presenter is created when the fragment is constructed, so it exists before any view
     * does.
     */
    private val presenter = ForumQiuZhuPresenter(this)

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showException(throwable: Throwable) {
        // The retry action hides the substitute view and calls autoRefresh(0), which starts a
        // refresh with no delay and so runs RefreshListener.onRefresh.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmptyState()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmptyState()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // Unlike the other failure handlers, this one passes no retry action with the dataEmpty
        // state.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmptyState()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)

        }
    }

    override fun click(view: View) {
        // Only the search view is handled here, and any other clicked view is ignored.
        when (view) {
            sq_item_fragment_forum_qiu_zhu_search_view -> activity?.also { SearchTopicActivity.start(it, ForumConstants.getTopicSearchUseWhere()) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_forum_qiu_zhu
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        // The event id is SkuHelper.GROUP_ID with "qzbiaoqian" added to its end.
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}qzbiaoqian")

        item_fragment_forum_qiu_zhu_label_list_rv.isNestedScrollingEnabled = false
        item_fragment_forum_qiu_zhu_label_list_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.HORIZONTAL, false)
        item_fragment_forum_qiu_zhu_label_list_rv.itemAnimator = DefaultItemAnimator()
        // Adds 5dp, converted to pixels for this context, as item spacing in the horizontal label
        // row.
        item_fragment_forum_qiu_zhu_label_list_rv.addItemDecoration(SpacesItemDecoration(DensityUtil2.dip2px(context, 5f), 0))

        item_fragment_forum_qiu_zhu_list_rv.isNestedScrollingEnabled = false
        // Passes this fragment to the topic list so the list can set itself up from it.
        item_fragment_forum_qiu_zhu_list_rv.updateConfig(this)
    }

    override fun initView() {
        Log.d("ForumQiuZhuFragment", " business")
        presenter.autoLoad()
        item_fragment_forum_qiu_zhu_refresh_layout.setOnRefreshListener(RefreshListener())
        item_fragment_forum_qiu_zhu_refresh_layout.setOnLoadMoreListener(LoadMoreListener())
        // The search view's clicks go through ClickThrottler, which calls back into click().
        ClickThrottler.setThrottledClick(sq_item_fragment_forum_qiu_zhu_search_view, this)
    }

    inner class RefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            Log.d("ForumQiuZhuFragment", " onRefresh")
            hideEmptyState()
            // When the presenter finishes, disableRefresh clears the no-more-data flag so
            // load-more is offered again, and finishRefresh(0) ends the refresh animation with no
            // delay.
            presenter.refreshData {
                disableRefresh()
                item_fragment_forum_qiu_zhu_refresh_layout.finishRefresh(0)

            }
        }
    }

    inner class LoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            Log.d("ForumQiuZhuFragment", " onLoadMore")
            hideEmptyState()
            // finishLoadMore(0) ends the load-more animation at once when the presenter signals
            // completion.
            presenter.loadMore {
                item_fragment_forum_qiu_zhu_refresh_layout.finishLoadMore(0)

            }
        }
    }

    /**
     * The adapter is built on the first non-empty label list and kept. Later lists only replace
     * its data, so the click listener is attached once.
     */
    private var labelAdapter: FiltrateLabelAdapter? = null
    override fun showLabels(labels: List<LabelLunTanHomeSearch>?) {
        // A null or empty list hides the row but keeps the adapter, so a later non-empty list
        // reuses it.
        if (labels.isNullOrEmpty()) {
            item_fragment_forum_qiu_zhu_label_list_rv?.visibility = View.GONE
        } else {
            item_fragment_forum_qiu_zhu_label_list_rv?.apply {
                visibility = View.VISIBLE
            }
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(labels)
                item_fragment_forum_qiu_zhu_label_list_rv?.adapter = labelAdapter
                labelAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        // Reads the label from the adapter's current data at the clicked position,
                        // so the click sees data from replaceData. A null showLabel is sent as an
                        // empty string.
                        val label = adapter.data[position] as LabelLunTanHomeSearch
                        activity?.also { FiltrateSearchResultActivity.startByLabel(it, ForumConstants.getLabelSearchUseWhere(), label.type, label.showLabel
                                ?: "") }
                    }
                })
            } else {
                labelAdapter!!.replaceData(labels)
            }
        }
    }

    override fun getListView(): ForumListRV {
        return item_fragment_forum_qiu_zhu_list_rv
    }

    override fun showMessage(toastContent: String) {
        ToastUtils.showToast(context, toastContent)
    }

    override fun getContext2(): Context {
        // Returns nonNullActivity, the host activity, instead of the fragment's own context.
        return nonNullActivity
    }


    /**
     * Both handlers are named onLoginSuccess. EventBus picks one by its parameter type, so this
     * one runs on login.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // Uses a safe call because the event may come in while the view is gone.
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)

    }

    /**
     * Runs on OutLoginSuccessEvent and refreshes the page in the same way as login.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)

    }

    override fun onDestroyView() {
        // Releases the topic list before the base class tears down the view.
        item_fragment_forum_qiu_zhu_list_rv?.onDestroy()
        super.onDestroyView()
    }

    override fun enableRefresh() {
        // Sets the no-more-data flag, so load-more is not offered until disableRefresh clears it.
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(true)
    }

    override fun disableRefresh() {
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(false)
    }

}
