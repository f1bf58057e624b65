/*
 * Bridges JavaScript in the topic detail WebView to the hosting TopicDetailActivity. Page scripts
 * call the @JavascriptInterface methods to open profiles, image galleries, ads, the audio player
 * and the reply screen, to show an action sheet for a tapped reply, and to report the paging state
 * of the reply list. These calls arrive on a WebView thread, not the UI thread, so UI work is
 * mostly posted through mainThreadWeakHandler. Each click handler keeps its own timestamp and
 * drops repeats within 500 ms. Paging state flows from getst, then getId or getIdAgain, then
 * replyEmpty, through mReplyListMid, mReplyListSt and the activity's switching-order and touch
 * flags.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.webkit.JavascriptInterface
import com.common.util.handler.MainThreadWeakHandler
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailApi
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.voiceplay.PlayerSettings
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.manager.UserInfoHelper
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds one activity and one handler for its whole life. Its mutable state is the paging fields,
 * the reported-reply list and the per-handler click timestamps, and all of it is read and written
 * from JavaScript callbacks.
 */
class TopicDetailJsInterface(
        /**
         * 所在的帖子详情页
         */
        val mTopicDetailActivity: TopicDetailActivity,
        /**
         * 主线程 Handler
         */
        val mainThreadWeakHandler: MainThreadWeakHandler
) {

    /**
     * api管理类
     */
    val iTopicDetailActivityModule: TopicDetailApi = TopicDetailModuleImpl()

    /**
     * Mid of the last reply the page has loaded, as sent by getId or getIdAgain. The string "null"
     * (REPLY_LIST_MID_DEFAULT) means no page has reported yet, which lets replyEmpty tell an empty
     * first page from the end of the list. getst resets it to that value.
     */
    var mReplyListMid: String = REPLY_LIST_MID_DEFAULT
    /**
     * Order flag last sent by getst, getId or getIdAgain; it starts as "0" and is kept as the raw
     * string.
     */
    var mReplyListSt: String = 0.toString()

    /**
     * 记录当前已经举报过的评论 id 数组，通过点击评论这里的回调给记录下
     */
    var alreayInformReplyIdList: Array<Long> = arrayOf()

    /**
     * These values are compared with the string arguments from JavaScript after integer
     * conversion. Several are declared var, so they are mutable, and changing one changes how
     * detailClickComment labels and acts on its menu.
     */
    companion object {
        /**
         * 否
         */
        private val TOPIC_REPLY_IS_INFORM_NO = 0
        /**
         * 已举报
         */
        var TOPIC_REPLY_IS_INFORM_ALREADY = 1

        var TOPIC_REPLY_ALREADY_REPLY = 1

        /**
         * 楼主没有推荐其他人的评论
         */
        private val TOPIC_REPLY_LZ_NOT_RECOMMEND = 0
        /**
         * 楼主推荐过其他人的评论
         */
        var TOPIC_REPLY_LZ_RECOMMEND = 1
        /**
         * 管理员推荐过
         */
        var TOPIC_REPLY_ADMIN_RECOMMEND = 2

        /**
         * 常量，回复页数一页展示多少
         */
        var TOPIC_REPLY_PAGE_SIZE = 10

        /**
         * js 传递过来出现 undefined 的时候的字符串判定常量
         */
        var JS_UNDEFINED = "undefined"

        // A string sentinel rather than Kotlin null, so it can sit in a non-null String field and
        // be compared with ==.
        var REPLY_LIST_MID_DEFAULT = "null"
    }


    /**
     * js 调用该方法时点击评论者头像
     * @param userId 回复评论人的 id
     * @param imgAddress 回复评论人头像
     * @param userName 回复评论人的昵称
     */

    private var lastClickHeadTime: Long = 0L

    /**
     * Opens the tapped user's profile page. Debounce example: a tap at 1000 ms sets the timestamp,
     * and a second tap at 1300 ms gives 300, which is not above 500, so it is dropped. A tap at
     * 1501 ms passes. The check is strict, so a tap exactly 500 ms later is also dropped, and the
     * first tap passes because the timestamp starts at 0.
     */
    @JavascriptInterface
    fun detailClickHead(userId: String, imgAddress: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickHead()  userId = " + userId + " , imgAddress = " + imgAddress + "  , userName = " + userName)
        val nowTime: Long = Calendar.getInstance().timeInMillis
        if (nowTime - lastClickHeadTime > 500) {
            lastClickHeadTime = nowTime
            OtherPersionPageActivity.start(mTopicDetailActivity, userId.toLongNoException())
        }
    }

    /**
     * js 调用该方法时点击了帖子图片
     *
     * @param imageList  帖子所有图片的图片连接数组
     * @param clickIndex 当前点击的图片下标
     */
    private var lastClickDetailImgs: Long = 0L

    /**
     * Copies the JavaScript array into an ArrayList for ShowImageArrayActivity, with clickIndex
     * converted by toIntNoException as the starting index. A null array opens nothing, but the tap
     * still counts for the 500 ms window because the timestamp is set before the null check.
     */
    @JavascriptInterface
    fun detailClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickImgs()  imageList = " + imageList + " , clickIndex = " + clickIndex)

        val nowTime = Calendar.getInstance().timeInMillis
        if (nowTime - lastClickDetailImgs > 500) {
            lastClickDetailImgs = nowTime
            val baseArr: ArrayList<String> = ArrayList()
            if (imageList != null) {
                imageList.forEach {
                    baseArr.add(it)
                }
                ShowImageArrayActivity.start(mTopicDetailActivity, baseArr, clickIndex.toIntNoException())
            }
        }

    }

    /**
     * js 调用该方法时点击了子回复图片
     *
     * @param imageList  回复所有图片的图片连接数组
     * @param clickIndex 当前点击的图片下标
     */
    private var lastReplyClickImgs: Long = 0L

    /**
     * Same flow as detailClickImgs, for images inside a reply. It has its own timestamp, so a tap
     * on a topic image and a tap on a reply image in quick succession are both handled.
     */
    @JavascriptInterface
    fun replyClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "replyClickImgs()  imageList = " + imageList + " , clickIndex = " + clickIndex)

        val nowTime = Calendar.getInstance().timeInMillis
        if (nowTime - lastReplyClickImgs > 500) {
            lastReplyClickImgs = nowTime
            val baseArr: ArrayList<String> = ArrayList()
            if (imageList != null) {
                imageList.forEach {
                    baseArr.add(it)
                }
                ShowImageArrayActivity.start(mTopicDetailActivity, baseArr, clickIndex.toIntNoException())
            }
        }
    }

    /**
     * js 调用该方法时点击评论
     *
     * @param frId
     * 回复 id
     * @param userId
     * 该回复人的 id
     * @param recommendMark
     * 判断是否被推荐 (0,楼主没推荐，1，楼主推荐过，2，被管理员推荐过)
     * @param isInform
     * 判断评论是否已举报(0，没有，1，已举报)
     * @param userName
     * 回复人的昵称
     */
    private var lastDetailClickComment: Long = 0L

    /**
     * Builds the action sheet for a tapped reply. A user whose USERID is 0 or less gets the login
     * dialog and no sheet. The reported state comes from alreayInformReplyIdList first, so a reply
     * reported in this session shows as reported even if the page still sends isInform 0. Items
     * are added in this order: reply (only when replyStatus is "1"), accept answer (only for the
     * author of a question topic), delete for the user's own reply or report for anyone else's,
     * and copy last.
     */
    @JavascriptInterface
    fun detailClickComment(frId: String, userId: String, recommendMark: String, isInform: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "clickReply() frId = " + frId)
        Log.e("TopicDetailWebViewJsInterface", "clickReply() userId = " + userId)
        Log.e("TopicDetailWebViewJsInterface", "clickReply() recommendMark = " + recommendMark)
        Log.e("TopicDetailWebViewJsInterface", "clickReply() isInform = " + isInform)
        val nowTime = Calendar.getInstance().timeInMillis
        if (nowTime - lastDetailClickComment > 500) {

            lastDetailClickComment = nowTime
            if (UserHelper.USERID <= 0) {
                Log.e("TopicDetailWebViewJsInterface", "clickReply() 未登录 " + Thread.currentThread().name)
                // Posted to the main thread because this method runs on the WebView's JavaScript
                // thread.
                mainThreadWeakHandler.post(Runnable {
                    LuntanBroadcaster().sendShowLoginDialog(mTopicDetailActivity)
                })
                return
            }
            var actInform: String = ""

            //当前已经举报过的评论 id 数组不为空的时候，直接判断当前评论的 id 在不在这个数组里面，
            // 如果有就自己重新给 isInform 赋值 1
            if (alreayInformReplyIdList.contains(frId.toLongNoException())) {
                // Example: after a successful report of reply 57 the list holds 57. A later tap on
                // 57 with isInform "0" yields actInform "1" and the label 已举报.
                actInform = TOPIC_REPLY_IS_INFORM_ALREADY.toString()
            } else {
                actInform = isInform
            }
            // If actInform converts to neither 0 nor 1, informTxt stays empty and the report item
            // gets an empty label.
            var informTxt: String = ""
            if (actInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                informTxt = "已举报"
            } else if (actInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_NO) {
                informTxt = "举报"
            }

            // Everything that touches the dialog runs on the main thread. frId, userName,
            // recommendMark and actInform are captured by the listeners below, so each sheet acts
            // on the values from its own tap.
            mainThreadWeakHandler.post(Runnable {
                val sh: ActionSheetDialog = ActionSheetDialog(mTopicDetailActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                // Null topic content, or any status other than "1", leaves out the reply item.
                if (mTopicDetailActivity.getTopicDetailContent()?.replyStatus == "1") {
                    sh.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(which: Int) {
                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去回复")
                            // Replies to this reply: frId is passed as the parent reply id along
                            // with userName, and the group check supplies the special-group flag.
                            ReplyTopicActivity.LAUNCHER.start(
                                    mTopicDetailActivity,
                                    3,
                                    mTopicDetailActivity.isSpecialGroup(mTopicDetailActivity.getGroupId()),
                                    TopicDetailActivity.getReplyRequestCode(),
                                    mTopicDetailActivity.getTopicId(),
                                    frId.toLongNoException(),
                                    userName
                            )
                        }

                    })
                }

                //判断是否为当前用户发的帖子
                if (mTopicDetailActivity.getTopicUserId() == UserHelper.USERID && mTopicDetailActivity.isQuestionTopic()) {
                    Log.d("TopicDetailWebViewJsInterface", "该帖是当前用户发的")
                    var jiangChaoTxt: String = ""
                    // recommendMark maps 0, 1 and 2 to three labels. Any other value leaves the
                    // label empty, but the item is still added.
                    if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                        jiangChaoTxt = "认可他的答案"
                    } else if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_RECOMMEND) {
                        jiangChaoTxt = "已认可他的答案"
                    } else {
                        if (recommendMark.toIntNoException() == TOPIC_REPLY_ADMIN_RECOMMEND) {
                            jiangChaoTxt = "管理员认可他的答案"
                        }
                    }
                    sh.addSheetItem(jiangChaoTxt, ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(which: Int) {
                            // Only the not-yet-accepted state sends a request. Tapping the item
                            // when the author or an admin has already accepted the answer does
                            // nothing.
                            if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 去认可这条回复")

                                iTopicDetailActivityModule.acceptAnswer(UserHelper.USERID.toLong(),
                                        frId.toLongNoException(),
                                        mTopicDetailActivity,
                                        object : OnHttpResponseListenner<Any> {
                                            override fun onSuccsess(data: Any?) {
                                                mTopicDetailActivity.showToast("认可成功")
                                                mTopicDetailActivity.refreshData()
                                            }

                                            override fun onFailure(data: Any?, mThrowable: Throwable) {
                                                mTopicDetailActivity.showToast("认可失败")
                                            }

                                        }
                                )
                            }
                        }
                    })
                }

                //判断本条回复是不是当前用户回复的
                if (userId.toIntNoException() == UserHelper.USERID) {
                    Log.d("TopicDetailWebViewJsInterface", "本条回复是当前用户回复的")
                    // Delete item, shown only when the reply's userId, converted with
                    // toIntNoException, equals the logged-in USERID.
                    sh.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(which: Int) {
                            val listenner = object : OnHttpResponseListenner<Any> {
                                override fun onSuccsess(data: Any?) {
                                    mTopicDetailActivity.showToast("删除成功")
                                    mTopicDetailActivity.refreshData()
                                }

                                override fun onFailure(data: Any?, mThrowable: Throwable) {
                                    mTopicDetailActivity.showToast("删除失败")
                                }
                            }

                            // Special groups and normal groups use different delete requests. Both
                            // share one listener that shows a toast and, on success, calls
                            // refreshData.
                            if (mTopicDetailActivity.isSpecialGroup(mTopicDetailActivity.getGroupId())) {
                                iTopicDetailActivityModule.deleteSpecialReply(UserHelper.USERID.toLong(),
                                        frId.toLongNoException(),
                                        mTopicDetailActivity, listenner)
                            } else {
                                iTopicDetailActivityModule.deleteReply(UserHelper.USERID.toLong(),
                                        frId.toLongNoException(),
                                        mTopicDetailActivity, listenner)
                            }
                        }
                    })

                } else {
                    // Report item for other users' replies; its label comes from informTxt.
                    sh.addSheetItem(informTxt, ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(which: Int) {
                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                            // A reply already reported, whether per the page or per the local
                            // list, only shows a toast and sends nothing.
                            if (actInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_list_already_infrom))
                            } else {
                                val typeInfrom: Int
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                                TopicApi.getNormalInformType()
                                // The report type code depends on whether the topic's group is
                                // special.
                                if (mTopicDetailActivity.isSpecialGroup(mTopicDetailActivity.getGroupId())) {
                                    typeInfrom = TopicApi.getSpecialGroupInformType()
                                } else {
                                    typeInfrom = TopicApi.getNormalInformType()
                                }
                                iTopicDetailActivityModule.reportTopicOrReply(
                                        UserHelper.USERID.toLong(),
                                        typeInfrom,
                                        frId.toLongNoException(),
                                        mTopicDetailActivity,
                                        object : OnHttpResponseListenner<Any> {
                                            override fun onSuccsess(data: Any?) {
                                                ToastUtils.showToast(mTopicDetailActivity.applicationContext, "举报成功")
                                                // Appended only on success, so a failed report can
                                                // be tried again. Kotlin's += on an Array builds a
                                                // new array each time, and detailClickComment checks
                                                // that array on the next tap.
                                                alreayInformReplyIdList += frId.toLongNoException()
                                            }

                                            override fun onFailure(data: Any?, mThrowable: Throwable) {
                                                ToastUtils.showToast(mTopicDetailActivity.applicationContext, "举报失败")
                                            }
                                        }
                                )
                            }
                        }

                    })
                }
                // The copy item is always present. It fetches the full reply and puts its content
                // on the clipboard. A null result or null content copies an empty string, and a
                // failed request shows nothing.
                sh.addSheetItem("复制", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        Log.e("TopicDetailWebViewJsInterface", "clickReply() 复制")
                        val iTopicDetailActivity: TopicDetailApi = TopicDetailModuleImpl()

                        val listenner = object : OnHttpResponseListenner<TopicReplyDetailObject> {
                            override fun onSuccsess(data: TopicReplyDetailObject?) {
                                val cmb: ClipboardManager = mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val content: String? = data?.content ?: ""
                                cmb.setPrimaryClip(ClipData.newPlainText(null, content))
                                mTopicDetailActivity.showToast("复制回复内容成功")
                            }

                            override fun onFailure(data: TopicReplyDetailObject?, mThrowable: Throwable) {
                            }
                        }

                        if (mTopicDetailActivity.isSpecialGroup(mTopicDetailActivity.getReplyGroupId())) {
                            iTopicDetailActivity.getSpecialReplyDetail(UserHelper.USERID.toLong(),
                                    mTopicDetailActivity.getReplyTopicId(),
                                    frId.toLongNoException(),
                                    "",
                                    mTopicDetailActivity,
                                    listenner
                            )
                        } else {
                            iTopicDetailActivity.getTopicReplyDetail(UserHelper.USERID.toLong(),
                                    mTopicDetailActivity.getReplyTopicId(),
                                    frId.toLongNoException(),
                                    "",
                                    mTopicDetailActivity,
                                    listenner
                            )
                        }
                    }
                })

                sh.show()
            })
        }
    }


    /**
     * js 调用该方法时点击了电台音频的播放按钮
     *
     * @param dianTaiAudioUrl 音频地址
     * @param dianTaiAudioPicUrl 音频封面图片地址
     */
    private var lastDetailDiantaiAudioPlayClickTime: Long = 0L

    /**
     * Starts the radio audio player. It returns before the debounce check when the activity has no
     * topic content, so such calls do not reset the timestamp. With a network, it marks audio as
     * playing, stores the topic id and audio URL in PlayerSettings, then launches
     * VoicePlayActivity for a result. The cover URL goes through
     * checkTuUrlIsCompleteAlsoCompletion and the topic title is passed along. Without a network,
     * only a toast is shown.
     */
    @JavascriptInterface
    fun detailDiantaiAudioPlayClick(dianTaiAudioUrl: String, dianTaiAudioPicUrl: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailDiantaiAudioPlayClick()")
        if (mTopicDetailActivity.getTopicDetailContent() == null) return
        val nowTime: Long = Calendar.getInstance().timeInMillis
        if (nowTime - lastDetailDiantaiAudioPlayClickTime > 500) {

            lastDetailDiantaiAudioPlayClickTime = nowTime

            if (NetworkUtils2.isNetworkAvailable(mTopicDetailActivity.applicationContext)) {
                //网络环境可用
                mTopicDetailActivity.setAudioPlaying(true)
                // firstId and secondId are set synchronously, before the launch is posted, so they
                // are already in place when the player activity starts.
                PlayerSettings.firstId = mTopicDetailActivity.getTopicId().toString()
                PlayerSettings.secondId = dianTaiAudioUrl
                mainThreadWeakHandler.post(Runnable {
                    VoicePlayActivity.launch(mTopicDetailActivity, TopicDetailActivity.getVoicePlayRequestCode(),
                            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(dianTaiAudioPicUrl), dianTaiAudioUrl, mTopicDetailActivity.getTopicDetailContent()?.title)
                })
            } else {
                mainThreadWeakHandler.post(Runnable {
                    ToastUtils.showToast(mTopicDetailActivity.applicationContext, "无网络链接")

                })
            }
        }
    }

    /**
     * JS 调用该方法时进行跳转广告
     *
     * @param adType -- 类型 0,帖子，1，小能，2，webview链接页面，3，课程详情，4.帖子（电台），5.帖子（资讯），6.帖子（活动），7，课程列表，9，推广页面，10，需登录的推广页面，其余的发送 other 广播
     * @param adVal   -- 跳转所需要的 id 或者值
     */
    private var lastJumpAdClickTime: Long = 0L

    /**
     * Dispatches an ad tap by adType. Codes 0, 4, 5 and 6 open another topic detail, with 4 to 6
     * adding a topic type string. Code 2 opens a web page and 9 opens the promotion page. Code 10
     * opens it only for a logged-in user and otherwise starts login. Codes 1, 3, 7 and every other
     * code, including 8, send a broadcast. Example: adType "3" with adVal "42" broadcasts
     * <package>.topicdetail.ad.open.goodsdetail with goodsId 42 as an Int.
     */
    @JavascriptInterface
    fun jumpAd(adType: String, adVal: String) {
        Log.e("TopicDetailWebViewJsInterface", "jumpAd() 广告 adType = " + adType + " , adVal = " + adVal)
        val nowTime: Long = Calendar.getInstance().timeInMillis
        if (nowTime - lastJumpAdClickTime > 500) {
            lastJumpAdClickTime = nowTime

            val typeCode: Int = adType.toIntNoException()
            // One Intent is created per accepted tap, but only the broadcast branches fill it in
            // and send it.
            val intent: Intent = Intent()
            if (typeCode == 0) {
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException())
            } else if (typeCode == 1) {
                // The action is built from the app's package name, so receivers must register for
                // that exact package-prefixed action. xnId stays a string here, while goodsId
                // below is converted to Int.
                intent.action = "${mTopicDetailActivity.packageName}.topicdetail.ad.open.xiaoneng"
                intent.putExtra("xnId", adVal)
                // Setting the package limits delivery of the broadcast to receivers in this app's
                // own package.
                intent.`package` = mTopicDetailActivity.getPackageName().toString()
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (typeCode == 2) {
                WebViewUtilActivity.Launcher.start(mTopicDetailActivity, adVal)

            } else if (typeCode == 3) {
                intent.action = "${mTopicDetailActivity.packageName}.topicdetail.ad.open.goodsdetail"
                intent.putExtra("goodsId", adVal.toIntNoException())
                intent.`package` = mTopicDetailActivity.getPackageName().toString()
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (typeCode == 4) {
                // Types 4 to 6 use toLongNoException, like the other types, so a value that is
                // not numeric does not throw.
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_diantai))
            } else if (typeCode == 5) {
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_zixun))
            } else if (typeCode == 6) {
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_huodong))
            } else if (typeCode == 7) {
                intent.action = "${mTopicDetailActivity.packageName}.topicdetail.ad.open.goodslist"
                intent.`package` = mTopicDetailActivity.getPackageName().toString()
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (typeCode == 9) {
                PromotionWebviewActivity.Companion.start(mTopicDetailActivity, adVal)
            } else if (typeCode == 10) {
                // This branch checks login through UserInfoHelper, unlike the USERID checks used
                // elsewhere in this class.
                if (UserInfoHelper.getInstance().isLogin()) {
                    PromotionWebviewActivity.Companion.start(mTopicDetailActivity, adVal)
                } else {
                    UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
                }
            } else {
                intent.action = "${mTopicDetailActivity.packageName}.topicdetail.ad.open.other"
                intent.`package` = mTopicDetailActivity.getPackageName().toString()
                mTopicDetailActivity.sendBroadcast(intent)
            }
        }
    }


    /**
     * js 传回帖子内容，正在切换正序倒序时忽略
     *
     * @param contentJson
     * 整个 content 的字符串
     */
    @JavascriptInterface
    fun allContent(contentJson: String?) {
        Log.e("TopicDetailWebViewJsInterface", "allContent() content = " + contentJson)

        // isSwitchingOrder is set to true by getst and cleared at the end of getId, so content
        // sent while the reply order is being reloaded is dropped here.
        if (mTopicDetailActivity.isSwitchingOrder()) {
            Log.e("TopicDetailWebViewJsInterface", "allContent() 当前是正在切换正序倒序，其实点正序倒序的时候并不需要回调这个方法，没办法，前端那边已经设计成这样了")
            return
        }

    }


    /**
     * js 传回整个数组数据，这里只记录日志
     *
     * @param allDatasWithObjects
     */
    @JavascriptInterface
    fun allDatas(allDatasWithObjects: String?, title: String?, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "allDatas() allDatasWithObjects = " + allDatasWithObjects)
    }


    /**
     *
     * 发布回复文字 ** 去回复
     *
     * @param topicId
     * 话题 id
     */
    private var lastGoReplyTime: Long = 0L

    @JavascriptInterface
    fun goReply(topicId: String) {
        Log.e("TopicDetailWebViewJsInterface", "goReply() 去回复 topicId = " + topicId)
        val nowTime: Long = Calendar.getInstance().timeInMillis
        if (nowTime - lastGoReplyTime > 500) {
            lastGoReplyTime = nowTime
            // Replying is refused with a toast unless replyStatus is "1", and null topic content
            // also counts as refused. This check comes before the login check, so a logged-out
            // user on a closed topic sees the closed-topic toast, not the login dialog.
            if (mTopicDetailActivity.getTopicDetailContent()?.replyStatus != 1.toString()) {
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_click_comment_not_ban_toast))
                return
            }

            if (UserHelper.USERID <= 0) {
                // This call passes the application context plus an extra string, unlike the login
                // dialog call in detailClickComment.
                LuntanBroadcaster().sendShowLoginDialog(mTopicDetailActivity.applicationContext, "r_plzc_bbsregister")
                return
            }
            // Opens the reply screen for the topic itself, using TopicApi.getDefaultReplyId() in
            // place of a parent reply id.
            ReplyTopicActivity.LAUNCHER.start(
                    mTopicDetailActivity,
                    3,
                    mTopicDetailActivity.isSpecialGroup(mTopicDetailActivity.getGroupId()),
                    TopicDetailActivity.getReplyRequestCode(),
                    mTopicDetailActivity.getTopicId(),
                    TopicApi.getDefaultReplyId())
        }
    }


    /**
     * 当前页面评论都加载完了 没评论了
     */
    @JavascriptInterface
    fun replyEmpty() {
        Log.e("TopicDetailWebViewJsInterface", "replyEmpty() 没评论更多评论了 mReplyListMid = " + mReplyListMid)
        // Example: getst sets mid to "null" and reloads, and if the first page then has no
        // replies, this returns quietly. Once getId has stored a real mid such as "1234", an empty
        // response means the end of the list was reached, so the no-more-data toast is shown and
        // load-more is finished.
        if (mReplyListMid == REPLY_LIST_MID_DEFAULT) {
            Log.e("TopicDetailWebViewJsInterface", "replyEmpty() mReplyListMid = 初始值，也就是说加载第一页的时候就没评论")
            //如果是初始值就反而没什么显示
            return
        } else {
            //加载完全部评论
            mainThreadWeakHandler.post(Runnable {
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.duia_base_no_more_data))
                mTopicDetailActivity.finishLoadMore()
            })
        }

    }

    /**
     * js 调用该方法时,把后台发帖里面的音频文件，加入到播放器数据源中
     */
    @JavascriptInterface
    fun startAudio() {
        Log.e("TopicDetailWebViewJsInterface", "startAudio() 开始播放帖子里的音频")
        // On the main thread, pauses VoicePlayer's current playback if its MediaPlayer is playing,
        // then broadcasts the start of the topic's own audio, so the two do not play together. A
        // null instance or null MediaPlayer skips the pause.
        mainThreadWeakHandler.post(Runnable {
            //把原来的播放状态修改掉
            if (VoicePlayer.instance != null) {
                val player: MediaPlayer? = VoicePlayer.instance?.mediaPlayer
                if (player?.isPlaying ?: false) {
                    VoicePlayer.instance?.pausePlayback()
                }
            }
            //下边是文章详情的音频
            LuntanBroadcaster().startPlayAudio(mTopicDetailActivity.applicationContext)
        })
    }


    /**
     * 得到 正序倒序 标记
     */
    @JavascriptInterface
    fun getst(st: String) {
        // Begins a change of reply order. It stores the new st and resets mid to the sentinel, so
        // an empty reload counts as an empty first page in replyEmpty. On the main thread it
        // disables touch, marks the order switch, turns off load-more and reloads replies. getId
        // undoes the touch and switching state once the page reports its last mid.
        Log.e("TopicDetailWebViewJsInterface", "getSt() st = " + st)
        this.mReplyListSt = st
        //当执行正序倒序时，把这个重置
        mReplyListMid = REPLY_LIST_MID_DEFAULT

        mainThreadWeakHandler.post(Runnable {
            // Touch is disabled because the page does not block repeated taps on its order control
            // while the switch is running.
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕可能可以touch，需禁止。因为前端那边在正序倒序时没做处理，可以无限点")
            mTopicDetailActivity.disableTouch()
            mTopicDetailActivity.setSwitchingOrder(true)
            mTopicDetailActivity.setLoadMoreEnabled(false)
            mTopicDetailActivity.reloadReplies()
        })
    }


    /**
     * js 调用该方法检查网络状态
     */
    @JavascriptInterface
    fun isNetwork() {
        Log.e("TopicDetailWebViewJsInterface", "isNetwork() ")
        // Only reports a missing network with a toast; nothing is returned to JavaScript.
        if (!NetworkUtils2.isNetworkAvailable(mTopicDetailActivity.applicationContext)) {
            mainThreadWeakHandler.post(Runnable {
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.net_error))
            })
        }
    }


    /**
     * js 加载完评论后回调最后一条评论的 mid
     */
    @JavascriptInterface
    fun getId(mid: String, loginUserId: String, st: String) {
        // Called after replies load. It stores mid and st, enables load-more only for a real mid,
        // finishes a pending load-more, restores touch if getst disabled it, and clears the
        // switching flag so allContent accepts content again. Example: mid "0" or "undefined"
        // turns load-more off, while mid "1234" turns it on. Only the load-more switch is posted;
        // the other calls run on the calling thread.
        Log.e("TopicDetailWebViewJsInterface", "getId() 获取最后一条评论mid=" + mid + " 用户id=" + loginUserId + "  正序倒序st=" + st)

        this.mReplyListMid = mid
        this.mReplyListSt = st

        mainThreadWeakHandler.post(Runnable {

            if (mid == "0" || mid == JS_UNDEFINED) {
                mTopicDetailActivity.setLoadMoreEnabled(false)

            } else {
                mTopicDetailActivity.setLoadMoreEnabled(true)
            }
        })
        if (mTopicDetailActivity.isLoadingMore()) {
            mTopicDetailActivity.finishLoadMore()
        }
        //当执行完 非正序倒序并且当前屏幕上有触摸事件时，需恢复屏幕触摸事件
        if (mTopicDetailActivity.isTouchDisabled()) {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕禁止touch，需要恢复touch事件")
            mTopicDetailActivity.enableTouch()
        }
        mTopicDetailActivity.setSwitchingOrder(false)
    }

    @JavascriptInterface
    fun getIdAgain(mid: String, loginUserId: String, st: String, setReplyImgs: Array<String>?) {
        // Like getId, it stores mid and st and finishes load-more, but it leaves the load-more
        // switch, touch and switching flags as they are; setReplyImgs only appears in the log.
        Log.e("TopicDetailWebViewJsInterface", "getIdAgain() 获取最后一条评论mid=" + mid + " 用户id=" + loginUserId + "  正序倒序st=" + st + "  setReplyImgs = " + setReplyImgs)

        this.mReplyListMid = mid
        this.mReplyListSt = st

        mainThreadWeakHandler.post(Runnable {
            mTopicDetailActivity.finishLoadMore()
        })
    }

    @JavascriptInterface
    fun htmlEmpty(nonsensicalParameter: String) {
        // The argument is not read; the empty page is shown on the main thread.
        Log.e("TopicDetailWebViewJsInterface", "htmlEmpty() ")

        mainThreadWeakHandler.post(Runnable {
            mTopicDetailActivity.showEmptyPage()
        })
    }
}
