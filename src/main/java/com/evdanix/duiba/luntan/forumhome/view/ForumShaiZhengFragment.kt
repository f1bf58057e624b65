/*
 * Fragment that shows a forum topic list inside a refresh layout and sends work to
 * ForumShaiZhengPresenter, which gets this fragment as its view. initView starts the first load
 * through the presenter, then attaches the refresh and load-more listeners. A refresh asks the
 * presenter to reload, while load-more asks the list itself for the next items. The error
 * callbacks replace the content with an empty-state screen, and most of them offer a retry that
 * starts an automatic refresh. Login and logout events start the same refresh.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumShaiZhengPresenter
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lidroid.xutils.util.ToastUtil
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_shai_zheng.*
import org.greenrobot.eventbus.Subscribe

class ForumShaiZhengFragment : BaseFragment(), ForumShaiZhengView {
    private val presenter = ForumShaiZhengPresenter(this)
    override fun click(view: View) {
        when (view) {
            // The search view opens SearchTopicActivity for this page's use-where value;
            // activity?.let skips this when the fragment is detached.
            sq_item_fragment_forum_shai_zheng_search_view -> {
                activity?.let {
                    SearchTopicActivity.start(it, ForumConstants.getShaiZhengUseWhere())
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_forum_shai_zheng
    }

    override fun initData() {
        item_fragment_forum_shai_zheng_list_rv.setNestedScrollingEnabled(false)
        item_fragment_forum_shai_zheng_list_rv.updateConfig(this)
        // The event id is the SKU group id with "shaizheng" appended, so each group logs a
        // different event name.
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}shaizheng")
    }

    override fun initView() {
        Log.d("ForumShaiZhengFragment", " business")
        // The first load is started directly here, so the listeners below only handle later pull
        // and load-more gestures.
        presenter.startLoad()
        item_fragment_forum_shai_zheng_refresh_layout.setOnRefreshListener(RefreshListener())
        item_fragment_forum_shai_zheng_refresh_layout.setOnLoadMoreListener(LoadMoreListener())

        // Clicks on the search view reach click(view) through ClickThrottler rather than a plain
        // listener.
        ClickThrottler.setThrottledClick(sq_item_fragment_forum_shai_zheng_search_view, this)
    }

    private inner class RefreshListener : OnRefreshListener {
        override fun onRefresh(it: RefreshLayout) {
            // With no network, no load is attempted: a toast is shown and the refresh ends as
            // failed.
            if (NetworkUtils2.isNetworkAvailable(context)) {
                Log.d("ForumShaiZhengFragment", " onRefresh")
                hideEmptyState()
                // The callback runs once the presenter has finished. It clears the no-more-data
                // flag so load-more works again after an earlier end of list, then ends the
                // refresh animation with no delay.
                presenter.loadData {
                    item_fragment_forum_shai_zheng_refresh_layout.setNoMoreData(false)
                    item_fragment_forum_shai_zheng_refresh_layout.finishRefresh(0)
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                item_fragment_forum_shai_zheng_refresh_layout
                    .finishRefresh(false)
            }
        }
    }

    private inner class LoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(it: RefreshLayout) {
            Log.d("ForumShaiZhengFragment", " onLoadMore")
            hideEmptyState()
            // The lambda receives the newly loaded items. A null or empty result sets
            // no-more-data, and only a later refresh clears that flag again.
            item_fragment_forum_shai_zheng_list_rv.loadMore {
                item_fragment_forum_shai_zheng_refresh_layout.finishLoadMore(0)
                if (it.isNullOrEmpty()) {
                    item_fragment_forum_shai_zheng_refresh_layout.setNoMoreData(true)
                }
            }
        }
    }

    fun getListRv(): ForumListRV = item_fragment_forum_shai_zheng_list_rv

    override fun showMessage(toastContent: String) {
        ToastUtils.showToast(context, toastContent)
    }

    override fun getContext2(): Context {
        return nonNullActivity
    }

    override fun showException(throwable: Throwable) {
        // The retry hides the empty state and calls autoRefresh, which runs
        // RefreshListener.onRefresh, including its network check.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmptyState()
            item_fragment_forum_shai_zheng_refresh_layout
                ?.autoRefresh(0)
        }
    }

    override fun showError(throwable: Throwable) {
        // Same retry path as showException, but the no-network empty state is shown instead.
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmptyState()
            item_fragment_forum_shai_zheng_refresh_layout
                ?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // No retry callback is passed here, so the user can only leave this state by pulling to
        // refresh.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLoadError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmptyState()
            item_fragment_forum_shai_zheng_refresh_layout
                ?.autoRefresh(0)
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


    override fun onDestroyView() {
        // The list is released before super.onDestroyView; the safe call skips this when the view
        // is already gone.
        item_fragment_forum_shai_zheng_list_rv?.onDestroy()
        super.onDestroyView()
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_shai_zheng_refresh_layout
            ?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_shai_zheng_refresh_layout
            ?.autoRefresh(0)
    }
}
