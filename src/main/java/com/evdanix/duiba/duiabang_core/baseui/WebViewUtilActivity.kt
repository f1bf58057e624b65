/*
 * Shows one web page in a WebView whose starting URL and toolbar title come from intent extras
 * written by Launcher.start. initData sets up the view through WebViewUtil, exposes a QbankSession
 * to page scripts as "supportJs" and wires the back icon. initView installs download handling and
 * the two clients, then loads the first URL. UrlClient keeps http and https navigation inside the
 * WebView, hands other schemes to the system, and on finish or error hides the progress dialog.
 * The toolbar back icon and the system back key both go through gobackOrFinish with the first URL,
 * and onDestroy tears the WebView down before the base class.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.AppResources
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.util.NetworkUtils2
import com.tencent.mars.xlog.Log

class WebViewUtilActivity : BaseActivity() {
    /**
     * Read lazily from the launching intent on first use, so it is null when the extra was never
     * put.
     */
    val mFirstUrl by lazy {
        intent.getStringExtra("load_url")
    }
    val mPageTitle by lazy {
        intent.getStringExtra("page_title")
    }

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.duiabang_activity_webview_util
    }

    //webview的工具类
    val mWebViewUtil by lazy {
        WebViewUtil()
    }

    override fun initData() {
        mWebViewUtil.settingX5WebView(getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView)

        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).addJavascriptInterface(QbankSession( this), "supportJs")

        (getViewCached(AppResources.IdRes.duiabang_tool_bar_title_tv) as TextView).text = mPageTitle
        // This activity is passed as the receiver, so throttled taps on the back icon arrive in
        // click below.
        ClickThrottler.setThrottledClick(getViewCached(AppResources.IdRes.duiabang_tool_bar_back_itv) as IconFontTextView, this)
    }

    override fun initView() {
        //处理下载，交给系统打开
        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        //设置webview的chromeClient和webViewClient
        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).webChromeClient=WebChromeClient()
        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).webViewClient=UrlClient(this)

        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).loadUrl(mFirstUrl)
    }

    override fun click(view: View) {
        // Matches by equality against the cached back icon, so clicks from any other view fall
        // through unhandled.
        when (view) {
            getViewCached(AppResources.IdRes.duiabang_tool_bar_back_itv) -> {
                mWebViewUtil.gobackOrFinish(getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView, this, mFirstUrl)
            }
        }
    }

    /**
     * super is not called, so leaving the page depends entirely on gobackOrFinish.
     */
    override fun onBackPressed() {
        mWebViewUtil.gobackOrFinish(getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView, this, mFirstUrl)
    }

    /**
     * 通过webview的post关闭页面
     */
    fun finishSafely(){
        (getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView).post {
            // Posting runs finish on the UI thread after work already queued, so this can be
            // called from threads other than the main one.
            finish()
        }
    }

    override fun onDestroy() {
        // The WebView is handed to the utility before super.onDestroy runs.
        mWebViewUtil.destroyWebView(getViewCached(AppResources.IdRes.duiabang_util_webview) as WebView)
        super.onDestroy()
    }

    class UrlClient(private val activity: WebViewUtilActivity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.d("WebViewUtilActivity","url = "+url)
            // mailto and tel links are consumed: returning true stops the load and nothing opens
            // them.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                return true
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // The default WebViewClient returns false here, so the WebView loads web links
                // itself.
                return super.shouldOverrideUrlLoading(view, url)
            } else {
                try {
                    val i = Intent()
                    i.action = Intent.ACTION_VIEW
                    i.data = Uri.parse(url)
                    activity.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Skips the work when the cached WebView is null.
            if (activity.getViewCached(AppResources.IdRes.duiabang_util_webview)==null){
                return
            }
            activity.hideProgressDialog()
            // Fills the title only when empty, so start(context, url) with the default "" title
            // shows the page's own title, while a given title is kept.
            if (TextUtils.isEmpty((activity.getViewCached(AppResources.IdRes.duiabang_tool_bar_title_tv) as TextView?)?.text ?: "")) {
                (activity.getViewCached(AppResources.IdRes.duiabang_tool_bar_title_tv) as TextView).text = view?.title ?: ""
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (activity.getViewCached(AppResources.IdRes.duiabang_util_webview)==null){
                return
            }
            activity.hideProgressDialog()
            // Replaces the failed page with the failure URL; the retry callbacks below hide the
            // states and step back from it.
            view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            // With a connection the error shows loadingFail; without one it shows noNet.
            if (NetworkUtils2.isNetworkConnected(activity.applicationContext)) {
                activity.showEmpty(BaseSubstituteEnum.loadingFail) {
                    activity.hideAllStates()
                    view?.goBack()
                }
            } else {
                activity.showEmpty(BaseSubstituteEnum.noNet) {
                    activity.hideAllStates()
                    view?.goBack()
                }
            }
        }
    }

    companion object Launcher {
        /**
         * A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added before
         * starting.
         */
        fun start(context:Context,url:String,title: String = "") {
            val intent = Intent(context,WebViewUtilActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("load_url",url)
            intent.putExtra("page_title",title)
            context.startActivity(intent)
        }
    }
}
