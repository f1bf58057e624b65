/*
 * Hosts an AgentWeb WebView for a promotion page. It loads the page directly, or for a logged-in
 * user through an SSO login URL that wraps the target page. The page talks back through JsBridge:
 * it can show a share button, trigger sharing, or register a JavaScript string to run on back.
 * WebClient resets that state (shareInfo and backJsAction) on each overridden navigation, so every
 * page must register it again. loaded records whether mAgentWeb exists, and every lifecycle
 * forward checks it.
 */
package com.evdanix.duiabang.webivew.promotion

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.RelativeLayout
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.webview.promotion.WebShareInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailUrlParams
import com.evdanix.duiba.luntan.webview.settings.LuntanWebSettings
import duia.duiaapp.login.core.manager.UserInfoHelper
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.share.ShareUtils
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.activity_promotion_webview.*
import org.greenrobot.eventbus.Subscribe
import java.net.URLEncoder

class PromotionWebviewActivity : BaseActivity() {

    lateinit var mAgentWeb: AgentWeb
    /**
     * Raw share JSON from the page; while it is non-empty, a title update leaves the share button
     * visible.
     */
    private var shareInfo: String? = null
    private var loaded = false
    /**
     * JavaScript to run on back. rootback closes the activity, and null or empty means normal
     * history back.
     */
    private var backJsAction: String? = null

    private var defaultUrl: String? = "http://notes.test.example/api/g-p/note/index"

    override fun getLayoutId() = R.layout.activity_promotion_webview

    override fun initData() {
        defaultUrl = intent.getStringExtra(extraUrlKey)
        // A missing or empty extra falls back to the built-in default page.
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = "http://notes.test.example/api/g-p/note/index"
        }

        // The toolbar back icon goes through the same JS interception as the hardware back key.
        iv_back.setOnClickListener { onBackPressed() }
    }

    override fun initView() {

        // While offline, the retry callback re-runs initView, so the WebView is created only once
        // a connection exists. loaded stays false until then.
        if (!NetworkUtils2.isConnected(this)) {
            showEmpty(BaseSubstituteEnum.noNet) { initView() }
        } else {
            hideAllStates()
            initAgentWeb()
            loaded = true
        }

    }


    fun initAgentWeb() {


        val webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A page with no registered share info keeps the share button hidden; the title
                // text is replaced only when non-null.
                if (shareInfo.isNullOrEmpty()) {
                    note_tv_right.visibility = View.GONE
                }
                title?.apply { note_tv_title.text = title }

            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)

            }

        }

        val webClient = WebClient()


        // The starting URL comes from getLoadUrl, so it is fixed by the login state at the moment
        // the WebView is created.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_parent, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))    //传入AgentWeb的父控件。
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(LuntanWebSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webClient)
                .createAgentWeb()
                .ready()
                .go(getLoadUrl())

        // Page scripts reach JsBridge under the name supportJs.
        mAgentWeb.jsInterfaceHolder?.addJavaObject("supportJs", JsBridge(this))

    }


    fun getLoadUrl(): String? =
        if (UserInfoHelper.getInstance().isLogin) loginUrl else defaultUrl

    val loginUrl: String
        get() {
            val userInfoHelper = UserInfoHelper.getInstance()
            // Query parameters are built from the current user id and global app settings.
            val params = TopicDetailUrlParams.buildUrlParams(
                userInfoHelper.userId,
                UserHelper.PASSWORD,
                AppTypeHelper.APP_TYPE,
                SkuHelper.SKU_ID_CURRENT,
                "",
                37
            )
            // For example, a defaultUrl containing a/b?x=1 is encoded to a%2Fb%3Fx%3D1, so its own
            // query stays inside the r parameter instead of merging with the SSO query.
            return "$ssoBaseUrl?$params&r=${
                URLEncoder.encode(
                    defaultUrl
                )
            }"
        }

    private val ssoBaseUrl: String
        get() = when {
            // Any environment other than the two test ones uses the HTTPS production host.
            ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST ->
                "http://sso.test.example/mobile/h5Login"
            ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST ->
                "http://sso.rd.example/mobile/h5Login"
            else -> "https://sso.example/mobile/h5Login"
        }


    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // 重新加载页面
        mAgentWeb.urlLoader?.loadUrl(loginUrl)

    }

    /**
     * 保证生命周期调用
     */
    override fun onDestroy() {
        // Guarded because mAgentWeb is lateinit, and reading it before initAgentWeb has run would
        // throw.
        if (loaded) mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    /**
     * 拦截了返回按钮，返回事件有交给 js
     */
    override fun onBackPressed() {

        backJsAction?.apply {

            // For example, rootback finishes the activity, while any other string is passed to
            // quickCallJs and the page decides what back does.
            if ("rootback" == backJsAction) finish() else mAgentWeb.jsAccessEntrace.quickCallJs(this)

        }

        if (backJsAction.isNullOrEmpty()) {
            // With nothing registered, goes back in WebView history. It finishes only when there
            // is no history or the WebView was never created.
            if (!loaded || !mAgentWeb.back()) {
                finish()
            }
        }

    }


    fun showShareButton(shareinfo: String) {
        shareInfo = shareinfo

        // Bridge calls arrive off the main thread, so the view change is posted to the UI thread.
        note_tv_title.post {
            note_tv_right.visibility = View.VISIBLE
            note_tv_right.setOnClickListener {
                //展示分享的内容
                val shareInfo = Gson().fromJson(shareinfo, WebShareInfo::class.java)
                shareInfo?.apply {

                    ShareUtils.share(
                            this@PromotionWebviewActivity,
                            shareInfo.title,
                            shareInfo.description,
                            shareInfo.link,
                            shareInfo.icon
                    )

                }
            }
        }
    }


    /**
     * 立即分享按钮
     */
    fun shareNow(shareinfo: String) {

        // Parses and shares at once without showing a button; a null parse result does nothing.
        val shareInfo = Gson().fromJson(shareinfo, WebShareInfo::class.java)

        shareInfo?.apply {

            ShareUtils.share(
                    this@PromotionWebviewActivity,
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.link,
                    shareInfo.icon
            )

        }

    }


    /**
     * 保证生命周期调用
     */
    override fun onPause() {
        // Pause and resume forwarding is skipped until the WebView exists, for the same lateinit
        // reason as onDestroy.
        if (loaded) mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * 保证生命周期调用
     */
    override fun onResume() {
        if (loaded) mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    /**
     * 设置是否拦截 back 按钮
     */
    fun setInterceptedBack(str: String) {
        this.backJsAction = str
    }

    /**
     * Writes the same field as setInterceptedBack but accepts null, which WebClient uses to clear
     * it.
     */
    fun setBackAction(action: String?) {
        this.backJsAction = action
    }


    inner class WebClient : WebViewClient() {

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            Log.e(
                "ScoreExchangeUnpayFragment",
                "onReceivedError @Deprecated failingUrl = " + failingUrl
            )
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Replaces the broken page with a failure page and shows the no-network state. Its
            // retry hides the states and reloads the URL that failed.
            view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            showEmpty(BaseSubstituteEnum.noNet) {
                hideAllStates()
                view?.loadUrl(failingUrl)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // Each overridden navigation drops the previous page's back action and share info, so
            // the new page must set them again through the bridge.
            setBackAction(null)

            shareInfo = null

            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The error is logged and the handler cancelled, so a page with an invalid certificate
            // does not load.
            Log.d(
                "ScoreExchangeUnpayFragment",
                "onReceivedSslError primaryErrorCode = " + error?.primaryError
            )
            // 证书无效时不继续加载
            handler?.cancel()
        }
    }

    override fun click(v: View) {

    }


    companion object {

        val extraUrlKey = "extraUrl"

        fun start(context: Context, url: String) {
            context.apply {
                val intent = Intent(this, PromotionWebviewActivity::class.java)
                intent.putExtra(extraUrlKey, url)
                // SINGLE_TOP reuses this activity when it is already on top of the task rather
                // than stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            }
        }
    }
}
