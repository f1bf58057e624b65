/*
 * Configures, navigates and tears down a WebView. settingX5WebView sets the cache mode by
 * connectivity, enables JavaScript and DOM storage, hides zoom and scrollbars, and tags the user
 * agent through addUserAngent. gobackOrFinish maps the back key either to history or to closing
 * the activity.
 */
package com.evdanix.duiba.base_core.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.library.util.NetworkUtils2
import com.tencent.mars.xlog.Log

class WebViewUtil {



    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun settingX5WebView(x5WebView: WebView) {
        val settings = x5WebView.settings
        //缓存的更改
        if (NetworkUtils2.isNetworkConnected(x5WebView.context)) {
            settings?.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        settings.setAllowFileAccess(true)
        //编码设置
        settings.defaultTextEncodingName = "UTF-8"
        settings.setBuiltInZoomControls(false)
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        addUserAngent(settings)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Remote debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (x5WebView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        settings.setDomStorageEnabled(true)  //支持js localStorage
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        if (Build.VERSION.SDK_INT >= 19) {
            x5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        x5WebView.isHorizontalScrollBarEnabled = false
        x5WebView.isVerticalScrollBarEnabled = false    //屏蔽滚动条
        //5.0专用
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, HTTPS pages may load some HTTP content instead of having all of it
            // blocked.
            settings.mixedContentMode =  WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        //适配
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /**
     * 添加Tag
     */
    fun addUserAngent(settings: WebSettings) {
        val oldAgent = settings.userAgentString
        // The new agent is the old one followed by the app type and the SKU id, read from the
        // helpers at call time.
        val newAgent = oldAgent +
                "duia-app" + AppTypeHelper.APP_TYPE + "-skuid" +  SkuHelper.SKU_ID_CURRENT+"-version"
        settings.userAgentString = newAgent
    }

    /**
     * 返回键的操作
     */
    fun gobackOrFinish(webView: WebView, activity: Activity,firstUrl:String = "") {
        val url = webView.url
        Log.d("WebViewUtil","gobackOrFinish url = $url , firstUrl = $firstUrl")
        // Goes back in history only when there is history and the page is neither the failure page
        // nor firstUrl. Otherwise the activity finishes.
        if (webView.canGoBack()
            && url != HttpUrlUtils.WEB_VIEW_FAILURE_URL
            && url != firstUrl) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }

    /**
     *  安全销毁WebView
     */
    fun destroyWebView(webView: WebView){
        // Calls made off the main thread return and leave the view untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        webView.loadUrl("about:blank")
        webView.stopLoading()
        if (webView.handler != null) {
            webView.handler.removeCallbacksAndMessages(null)
        }
        webView.removeAllViews()
        // The view is detached from its parent before destroy(), which expects a WebView already
        // removed from the view hierarchy.
        webView.parent?.apply {
            (this as? ViewGroup)?.removeView(webView)
        }
        webView.webChromeClient = null
        // A fresh WebViewClient replaces the old one, so later callbacks no longer reach it.
        webView.webViewClient = WebViewClient()
        webView.tag = null
        webView.clearHistory()
        webView.destroy()
    }
}
