/*
 * Runs the screen for writing a new forum topic or a reply: a title and content editor, a bottom
 * bar that switches between the keyboard, a face panel and an audio panel, and a push button that
 * checks the input and submits it. Text watchers copy the editor text and its length into fields,
 * and the push handler and submitTopic read those fields. The shared bottomStatus field, together
 * with currentFragment, decides which panel the bar toggles next. submitTopic routes by topicType:
 * type 1 goes to TopicTypeChooseActivity, type 2 goes to the presenter's sendTopic, and types 3
 * and 4 go to sendTopicWithDetails. The presenter reports back through the TopicCatesView
 * callbacks. Fragments coordinate with this screen by posting SelectPic events whose showVerify
 * code selects the action: picture list, verify panel, record state, permission request or picture
 * size.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.duiabang_core.util.StoragePathUtils
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicApi
import com.evdanix.duiba.luntan.utils.DeviceIdUtils
import com.evdanix.duiba.luntan.forumhome.util.ForumHomeChecker
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCatesView
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.lt_activity_sendtopic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements TopicCatesView so the presenter can report send results, and
 * FaceFragment.FaceListener so the face panel can insert faces into the content editor.
 */
class SendTopicActivity : SendPicAccFaceBaseActivity(), TopicCatesView, FaceFragment.FaceListener {
    /** The screen itself, as the editor code reads its context. */
    private val context: Context?
        get() = this

    /**
     * Inserts at the content editor's selection start, so the face lands at the cursor; the
     * content watcher then refreshes topicContent and the counter.
     */
    override fun onFaceSelected(spannableString: SpannableString) {
        //插入聊表情
        val index = lt_sendtioic_content.selectionStart
        lt_sendtioic_content.text?.insert(index, spannableString)
       }

    override fun showLoadError(throwable: Throwable) {
    }



        /**
         * Fragment currently held in the face/audio container; null until the first switchFragment
         * call. switchFragment, hideFaceFragment and showFaceFragment all act on it.
         */
        private var currentFragment: Fragment? = null
    /**
     * Set just before a permission request is started from a SelectPic event, and read in
     * handlePermissionResult to choose which code to post back.
     */
    private var pendingPermission: Int = 0  // 当前请求的权限类型，0 表示无
    /**
     * Set by clearContentFocus and consumed once by restoreFocus on the next onResume.
     */
    private var restoreFocusPending: Boolean = false

    companion object Launcher {


        /**
         * Packs every argument into extras under the same keys and defaults that initData reads
         * back, so an omitted argument and a missing extra behave the same.
         */
        fun start(context: Context, type: Int, isSpecialTopic: Boolean = false, requestCode: Int = 0,
                  willBeReplyTopicId: Long = -1, willBeReplyReplyId: Long = -1,
                  everyDayPTiNo: Int = 0, everyDayPTiId: Long = -1) {
            val intent = Intent(context, SendTopicActivity::class.java)
            val isActivity = context is Activity
            // A non-Activity context has no task to start into, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!isActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("type", type)
            intent.putExtra("isSpecialTopic", isSpecialTopic)
            intent.putExtra("willBeReplyTopicId", willBeReplyTopicId)
            intent.putExtra("willBeReplyReplyId", willBeReplyReplyId)
            intent.putExtra("everyDayPTiNo", everyDayPTiNo)
            intent.putExtra("everyDayPTiId", everyDayPTiId)
            // requestCode 0 means no result is wanted. A non-zero code only yields a result when
            // the caller is an Activity, for example the reply result set in hideCatesEmpty. From
            // any other context the request code is dropped.
            if (requestCode == 0)
                context.startActivity(intent)
            else {
                if (isActivity) {
                    (context as Activity).startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Created in initView; all sends go through it, and its results arrive in the TopicCatesView
     * callbacks below.
     */
    private var presenter: SendTopicPresenter? = null
      /**
       * Set by the audio fragment's onRecordStopped. When it is non-null, the audio label is
       * replaced by send_audio_text_hongdian and the file is attached to the send.
       */
      var audioPath: String? = null
    var audioLength: Long = 0
      /**
       * Lengths in chars, refreshed on every text change; the push handler compares them with the
       * minimums.
       */
      var titleLength: Int = 0
      var contentLength: Int = 0
      /**
       * Null until the user first edits the matching field, so the push handler's trimmed-empty
       * checks only apply once text has been typed.
       */
      var topicTitle: String? = null
      var topicContent: String? = null
    private var isSpecialTopic = false
    private var everyDayPTiNo: Int = 0
    var isReply: Boolean = false
    /**
     * True while a type 2–4 send is in flight; cleared by every presenter result callback.
     * submitTopic refuses a second send while it is set.
     */
    private var sending: Boolean = false
    var submitting: Boolean = false
    /**
     * Added to lt_framelayout_pic in initData and kept so permission results with request code 1
     * can be forwarded to it.
     */
    private var selPicFragment: SelPicFragment? = null

    /**
     * Updated by SelectPic events with showVerify 6; every bottom-bar click stops a recording or
     * ignores the tap while processing.
     */
    var recordState = AudioFragment.RecordState.idleState()

    /**
     * Replaced wholesale by SelectPic events with showVerify 0; its list holds picture paths that
     * selectedPicFiles turns into Files.
     */
    private var selectPic: SelectPic = SelectPic(ArrayList<String>())

    /**
     * bottomStatus names what the face button offers next: statusFace means no panel is open,
     * statusKeyboard means the face panel is open (the face button reads "keyboard"), and
     * statusAudio means the audio panel is open.
     */
    val statusKeyboard = 1
    val statusFace = 2
    var bottomStatus = statusFace //默认表情界面
    val statusAudio = 3

    /**
     * From the "type" extra: 1 and 2 are new topics, while 3 and 4 make the screen a reply;
     * submitTopic branches on it.
     */
    private var topicType = 1
    /**
     * Default 800, replaced in initData; it is sent to the picture fragment when that fragment
     * asks with showVerify 11.
     */
    private var picSize = 800 //选择图片大小

    /**
     * -1 means not set; the reply ids are passed unchanged to sendTopicWithDetails.
     */
    private var replyTopicId: Long = -1
    private var replyReplyId: Long = -1
    private var everyDayPTiId: Long = -1

    private val supportFm by lazy {
        supportFragmentManager
    }
    /**
     * Each lazy fragment is a single instance that is reused for the screen's lifetime, so
     * switchFragment must check isAdded before adding it again.
     */
    private val faceFragment: BaseFaceFragment by lazy {
        BaseFaceFragment()
    }
    private val audioFragment: AudioFragment by lazy {
        AudioFragment()
    }

    /**
     * Matches "lt_emoji_" followed by one to three digits, for example "lt_emoji_12";
     * formatContent wraps each match.
     */
    private val EMOJI_PATTERN = "lt_emoji_[0-9]{1," + 3 + "}"
    /**
     * Stripped from the text in formatContent's second pass.
     */
    private val EMOJI_PREFIX = "lt_"

    /**
     * Markers kept in pendingPermission only; the Android request code used for both requests is
     * 2.
     */
    private val RECORD_AUDIO_REQUEST = 7
    private val CAMERA_REQUEST = 8

    override fun getFaceCallback():FaceFragment.FaceListener{
        return this
    }

    override fun getLayoutId() = R.layout.lt_activity_sendtopic
    /**
     * Passes -1 to the base class whatever colour is given, then enables keyboard mode on the
     * immersion bar.
     */
    override fun initImmersionBar(statusBarColor: Int) {
        super.initImmersionBar(-1)
        immersionBar?.keyboardEnable(true)?.init()
    }

    /**
     * Wires throttled click handlers. Each bottom-bar handler first stops an active recording, or
     * bails out while one is processing, before it changes panels.
     */
    override fun initView() {
        presenter = SendTopicPresenter(this, this)

        // throttleFirst drops taps within 500 ms of the last accepted one, so a double tap cannot
        // toggle the panel twice.
        RxView.clicks(send_audio).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(o: Any) {
                //录音中先停止录音
                if (recordState == AudioFragment.RecordState.recordingState()) {
                    // handleBackFinish stops the recording; in processingState the tap is ignored
                    // and the panels stay unchanged.
                    audioFragment.handleBackFinish()
                } else if (recordState == AudioFragment.RecordState.processingState()) {
                    return
                }
                // Switches the container to the audio fragment before the branches below decide
                // whether to show or hide it.
                prepareAudio()
                Log.d(className, "click send_audio bottomStatus = $bottomStatus")
                // No panel open: open the audio panel, relabel the audio button "keyboard" and
                // move to statusAudio.
                if (bottomStatus == statusFace) {
                    send_audio_text_hongdian.visibility = View.GONE
                    send_audio_text.visibility = View.VISIBLE
                    send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_keyboard)
                    send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color1)!!)
                    send_face_text.text = context?.resources?.getString(R.string.kjb_lt_face)
                    send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                    bottomStatus = statusAudio
                    send_faceaudio_icon_yy.visibility = View.VISIBLE
                    KeyboardUtils.hideKeyboard(applicationContext, lt_sendtioic_content)
                    showFaceFragment()
                } else if (bottomStatus == statusAudio) {
                    bottomStatus = statusFace
                    hideFaceFragment()
                    KeyboardUtils.hideKeyboard(lt_sendtioic_content)
                    send_faceaudio_icon_yy.visibility = View.GONE
                } else if (bottomStatus == statusKeyboard) {
                    send_faceaudio_icon_yy.visibility = View.VISIBLE
                    send_audio_text_hongdian.visibility = View.GONE
                    send_audio_text.visibility = View.VISIBLE
                    send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_keyboard)
                    send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color1)!!)
                    send_face_text.text = context?.resources?.getString(R.string.kjb_lt_face)
                    send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                    bottomStatus = statusAudio
                    KeyboardUtils.hideKeyboard(applicationContext, lt_sendtioic_content)
                    showFaceFragment()
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
        // The face button first resets both labels to their idle text, then the branches below
        // relabel them according to the state being left.
        RxView.clicks(send_face).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                //录音中先停止录音
                if (recordState == AudioFragment.RecordState.recordingState()) {
                    audioFragment.handleBackFinish()
                } else if (recordState == AudioFragment.RecordState.processingState()) {
                    return
                }
                // The send_faceaudio_icon_yy view only belongs with the audio panel, so it is
                // hidden on every face tap.
                send_faceaudio_icon_yy.visibility = View.GONE
                if (audioPath != null) {
                    send_audio_text_hongdian.visibility = View.VISIBLE
                    send_audio_text.visibility = View.GONE
                } else {
                    send_audio_text_hongdian.visibility = View.GONE
                    send_audio_text.visibility = View.VISIBLE
                    send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_audio)
                    send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                }
                send_face_text.text = context?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                // Swaps the container to the face fragment before the branches; switchFragment
                // also makes the container visible.
                switchFragment(currentFragment, faceFragment)
                Log.d(className, "click send_face bottomStatus = $bottomStatus")
                // No panel open: open the face panel and move to statusKeyboard, so the next tap
                // closes it.
                if (bottomStatus == statusFace) {
                    send_face_text.text = context?.resources?.getString(R.string.kjb_lt_keyboard)
                    send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color1)!!)
                    if (audioPath != null) {
                        send_audio_text_hongdian.visibility = View.VISIBLE
                        send_audio_text.visibility = View.GONE
                    } else {
                        send_audio_text_hongdian.visibility = View.GONE
                        send_audio_text.visibility = View.VISIBLE
                        send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_audio)
                        send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                    }
                    bottomStatus = statusKeyboard
                    KeyboardUtils.hideKeyboard(applicationContext, lt_sendtioic_content)
                    showFaceFragment()
                } else if (bottomStatus == statusKeyboard) {
                    bottomStatus = statusFace
                    hideFaceFragment()
                    KeyboardUtils.hideKeyboard(lt_sendtioic_content)
                } else if (bottomStatus == statusAudio) {
                    if (audioPath != null) {
                        send_audio_text_hongdian.visibility = View.VISIBLE
                        send_audio_text.visibility = View.GONE
                    } else {
                        send_audio_text_hongdian.visibility = View.GONE
                        send_audio_text.visibility = View.VISIBLE
                        send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_audio)
                        send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
                    }
                    send_face_text.text = context?.resources?.getString(R.string.kjb_lt_keyboard)
                    send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color1)!!)
                    bottomStatus = statusKeyboard
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        // A 1000 ms throttle keeps a double tap from running the cleanup and finish twice.
        RxView.clicks(lt_sendtopic_back_view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                audioFragment.handleBackFinish()
                //1,播放录音停止录音。2,删除本地录音缓存。3，取消键盘。4，返回。
                clearTempFiles()
                KeyboardUtils.hideKeyboard(this@SendTopicActivity)
                finish()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        // Checks run in this order, and the first failure shows a toast and stops: login, network,
        // submitting flag, whitespace-only content or title, length minimums, forbidden title
        // characters.
        RxView.clicks(lt_sendtopic_push_view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // A non-positive USERID means not logged in; a login dialog is requested by
                // broadcast instead of a toast.
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcaster().sendShowLoginDialog(applicationContext, "r_fbtzzc_bbsregister")
                    return
                }
                if (!NetworkUtils2.isConnected(this@SendTopicActivity.applicationContext)) {
                    ToastUtils.show(context, R.string.net_error)
                    return
                }
                if (submitting) {
                    ToastUtils.show(context, R.string.lt_topip_submiting)
                    return
                }
                // Example: content "   " trims to empty and is rejected here. Null content passes
                // this check but then fails the length minimum, because contentLength stays 0.
                if (topicContent != null && topicContent!!.trim().isEmpty()) {
                    ToastUtils.show(context, R.string.lt_topic_content_num_null)
                    return
                }
                if (topicTitle != null && topicTitle!!.trim().isEmpty()) {
                    ToastUtils.show(context, R.string.lt_topic_title_num_null)
                    return
                }
                // A new topic needs a title of at least 10 chars; for example, a 9-char title is
                // rejected.
                if (!isReply) {
                    if (titleLength < 10) {
                        ToastUtils.show(context, R.string.lt_topic_send_title_num)
                        return
                    }
                }
                // Replies need at least 2 chars of content; new topics need at least 10.
                if (isReply) {
                    if (contentLength < 2) {
                        ToastUtils.show(context, R.string.lt_topic_reply_content_num)
                        return
                    }
                } else {
                    if (contentLength < 10) {
                        ToastUtils.show(context, R.string.lt_topic_send_content_num)
                        return
                    }
                }
                if (!isReply) {
                    // Only reached for new topics with titleLength ≥ 10, and the watcher sets
                    // titleLength together with topicTitle, so topicTitle is non-null for the !!
                    // calls.
                    if (topicTitle?.contains(">")!! || topicTitle?.contains("<")!! || topicTitle?.contains("&")!! || topicTitle?.contains("\"")!!) {
                        val sb = StringBuilder()
                        ToastUtils.show(context, sb
                                .append(context?.resources?.getText(R.string.lt_topic_send_not_contain))
                                .append(">、<、&、\"")
                                .toString())
                        return
                    }
                }
                submitTopic()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        // This control always prepares the audio fragment; it closes the panel only when the audio
        // panel is the one open.
        RxView.clicks(send_faceaudio_icon_yy).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                //录音中先停止录音
                if (recordState == AudioFragment.RecordState.recordingState()) {
                    audioFragment.handleBackFinish()
                } else if (recordState == AudioFragment.RecordState.processingState()) {
                    return
                }
                prepareAudio()
                if(bottomStatus == statusAudio) {
                    bottomStatus = statusFace
                    hideFaceFragment()
                    KeyboardUtils.hideKeyboard(lt_sendtioic_content)
                    send_faceaudio_icon_yy.visibility = View.GONE
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

    }

    /**
     * Re-checks login and the in-flight sending flag, then routes by topicType.
     */
    fun submitTopic() {
        if (UserHelper.USERID <= 0) {
            ToastUtils.show(context, R.string.lt_substitute_nologin)
            return
        }
        if (sending) {
            ToastUtils.show(context, R.string.lt_topicsending)
            return
        }
        // Type 1 hands the formatted content, title, audio and pictures to TopicTypeChooseActivity
        // without setting sending; this screen stays open and closes when a SendTopicNotify event
        // arrives.
        if (topicType == 1) {
            if (topicContent != null) {
                topicContent = formatContent(topicContent!!)
            }
            val intent = Intent(context, TopicTypeChooseActivity::class.java)
            intent.putExtra("content", topicContent)
            intent.putExtra("title", topicTitle)
            intent.putExtra("audioLenght", audioLength)
            intent.putExtra("audio", audioPath)
            val bundle = Bundle()
            bundle.putSerializable("picList", selectPic)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (topicType == 2) {

            val filelist = selectedPicFiles()

            if (topicContent != null) {
                topicContent = formatContent(topicContent!!)
                sending = true
                presenter?.let {
                    if (audioPath != null) {
                        it.sendTopic(0, topicTitle!!, topicContent!!, audioLength,
                                filelist, File(audioPath!!), 1)
                    } else {
                        it.sendTopic(0, topicTitle!!, topicContent!!, audioLength,
                                filelist, null, 1)
                    }
                }
            }
        } else if (topicType == 3 || topicType == 4) {
            if (topicContent == null) {
                return
            }
            topicContent = formatContent(topicContent!!)
            sending = true

            val filelist = selectedPicFiles()

            presenter?.sendTopicWithDetails(isSpecialTopic, UserHelper.USERID.toLong(), replyTopicId,
                    AppTypeHelper.APP_TYPE, replyReplyId, topicContent!!, TopicApi.clientTag(), everyDayPTiNo, everyDayPTiId,
                    audioLength, filelist, audioPath, this)
        } else {
            // An unknown type throws in non-release builds and is only logged in release builds.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE)
                throw IllegalArgumentException("非法type = $topicType")
            else {
                Log.e("SendTopicActivity", "非法type = $topicType")
            }
        }
    }

    /**
     * Maps each stored path to a File in order; with no pictures the list is empty.
     */
    private fun selectedPicFiles(): ArrayList<File> {
        val filelist = ArrayList<File>()
        filelist.clear()
        for (i in 0 until selectPic.list.size) {
            filelist.add(File(selectPic.list[i]))
        }
        return filelist
    }

    /**
     * Clears both temp directories first, so this session starts with no files left on disk from
     * an earlier one.
     */
    override fun initData() {
        MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "fatie")

        clearTempFiles()

        send_faceaudio_icon_yy.background.alpha = 88
        // Extras are read with the same defaults Launcher.start uses.
        topicType = intent.getIntExtra("type", 1)
        isSpecialTopic = intent.getBooleanExtra("isSpecialTopic", false)
        picSize = ForumHomeChecker.getPicSize(applicationContext)
        replyTopicId = intent.getLongExtra("willBeReplyTopicId", -1)
        replyReplyId = intent.getLongExtra("willBeReplyReplyId", -1)
        everyDayPTiNo = intent.getIntExtra("everyDayPTiNo", 0)
        everyDayPTiId = intent.getLongExtra("everyDayPTiId", -1)
        // Types 3 and 4 become replies: the title is hidden and the content is capped at 840
        // chars.
        if (topicType == 3 || topicType == 4) {
            isReply = true
        }
        if (isReply) {
            lt_sendtioic_title_layout.visibility = View.GONE
            lt_sendtopic_title.text = getString(R.string.lt_reply_topic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_reply)
            // A single 840-char LengthFilter replaces any filters the content editor already had.
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = InputFilter.LengthFilter(840)
            lt_sendtioic_content.filters = filters
            lt_sendtopiccontentnum.text = "0/840"
        } else {
            lt_sendtopic_title.text = getString(R.string.lt_sendtopic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_send)
            lt_sendtioic_title_layout.visibility = View.VISIBLE
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = InputFilter.LengthFilter(90)
            lt_sendtioic_title.filters = filters
            // The new array is one longer than the current filter count, and every slot holds the
            // same 5000 limit. Example: one existing filter gives two 5000 filters, and the old
            // filter is dropped.
            val filters2 = arrayOfNulls<InputFilter>(lt_sendtioic_content.filters.size + 1)
            for (i in filters2.indices) {
                filters2[i] = InputFilter.LengthFilter(5000)
            }
            lt_sendtioic_content.filters = filters2
            lt_sendtopiccontentnum.text = "0/5000"
        }

        lt_sendtioic_title?.addTextChangedListener(object : TextWatcher {

            // Reads the editor directly rather than s, and updates the "n/90" counter to match the
            // 90-char filter.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                topicTitle = lt_sendtioic_title.text.toString()
                titleLength = topicTitle!!.length
                lt_sendtopictitlenum.text = titleLength.toString() + "/90"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        lt_sendtioic_content?.addTextChangedListener(object : TextWatcher {
            // The counter's maximum follows isReply, matching the 840 or 5000 filter set above.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                topicContent = lt_sendtioic_content.text.toString()
                contentLength = topicContent!!.length
                if (isReply) {
                    lt_sendtopiccontentnum.text = contentLength.toString() + "/840"
                } else {
                    lt_sendtopiccontentnum.text = contentLength.toString() + "/5000"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        lt_sendtioic_content.setOnClickListener(object : View.OnClickListener {

            // Tapping the content brings back the foot bar, closes any open panel and resets the
            // state to statusFace.
            override fun onClick(v: View?) {
                send_topic_foot_layout.visibility = View.VISIBLE
                hideFaceFragment()
                bottomStatus = statusFace
                send_face_text.text = context?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)

            }
        })
        lt_sendtioic_title?.onFocusChangeListener = object : View.OnFocusChangeListener {

            // Gaining focus on the title hides the foot bar, since the panels only insert into the
            // content.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.d(className, "lt_sendtioic_title onFocusChange hasFocus = $hasFocus")
                if (hasFocus) {
                    bottomStatus = statusFace
                    send_topic_foot_layout.visibility = View.GONE
                }
            }
        }
        // The if only guards the visibility line: the foot bar appears only while the keyboard
        // shows, but the panel is closed and the face label reset on every gain of focus.
        lt_sendtioic_content?.setOnFocusChangeListener { v, hasFocus ->
            Log.d(className, "lt_sendtioic_content onFocusChange hasFocus = $hasFocus")
            if (hasFocus) {
                bottomStatus = statusFace
                if(DeviceIdUtils.isKeyboardShowing(this))
                send_topic_foot_layout.visibility = View.VISIBLE
                hideFaceFragment()
                send_face_text.text = context?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
            }
        }
        lt_send_topic_root_layout.setOnKeyBoardSwitchListener(object : SoftKeyboardListennerRelativeLayout.OnKeyBoardSwitchListener {
            // When the keyboard hides with no panel open, the foot bar goes too; with a panel open
            // the bar stays so the panel remains usable.
            override fun onHide() {
                Log.d(className, "keyboard onHide bottomStatus = $bottomStatus")
                //隐藏只有一种情况就是收起键盘了
                if (bottomStatus == statusFace) {
                    send_topic_foot_layout.visibility = View.GONE
                }
            }

            override fun onShow(h: Int) {
                Log.d(className, "keyboard onShow  keyboardHeight = $h , bottomStatus = $bottomStatus ")
            }
        })
        // The title starts focused and the window asks for the keyboard to show on entry.
        lt_sendtioic_title!!.isFocusable = true
        lt_sendtioic_title!!.isFocusableInTouchMode = true
        lt_sendtioic_title!!.requestFocus()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Added once per initData; selPicFragment keeps a reference so permission results can
        // reach it.
        selPicFragment = SelPicFragment()
        supportFragmentManager.beginTransaction().add(R.id.lt_framelayout_pic, selPicFragment!!).commit()

    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        send_news_pic_acc_face_fm_layout!!.visibility = View.VISIBLE
        if (from == null) {
            if (to != null) {
                if (!to.isAdded) {
                    supportFm.beginTransaction()
                            .add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name)
                            .commit()
                }
                currentFragment = to
            }
            return
        }
        if (currentFragment !== to) {
            currentFragment = to!!
            val t = supportFm.beginTransaction()
            if (!to.isAdded) {    // 先判断是否被add过
                t.hide(from).add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name).commit() // 隐藏当前的fragment，add下一个到Activity中
            } else {
                t.hide(from).show(to).commit() // 隐藏当前的fragment，显示下一个
            }
        }

    }


    /**
     * 隐藏当前的Fragment
     */
    private fun hideFaceFragment() {
        send_news_pic_acc_face_fm_layout!!.visibility = View.GONE
        if (null != currentFragment && null != supportFm) {
            supportFm.beginTransaction().hide(currentFragment!!).commitAllowingStateLoss() // 隐藏当前的fragment
        }
    }

    /**
     * Reverses hideFaceFragment for whichever fragment switchFragment last recorded.
     */
    private fun showFaceFragment() {
        send_news_pic_acc_face_fm_layout!!.visibility = View.VISIBLE
        if (null != currentFragment && null != supportFm) {
            supportFm.beginTransaction().show(currentFragment!!).commitAllowingStateLoss() // 显示当前的fragment
        }
    }


    /**
     * Deletes the picture and audio temp directories; this runs on entry, on back, and after a new
     * topic is sent.
     */
    fun clearTempFiles() {
        //清除发帖产生的临时文件
        val path = StoragePathUtils.getFilePath(context, "sendtopic_pic")
        StoragePathUtils.deleteFile(path)
        StoragePathUtils.deleteFile(StoragePathUtils.getFilePath(context, "sendicAudio"))
    }

    /**
     * Priority 100 on the main thread; hiding the keyboard is posted to run after this event
     * handler returns, and then the screen finishes.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SendTopicNotify) {
        ToastUtils.show(context, getString(R.string.lt_send_topic_succeed))
        Handler().post { KeyboardUtils.hideKeyboard(this, lt_sendtopic_push) }
        this.finish()
    }

    /**
     * Two passes over a StringBuffer. Pass one wraps each emoji token in "[#…#]". Pass two removes
     * every "lt_" from the result, including ones outside emoji tokens. Example: "hi lt_emoji_5" →
     * "hi [#lt_emoji_5#]" → "hi [#emoji_5#]".
     */
    fun formatContent(content: String): String {
        val sb = StringBuffer(content)
        if (!TextUtils.isEmpty(content)) {
            val emojiPattern = Pattern.compile(EMOJI_PATTERN)
            val emojiMatcher = emojiPattern.matcher(content)
            var emojiOffset: Int = 0
            while (emojiMatcher.find()) {

                // Matches come from the unmodified content, so each earlier wrap shifts later
                // positions in sb by the offset.
                val startpos = emojiMatcher.start() + emojiOffset
                val endpos = emojiMatcher.end() + emojiOffset

                val need = sb.substring(startpos, endpos)
                val toReplaceStr = "[#$need#]"
                sb.replace(startpos, endpos, toReplaceStr)

                // "[#" plus "#]" add 4 chars per wrapped token.
                emojiOffset = emojiOffset + 4
            }
        }
        if (!TextUtils.isEmpty(sb)) {

            val textPattern = Pattern.compile(EMOJI_PREFIX)
            val textMatcher = textPattern.matcher(sb.toString())
            var textOffset: Int = 0
            while (textMatcher.find()) {

                val startpos = textMatcher.start() + textOffset
                val endpos = textMatcher.end() + textOffset


                val target = sb.substring(startpos, endpos)
                val replace = target.substring(3).toString()
                sb.replace(startpos, endpos, replace)
                // Each removal of "lt_" shortens sb by 3, so later match positions shift left.
                textOffset = textOffset - 3
            }
        }
        return sb.toString()
    }

    /**
     * showTopicCates, showCatesEmpty and onCatesFailed are the presenter's non-success outcomes
     * here; each only clears sending so the user can submit again.
     */
    override fun showTopicCates(cate: List<TopicCates>) {
        sending = false

    }

    /**
     * Success path: a reply sets the result code for a caller that used startActivityForResult,
     * and a new topic clears the temp files before the screen finishes.
     */
    override fun hideCatesEmpty() {
        if (isReply) {
            ToastUtils.show(context, getString(R.string.lt_reply_topic_succeed))
            setResult(TopicDetailActivity.replyResultCode())
        } else {
            ToastUtils.show(context, getString(R.string.lt_send_topic_succeed))
            clearTempFiles()
        }
        sending = false
        KeyboardUtils.hideKeyboard(this, lt_sendtioic_content)

        finish()
    }

    override fun showCatesEmpty() {
        sending = false

    }

    override fun onCatesFailed() {
        sending = false
    }

    /**
     * The context getter always returns this activity, so the !! cannot fail.
     */
    override fun getContext2(): Context = context!!

    override fun showLoading() {
        showEmpty(com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    override fun click(view: View) {
    }

    override fun shouldHideKeyboard() = false

    /**
     * Re-registers the time listener on every call. Countdown ticks show the timer above the bar,
     * and a stopped recording stores its path and length for submitTopic. The audio label then
     * follows whether a recording exists.
     */
    fun prepareAudio() {
        switchFragment(currentFragment, audioFragment)
        audioFragment.setTimeAlterListener(object : AudioFragment.TimeAlterListener {
            override fun onCountdownTick(time: String) {
                text_audio_time_above_relative.visibility = View.VISIBLE
                text_audio_time_above.text = time
            }

            override fun onRecordStopped(audioPath: String?, audioLength: Long) {
                text_audio_time_above_relative.visibility = View.GONE
                this@SendTopicActivity.audioPath = audioPath
                this@SendTopicActivity.audioLength = audioLength.toLong()

            }

        })
        if (audioPath != null) {
            send_audio_text_hongdian.visibility = View.VISIBLE
            send_audio_text.visibility = View.GONE
        } else {
            send_audio_text_hongdian.visibility = View.GONE
            send_audio_text.visibility = View.VISIBLE
            send_audio_text.text = context?.resources?.getString(R.string.kjb_lt_audio)
            send_audio_text.setTextColor(context?.resources?.getColor(R.color.bang_color8)!!)
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)

    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            selectPic = eventBean
        } else if (eventBean.showVerify == 1) {
            //显示验证码
            lt_framelayout_verify.visibility = View.VISIBLE
            val verifyNotify = VerifyNotify()
            verifyNotify.code = 1
            EventBus.getDefault().post(verifyNotify)
        } else if (eventBean.showVerify == 3) {
            //隐藏验证码
            lt_framelayout_verify.visibility = View.GONE
        } else if (eventBean.showVerify == 6) {
            recordState = eventBean.recodeState
        } else if (eventBean.showVerify == 7) {
            // Both permission requests use request code 2; pendingPermission records which one
            // this was so the result handler can tell them apart.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO), 2)
            pendingPermission = RECORD_AUDIO_REQUEST
        } else if (eventBean.showVerify == 8) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA), 2)
            pendingPermission = CAMERA_REQUEST
        } else if (eventBean.showVerify == 11) {
            val notifyBean = SelectPic(ArrayList())
            notifyBean.showVerify = 12
            notifyBean.picSize = picSize
            EventBus.getDefault().post(notifyBean)
        }
    }

    // 统一处理权限回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * For code 2 it posts a SelectPic back to the fragments, with 9 after an audio request and 10
     * after a camera request. Code 1 goes to the picture fragment.
     */
    internal fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 2) {
            if (grantResults.isNotEmpty()) {
                for (i in grantResults) {
                }
            }
            val notifyBean = SelectPic(ArrayList())

            if (pendingPermission == RECORD_AUDIO_REQUEST) {
                notifyBean.showVerify = 9
            } else if (pendingPermission == CAMERA_REQUEST) {
                notifyBean.showVerify = 10
            }
            EventBus.getDefault().post(notifyBean)
        } else if (requestCode == 1) {
            // 转发给 SelPicFragment 处理
            selPicFragment?.onPermissionResult(requestCode, grantResults)
        }
    }

    /**
     * Every resume posts showVerify 5 to the fragments and then runs restoreFocus.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("" + localClassName)
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume", localClassName)
        val notifyBean = SelectPic(ArrayList())
        notifyBean.showVerify = 5
        EventBus.getDefault().post(notifyBean)
        restoreFocus()
    }

    fun hasContentFocus(): Boolean = lt_sendtioic_content?.hasFocus() ?: false

    /**
     * Pairs with restoreFocus: it clears the content focus now and marks that focus must be given
     * back on the next resume.
     */
    fun clearContentFocus() {
        lt_sendtioic_content?.clearFocus()
        restoreFocusPending = true
    }

    /**
     * The pending flag is cleared first so this runs once. performClick then fires the content
     * click listener, which shows the foot bar and closes any panel.
     */
    fun restoreFocus() {
        if (restoreFocusPending) {
            restoreFocusPending = false
            lt_sendtioic_title?.clearFocus()
            lt_sendtioic_content?.requestFocus()
            lt_sendtioic_content?.performClick()
        }
    }

    override fun showNetworkError(throwable: Throwable) {
    }

    override fun showError(throwable: Throwable) {
    }

}
