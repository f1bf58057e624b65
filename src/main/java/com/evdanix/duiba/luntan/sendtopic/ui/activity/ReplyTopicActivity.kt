/*
 * Screen for replying to a forum topic, or to one floor in it, with text, emoji faces, a recorded
 * audio clip and pictures. onCreate reads the route extras written by startForReply; initData
 * binds the views and adds the three bottom fragments hidden, and initView restores any draft kept
 * in ForumCache under the topic id and reply id. The bottom buttons swap which fragment shows in
 * the emoji area, while EventBus events carry recording state, picture selections and permission
 * requests. Sending checks the text, rewrites emoji tags and passes everything to
 * SendTopicPresenter with this activity as its view; hideCatesEmpty is the success path and
 * onCatesFailed the failure path. Leaving without a successful send stores the typed text back
 * into ForumCache as a draft.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.util.ShareKeys
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.RecordEvent
import com.evdanix.duiba.luntan.ShadeLayout
import com.evdanix.duiba.luntan.api.TopicApi
import com.evdanix.duiba.luntan.ForumCache
import com.evdanix.duiba.luntan.utils.DeviceIdUtils
import com.evdanix.duiba.luntan.utils.TouchUtil
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCatesView
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mars.xlog.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplyTopicActivity : SendPicAccFaceBaseActivity(), View.OnClickListener, TopicCatesView {

    /**
     * Focus callback that does nothing; initView installs it on the editor.
     */
    internal class FocusListener : View.OnFocusChangeListener {

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
        }
    }

    /**
     * True when the route type is 3 or 4, both of which the route comments list as daily-training
     * replies.
     */
    private var isEveryDay: Boolean = false


    /**
     * Runs after a successful send. submitted must be set before finish() is called, because
     * finish() saves a draft only while submitted is false. Removing the entry for replyReplyId
     * from the topic's cache map drops the saved draft, so the next open starts empty. The result
     * code tells the caller to refresh.
     */
    override fun hideCatesEmpty() {
        submitted = true
        DeviceIdUtils.hideKeyboard(contentEdit)
        ToastUtils.showToast(appContext, getString(R.string.lt_reply_topic_succeed))
        ForumCache.ensureLoaded()
        val map = ForumCache.cache.get(replyTopicId)
        map?.remove(replyReplyId)
        setResult(TopicDetailActivity.replyResultCode())
        finish()
    }


    /**
     * Ignores the requested color and always passes white to the base class.
     */
    override fun initImmersionBar(color: Int) {
        super.initImmersionBar(Color.WHITE)
    }

    override fun getContext2(): Context {
        TODO("not implemented")
    }

    override fun showLoading() {
        showProgressDialog("正在提交...")
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    override fun showTopicCates(cate: List<TopicCates>) {
        TODO("not implemented")
    }

    override fun showError(throwable: Throwable) {
        TODO("not implemented")
    }

    override fun showCatesEmpty() {
        TODO("not implemented")
    }

    override fun showNetworkError(throwable: Throwable) {
        TODO("not implemented")
    }

    /**
     * Clears the send guard so the user can press send again after a failure.
     */
    override fun onCatesFailed() {
        submitting = false
        Log.e(className, "FailSendTopic 回复失败")
    }

    override fun showLoadError(throwable: Throwable) {
        TODO("not implemented")
    }

    override fun click(view: View) {

    }

    // 编辑器操作
    private var contentBuffer = StringBuilder()
    /**
     * Set while recording (event type 3) and cleared by event type 4. While it is set, touching
     * outside the editor does not close the screen and the back key is ignored.
     */
    private var inputLocked = false

    /**
     * Guard against sending twice. It is set when a send starts and cleared only by onCatesFailed.
     */
    private var submitting = false
    /**
     * Set only on success. It stops finish() from writing the text back as a draft.
     */
    private var submitted = false

    /**
     * 底部内容
     */
    private val layoutTransition = LayoutTransition()
    private var fragmentManager = supportFragmentManager
    /**
     * One instance of each panel. initData adds them all, hidden, to the emoji area, and
     * switchBottomPanel only hides and shows them.
     */
    private var mFace = BaseFaceFragment()
    private var mAudio = AudioFragment()
    private var mSelpic = SelPicFragment()
    /**
     * Current picture selection. It starts empty and is replaced by SelectPic events whose
     * showVerify is 0.
     */
    private var selectPic = SelectPic(ArrayList())


    //路由参数
    private var type = 1//回复的类型：1大家的话题,2情景对话,3每日特训,4每日特训
    private var maxLength = 800//回复的最大长度
    /**
     * Together with replyReplyId, this forms the two-level key of the draft cache: the outer map
     * is keyed by topic id and the inner map by reply id. When the extra is absent, the value -1
     * is used as the key.
     */
    private var replyTopicId: Long = -1//回复的是贴子id
    private var replyReplyId: Long = -1//回复的是楼主id
    private var everyDayId: Long = -1//每日特训试题id
    private var replyUserName: String = ""//回复的楼层名字

    /**
     * 底部内容区域
     */
    private var emojiLayout: FrameLayout? = null          //表情区
    private var bottomLayout: RelativeLayout? = null      //底部
    private var keyboardHeight = 0
    private var audioIcon: ImageView? = null
    private var contentEdit: FaceEdiText? = null
    private var iconLayout: RelativeLayout? = null
    private var lastFragment: Fragment? = null
    private var nowFragment: Fragment? = null
    private var presenter: SendTopicPresenter? = null
    /**
     * Filled by the audio fragment's onRecordStopped callback and sent together with the reply.
     */
    private var audioDuration: Long = 0
    private var audioPath: String? = null
    private var isSpecialTopic = false
    private var everyDayNo: Int = 0

    /**
     * Inserts the chosen face span at the cursor (selectionStart) instead of appending it at the
     * end.
     */
    override fun getFaceCallback(): FaceFragment.FaceListener =
        object : FaceFragment.FaceListener {
            override fun onFaceSelected(faceSpannableString: SpannableString) {
                val index = contentEdit!!.selectionStart
                val editable = contentEdit!!.text
                editable?.insert(index, faceSpannableString)
            }
        }

    /**
     * Turns each selected picture path into a File, keeping the order of the selection. An empty
     * selection yields an empty list.
     */
    private fun buildPicFiles(): ArrayList<File> {
        val files = ArrayList<File>()
        files.clear()
        for (i in 0 until selectPic.list.size) {
            val file = File(selectPic.list.get(i))
            files.add(file)
        }
        return files
    }

    /**
     * Permission results are routed to PermissionDispatcher instead of being handled here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // delegate the permission handling to the dispatcher
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Handles recording state events. Type 1 removes the shade over the input row. Type 2 shows
     * it, sized to that row's current height. Types 3 and 4 lock and unlock input.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)   //接收录音状态事件
    fun onEvent(mReceviver: RecordEvent) {
        val mindex = mReceviver.type
        when (mindex) {
            1 -> {
                val shade_fl = findViewById<View>(R.id.shade_fl) as FrameLayout
                shade_fl.visibility = View.GONE
                val re_text = findViewById<View>(R.id.lt_linearlayout) as ShadeLayout?
                re_text?.setShading(false)

            }
            2 -> {
                val shade_fl = findViewById<View>(R.id.shade_fl) as FrameLayout
                // The shade copies the input row's height at the moment of the event, so it covers
                // the whole row.
                shade_fl.layoutParams.height = (findViewById<View>(R.id.lt_linearlayout) as ShadeLayout).height
                shade_fl.visibility = View.VISIBLE
                val re_text = findViewById<View>(R.id.lt_linearlayout) as ShadeLayout?
                re_text?.setShading(true)

            }
            3 -> inputLocked = true
            4 -> inputLocked = false
        }
    }

    /**
     * Dispatches on SelectPic.showVerify: 0 takes a new selection, 1 shows the verify panel, 3
     * hides it, and 7 and 8 request the microphone and camera permissions. No branch here handles
     * 9 or 10.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {

        val showVerify = eventBean.showVerify
        if (showVerify == 0) {
            // Keeps the event object itself, and refreshPicIcon then shows the dot icon whenever
            // the list is not empty.
            selectPic = eventBean

            refreshPicIcon()

        } else if (showVerify == 1) {//需要认证，显示认证
            val lt_framelayout_verify = findViewById<View>(R.id.lt_framelayout_verify) as LinearLayout

            lt_framelayout_verify.visibility = View.VISIBLE
            val event = VerifyNotify()
            // Announces that the verify panel is now showing, using code 1.
            event.code = 1
            EventBus.getDefault().post(event)

        } else if (showVerify == 3) {
            val lt_framelayout_verify = findViewById<View>(R.id.lt_framelayout_verify) as LinearLayout
            lt_framelayout_verify.visibility = View.GONE
            if (DeviceIdUtils.isKeyboardShowing(this)) {
                DeviceIdUtils.hideKeyboard(contentEdit)
            }
        } else if (showVerify == 7) {

            // When the microphone permission is granted, a fresh empty SelectPic with code 9 is
            // posted. This subscriber ignores code 9, so only other listeners react to it. When
            // permission is denied, only a toast is shown.
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe(Consumer<Boolean> { aBoolean ->
                        if (!aBoolean!!) {
                            ToastUtils.showToast(applicationContext, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧")
                        } else {
                            val selectPic = SelectPic(ArrayList())
                            selectPic.showVerify = 9
                            EventBus.getDefault().post(selectPic)

                        }
                    })


        } else if (showVerify == 8) {

            // Same flow as the microphone request, but for the camera, with code 10 on success.
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(
                    Manifest.permission.CAMERA)
                    .subscribe(Consumer<Boolean> { aBoolean ->
                        if (!aBoolean!!) {
                            ToastUtils.showToast(applicationContext, "获取相机权限失败，您将无法进行拍照，快去设置->权限管理去打开吧")
                        } else {
                            val selectPic = SelectPic(ArrayList())
                            selectPic.showVerify = 10
                            EventBus.getDefault().post(selectPic)

                        }
                    })

        }
    }


    /**
     * The extras are read before super.onCreate so that type, the ids and replyUserName already
     * hold their route values when the base setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)//回复的类型：1大家的话题,2情景对话,3每日特训,4每日特训推单个类型
        isSpecialTopic = intent.getBooleanExtra("isSpecialTopic", false)
        maxLength = intent.getIntExtra(ShareKeys.topicSize, 800)//回复的最大长度
        replyTopicId = intent.getLongExtra("willBeReplyTopicId", -1)//回复的是贴子id
        replyReplyId = intent.getLongExtra("willBeReplyReplyId", -1)//回复的是楼主id
        everyDayNo = intent.getIntExtra("everyDayPTiNo", 0)//每日特训试题序号
        everyDayId = intent.getLongExtra("everyDayPTiId", -1)//每日特训试题id
        replyUserName = intent.getStringExtra("replyUserName")//回复的楼层名字
        // For example, type 3 or 4 makes this true; types 1 and 2 make it false.
        isEveryDay = type == 3 || type == 4

        super.onCreate(savedInstanceState)

        // Waits 500 ms, then opens the soft keyboard on the main thread for the editor.
        Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Int> {
                    @Throws(Exception::class)
                    override fun accept(integer: Int?) {
                        KeyboardUtils.showSoftInput(contentEdit)
                    }
                })
    }

    override fun onClick(v: View) {
        val i = v.id
        // The three panel buttons (audio, picture, face) all lead to switchBottomPanel, which
        // picks the fragment from the id.
        if (i == R.id.one || i == R.id.two || i == R.id.three) {
            switchBottomPanel(DeviceIdUtils.isKeyboardShowing(this), i)
        } else if (i == R.id.content_et) {  //编辑区（隐藏所有，弹出键盘）
            hideEmojiPanel(true)
            EventBus.getDefault().post(RecordEvent(RecordEvent.stopType()))
        } else if (i == R.id.lt_replytopic_push_view) {//发送回复
            // The trimmed text must be non-empty and at least 2 characters long. For example, "  a
            // " trims to "a" and is rejected with the short-content toast. This matches the
            // 2-character rule in initView that turns the send button active.
            val content = contentEdit?.text?.toString()?.trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToastRes(applicationContext, R.string.lt_topic_content_num_null)
                return
            }

            if ((content?.length ?: 0) < 2) {
                ToastUtils.showToastRes(applicationContext, R.string.lt_topic_reply_content_num)
                return
            }

            if (!NetworkUtils2.isConnected(applicationContext)) {
                ToastUtils.showToast(applicationContext, applicationContext.getString(R.string.duia_base_no_net))
                return
            }

            // The connectivity check runs before the guard, so a send with no network never sets
            // submitting.
            if (submitting) return
            submitting = true

            // Emoji placeholders in the text are rewritten into the server's tag format before
            // sending.
            val needReplaceStr = replaceEmojiTags(content ?: "")

            val picFiles = buildPicFiles()

            // A new presenter is created for each send. The activity is passed in as its view and
            // callback.
            presenter = SendTopicPresenter(this, this)
            presenter?.sendTopicWithDetails(isSpecialTopic,
                    UserHelper.USERID.toLong(),
                    replyTopicId,
                    AppTypeHelper.APP_TYPE,
                    replyReplyId,
                    needReplaceStr,
                    TopicApi.getSourceType(),
                    everyDayNo,
                    everyDayId,
                    audioDuration,
                    picFiles,
                    audioPath, this)


        } else if (i == R.id.reply_topic_open_customer_service_iv) {//启动小能界面
            if (!NetworkUtils2.isConnected(applicationContext)) {
                ToastUtils.showToastRes(applicationContext, R.string.net_error)
                return
            }
            // Sends a broadcast restricted to this app's own package, with an action built from
            // the package name, and then closes the reply screen, which saves the draft.
            val xiaoNengIntent = Intent()
            xiaoNengIntent.action = packageName + ".topicreply.open.xiaoneng"
            xiaoNengIntent.setPackage(packageName.toString())
            sendBroadcast(xiaoNengIntent)
            finish()
        } else if (i == R.id.icon_ll) {

        }//输入区
    }


    /**
     * A finger going down outside both the input row and the emoji area hides the keyboard and
     * closes the screen; finish() then saves the draft. This check is skipped while input is
     * locked or while the verify panel is visible. Every event is still passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (inputLocked) return super.dispatchTouchEvent(ev)
        val lt_framelayout_verify = findViewById<View>(R.id.lt_framelayout_verify) as LinearLayout

        if (lt_framelayout_verify.visibility == View.VISIBLE) return super.dispatchTouchEvent(ev)
        if (!TouchUtil.isTouchInside(findViewById<View>(R.id.lt_linearlayout), ev.x.toInt(), ev
                        .y.toInt())
                && !TouchUtil.isTouchInside(findViewById<View>(R.id.emojicons_layout), ev.x.toInt(), ev.y
                        .toInt())) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                if (DeviceIdUtils.isKeyboardShowing(this)) {
                    DeviceIdUtils.hideKeyboard(contentEdit)
                }
                finish()
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 更新录音按钮图标
     */
    fun refreshAudioIcon() {
        // The audio button shows a dot variant once a recording path exists.
        if (TextUtils.isEmpty(audioPath)) {
            (findViewById<View>(R.id.one) as ImageView).setImageResource(R.drawable.lt_pl_yy)
        } else {
            (findViewById<View>(R.id.one) as ImageView).setImageResource(R.drawable.lt_pl_yy_dot)
        }
    }

    /**
     * 更新图片按钮图标
     */
    fun refreshPicIcon() {
        // The picture button shows a dot variant while at least one picture is selected.
        if (selectPic.list != null && selectPic.list.size != 0) {
            (findViewById<View>(R.id.two) as ImageView).setImageResource(R.drawable.lt_pl_tp_dot)
        } else {
            (findViewById<View>(R.id.two) as ImageView).setImageResource(R.drawable.lt_pl_tp)
        }
    }

    /**
     * Hides the previously shown panel fragment and shows the one for the button id, all in one
     * transaction. It then hides the keyboard and opens the emoji area at 205 dp. The
     * isKeyboardShowing argument is not read here.
     */
    private fun switchBottomPanel(isKeyboardShowing: Boolean, id: Int) {
        val transaction = fragmentManager.beginTransaction()
        lastFragment = nowFragment
        if (id == R.id.one) {
            nowFragment = mAudio
            // The audio fragment's callbacks show a countdown label above the button while
            // recording. When recording stops, they hide the label, keep the path and duration,
            // and update the button icon.
            mAudio.setTimeAlterListener(object : AudioFragment.TimeAlterListener {
                override fun onRecordStopped(audioPath: String?, duration: Long) {
                    (findViewById<View>(R.id.text_audio_time_above_relative) as RelativeLayout).visibility = View.GONE
                    setAudioPath(audioPath)
                    setAudioDuration(duration)
                    refreshAudioIcon()

                }

                override fun onCountdownTick(text: String) {
                    (findViewById<View>(R.id.text_audio_time_above_relative) as RelativeLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.text_audio_time_above) as TextView).text = text

                }
            })
        } else if (id == R.id.two) {

            nowFragment = mSelpic
            // Choosing the picture or face panel stops any recording in progress.
            EventBus.getDefault().post(RecordEvent(RecordEvent.stopType()))
        } else if (id == R.id.three) {
            nowFragment = mFace
            EventBus.getDefault().post(RecordEvent(RecordEvent.stopType()))
        }
        // On the first switch, lastFragment is null, so only the new panel is shown.
        if (lastFragment != null) {
            transaction.hide(lastFragment!!)
        }
        transaction.show(nowFragment!!)
        transaction.commit()
        layoutTransition.setDuration(0)
        keyboardHeight = DeviceIdUtils.getKeyboardHeight(this)//获取键盘的高度
        DeviceIdUtils.hideKeyboard(contentEdit)
        emojiLayout!!.layoutParams.height = DensityUtil2.dip2px(applicationContext, 205.0f)
        emojiLayout!!.visibility = View.VISIBLE
        // Keeps the keyboard from reopening while a panel is visible. hideEmojiPanel switches back
        // to resize mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Fixes the editor height to the input area height so that it does not shift while the
        // panel replaces the keyboard.
        setEditorHeight(DeviceIdUtils.getInputAreaHeight(this))

    }

    /**
     * @param isShowKeyBoardFirst 是否先显示键盘
     */
    private fun hideEmojiPanel(isShowKeyBoardFirst: Boolean) {
        // Does nothing when the panel is already hidden.
        if (emojiLayout!!.isShown) {
            if (isShowKeyBoardFirst) {
                val linearParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
                // Pins the editor to the screen height minus the input area while the keyboard
                // opens. After 2000 ms it is returned to weight-based sizing.
                linearParams.height = DeviceIdUtils.getScreenHeight(this) - DeviceIdUtils.getInputAreaHeight(this)
                linearParams.weight = 1.0f
                emojiLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                DeviceIdUtils.showKeyboard(contentEdit)

                contentEdit!!.postDelayed({ resetEditorLayout() }, 2000)
            } else {
                // Without the keyboard, the editor goes back to weight-based sizing right away.
                emojiLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                resetEditorLayout()

            }
        }
    }

    /**
     * Gives the editor row a fixed pixel height. The cast relies on its parent being a
     * LinearLayout.
     */
    private fun setEditorHeight(height: Int) {
        val linearParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        linearParams.height = height
        linearParams.weight = 1.0f
    }

    /**
     * 重置编辑器高度
     */
    fun resetEditorLayout() {

        // A height of 0 with weight 1 lets the LinearLayout give this row all the remaining space.
        val linearParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        linearParams.height = 0
        linearParams.weight = 1.0f
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_reply
    }

    override fun initData() {
        audioIcon = findViewById<View>(R.id.one) as ImageView
        audioIcon!!.setOnClickListener(this)           //录音
        (findViewById<View>(R.id.lt_replytopic_push_view) as TextView).setOnClickListener(this)      //发送回复按钮
        findViewById<View>(R.id.two).setOnClickListener(this)       //图片
        findViewById<View>(R.id.three).setOnClickListener(this)     //表情
        val sendTopic_openCustomer_service_iv = findViewById<View>(R.id.reply_topic_open_customer_service_iv)
        when {
            // Customer service icon rules: it is hidden when the service is turned off, and shown
            // when there is no VIP distinction. When there is a VIP distinction, it is hidden for
            // SKU VIP users and shown for everyone else. It is clickable only when shown.
            !CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE -> sendTopic_openCustomer_service_iv.visibility = View.INVISIBLE
            !CustomerServiceHelper.IS_DIFF_VIP -> {
                sendTopic_openCustomer_service_iv.visibility = View.VISIBLE
                sendTopic_openCustomer_service_iv.setOnClickListener(this)
            }
            UserHelper.USER_IS_SKUVIP -> sendTopic_openCustomer_service_iv.visibility = View.INVISIBLE
            else -> {
                sendTopic_openCustomer_service_iv.visibility = View.VISIBLE
                sendTopic_openCustomer_service_iv.setOnClickListener(this)
            }
        }

        emojiLayout = findViewById<View>(R.id.emojicons_layout) as FrameLayout
        bottomLayout = findViewById<View>(R.id.bottom) as RelativeLayout
        contentEdit = findViewById<View>(R.id.content_et) as FaceEdiText
        contentEdit!!.setOnClickListener(this)
        iconLayout = findViewById<View>(R.id.icon_ll) as RelativeLayout
        iconLayout!!.setOnClickListener(this)

        // All three panels are added and hidden once here, so later switches only call hide and
        // show. The commit allows state loss.
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.emojicons_layout, mAudio)
        transaction.add(R.id.emojicons_layout, mSelpic)
        transaction.add(R.id.emojicons_layout, mFace)
        transaction.hide(mAudio)
        transaction.hide(mSelpic)
        transaction.hide(mFace)
        transaction.commitAllowingStateLoss()
    }


    override fun initView() {
        if (!TextUtils.isEmpty(replyUserName)) {
            contentEdit?.hint = "回复@" + replyUserName
        }
        val filters = arrayOfNulls<InputFilter>(1)
        // Caps the raw editor text at 840 characters, which is 800 + 40. The maxLength route value
        // is not used here.
        filters[0] = InputFilter.LengthFilter(800 + 40)//实际可输入800
        contentEdit?.filters = filters
        contentEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val str = s.trim()
                // The send button turns bang_color1 once the trimmed text has 2 or more
                // characters, and bang_color2 otherwise.
                if (str.length >= 2) {
                    (findViewById<View>(R.id.lt_replytopic_push_view) as TextView).setTextColor(resources.getColor(R.color.bang_color1))
                } else {
                    (findViewById<View>(R.id.lt_replytopic_push_view) as TextView).setTextColor(resources.getColor(R.color.bang_color2))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        contentEdit?.onFocusChangeListener = FocusListener()//焦点监听

        // Restores a draft for this topic and reply if there is one, converting its text into face
        // spans and placing the cursor at the draft's length.
        ForumCache.ensureLoaded()
        val map = ForumCache.cache.get(replyTopicId)
        if (map != null) {
            val draft = map.get(replyReplyId)
            if (!TextUtils.isEmpty(draft)) {
                val newcontent = FaceEdiText.toFaceSpannable(this, draft.toString())
                contentEdit!!.setText(newcontent)
                contentEdit!!.setSelection(draft!!.length)
            }
        }
    }

    /**
     * Unless a send succeeded, the current text is stored as the draft for this topic and reply,
     * with empty text stored as "". If the topic has no map in the cache, nothing is stored. The
     * screen then fades out.
     */
    override fun finish() {
        super.finish()
        if (!submitted) {
            ForumCache.ensureLoaded()
            val map = ForumCache.cache.get(replyTopicId)
            map?.put(replyReplyId, contentEdit?.text?.toString() ?: "")

        }
        overridePendingTransition(0, R.anim.abc_fade_out)
    }

    /**
     * 将表情占位转换成服务器规定格式。
     * 例如将 lt_emoji_13 替换成 [#emoji_13#]
     *
     * @return 替换后的文字
     */
    fun replaceEmojiTags(needReplaceStr: String): String {
        // Works in two passes. The first pass wraps each lt_emoji_ followed by 1 to 3 digits in [#
        // and #]. For example, "hi lt_emoji_13" becomes "hi [#lt_emoji_13#]". The second pass
        // removes every "lt_" in the text, whether it came from a tag or was typed, giving "hi
        // [#emoji_13#]". A run of 4 digits such as lt_emoji_1234 wraps only the first three
        // digits.
        val sb = StringBuffer(needReplaceStr)
        if (!TextUtils.isEmpty(needReplaceStr)) {
            val pattern = Pattern.compile("lt_emoji_[0-9]{1,3}")
            val matcher = pattern.matcher(needReplaceStr)
            var diff = 0
            // Positions come from the unmodified input, so diff adds 4 for each earlier wrap (the
            // length of "[#" plus "#]") to shift them onto the growing buffer.
            while (matcher.find()) {
                val emojiTag = sb.substring(matcher.start() + diff, matcher.end() + diff)
                val newTag = "[#$emojiTag#]"

                sb.replace(matcher.start() + diff, matcher.end() + diff, newTag)
                diff += 4
            }
        }

        // The second pass runs on a snapshot of the buffer, so each earlier 3-character removal is
        // subtracted through diff. For example, the second "lt_" in the snapshot at index 20 is at
        // index 17 in the buffer.
        if (!TextUtils.isEmpty(sb)) {
            val pattern2 = Pattern.compile("lt_")
            val matcher2 = pattern2.matcher(sb.toString())
            var diff = 0
            while (matcher2.find()) {
                val tag = sb.substring(matcher2.start() + diff, matcher2.end() + diff)
                sb.replace(matcher2.start() + diff, matcher2.end() + diff, tag.substring(3))
                diff -= 3
            }
        }
        return sb.toString()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While input is locked, the back key is reported as not handled and does not close the
        // screen.
        return if (keyCode == KeyEvent.KEYCODE_BACK && inputLocked) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun shouldHideKeyboard(): Boolean {
        return false
    }

    fun setAudioPath(audioPath: String?) {
        this.audioPath = audioPath
    }

    fun setAudioDuration(audioDuration: Long) {
        this.audioDuration = audioDuration
    }

    /**
     * Only request code 1 is forwarded, to the picture fragment. The base handling runs first.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> mSelpic.onPermissionResult(requestCode, grantResults)
        }
    }

    companion object LAUNCHER {

        /**
         * Plain reply entry point. It passes 0 and -1 as the daily-training number and id.
         */
        fun start(context: Context, type: Int, isSpecialTopic: Boolean, requestCode: Int, topicId: Long, replyId: Long, replyUserName: String = "") {
            startForReply(context, type, isSpecialTopic, requestCode, topicId, replyId, 0, -1, replyUserName)
        }

        fun startForReply(context: Context, type: Int, isSpecialTopic: Boolean = false, requestCode: Int = 0, topicId: Long = -1, replyId: Long = -1, everyDayNo: Int = 0
                          , everyDayId: Long = -1, replyUserName: String = "") {

            val i = Intent(context, ReplyTopicActivity::class.java)
            // A context that is not an Activity cannot start an activity in its own task, so
            // NEW_TASK is set.
            if (context !is Activity) {
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            i.putExtra("type", type)//回复的类型：1大家的话题,2情景对话,3每日特训,4每日特训推单个类型
            i.putExtra("isSpecialTopic", isSpecialTopic)
            i.putExtra("willBeReplyTopicId", topicId)//回复的是贴子id
            i.putExtra("willBeReplyReplyId", replyId)//回复的是楼主id
            i.putExtra("everyDayPTiNo", everyDayNo)//每日特训试题序号
            i.putExtra("everyDayPTiId", everyDayId)//每日特训试题id
            i.putExtra("replyUserName", replyUserName)//回复的楼主名字
            // A request code of 0 means no result is expected. Otherwise a result is requested
            // only when the context is an Activity; any other context falls back to a plain start.
            if (requestCode == 0) {
                context.startActivity(i)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(i, requestCode)

                } else {
                    context.startActivity(i)

                }
            }
        }
    }

}
