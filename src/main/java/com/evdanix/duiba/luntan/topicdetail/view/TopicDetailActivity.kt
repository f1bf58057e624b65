package com.evdanix.duiba.luntan.topicdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.library.util.NetworkUtils2

/**
 * The topic detail page: the topic and its replies are a web page of the forum server, opened for
 * the signed-in user (general topics type 37, special topics type 36). Without network, or when
 * the page fails to load, the page's failure state is shown with a retry.
 */
class TopicDetailActivity : BaseActivity() {

    private var topicId: Long = 0
    private var topicType: String? = null
    private var coverUrl: String? = null
    private var activityStatus: Int = -1
    private var from: Int = 0
    private var detailUrl: String? = null
    private var loadFailed = false

    override fun getLayoutId(): Int = R.layout.lt_activity_topic_detail

    override fun initData() {
        topicId = intent.getLongExtra(TOPIC_ID, intent.getLongExtra(TOPIC_ID_EXTRA, 0L))
        topicType = intent.getStringExtra(TOPIC_TYPE)
        coverUrl = intent.getStringExtra(TOPIC_COVER_URL)
        activityStatus = intent.getIntExtra(TOPIC_ACTIVITY_STATUS, -1)
        from = intent.getIntExtra(TOPIC_FROM, 0)
        detailUrl = getDetailPageUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<TextView>(R.id.lt_topic_detail_title_tv).text = topicType ?: getString(R.string.lt_topic_type_general)
        ClickThrottler.setThrottledClick(findViewById(R.id.lt_topic_detail_back_itv), this)
        val webView = findViewById<WebView>(R.id.lt_topic_detail_wv)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadFailed = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    loadFailed = true
                    showLoadFailure()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgressDialog()
            }
        }
        loadDetail()
    }

    /** The URL of the detail page for this topic and the signed-in user. */
    fun getDetailPageUrl(): String {
        return if (isGeneralTopic()) {
            ForumServices.buildGeneralTopicDetailUrl(applicationContext, UserHelper.USERID, UserHelper.PASSWORD,
                SkuHelper.GROUP_ID, topicId, SkuHelper.SKU_ID_CURRENT)
        } else {
            ForumServices.buildSpecialTopicDetailUrl(applicationContext, UserHelper.USERID, UserHelper.PASSWORD,
                SkuHelper.GROUP_ID, topicId, SkuHelper.SKU_ID_CURRENT)
        }
    }

    /** General topics (posts, help) versus special topics (radio, activity, news). */
    fun isGeneralTopic(): Boolean {
        val type = topicType ?: return true
        return type != getString(R.string.lt_topic_type_diantai) &&
            type != getString(R.string.lt_topic_type_huodong) &&
            type != getString(R.string.lt_topic_type_zixun) &&
            type != getString(R.string.lt_topic_type_unknown_special)
    }

    fun getTopicId(): Long = topicId

    fun currentTopicId(): Long = topicId

    fun isLoadFailed(): Boolean = loadFailed

    private fun loadDetail() {
        hideAllStates()
        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
            showEmpty(BaseSubstituteEnum.noNet) { loadDetail() }
            return
        }
        showLoadingPage()
        findViewById<WebView>(R.id.lt_topic_detail_wv).loadUrl(detailUrl ?: getDetailPageUrl())
    }

    private fun showLoadFailure() {
        hideProgressDialog()
        showEmpty(BaseSubstituteEnum.loadingFail) { loadDetail() }
    }

    override fun click(view: View) {
        if (view.id == R.id.lt_topic_detail_back_itv) {
            finish()
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.lt_topic_detail_wv)
        if (webView != null && webView.canGoBack() && !loadFailed) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /** Where the page was opened from (the lists pass FROM_TOPIC_LIST, ad rows FROM_AD). */
    object Launcher {
        const val FROM_TOPIC_LIST = 1
        const val FROM_AD = 2

        @JvmStatic
        fun start(context: Context, topicId: Long, topicType: String?, from: Int, coverUrl: String?) {
            context.startActivity(intent(context, topicId, topicType, coverUrl, -1).putExtra(TOPIC_FROM, from))
        }

        @JvmStatic
        fun startFromAd(context: Context, topicId: Long, topicType: String?, coverUrl: String?, activityStatus: Int) {
            context.startActivity(intent(context, topicId, topicType, coverUrl, activityStatus).putExtra(TOPIC_FROM, FROM_AD))
        }
    }

    companion object {
        const val TOPIC_ID = "topicId"
        const val TOPIC_ID_EXTRA = "topicIdExtra"
        const val COMMUNITY_THE_CLASS = "communityTheClass"
        const val FORUM_TITLE = "forumTitle"
        const val TOPIC_BROWSE_NUM = "topicBrowseNum"
        const val TOPIC_PAGE_INDEX = "topicPageIndex"
        const val TOPIC_CASE_ID = "topicCaseId"
        const val TOPIC_AUDIO_TIME = "topicAudioTime"
        const val TOPIC_AUDIO_POSITION = "topicAudioPosition"
        const val TOPIC_TYPE = "topicType"
        const val TOPIC_COVER_URL = "topicCoverUrl"
        const val TOPIC_ACTIVITY_STATUS = "topicActivityStatus"
        const val TOPIC_FROM = "topicFrom"

        private const val REPLY_REQUEST_CODE = 1001
        private const val VOICE_PLAY_REQUEST_CODE = 1002
        private const val REPLY_RESULT_CODE = 2001
        private const val LESSON_STATE_BASE = 0

        /** The listen count of the radio topic being opened, shown until the page has its own. */
        @JvmStatic
        var listenNum: Int = 0
            private set

        private fun intent(context: Context, topicId: Long, topicType: String?, coverUrl: String?, activityStatus: Int): Intent {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra(TOPIC_ID, topicId)
            intent.putExtra(TOPIC_TYPE, topicType)
            intent.putExtra(TOPIC_COVER_URL, coverUrl)
            intent.putExtra(TOPIC_ACTIVITY_STATUS, activityStatus)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, topicId: Long, topicType: String? = null, coverUrl: String? = null, activityStatus: Int = -1) {
            context.startActivity(intent(context, topicId, topicType, coverUrl, activityStatus))
        }

        /** The radio player's "go to detail". */
        @JvmStatic
        fun launch(context: Context, topicId: Long, topicType: String?, coverUrl: String?) {
            start(context, topicId, topicType, coverUrl)
        }

        @JvmStatic fun getReplyRequestCode() = REPLY_REQUEST_CODE

        @JvmStatic fun getVoicePlayRequestCode() = VOICE_PLAY_REQUEST_CODE

        @JvmStatic fun replyResultCode() = REPLY_RESULT_CODE

        @JvmStatic fun lessonStateBase() = LESSON_STATE_BASE

        @JvmStatic
        fun saveListenNum(num: Int) {
            listenNum = num
        }
    }
}
