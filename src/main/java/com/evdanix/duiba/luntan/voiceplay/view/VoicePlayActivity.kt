/*
 * Runs a full-screen player for one audio item on top of the shared VoicePlayer singleton and
 * mirrors its state on a seek bar, two time labels, a play/pause button and a spinning cover
 * image. Launch extras give the title, cover and audio url, and the title, cover, id and lesson
 * count are also kept in preferences, so a launch without extras shows the last values.
 * BaseActivity's initView and initData hooks set up the UI and start or refresh playback. On
 * mobile data a confirm dialog runs first, and accepting it sets PlayerSettings.enabled. EventBus
 * events from the player and the presenter's blurred bitmap and share texts update the screen
 * after that.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.util.ConfirmDialogUtils
import com.evdanix.duiba.duiabang_core.util.DeviceUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.util.CountFormatter
import com.evdanix.duiba.luntan.util.DianTaiRefreshEvent
import com.evdanix.library.util.DeviceIdUtils
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.voiceplay.PlayerPausedEvent
import com.evdanix.duiba.luntan.voiceplay.PlayerPreparedEvent
import com.evdanix.duiba.luntan.voiceplay.PlayerSettings
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.duiba.luntan.voiceplay.VoiceResumeEvent
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.evdanix.duiba.luntan.voiceplay.entity.NonetCompleteEntity
import com.evdanix.duiba.luntan.voiceplay.config.DianTaiPlayConfig
import com.evdanix.duiba.luntan.voiceplay.presenter.VoicePlayPresenterImpl
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.evdanix.library.share.ShareUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The seek bar listener turns a finished drag into a seek, and VoicePlayView receives the
 * presenter's results through showBlurBitmap and showShareInfo.
 */
class VoicePlayActivity : BaseActivity(),SeekBar.OnSeekBarChangeListener, VoicePlayView {

    /**
     * Both start empty and are filled by showShareInfo; shareVoice replaces an empty value with a
     * fallback and keeps it in the field.
     */
    var shareTitle = ""
    var shareContent = ""
    /**
     * Created on the first showProgressDialog call and reused after that; startPlayback's prepare
     * callbacks dismiss it.
     */
    private var progressDialog2: CircleProgressDialog?=null
    /**
     * Holds the last seek bar value from onProgressChanged, whether the user or refreshPlayerUi
     * set it; onStopTrackingTouch sends it to the player.
     */
    private var currentProgress: Int = 0
    /**
     * Becomes true as soon as startPlayback runs and is never reset here.
     */
    private var hasPlayed: Boolean = false
    /**
     * Set once playback has been requested; togglePlayPause checks it to choose between resuming
     * and a first start that goes through the network checks.
     */
    var isStarted: Boolean = false
    private var fromWhere:String?=notTopicDetailFrom


    /**
     * The duration, interpolator and repeat settings are applied in initData, not here.
     */
    val rotate by lazy{ ObjectAnimator.ofFloat(findViewById<View>(R.id.sdv_voice_image) as SimpleDraweeView, "rotation", 0f, 360f)}//只创建一次，以后再取

    /**
     * The activity is passed both as the context and as the view that receives the results.
     */
    val mvoiceplayPresenterimpl by lazy { VoicePlayPresenterImpl(this, this) }

    /**
     * Lazy intent extras are read on first access from the intent the activity was created with,
     * so a later onNewIntent does not change them.
     */
    val blurUrl:String? by lazy {
        intent.getStringExtra(blurUrlKey)
    }

    val VoiceUrl:String? by lazy {
        intent.getStringExtra(voiceUrlKey)
    }

    val voiceName:String? by lazy {
        intent.getStringExtra(voiceNameKey)
    }

    /**
     * launch does not put voiceIdKey, so this is null unless another caller puts that extra.
     */
    val voiceId:String? by lazy {
        intent.getStringExtra(voiceIdKey)
    }

    /**
     * Falls back to 0 when the extra is missing; onCreate only stores positive values.
     */
    val mLessonNum:Int by lazy {
        intent.getIntExtra(lessonNumKey,0)
    }

    companion object {

        /**
         * Preference keys, which are separate from the intent extra keys below even where the
         * strings are the same, as with "voicename".
         */
        private val voiceNamePrefKey = "voicename"
        private val voiceIdPrefKey = "voiceid"
        private val voiceUrlPrefKey = "voiceUrl"
        /**
         * Passed as the share type to loadShareInfo in initView.
         */
        private val shareType = 9
        private val defaultTaskId = -1
        /**
         * Lives in the companion object, so it holds getTaskId() of the most recently initialized
         * instance and outlives that activity.
         */
        private var taskId = defaultTaskId
        val blurUrlKey = "blururl"
        val voiceUrlKey = "voiceurl"
        val fromWhereKey = "from_where"
        val lessonNumKey = "lessonNum"

        val voiceNameKey = "voicename"
        val voiceIdKey = "voiceid"
        private val defaultCoverUrl= "http://images.example//headpic/2018/01/15/1135023QQ_9ECB8BB5399A89C70C5CC8B64C0EE75A.jpeg"
        private val defaultVoiceName= "电台播放"
        private val defaultVoiceId= "-1"

        private val topicDetailFrom = "topic_detail";
        val notTopicDetailFrom = "not_topic_etail";


        /**
         * A context that is not an Activity has no task to start into, so Android requires
         * FLAG_ACTIVITY_NEW_TASK there. voiceName defaults to an empty string, which initView
         * treats the same as a missing extra.
         */
        fun launch(context: Context, lessonNum:Int,blurUrl: String?, voiceUrl: String?, voiceName: String? = "",fromWhere:String? = notTopicDetailFrom) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(blurUrlKey, blurUrl)
            intent.putExtra(fromWhereKey, fromWhere)
            intent.putExtra(voiceUrlKey, voiceUrl)
            intent.putExtra(voiceNameKey, voiceName)
            intent.putExtra(lessonNumKey,lessonNum)

            context.startActivity(intent)
        }
    }

    /**
     * Each read and write goes through a preference with the given key and default, so these
     * values survive restarts. initView writes them when the matching extra is non-empty and reads
     * them otherwise. For example, a launch with voiceName "" shows the stored voicetopname as the
     * title.
     */
    private var voicetopid:String by DelegatesExt.preference(this, voiceIdPrefKey, defaultVoiceId)
    private var voicetopname:String by DelegatesExt.preference(this, voiceNamePrefKey, defaultVoiceName)
    private var blurbitmapUrl:String by DelegatesExt.preference(this, voiceUrlPrefKey, defaultCoverUrl)
    private var mLessonNumSaveToShare: Int by DelegatesExt.preference(this, "lessonNumSaveToShare", 0)


    /**
     * overridePendingTransition comes before super.onCreate so the slide-in animation applies to
     * this opening.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.lt_push_buttom_in, 0)
        // A launch with lessonNum 0 leaves the stored count alone, so initData shows the previous
        // lesson count.
        if (mLessonNum > 0) {
            mLessonNumSaveToShare = mLessonNum
        }
        super.onCreate(savedInstanceState)
        // The three PlayerSettings values are restored under the same keys onSaveInstanceState
        // writes, so they survive the activity being recreated.
        if (savedInstanceState != null) {
            PlayerSettings.firstId = savedInstanceState.getString("playId")
            PlayerSettings.secondId = savedInstanceState.getString("playUrl")
            PlayerSettings.label = savedInstanceState.getString("playname")
        }
        // The analytics event id is the group id joined to the text "diantai".
        MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "diantai")
    }


    override fun getLayoutId(): Int {
        return R.layout.lt_activity_voiceplay
    }

    /**
     * Sets up the title, cover and blurred background, drops a stale player, starts playback as
     * the network allows, then asks for the share texts.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun initView() {
        VoicePlayActivity.taskId = getTaskId()
        fromWhere = intent?.getStringExtra(fromWhereKey)
        // A non-empty extra becomes the title and is saved. Otherwise the saved name is used, and
        // the fixed title covers the case where the saved name is empty.
        voiceName.let {
            if (it.isNullOrEmpty()) {
//              find voicetopname from pref
                if (voicetopname.isEmpty()) {
                    findViewById<TextView>(R.id.tv_voiceplay_title).text = "电台播放"
                } else {
                    findViewById<TextView>(R.id.tv_voiceplay_title).text = voicetopname
                }
            } else {
                findViewById<TextView>(R.id.tv_voiceplay_title).text = it
                voicetopname = it
            }
        }
        // Only a non-empty id overwrites the stored voicetopid, so an absent extra keeps the
        // previous id.
        voiceId.let {
            if (!it.isNullOrEmpty()){
                voicetopid = it
            }
        }

        // Both branches load the blurred background and the round cover from blurbitmapUrl. A
        // non-empty extra is saved into it first. Otherwise the last saved url is used, or
        // defaultCoverUrl the first time.
        blurUrl.let {
            if (it.isNullOrEmpty()) {
                mvoiceplayPresenterimpl.loadBlurBitmap(blurbitmapUrl, this)
                findViewById<SimpleDraweeView>(R.id.sdv_voice_image)?.let { view -> FrescoApi.setImageURI(view, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
            } else {
                blurbitmapUrl = it
                mvoiceplayPresenterimpl.loadBlurBitmap(blurbitmapUrl, this)
                findViewById<SimpleDraweeView>(R.id.sdv_voice_image)?.let { view -> FrescoApi.setImageURI(view, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
            }
        }

        // When the player already holds a different url than PlayerSettings.secondId, that url's
        // stored resume position is set to 0 before stopping, so returning to it later starts from
        // the beginning. The key is VoicePlayer.prefKeyPrefix followed by the url.
        if (VoicePlayer.instance.mediaPlayer != null && VoicePlayer.instance.mediaPlayer?.url != PlayerSettings.secondId) {
            // reset the saved position of the previously loaded audio
            var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, "${VoicePlayer.prefKeyPrefix}${VoicePlayer.instance.mediaPlayer!!.url}", VoicePlayer.defaultPosition)
            currentposition = 0
            VoicePlayer.instance.stop()
        }

        when {
            // The cases are tried in order. With no network only a toast is shown and nothing
            // starts. Wi-Fi, or consent already given on mobile data, goes to refreshPlayerUi. Any
            // other case asks first. The first callback dismisses the progress dialog and pauses
            // audio that is playing. The second starts or refreshes playback and sets
            // PlayerSettings.enabled, so later starts on mobile data skip the dialog.
            !NetworkUtils2.isNetworkConnected(applicationContext) -> ToastUtils.showToast(this,getString(R.string.bang_nonet))
            NetworkUtils2.isWifiConnected(applicationContext) -> refreshPlayerUi()
            PlayerSettings.enabled -> refreshPlayerUi()
            else -> {
                ConfirmDialogUtils.showConfirmDialog(this,"是","否",getString(R.string.enalbe234gdownload),false,{
                    dismissProgressDialog()
                    if (VoicePlayer.instance.mediaPlayer!=null&&VoicePlayer.instance.mediaPlayer!!.isPlaying){
                        VoicePlayer.instance.mediaPlayer!!.pause()
                    }
                    Unit
                },{
                    // An existing player that is already playing only needs its UI refreshed. A
                    // paused player or no player at all goes through startPlayback.
                    if (VoicePlayer.instance.mediaPlayer!=null){
                        if (VoicePlayer.instance.mediaPlayer!!.isPlaying) {
                            refreshPlayerUi()
                            isStarted=true
                        }else {
                            startPlayback();
                            findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                            isStarted=true
                        }
                    }else {
                        startPlayback();
                        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                        isStarted=true
                    }
                    PlayerSettings.enabled=true
                })
            }
        }


        // Share texts are requested on every initView and arrive in showShareInfo.
        mvoiceplayPresenterimpl.loadShareInfo(AppTypeHelper.APP_TYPE,shareType,this)

    }

    /**
     * With an existing player, its duration and position are copied to the seek bar and labels
     * first. If it is playing, the button is selected and startPlayback attaches this screen's
     * callbacks. The progress dialog is shown only when this launch's url differs from the loaded
     * one, because that case prepares a new source. A paused player only gets the button
     * deselected and nothing starts, so isStarted stays false and the next tap takes the
     * first-start branch of togglePlayPause. With no player, the dialog is shown and playback
     * starts.
     */
    fun refreshPlayerUi(){
        if (VoicePlayer.instance.mediaPlayer!=null){
            findViewById<SeekBar>(R.id.seekbar_mission)!!.max = VoicePlayer.instance.mediaPlayer!!.duration
            findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(VoicePlayer.instance.mediaPlayer!!.duration.toLong())
            findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(VoicePlayer.instance.mediaPlayer!!.currentPosition.toLong())
            findViewById<SeekBar>(R.id.seekbar_mission)!!.progress = VoicePlayer.instance.mediaPlayer!!.currentPosition
            if (VoicePlayer.instance.mediaPlayer!!.isPlaying) {
                findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                if (VoiceUrl != null && VoiceUrl != VoicePlayer.instance.mediaPlayer!!.url) {
                    showProgressDialog()
                }
                startPlayback()
                isStarted = true
            } else {
                findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false
            }
        }else {
            showProgressDialog()
            startPlayback()
            isStarted = true
        }
    }

    /**
     * hasPlayed is set before any source is prepared. togglePlayPause uses it to resume the paused
     * player with play() and the callback set here. A null VoiceUrl lets VoicePlayer choose its own
     * source. Both callbacks fill the seek bar and time labels from the prepared player. When
     * isReseted is true the played time shows 0 and seek bar progress is left unchanged.
     */
    fun startPlayback() {
        hasPlayed = true
        // Without a url extra, VoicePlayer's playUrl overload that takes only a callback is used.
        if (VoiceUrl == null){
            VoicePlayer.instance.playUrl { mp, isReseted ->
                dismissProgressDialog()
                if(!isReseted){
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                    findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(mp.currentPosition.toLong())
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.progress = mp.currentPosition
                }else {
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                    findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(0)
                }
            }
        }else{
            VoicePlayer.instance.playUrl(VoiceUrl, { mp, isReseted ->
                dismissProgressDialog()
                if(!isReseted){
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                    findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(mp.currentPosition.toLong())
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.progress = mp.currentPosition
                }else {
                    findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                    findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                    findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(0)
                }
            })
        }
        // start() runs the rotation again from 0 degrees, unlike resume() in togglePlayPause,
        // which keeps the current angle.
        rotate.start()
    }

    /**
     * setIntent is not called, so getIntent and the lazy extras keep the first intent's values;
     * only fromWhere is refreshed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fromWhere = intent?.getStringExtra(fromWhereKey)
    }

    /**
     * One turn of the cover takes 20000 ms. A repeatCount of -1 is ObjectAnimator.INFINITE, and
     * with RESTART each turn starts again at 0 degrees.
     */
    override fun initData() {
        findViewById<SeekBar>(R.id.seekbar_mission)?.setOnSeekBarChangeListener(this)

        LinearInterpolator()
        rotate.duration = 20000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = -1
        rotate.repeatMode = ObjectAnimator.RESTART
        // Shows the stored count, which onCreate updated only if the extra was positive.
        findViewById<TextView>(R.id.diantai_play_lesson_num_tv)?.text = CountFormatter().format(mLessonNumSaveToShare);

        bindClickListeners()

        // INVISIBLE rather than GONE keeps the hidden button's space, so the other controls stay
        // where they are.
        GiftGivingConfig().apply {
            if (isGiftGivingEnabled(applicationContext)){
                findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.INVISIBLE
            }
        }

        DianTaiPlayConfig().apply {
            if (isJumpToTopicDetailEnabled(applicationContext)){
                findViewById<RelativeLayout>(R.id.rl_gotodetail).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_gotodetail).visibility = View.INVISIBLE
            }
        }

    }

    /**
     * The back key goes through onBackPressed so the slide-out animation runs, and true marks the
     * key as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onResume() {
        super.onResume()
        updateImmersionBar()
    }

    /**
     * immersionBar comes from BaseActivity and may be null, in which case nothing happens. The
     * toolbar is set as the title bar under a transparent status bar, and the navigation bar is
     * hidden only on devices that have one.
     */
    fun updateImmersionBar() {
        val bar = immersionBar
        if (bar != null) {
            bar.transparentStatusBar()
            bar.titleBar(findViewById<Toolbar>(R.id.voiceplay_toolbar)).init()
            if (ImmersionBar.hasNavigationBar(this)) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
            }
        }
    }

    /**
     * Each view is given this activity as its handler through ClickThrottler, so throttled taps
     * arrive in click(view).
     */
    fun bindClickListeners() {
        findViewById<RelativeLayout>(R.id.ll_back)?.let { ClickThrottler.setThrottledClick(it, this) }
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.let { ClickThrottler.setThrottledClick(it, this) }
        findViewById<IconFontTextView>(R.id.tv_if_share)?.let { ClickThrottler.setThrottledClick(it, this) }
        findViewById<RelativeLayout>(R.id.rl_gift)?.let { ClickThrottler.setThrottledClick(it, this) }
        findViewById<RelativeLayout>(R.id.rl_gotodetail)
                ?.let { ClickThrottler.setThrottledClick(it, this) }
    }

    /**
     * super is not called, and VoicePlayer is not stopped, so audio keeps playing after the screen
     * closes with the slide-out animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.lt_push_buttom_out)
    }

    /**
     * Views are matched by comparing them with fresh findViewById results. The detail and gift
     * paths expect PlayerSettings.firstId to be a decimal number, since toLong throws otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun click(view: View) {

        when (view) {
            findViewById<RelativeLayout>(R.id.ll_back) -> {
                finish()
                overridePendingTransition(0, R.anim.lt_push_buttom_out)
            }
            findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt) -> togglePlayPause()
            findViewById<IconFontTextView>(R.id.tv_if_share) -> shareVoice()
            findViewById<RelativeLayout>(R.id.rl_gift) -> showGiftDialog()
            findViewById<RelativeLayout>(R.id.rl_gotodetail) -> TopicDetailActivity.launch(this, PlayerSettings.firstId.toLong(), getString(R.string.lt_topic_type_diantai) , blurbitmapUrl)
        }

    }

    /**
     * A positive UserHelper.USERID opens the gift sheet, whose callback applies the bar settings
     * again. Otherwise a broadcast asks for the login screen.
     */
    fun showGiftDialog() {
        if (UserHelper.USERID > 0) {
            GiftGivingBottomSheetDialog(this,PlayerSettings.firstId.toLong(),true, {updateImmersionBar()}).show()
        } else {
            LuntanBroadcaster().sendOpenLoginActivity(applicationContext)
        }

    }

    /**
     * showShareDialog gets two actions. The first builds the share link and opens the share sheet.
     * The second stops the player, closes the screen and clears PlayerSettings.enabled, so the
     * next start on mobile data asks again.
     */
    fun shareVoice() {
        showShareDialog(this,{

            if (!ShareHelper.IS_NEAD_SHARE) {
                ToastUtils.showToast(applicationContext, R.string.lt_no_share_toast)
                return@showShareDialog
            }

            // The link is built from the numeric topic id in PlayerSettings.firstId, this device's
            // id, the group id and the app type.
            val shareUrl = ForumServices.buildShareTopicUrl(
                    PlayerSettings.firstId.toLong(),
                    DeviceIdUtils.getDeviceId(this),
                    SkuHelper.GROUP_ID,
                    1,
                    1,
                    AppTypeHelper.APP_TYPE
            )

            // These fallbacks are kept in the fields, and a later showShareInfo still replaces
            // them.
            if (shareContent.isEmpty()) {
                shareContent = voicetopname
            }
            if (shareTitle.isEmpty()) {
                shareTitle = getString(R.string.bang_topic_share_title)
            }

            ShareUtils.showShare(applicationContext, shareTitle, shareContent, shareUrl, blurbitmapUrl,object : ShareContentCustomizeCallback{
                override fun onShare(platform: Platform, shareParams: Platform.ShareParams) {
                    // For WeChat only, the first "&isWeChat=0" in titleUrl becomes "&isWeChat=1";
                    // a url without that exact text is left as is.
                    if(platform.name== Wechat.NAME){
                        shareParams.titleUrl = shareParams.titleUrl.replace("&isWeChat=0", "&isWeChat=1")
                    }
                }

            })
        },{
            VoicePlayer.instance.stop()
            finish()
            PlayerSettings.enabled=false
            overridePendingTransition(0, R.anim.push_top_out)
        })


    }

    /**
     * Runs on the main thread. It deselects the button and pauses playback. Where Animator.pause
     * exists (KITKAT and later) the cover keeps its angle; older releases end the animation
     * instead, which jumps it to 360 degrees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetComplete(event: NonetCompleteEntity) {
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false
        VoicePlayer.instance.pausePlayback()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotate.pause()
        } else {
            rotate.end()
        }
    }



    /**
     * The button's selected state stands for playing. Selected means pause. Otherwise an earlier
     * start means resume. Failing both, a first start is checked against the network in the same
     * way as initView.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun togglePlayPause() {

        val playBtn = findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt) ?: return

        if (playBtn.isSelected) {
            playBtn.isSelected = false
            VoicePlayer.instance.pausePlayback()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotate.pause()
            } else {
                rotate.end()
            }
        } else if (isStarted) {
            playBtn.isSelected = true
            // After startPlayback has run, the player keeps its source, so play() resumes it and its
            // progress updates. Otherwise play() prepares the source and fills the UI when ready.
            if (hasPlayed) {
                VoicePlayer.instance.play()
            } else {
                VoicePlayer.instance.play { mp, isReseted ->
                    dismissProgressDialog()
                    if(!isReseted){
                        findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                        findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                        findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(mp.currentPosition.toLong())
                        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
                        findViewById<SeekBar>(R.id.seekbar_mission)!!.progress = mp.currentPosition
                    }else {
                        findViewById<SeekBar>(R.id.seekbar_mission)!!.max = mp.duration
                        findViewById<TextView>(R.id.tv_time_all)?.text = DeviceUtils.formatTime(mp.duration.toLong())
                        findViewById<TextView>(R.id.tv_time_played)?.text = DeviceUtils.formatTime(0)
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotate.resume()
            } else {
                rotate.start()
            }
        } else {
            // This mirrors the checks in initView. Wi-Fi or stored consent starts at once, mobile
            // data asks first, and with no network only a toast is shown.
            if (NetworkUtils2.isNetworkConnected(applicationContext)) {
                when {
                    NetworkUtils2.isWifiConnected(applicationContext) -> {
                        startPlayback()
                        isStarted=true
                        playBtn.isSelected = true

                    }
                    PlayerSettings.enabled -> {
                        startPlayback()
                        isStarted=true
                        playBtn.isSelected = true
                        updateImmersionBar()
                    }
                    else -> {
                        ConfirmDialogUtils.showConfirmDialog(this,"是","否",getString(R.string.enalbe234gdownload),false,{
                            dismissProgressDialog()
                            if (VoicePlayer.instance.mediaPlayer!=null&&VoicePlayer.instance.mediaPlayer!!.isPlaying){
                                VoicePlayer.instance.mediaPlayer!!.pause()
                            }
                            Unit
                        },{
                            startPlayback()
                            isStarted=true
                            playBtn.isSelected = true
                            updateImmersionBar()
                            PlayerSettings.enabled=true
                        })
                    }
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.bang_nonet))
            }
        }
    }

    /**
     * The presenter gets its Context from here.
     */
    override fun getContext2(): Context = this

    /**
     * With no thread mode, EventBus calls these handlers on the thread that posts the event, and
     * they change views directly.
     */
    @Subscribe()
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun onEvent(voiceinfo: PlayerPausedEvent) {
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotate.pause()
        } else {
            rotate.end()
        }
    }

    @Subscribe
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun onEvent(voiceinfo: VoiceResumeEvent) {
        // With no player there is nothing to resume, so the button and cover stay as they are.
        if (VoicePlayer.instance.mediaPlayer != null) {
            findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotate.resume()
            } else {
                rotate.start()
            }
        }

    }

    /**
     * Marks the button as playing once a source is prepared, and applies the bar settings again.
     */
    @Subscribe
    fun onEvent(voiceinfo: PlayerPreparedEvent) {
        findViewById<SimpleDraweeView>(R.id.sdv_playorpausebt)?.isSelected = true
        updateImmersionBar()
    }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(e: Throwable) {

    }

    override fun showNetworkError(e: Throwable) {

    }

    override fun showLoadError(throwable: Throwable) {
    }

    /**
     * A null bitmap leaves the background unchanged. Device models whose name contains "Coolpad
     * 8297W" get the bitmap without blurring. Other devices get blurBitmap only above JELLY_BEAN,
     * which means API 17 and later.
     */
    override fun showBlurBitmap(bitmap: Bitmap?) {
        if (bitmap!=null){
            if (Build.MODEL.contains("Coolpad 8297W")) {
                findViewById<ImageView>(R.id.iv_blur).setImageBitmap(bitmap);
            } else {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById<ImageView>(R.id.iv_blur).setImageBitmap(blurBitmap(this,bitmap));
                } else {
                    findViewById<ImageView>(R.id.iv_blur).setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Every change is stored, including those set from code, but the player is only told on
     * release.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        currentProgress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Seeking happens once, when the drag ends, not on every step while dragging.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        VoicePlayer.instance.seekTo(currentProgress)
    }

    /**
     * The progress dialog is dismissed before super.onDestroy so its window is not left on a
     * destroyed activity. The cover animation is ended, and the bitmap shown in iv_blur is
     * recycled if it is a BitmapDrawable that has not been recycled yet.
     */
    override fun onDestroy() {
        dismissProgressDialog()
        super.onDestroy()
        rotate.end()
        val  mDrawable = findViewById<ImageView>(R.id.iv_blur).drawable as? BitmapDrawable
        val bitmap = mDrawable?.bitmap
        if (bitmap!=null&&!bitmap.isRecycled)
            bitmap.recycle()
        Log.e("bug","jinlai1")
    }

    override fun onPause() {
        super.onPause()
        Log.e("bug","jinlai")
    }

    /**
     * Only non-null title and content replace the fields, so a missing value leaves shareVoice's
     * fallbacks to apply.
     */
    override fun showShareInfo(shareinfo: BaseModle<CommandShareInfo>) {
        shareinfo.resInfo?.let {
            it.txTitle?.let {
                shareTitle = it
            }
            it.txContent?.let {
                shareContent = it
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event:DianTaiRefreshEvent){
    }


    /**
     * 显示加载进度
     */
    fun showProgressDialog() {
        // Built once with a tap outside not closing it; later calls only show it again.
        if (progressDialog2 == null) {
            progressDialog2 = CircleProgressDialog(this, R.style.lt_progressDialogCircle, R.layout.lt_progress_user)
            progressDialog2?.setCanceledOnTouchOutside(false)
        }
        // show() can throw when the activity's window is already gone, so the error is caught and
        // printed.
        try {
            progressDialog2?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消进度
     */
    fun dismissProgressDialog() {
        // Calls dismiss only when the dialog exists and is showing, so repeated calls from the
        // prepare callbacks do nothing.
        if (progressDialog2 != null && progressDialog2!!.isShowing) {
            try {
                progressDialog2?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The keys match the ones onCreate reads, so PlayerSettings is put back when the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putString("playId", PlayerSettings.firstId)
        outState?.putString("playUrl",PlayerSettings.secondId)
        outState?.putString("playname",PlayerSettings.label)
    }

}
