/*
 * Routes link clicks and page events of the topic detail WebView back into TopicDetailActivity.
 * Clicked URLs fall into a few cases. Mail and phone links are swallowed. Redirect links reload in
 * place. Topic links reload or open a new detail screen. Other http links go to a general web
 * screen. When a topic page finishes at full progress, a redirecting flag on the activity gates
 * one presenter fetch of the detail data, and a delayed runnable is posted. Load errors swap in a
 * failure page and show a retry state that reloads the detail URL.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topicdetail.TopicLinkUtil
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.library.util.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

class DetailWebViewClient(val activity: TopicDetailActivity) : WebViewClient() {

    /**
     * The request-based variant only logs and returns the default result; all routing is in the
     * String overload below.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.e(activity.className, "shouldOverrideUrlLoading")
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e(activity.className, "shouldOverrideUrlLoading @Deprecated String url = " + url)
        // A null URL gets the default result.
        if (url == null) return super.shouldOverrideUrlLoading(view, url as String?)

        // Returning true for mailto: and tel: links means the WebView neither loads nor forwards
        // them.
        if (url.startsWith("mailto:") || url.startsWith("tel:")) return true

        // URLs containing this redirect path are loaded in the same WebView instead of being
        // routed by topic id.
        if (url.contains("studysite.example/wap/redirect?")) {
            android.util.Log.e("detailtesthahaha", url)
            view?.loadUrl(url)
            return true
        }

        // A positive id from getTopicId marks the URL as a topic link. For example, a link to
        // topic 42 while viewing topic 42 reloads in place, while topic 43 opens a new detail
        // screen.
        val linkUtil = TopicLinkUtil()
        val id = linkUtil.getTopicId(url)
        if (id > 0) {
            if (id == activity.currentTopicId()) {
                view?.loadUrl(url)
            } else {
                // Share-style topic links also pass the lt_topic_type_unknown_special string to
                // start; other topic links use the plain start.
                if (linkUtil.isShareTopicLink(url)) {
                    TopicDetailActivity.start(activity, id, activity.getString(LuntanResources.string.lt_topic_type_unknown_special))
                } else {
                    TopicDetailActivity.start(activity, id)
                }
            }
            return true
        } else if (url.startsWith("http")) {
            WebViewUtilActivity.Launcher.start(activity, url)
            return true
        } else {
            // Other schemes without a topic id fall back to default handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.e(activity.className, "onPageFinished String url = $url   ，" + " progress = " + view?.progress)
        // Only topic pages trigger a data load; other finished pages go straight to closing the
        // pull-to-refresh.
        if (TopicLinkUtil().getTopicId(url) > 0) {
            if (activity.isRedirecting()) {
                Log.d(activity.className, "这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
            }
            // onPageFinished can fire several times for the last URL of a redirect. The load
            // therefore starts only at progress 100 while the redirecting flag is false. Setting
            // the flag to true at once blocks the repeats.
            if (view != null && view.progress == 100 && !activity.isRedirecting()) {
                activity.setRedirecting(true)

                activity.prepareLoading()
                // PageFinishedRunnable runs on the activity's handler 1500 ms later, whether or
                // not the detail request has completed.
                activity.getHandler().postDelayed(PageFinishedRunnable(this), 1500)
                val onTopicDetailListener = object : OnCompleteListenner<TopicDetailAllContent> {
                    override fun onComplete(json: TopicDetailAllContent?) {
                        Log.e(activity.className, "getTopicDetailData onSuccsess TopicDetailAllContent = " + json.toString())
                        activity.setTopicDetail(json)
                        // A failed load completes with null content: the status stays as it was.
                        json?.let { activity.setActivityStatus(it.activityStatus) }
                        activity.setLoadingVisible(true)
                    }
                }
                val detailPresenter = activity?.getDetailPresenter()
                // General and regular topics are fetched by different presenter calls, both
                // reporting through the same listener.
                if (activity.isGeneralTopic()) {
                    detailPresenter?.loadGeneralDetail(onTopicDetailListener)
                } else {
                    detailPresenter?.loadTopicDetail(onTopicDetailListener)
                }
            }
        }

        // Whatever page finished, a pull-to-refresh that is still opening is closed with zero
        // delay.
        if ((activity?.getViewCached(LuntanResources.id.lt_activity_topic_detail_reply_layout_wv_srl) as SmartRefreshLayout).state.isOpening) {
            (activity?.getViewCached(LuntanResources.id.lt_activity_topic_detail_reply_layout_wv_srl) as SmartRefreshLayout).finishRefresh(0)
        }
    }

    /**
     * 记录失败的url，加载失败页面并显示对应的状态页
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.e(activity.className, "onReceivedError @Deprecated failingUrl = " + failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The failing URL is stored on the activity before the failure page replaces it, and
        // cleared when the retry reloads the detail page.
        activity.setFailingUrl(failingUrl)
        view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
        if (NetworkUtils2.isNetworkAvailable(activity.applicationContext)) {
            // With a network, the loading-failed state's action hides the states, shows the
            // loading image and animation, and reloads the detail URL.
            activity.showEmpty(BaseSubstituteEnum.loadingFail) {
                activity.hideAllStates()
                //如果有网
                (activity.getViewCached(LuntanResources.id.loading_imgv) as ImageView).visibility = View.VISIBLE
                activity.getLoadingAnimation()?.start()
                view?.loadUrl(activity.getDetailPageUrl())
                activity.setFailingUrl(null)
            }
        } else {
            // Without a network, retry checks connectivity again. The loading indicator appears
            // only if a network is now available, but the detail URL is reloaded either way.
            activity.showEmpty(BaseSubstituteEnum.noNet) {
                activity.hideAllStates()
                //如果有网
                if (NetworkUtils2.isNetworkAvailable(activity.applicationContext)) {
                    (activity.getViewCached(LuntanResources.id.loading_imgv) as ImageView).visibility = View.VISIBLE
                    activity.getLoadingAnimation()?.start()
                }
                view?.loadUrl(activity.getDetailPageUrl())
                activity.setFailingUrl(null)
            }
        }
    }

    /**
     * 证书、SSL证书的主要作用可分以下几点：
     *1. 验证服务器的身份，并防止网络钓鱼类欺诈；
     *2. 绑定在此证书内的公用密钥，用与恶意程序来判断数据来源及私钥来源的真实性；
     *3. 服务器扮演使用者角色时，提供服务器使用用途的验证；
     *4. 客户端扮演服务器角色时，提供客户端身份认证；
     *5. 数码签名，发信人可以藉此向收到讯息的人证明讯息来源及自己的身份；
     *6. 提供信息传送的私密性，防止第三方看到机密讯息。
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Any SSL error cancels the load; the primary error code is only logged.
        Log.d(activity.className, "onReceivedSslError primaryErrorCode = " + error?.primaryError)
        handler?.cancel()
    }
}
