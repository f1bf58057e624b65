/*
 * initData reads the launch extras, builds the detail URL once, and creates the presenter and the
 * JavaScript bridge; initView needs the bridge, so initData has to run first. initView wires the
 * clicks, the refresh layout and the web view, then starts the first load. The page, its web
 * client, the bridge and the presenter drive the screen through the public getters and setters
 * here. These hold shared flags such as redirecting, switchingOrder, touchDisabled and failingUrl.
 * topicDetailContent holds the bottom bar's state: the view methods write praise and collect back
 * into it, and click reads it to pass the current state on.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.common.util.handler.MainThreadWeakHandler
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.ClickListener
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.presenter.TopicDetailPresenter
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * The topic detail page: the topic and its replies are a web page of the forum server, opened for
 * the signed-in user (general topics type 37, special topics type 36). DetailWebViewClient routes
 * the page's links and, once the page has finished, has TopicDetailPresenter load the topic's
 * counts for the bottom bar (praise, collect, join for activities). Without network, or when the
 * page fails to load, the page's failure state is shown with a retry.
 */
class TopicDetailActivity : BaseActivity(), TopicDetailView {

    /**
     * Read from the topicId extra, falling back to topicIdExtra: an intent carrying only
     * topicIdExtra 42 gives 42, and one with neither gives 0.
     */
    private var mTopicId: Long = 0
    /**
     * Null counts as a general topic; otherwise the value is compared with the type strings to
     * pick the general or special page.
     */
    private var topicType: String? = null
    private var coverUrl: String? = null
    /**
     * -1 when the launcher passed none; setActivityStatus replaces it.
     */
    private var activityStatus: Int = -1
    /**
     * 0 when absent; the Launcher passes FROM_TOPIC_LIST or FROM_AD.
     */
    private var from: Int = 0
    /**
     * Built once in initData; the loads fall back to building the URL again when this is null.
     */
    private var detailUrl: String? = null
    /**
     * A non-null value marks a failed page load: isLoadFailed reports it, and back then leaves the
     * screen instead of going back in the page.
     */
    private var failingUrl: String? = null
    /**
     * Set by others through setRedirecting; refreshData clears it before reloading.
     */
    private var redirecting = false
    private var switchingOrder = false
    /**
     * While true, dispatchTouchEvent swallows every touch on the screen.
     */
    private var touchDisabled = false
    /**
     * Set through setAudioPlaying; onPause stops the page's audio only while this is true.
     */
    private var audioPlaying = false
    /**
     * Null until setTopicDetail runs; until then the praise, collect and join clicks do nothing.
     */
    private var topicDetailContent: TopicDetailAllContent? = null
    /**
     * Anything posted on this handler is dropped in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var detailPresenter: TopicDetailPresenter? = null
    private var jsInterface: TopicDetailJsInterface? = null

    override fun getLayoutId(): Int = R.layout.lt_activity_topic_detail

    override fun initData() {
        mTopicId = intent.getLongExtra(TOPIC_ID, intent.getLongExtra(TOPIC_ID_EXTRA, 0L))
        topicType = intent.getStringExtra(TOPIC_TYPE)
        coverUrl = intent.getStringExtra(TOPIC_COVER_URL)
        activityStatus = intent.getIntExtra(TOPIC_ACTIVITY_STATUS, -1)
        from = intent.getIntExtra(TOPIC_FROM, 0)
        // Built after mTopicId and topicType are read, since the URL depends on both.
        detailUrl = getDetailPageUrl()
        detailPresenter = TopicDetailPresenter(this)
        // initView hands this bridge to the web view with !!, so it has to exist first.
        jsInterface = TopicDetailJsInterface(this, MainThreadWeakHandler())
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<TextView>(R.id.lt_topic_detail_title_tv).text = topicType ?: getString(R.string.lt_topic_type_general)
        // Throttled clicks of these five views all arrive in click(view).
        ClickThrottler.setThrottledClick(findViewById(R.id.lt_topic_detail_back_itv), this)
        ClickThrottler.setThrottledClick(findViewById(R.id.lt_topic_detail_write_reply_tv), this)
        ClickThrottler.setThrottledClick(replyLayout, this)
        ClickThrottler.setThrottledClick(bottomLayout, this)
        ClickThrottler.setThrottledClick(loadingText, this)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl)
        refreshLayout.setEnableRefresh(true)
        // Load more stays off until setLoadMoreEnabled turns it on; pulling down reloads the whole
        // page.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { refreshData() }
        refreshLayout.setOnLoadMoreListener { loadMoreReplies() }
        val webView = findViewById<WebView>(R.id.lt_topic_detail_wv)
        // JavaScript is needed for the page and for its calls into the bridge.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = DetailWebViewClient(this)
        // The page calls the app (avatars, images, comments, replying, paging, ads) through this bridge.
        webView.addJavascriptInterface(jsInterface!!, JS_BRIDGE_NAME)
        // Loading last means the first load already has the web client and the bridge in place.
        loadDetail()
    }

    /** The URL of the detail page for this topic and the signed-in user. */
    fun getDetailPageUrl(): String {
        // Both builders get the same user, group, topic and SKU; only the topic kind decides which
        // one is used.
        return if (isGeneralTopic()) {
            ForumServices.buildGeneralTopicDetailUrl(applicationContext, UserHelper.USERID, UserHelper.PASSWORD,
                SkuHelper.GROUP_ID, mTopicId, SkuHelper.SKU_ID_CURRENT)
        } else {
            ForumServices.buildSpecialTopicDetailUrl(applicationContext, UserHelper.USERID, UserHelper.PASSWORD,
                SkuHelper.GROUP_ID, mTopicId, SkuHelper.SKU_ID_CURRENT)
        }
    }

    /** General topics (posts, help) versus special topics (radio, activity, news). */
    fun isGeneralTopic(): Boolean {
        val type = topicType ?: return true
        // A type equal to any of the four special strings makes a special topic. For example, the
        // activity type string gives false here and so leads to the special URL.
        return type != getString(R.string.lt_topic_type_diantai) &&
            type != getString(R.string.lt_topic_type_huodong) &&
            type != getString(R.string.lt_topic_type_zixun) &&
            type != getString(R.string.lt_topic_type_unknown_special)
    }

    override fun getTopicId(): Long = mTopicId

    fun currentTopicId(): Long = mTopicId

    fun isLoadFailed(): Boolean = failingUrl != null

    fun getDetailPresenter(): TopicDetailPresenter? = detailPresenter

    fun getHandler(): Handler = handler

    fun getTopicDetailContent(): TopicDetailAllContent? = topicDetailContent

    /** The content the presenter loaded; the bottom bar follows it. */
    fun setTopicDetail(content: TopicDetailAllContent?) {
        topicDetailContent = content
        if (content == null) return
        // The answer's flags are strings: isPraise "1" means praised, and upNum is parsed with 0
        // on bad text. So upNum "12" with isPraise "1" shows a selected praise count of 12.
        setPageState(content.isPraise == "1", content.upNum.toIntNoException(0))
        // setBottomBarVisible here shows the collected state, taken from isCollect "1".
        setBottomBarVisible(content.isCollect == "1")
    }

    fun setActivityStatus(status: Int) {
        activityStatus = status
    }

    fun isRedirecting(): Boolean = redirecting

    fun setRedirecting(redirecting: Boolean) {
        this.redirecting = redirecting
    }

    /** The loading animation over the page while the topic's data is fetched. */
    fun prepareLoading() {
        (getViewCached(R.id.loading_imgv) as ImageView).visibility = View.VISIBLE
        // The image is shown either way; it only animates when its drawable is an
        // AnimationDrawable.
        getLoadingAnimation()?.start()
    }

    /** Ends the loading animation (PageFinishedRunnable, after the page has settled). */
    fun finishLoading() {
        getLoadingAnimation()?.stop()
        (getViewCached(R.id.loading_imgv) as ImageView).visibility = View.GONE
    }

    fun getLoadingAnimation(): AnimationDrawable? = (getViewCached(R.id.loading_imgv) as ImageView).drawable as? AnimationDrawable

    fun setFailingUrl(url: String?) {
        failingUrl = url
    }

    /** Special-group topics (radio, activity, news) reply, delete and report through their own endpoints. */
    fun isSpecialGroup(groupId: Long): Boolean = groupId == getGroupId() && !isGeneralTopic()

    /**
     * isSpecialGroup is true only for this group's id together with a non-general topic type.
     */
    fun getGroupId(): Long = SkuHelper.GROUP_ID.toLong()

    fun getReplyGroupId(): Long = getGroupId()

    fun getReplyTopicId(): Long = mTopicId

    /** The author of the topic, once the detail has been loaded. */
    fun getTopicUserId(): Int = topicDetailContent?.topicCreator?.toIntNoException() ?: -1

    fun isQuestionTopic(): Boolean = topicType == getString(R.string.lt_topic_type_qiu_zhu)

    fun showToast(text: String) {
        ToastUtils.showToast(applicationContext, text)
    }

    /** Reloads the whole page, its counts included. */
    fun refreshData() {
        // A reload starts with redirecting false, whatever an earlier redirect left behind.
        redirecting = false
        findViewById<WebView>(R.id.lt_topic_detail_wv).loadUrl(detailUrl ?: getDetailPageUrl())
    }

    fun setAudioPlaying(playing: Boolean) {
        audioPlaying = playing
    }

    fun isSwitchingOrder(): Boolean = switchingOrder

    fun setSwitchingOrder(switching: Boolean) {
        switchingOrder = switching
    }

    fun finishLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore()
    }

    fun isLoadingMore(): Boolean = findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).isLoading

    fun setLoadMoreEnabled(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setEnableLoadMore(enabled)
    }

    fun disableTouch() {
        touchDisabled = true
    }

    fun enableTouch() {
        touchDisabled = false
    }

    fun isTouchDisabled(): Boolean = touchDisabled

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event, so no view under the activity sees it.
        if (touchDisabled) return true
        return super.dispatchTouchEvent(ev)
    }

    /** The page reloads its reply list (after the order was switched). */
    fun reloadReplies() {
        // Runs the page's replyList() function; its result goes to ReplyListCallback.
        findViewById<WebView>(R.id.lt_topic_detail_wv).evaluateJavascript("replyList()", ReplyListCallback())
    }

    private fun loadMoreReplies() {
        // Load more asks the page for the next replies through replyListAgain().
        findViewById<WebView>(R.id.lt_topic_detail_wv).evaluateJavascript("replyListAgain()", ReplyListAgainCallback())
    }

    fun showEmptyPage() {
        showEmpty(BaseSubstituteEnum.topicEmpty)
    }

    // TopicDetailView

    /**
     * The praise state of the topic and its count (the presenter passes the new praise count;
     * setProgress, the interface's other form, is Activity's own final method).
     */
    override fun setPageState(isSpring: Boolean, mActivityStatus: Int) {
        // The praise count's selected state shows whether the user has praised the topic.
        praiseCount().isSelected = isSpring
        // The new state is written back into the content so the next praise click sends it. After
        // setPageState(true, 6), a click passes praised and 6.
        topicDetailContent?.isPraise = if (isSpring) "1" else "0"
        topicDetailContent?.upNum = mActivityStatus.toString()
        praiseCount().text = praiseText(mActivityStatus)
    }

    /**
     * The activity itself serves as the view's context, its activity and its click listener.
     */
    override val context: Context
        get() = this

    override val activity: RxAppCompatActivity
        get() = this

    override val presenter: ClickListener
        get() = this

    /**
     * Null for general topics; special topics hand out their page URL.
     */
    override val topicUrl: String?
        get() = if (isGeneralTopic()) null else detailUrl

    /**
     * replyLayout is the praise row, loadingText the join button and bottomLayout the collect row,
     * as the throttled clicks and click use them.
     */
    override val replyLayout: LinearLayout
        get() = getViewCached(R.id.lt_topic_detail_praise_ll) as LinearLayout

    override val loadingText: TextView
        get() = getViewCached(R.id.lt_topic_detail_join_tv) as TextView

    override val bottomLayout: LinearLayout
        get() = getViewCached(R.id.lt_topic_detail_collect_ll) as LinearLayout

    /** Shows the bottom bar; the join button only for activity topics that are open. */
    override fun setLoadingVisible(isVisible: Boolean) {
        getViewCached(R.id.lt_topic_detail_bottom_bar_ll)?.visibility = if (isVisible) View.VISIBLE else View.GONE
        val joined = topicDetailContent?.isJoin == "1"
        // The join button's visibility follows the topic type alone. Its text reads joined only
        // when isJoin is "1", and join when no content is loaded.
        loadingText.visibility = if (topicType == getString(R.string.lt_topic_type_huodong)) View.VISIBLE else View.GONE
        loadingText.setText(if (joined) R.string.lt_topic_detail_huodong_joined else R.string.lt_topic_detail_huodong_join)
    }

    /** The collected state of the topic (true: collected). */
    override fun setRefreshEnabled(isEnable: Boolean) {
        // Only the content changes here: true stores "1" and false stores "0", which the next
        // collect click passes on.
        topicDetailContent?.isCollect = if (isEnable) "1" else "0"
    }

    override fun setBottomBarVisible(isVisible: Boolean) {
        val collectText = getViewCached(R.id.lt_topic_detail_collect_tv) as TextView
        // true shows the collected label and selects it; false shows the collect label.
        collectText.setText(if (isVisible) R.string.lt_topic_detail_collected else R.string.lt_topic_detail_collect)
        collectText.isSelected = isVisible
    }

    override fun reLoadWapPage(url: String?) {
        // A null url reloads the detail page, built again if detailUrl is null.
        findViewById<WebView>(R.id.lt_topic_detail_wv).loadUrl(url ?: detailUrl ?: getDetailPageUrl())
    }

    /** Special topics (share/topic pages) are loaded and acted on through their own endpoints. */
    override fun isLoadableUrl(url: String?): Boolean = url != null && !isGeneralTopic()

    /** The presenter's notices (praised, collected, joined ...). */
    override fun setTopicTitle(title: String) {
        if (title.isNotEmpty()) showToast(title)
    }

    private fun praiseCount(): TextView = getViewCached(R.id.lt_topic_detail_praise_tv) as TextView

    /**
     * The praise label followed by a space and the count, for example the label then 12.
     */
    private fun praiseText(upNum: Int): String = getString(R.string.lt_list_click_zan_text) + " " + upNum

    private fun loadDetail() {
        // Old state pages are hidden first, so a retry starts from a clear screen.
        hideAllStates()
        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
            // The retry runs loadDetail again and checks the network anew.
            showEmpty(BaseSubstituteEnum.noNet) { loadDetail() }
            return
        }
        // The animation starts before the load; finishLoading ends it.
        prepareLoading()
        findViewById<WebView>(R.id.lt_topic_detail_wv).loadUrl(detailUrl ?: getDetailPageUrl())
    }

    override fun click(view: View) {
        // Read once, so each branch sees the same content; a null content makes the praise,
        // collect and join taps do nothing.
        val content = topicDetailContent
        when (view.id) {
            R.id.lt_topic_detail_back_itv -> finish()
            // Writing a reply goes through the bridge's goReply, with the topic id as text.
            R.id.lt_topic_detail_write_reply_tv -> jsInterface?.goReply(mTopicId.toString())
            R.id.lt_topic_detail_praise_ll -> if (content != null) {
                // The current praise state and count are passed to the presenter.
                detailPresenter?.praiseTopic(content.isPraise == "1", content.upNum.toIntNoException(0))
            }
            R.id.lt_topic_detail_collect_ll -> if (content != null) {
                detailPresenter?.toggleCollect(content.isCollect == "1")
            }
            R.id.lt_topic_detail_join_tv -> if (content != null) {
                detailPresenter?.joinActivity(content.isJoin == "1")
            }
        }
    }

    /** After a reply was sent the page shows the new reply. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the reply request coming back with REPLY_RESULT_CODE reloads the page.
        if (requestCode == REPLY_REQUEST_CODE && resultCode == REPLY_RESULT_CODE) {
            refreshData()
        }
    }

    override fun onPause() {
        super.onPause()
        // The page's radio audio is told to stop only when it is flagged as playing.
        if (audioPlaying) {
            findViewById<WebView>(R.id.lt_topic_detail_wv).evaluateJavascript("detailDiantaiAudioStopClickJs()", AudioStopCallback())
        }
    }

    override fun onDestroy() {
        // Callbacks still queued on the handler are removed so none runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.lt_topic_detail_wv)
        // Back walks the page history only while the load has not failed. After a failure, or with
        // no history, back leaves the activity.
        if (webView != null && webView.canGoBack() && failingUrl == null) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /** Where the page was opened from (the lists pass FROM_TOPIC_LIST, ad rows FROM_AD). */
    object Launcher {
        /**
         * Passed as the from extra by start; startFromAd always uses FROM_AD.
         */
        const val FROM_TOPIC_LIST = 1
        const val FROM_AD = 2

        @JvmStatic
        fun start(context: Context, topicId: Long, topicType: String?, from: Int, coverUrl: String?) {
            // No activity status is passed here, so it arrives as -1.
            context.startActivity(intent(context, topicId, topicType, coverUrl, -1).putExtra(TOPIC_FROM, from))
        }

        @JvmStatic
        fun startFromAd(context: Context, topicId: Long, topicType: String?, coverUrl: String?, activityStatus: Int) {
            context.startActivity(intent(context, topicId, topicType, coverUrl, activityStatus).putExtra(TOPIC_FROM, FROM_AD))
        }
    }

    companion object {
        /**
         * Intent extra keys; topicIdExtra is the fallback key for the topic id.
         */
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

        /**
         * Request and result codes that other classes read through the getters below.
         */
        private const val REPLY_REQUEST_CODE = 1001
        private const val VOICE_PLAY_REQUEST_CODE = 1002
        private const val REPLY_RESULT_CODE = 2001
        private const val LESSON_STATE_BASE = 0
        /** The name the forum's pages call the app by (as on the forum's other web pages). */
        private const val JS_BRIDGE_NAME = "supportJs"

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
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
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
            // Same as start with activity status -1.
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
