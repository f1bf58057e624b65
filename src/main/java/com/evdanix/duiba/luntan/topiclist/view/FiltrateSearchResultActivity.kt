/*
 * Shows forum topics filtered by label, keyword, topic keyword or fixed/unfixed type, chosen by an
 * int passed in the launching intent. The companion's starters pack four intent extras. initData
 * reads them and configures the list view through one of four config calls, passing this activity
 * as its callback. initView then starts the first load and wires pull-to-refresh and load-more,
 * each closing its own indicator when its callback runs. The error handlers show placeholders
 * whose retry reloads the list, a login event refreshes it, and the list is torn down once the
 * activity is finishing.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.MessageView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

//筛选或关键字搜索后的展示
class FiltrateSearchResultActivity : BaseActivity(), MessageView {

    override fun getLayoutId(): Int =
        R.layout.lt_activity_filtrate_search_topic_result

    override fun initData() {
        val useWhere = intent.getIntExtra(extraUseWhere, ForumConstants.UseWhere.defaultValue())
        // Defaults to TYPE_KEY_WORD when absent; only the label branch and the fixType branch read
        // this value.
        val labelType = intent.getLongExtra(extraLabelType, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        val searchValue = intent.getStringExtra(extraSearchValue)
        bang_tool_bar_title_tv.text = intent.getStringExtra(extraShowLabel)

        // Branches are tried in order, and a useWhere matching none of the four falls to the final
        // else.
        if (useWhere == ForumConstants.UseWhere.labelSearch()) {//通过标签搜索
            lt_activity_filtrate_search_topic_result_frv.updateSearchConfig(callback = this, useWhere = useWhere, lunTanHomePageSearchType = labelType, lunTanHomePageSearchValue = searchValue)
        } else if (useWhere == ForumConstants.UseWhere.keyWordSearch()) {//通过关键字搜索
            lt_activity_filtrate_search_topic_result_frv.updateKeyWordConfig(callback = this, useWhere = useWhere, searchValue = searchValue)
        } else if (useWhere == ForumConstants.UseWhere.topicKeyWordSearch()) {//讲解分享话题搜索
            lt_activity_filtrate_search_topic_result_frv.updateTopicKeyWordConfig(callback = this, useWhere = useWhere, topicKeyWord = searchValue)
        } else if (useWhere == ForumConstants.UseWhere.fixType()) { // 话题帖子搜索
            // Starts as noFixType, so only TYPE_FIXED switches it: TYPE_FIXED gives fixedType,
            // while TYPE_NO_FIX or the TYPE_KEY_WORD default both leave noFixType.
            var fixType = TopicApi.pushApi.noFixType()
            when (labelType) {
                LabelLunTanHomeSearch.TYPE_NO_FIX -> fixType = TopicApi.pushApi.noFixType()
                LabelLunTanHomeSearch.TYPE_FIXED -> fixType = TopicApi.pushApi.fixedType()
            }
            lt_activity_filtrate_search_topic_result_frv.updateFixTypeConfig(callback = this, useWhere = useWhere, fixedNoFixType = fixType)
        } else {
            // Non-release builds crash here so an unsupported useWhere shows up at once; release
            // builds instead log it and close the screen.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                throw IllegalArgumentException("暂不支持该搜索类型 mUseWhere = $useWhere")
            }
            Log.e("FiltrateSearchResultActivity", "暂不支持该搜索类型 mUseWhere = $useWhere")
            finish()
            // Returning skips any further setup in this method once finish has been requested.
            return
        }
    }

    override fun initView() {
        ClickThrottler.setThrottledClick(bang_tool_bar_back_itv, this)

        // The loading page stays up until loadFirst invokes its callback.
        showLoading()
        lt_activity_filtrate_search_topic_result_frv.loadFirst {
            hideLoading()
        }
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener {
            // Clears any error or empty placeholder first so the refreshed list is visible.
            hideAllStates()
            lt_activity_filtrate_search_topic_result_frv.refreshData {
                // A delay of 0 ends the refresh animation immediately after the data arrives.
                lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
            }
        }
        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener {
            lt_activity_filtrate_search_topic_result_frv.loadMore {
                lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
            }
        }
    }

    override fun click(view: View) {
        when (view) {
            bang_tool_bar_back_itv -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.showToast(applicationContext, toastString)
    }

    override fun getContext2(): Context =
        applicationContext

    override fun showLoading() {
        showLoadingPage()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showError(throwable: Throwable) {
        // Retry keeps the placeholder unless the reload returned a non-empty list and the adapter
        // then holds items; an empty or null result leaves the no-network view showing. The
        // adapter must already be set here, or the !! throws.
        showEmpty(BaseSubstituteEnum.noNet) {
            showLoading()
            lt_activity_filtrate_search_topic_result_frv.reloadData {
                hideLoading()
                if (!it.isNullOrEmpty()) {
                    if (lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                        hideAllStates()
                    }
                }
            }
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // Posted to the list view's message queue, so the placeholder is applied on the main
        // thread after pending view work; unlike the other error states it offers no retry action.
        lt_activity_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showLoadError(throwable: Throwable) {
        // Same retry rule as showError, only with the loading-failed placeholder.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            showLoading()
            lt_activity_filtrate_search_topic_result_frv.reloadData {
                hideLoading()
                if (!it.isNullOrEmpty()) {
                    if (lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                        hideAllStates()
                    }
                }
            }
        }
    }

    override fun showException(throwable: Throwable) {
        // Only shows a toast; the current list and placeholders are left as they are.
        showMessage(getString(R.string.mobile_wrong_server_exception))
    }

    // 登录成功后
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // autoRefresh starts a refresh as if the user had pulled, which runs the listener set in
        // initView; the safe call tolerates the view being absent.
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    override fun onStop() {
        super.onStop()
        // Backgrounding alone keeps the list alive; it is destroyed only when the activity is
        // really closing.
        if (isFinishing) {
            lt_activity_filtrate_search_topic_result_frv?.onDestroy()
        }
    }

    companion object {

        /**
         * The keys are private and exposed through read-only getters, and the starters use those
         * getters so the extras they write match what initData reads.
         */
        private var extraUseWhere = "useWhere"
        private var extraLabelType = "labelType" // 传递的标签信息类别
        private var extraSearchValue = "searchValue" // 关键字搜索对应的字段
        private var extraShowLabel = "showLabel" // 进行标签标题的展示内容

        val useWhereKey: String get() = extraUseWhere
        val labelTypeKey: String get() = extraLabelType
        val searchValueKey: String get() = extraSearchValue
        val showLabelKey: String get() = extraShowLabel

        /**
         * 通过话题标签筛选话题集合的入口
         * @param labelType 标签信息类别
         * @param showLabel title展示标签文字
         */
        fun startByLabel(activity: Activity, useWhere: Int, labelType: Long, showLabel: String) {
            // Label entry passes an empty search value, so only labelType and showLabel carry
            // information.
            startBySearch(activity, useWhere, labelType, "", showLabel)
        }

        /**
         * 通过关键字搜索话题集合的入口
         * @param labelType 标签信息类别
         * @param searchValue 搜索的关键字
         * @param showLabel title展示标签文字
         */
        /** The search screen and the app home's forum categories open the results this way. */
        @JvmStatic
        fun start(activity: Activity, useWhere: Int, labelType: Long, searchValue: String, showLabel: String) {
            startBySearch(activity, useWhere, labelType, searchValue, showLabel)
        }

        fun startBySearch(activity: Activity, useWhere: Int, labelType: Long, searchValue: String, showLabel: String) {

            // Extras are keyed by name, so the order of these pairs does not matter.
            activity.startActivity<FiltrateSearchResultActivity>(
                    useWhereKey to useWhere,
                    labelTypeKey to labelType,
                    showLabelKey to showLabel,
                    searchValueKey to searchValue
            )
        }
    }

}
