/*
 * Connects a topic detail screen to the forum's network layer. Each public method reads the user
 * id, topic id and activity, calls TopicDetailApi, then either updates the view or hands a
 * TopicDetailAllContent to the caller's OnCompleteListenner. On every call, the view's
 * isLoadableUrl(topicUrl) picks between the special-topic and general-topic endpoints, so one
 * presenter serves both kinds. Praise, collect and join each clear a view's click listener before
 * the request and restore it through ClickThrottler in both the success and the failure callback.
 * This blocks a second tap from firing a duplicate request while one is in flight. Successful
 * praises and joins are posted on the default EventBus with the new count and the topic id.
 */
package com.evdanix.duiba.luntan.topicdetail.presenter

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailApi
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 帖子详情
 */
class TopicDetailPresenter(val iTopicDetailActivityView: TopicDetailView) {

    /**
     * The model is created with the presenter and nothing in this class reassigns it. Every
     * request below goes through it with `?.`, so a null model would skip the call and no callback
     * would run.
     */
    private var model: TopicDetailApi? = TopicDetailModuleImpl()


    /**
     * Always uses the special-topic endpoint without checking isLoadableUrl. SpecialDetailCallback
     * turns the response into a filled TopicDetailAllContent, or into onComplete(null) on failure
     * or null data.
     */
    fun loadSpecialDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        model?.getSpecialDetail(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                SpecialDetailCallback(listenner))

    }

    fun loadTopicDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {

        // The endpoint is chosen from the view's topicUrl at call time, not once at construction,
        // so the same presenter follows a change of url.
        if (iTopicDetailActivityView.isLoadableUrl(iTopicDetailActivityView.topicUrl)) {
            loadSpecialDetail(listenner)
        } else {
            // The general branch maps through GeneralViewCallback, which copies viewNum and the
            // server's replyStatus.
            model?.getTopicDetail(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                    GeneralViewCallback(listenner))

        }
    }

    /**
     * Hits the same getTopicDetail endpoint as the general branch of loadTopicDetail, but maps
     * through GeneralDetailCallback. The listener therefore gets replyStatus fixed to "1" and no
     * viewNum assigned.
     */
    fun loadGeneralDetail(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        model?.getTopicDetail(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                GeneralDetailCallback(listenner))
    }

    // 点赞
    fun praiseTopic(alreadyPraised: Boolean, currentUpNum: Int) {
        // An already-praised topic only shows the "already praised" text in the title area. No
        // request is sent and no listener is touched.
        if (alreadyPraised) {
            val praiseString = iTopicDetailActivityView.context.getString(
                    LuntanResources.String.lt_list_click_zan_already_zan)
            iTopicDetailActivityView.setTopicTitle(praiseString)

            return
        }

        // The network check runs before the listener is cleared. Returning here leaves
        // replyLayout's click listener in place, so the user can tap again.
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {
            ToastUtils.showToast(iTopicDetailActivityView.context, LuntanResources.String.net_error)

            return
        }
        // Clearing the listener stops further taps while the request runs. Every success and
        // failure callback below re-attaches it with ClickThrottler, using the presenter exposed
        // by the view as the click handler.
        iTopicDetailActivityView.replyLayout.setOnClickListener(null)

        // 专题帖和一般帖的点赞结构略不同
        if (iTopicDetailActivityView.isLoadableUrl(iTopicDetailActivityView.topicUrl)) {
            model?.praiseSpecial(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                    object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        // The Disposable is not kept, so this presenter has no handle to cancel
                        // the praise request.
                        override fun onSubscribe(disposable: Disposable) {}

                        override fun onSuccsess(data: PraiseTopicResInfo?) {
                            Log.e("TopicDetailPrecenter", "praiseTopicSpecial onSuccsess 新点赞数 = "
                                    + data?.upNum)
                            // The server's count wins. With null data the count is raised locally,
                            // so currentUpNum 5 gives 6.
                            val newUpNum = if (data != null) data.upNum else currentUpNum + 1
                            // setProgress and setPageState both receive the same newUpNum, so the
                            // two views show one count.
                            iTopicDetailActivityView.setProgress(newUpNum)
                            iTopicDetailActivityView.setPageState(true, newUpNum)


                            val successTips = iTopicDetailActivityView.context.getString(
                                    LuntanResources.String.lt_list_click_zan_success)

                            iTopicDetailActivityView.setTopicTitle(successTips)

                            // Posted after the view is updated, carrying both the new count and
                            // the topic id, so a subscriber can tell which topic the count belongs
                            // to.
                            EventBus.getDefault().post(EventBusZanSuccess(newUpNum, iTopicDetailActivityView.getTopicId()))


                            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = "
                                    + newUpNum)
                            ClickThrottler.setThrottledClick(iTopicDetailActivityView.replyLayout, iTopicDetailActivityView.presenter)
                        }

                        // On failure the count and page state are left as they were. Only the
                        // failure text is shown and the listener is restored.
                        override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            val failText = iTopicDetailActivityView.context.getString(
                                    LuntanResources.String.lt_list_click_zan_fail)
                            iTopicDetailActivityView.setTopicTitle(failText)
                            ClickThrottler.setThrottledClick(iTopicDetailActivityView.replyLayout, iTopicDetailActivityView.presenter)
                        }
                    })
        } else {
            // General topics go through praiseTopic. The result handling matches the special
            // branch: the same count fallback, view updates, EventBus post and listener restore.
            model?.praiseTopic(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                    object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onSubscribe(disposable: Disposable) {}

                        override fun onSuccsess(data: PraiseTopicResInfo?) {
                            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = "
                                    + data?.upNum)
                            val newUpNum = if (data != null) data.upNum else currentUpNum + 1
                            iTopicDetailActivityView.setProgress(newUpNum)
                            iTopicDetailActivityView.setPageState(true, newUpNum)

                            val successTips = iTopicDetailActivityView.context.getString(
                                    LuntanResources.String.lt_list_click_zan_success)
                            iTopicDetailActivityView.setTopicTitle(successTips)

                            EventBus.getDefault().post(EventBusZanSuccess(newUpNum, iTopicDetailActivityView.getTopicId()))

                            ClickThrottler.setThrottledClick(iTopicDetailActivityView.replyLayout, iTopicDetailActivityView.presenter)
                        }

                        override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            val failText = iTopicDetailActivityView.context.getString(
                                    LuntanResources.String.lt_list_click_zan_fail)
                            iTopicDetailActivityView.setTopicTitle(failText)
                            ClickThrottler.setThrottledClick(iTopicDetailActivityView.replyLayout, iTopicDetailActivityView.presenter)
                        }

                    })
        }
    }


    /**
     * The collect argument selects the request. True takes the cancel path and false takes the
     * collect path. The flag is also used, negated, as the new bar visibility and refresh state on
     * success.
     */
    fun toggleCollect(collect: Boolean) {
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {
            ToastUtils.showToast(iTopicDetailActivityView.context, LuntanResources.String.net_error)

            return
        }
        // Same guard as praise: bottomLayout's listener is cleared here and restored with
        // ClickThrottler in all four success and failure callbacks.
        iTopicDetailActivityView.bottomLayout.setOnClickListener(null)

        if (collect) {

            // 专题和一般帖的取消收藏接口不一致
            if (iTopicDetailActivityView.isLoadableUrl(iTopicDetailActivityView.topicUrl)) {
                // Special topics cancel through cancelCollectSpecial. The response body is typed
                // Any and is not read.
                model?.cancelCollectSpecial(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                        object : OnHttpResponseListenner<Any> {
                            override fun onSuccsess(data: Any?) {
                                val cancelSuccessText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_cancel_collect_success)
                                iTopicDetailActivityView.setTopicTitle(cancelSuccessText)

                                // On this path collect is true, so !collect is false. A successful
                                // cancel hides the bottom bar and disables refresh.
                                iTopicDetailActivityView.setBottomBarVisible(!collect)
                                iTopicDetailActivityView.setRefreshEnabled(!collect)
                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }

                            // A failed cancel leaves bar visibility and refresh as they were. It
                            // only shows the cancel-failure text.
                            override fun onFailure(data: Any?, throwable: Throwable) {
                                val cancelFailText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_cancel_collect_fail)
                                iTopicDetailActivityView.setTopicTitle(cancelFailText)
                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }
                        })
            } else {
                // General topics cancel through cancelCollectTopic, with handling identical to the
                // special branch.
                model?.cancelCollectTopic(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                        object : OnHttpResponseListenner<Any> {
                            override fun onSuccsess(data: Any?) {
                                val cancelSuccessText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_cancel_collect_success)
                                iTopicDetailActivityView.setTopicTitle(cancelSuccessText)

                                iTopicDetailActivityView.setBottomBarVisible(!collect)
                                iTopicDetailActivityView.setRefreshEnabled(!collect)
                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }

                            override fun onFailure(data: Any?, throwable: Throwable) {
                                val cancelFailText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_cancel_collect_fail)
                                iTopicDetailActivityView.setTopicTitle(cancelFailText)
                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }
                        })
            }
        } else {
            // Collecting goes through collectSpecial for special topics and collectTopic for general
            // ones. Success shows the bar and enables refresh, since `!collect` is true.
            if (iTopicDetailActivityView.isLoadableUrl(iTopicDetailActivityView.topicUrl)) {
                model?.collectSpecial(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                        object : OnHttpResponseListenner<Any> {
                            override fun onSuccsess(data: Any?) {
                                val successText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_collect_success)
                                iTopicDetailActivityView.setTopicTitle(successText)
                                iTopicDetailActivityView.setBottomBarVisible(!collect)
                                iTopicDetailActivityView.setRefreshEnabled(!collect)

                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }

                            // A failed collect likewise leaves the bar and refresh state
                            // untouched.
                            override fun onFailure(data: Any?, throwable: Throwable) {
                                val failText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_collect_fail)
                                iTopicDetailActivityView.setTopicTitle(failText)

                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }
                        })

            } else {
                model?.collectTopic(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                        object : OnHttpResponseListenner<Any> {
                            override fun onSuccsess(data: Any?) {
                                val successText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_collect_success)
                                iTopicDetailActivityView.setTopicTitle(successText)
                                iTopicDetailActivityView.setBottomBarVisible(!collect)
                                iTopicDetailActivityView.setRefreshEnabled(!collect)

                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }

                            override fun onFailure(data: Any?, throwable: Throwable) {
                                val failText = iTopicDetailActivityView.context.getString(
                                        LuntanResources.String.lt_detail_click_collect_fail)
                                iTopicDetailActivityView.setTopicTitle(failText)

                                ClickThrottler.setThrottledClick(iTopicDetailActivityView.bottomLayout, iTopicDetailActivityView.presenter)
                            }
                        })
            }
        }
    }


    /**
     * With joined true, only the already-joined text is shown. No network check or request
     * follows.
     */
    fun joinActivity(joined: Boolean) {

        if (joined) {
            // 展示已经加过活动
            val joinText = iTopicDetailActivityView.context.getString(
                    LuntanResources.String.lt_topic_detail_huodong_aleady_join_toast_alert)
            iTopicDetailActivityView.setTopicTitle(joinText)
            return
        }

        // As with praise and collect, the offline return happens before loadingText's listener is
        // cleared, so it stays clickable.
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {

            ToastUtils.showToast(iTopicDetailActivityView.context, LuntanResources.String.net_error)

            return
        }

        // loadingText is the view guarded here. Both callbacks below restore its listener with
        // ClickThrottler.
        iTopicDetailActivityView.loadingText.setOnClickListener(null)

        // The join result is read from getPraiseTopicCount, and a null count is sent on as 0 in the
        // EventBus event.
        model?.getPraiseTopicCount(UserHelper.USERID.toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity,
                object : OnHttpResponseListenner<Int> {
                    override fun onSuccsess(joinCount: Int?) {
                        // 加入活动，展示结果提示
                        val successText = iTopicDetailActivityView.context.getString(
                                LuntanResources.String.lt_topic_detail_huodong_join_success)
                        iTopicDetailActivityView.setTopicTitle(successText)
                        // The no-argument setTopicTitle runs right after the success text is set.
                        iTopicDetailActivityView.setTopicTitle()

                        // joined is always false on this path, because true returned earlier.
                        // setLoadingVisible therefore always receives true.
                        iTopicDetailActivityView.setLoadingVisible(!joined)
                        ClickThrottler.setThrottledClick(iTopicDetailActivityView.loadingText, iTopicDetailActivityView.presenter)

                        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(
                                joinCount ?: 0, iTopicDetailActivityView.getTopicId()))
                    }

                    // A failed join posts no EventBus event and leaves loading visibility
                    // unchanged.
                    override fun onFailure(joinCount: Int?, throwable: Throwable) {
                        val failText = iTopicDetailActivityView.context.getString(
                                LuntanResources.String.lt_topic_detail_huodong_join_fail)
                        iTopicDetailActivityView.setTopicTitle(failText)

                        ClickThrottler.setThrottledClick(iTopicDetailActivityView.loadingText, iTopicDetailActivityView.presenter)
                    }
                })
    }

    /**
     * Unlike the other requests, topicId and uid come from the caller, not from the view or
     * UserHelper. The call goes straight to ForumServices instead of the model, and the stream is
     * tied to the view's activity through applySchedulersWithLifeCycle.
     */
    fun sendTopicRequest(topicId: Long, uid: String, dType: Int) {
        // The two empty lambdas ignore both result and error, so the caller gets no feedback.
        // Because an error consumer is given, RxJava does not raise OnErrorNotImplementedException
        // on failure.
        ForumServices.forumTopicHttpApi.shareSuccessAndRecord(topicId, uid, dType)
                .applySchedulersWithLifeCycle(iTopicDetailActivityView.activity)
                .subscribe({ }, { })
    }

    /**
     * Maps TopicSpecialDetail into TopicDetailAllContent. It is the only one of the three
     * callbacks that copies isJoin and activityStatus, and the only one that sends null for a
     * successful response with null data.
     */
    internal class SpecialDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicSpecialDetail> {


        override fun onSuccsess(data: TopicSpecialDetail?) {
            handleSuccess(data)
        }

        override fun onFailure(data: TopicSpecialDetail?, throwable: Throwable) {
            handleFailure(data, throwable)
        }

        private fun handleSuccess(data: TopicSpecialDetail?) {
            val allContent = TopicDetailAllContent()
            allContent.topicCreator = data?.creator.toString()
            // isJoin and upNum are stored as text. An upNum of 12 becomes "12".
            allContent.isJoin = data?.isJoin.toString()
            allContent.upNum = data?.upNum.toString()
            // A successful response with null data is reported as onComplete(null) before any
            // field below is read. The three `?.` calls above it still run first, so
            // creator, isJoin and upNum are read null-safely.
            if (data == null) {
                listenner?.onComplete(null)
                return
            }
            // activityStatus is copied as-is, while the remaining fields are turned into strings.
            // A null field among them becomes the text "null".
            allContent.activityStatus = data.activityStatus
            allContent.isPraise = data.isPraise.toString()
            allContent.isCollect = data.isCollect.toString()
            allContent.title = data.title.toString()
            allContent.replyNum = data.replyNum.toString()
            allContent.viewNum = data.viewNum.toString()
            allContent.replyStatus = data.replyStatus.toString()
            allContent.topicContent = data.content.toString()

            listenner?.onComplete(allContent)
        }

        /**
         * A failed special detail load is reported to the caller as onComplete(null).
         */
        private fun handleFailure(data: TopicSpecialDetail?, throwable: Throwable) {
            listenner?.onComplete(null)
        }
    }

    /**
     * Maps a general topic for loadTopicDetail. With null data it still calls onComplete with an
     * object, because Kotlin's toString on a null receiver gives "null". Every field then holds
     * the text "null", unlike SpecialDetailCallback, which passes null.
     */
    private class GeneralViewCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicGeneralDetail> {


        override fun onSuccsess(data: TopicGeneralDetail?) {
            handleSuccess(data)
        }

        override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            handleFailure(data, throwable)
        }

        private fun handleSuccess(data: TopicGeneralDetail?) {
            val allContent = TopicDetailAllContent()
            allContent.topicCreator = data?.creator.toString()
            allContent.upNum = data?.upNum.toString()
            allContent.isPraise = data?.isPraise.toString()
            allContent.isCollect = data?.isCollect.toString()
            allContent.title = data?.title.toString()
            allContent.replyNum = data?.replyNum.toString()

            // viewNum and the server's replyStatus are copied here. GeneralDetailCallback leaves
            // viewNum unassigned and fixes replyStatus.
            allContent.viewNum = data?.viewNum.toString()
            allContent.replyStatus = data?.replyStatus.toString()
            allContent.topicContent = data?.content.toString()

            listenner?.onComplete(allContent)
        }

        /**
         * A failed load through loadTopicDetail's general branch is reported to the listener as
         * onComplete(null).
         */
        private fun handleFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            listenner?.onComplete(null)
        }
    }

    /**
     * Same mapping as GeneralViewCallback, except that viewNum is never assigned and replyStatus
     * ignores the response. Null data likewise yields an object whose copied fields hold the text
     * "null", not onComplete(null).
     */
    private class GeneralDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent>?) : OnHttpResponseListenner<TopicGeneralDetail> {
        override fun onSuccsess(data: TopicGeneralDetail?) {
            handleSuccess(data)
        }

        override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            handleFailure(data, throwable)
        }

        private fun handleSuccess(data: TopicGeneralDetail?) {
            val allContent = TopicDetailAllContent()
            allContent.topicCreator = data?.creator.toString()
            allContent.upNum = data?.upNum.toString()
            allContent.isPraise = data?.isPraise.toString()
            allContent.isCollect = data?.isCollect.toString()
            allContent.title = data?.title.toString()
            allContent.replyNum = data?.replyNum.toString()

            // A constant, whatever the server returned. Every topic loaded through
            // loadGeneralDetail reports the same reply status to the listener.
            allContent.replyStatus =
                    "1"
            allContent.topicContent = data?.content.toString()

            listenner?.onComplete(allContent)
        }

        private fun handleFailure(data: TopicGeneralDetail?, throwable: Throwable) {
            // This callback reports failure to the listener, passing null, as do the failure
            // handlers of SpecialDetailCallback and GeneralViewCallback.
            listenner?.onComplete(null)
        }
    }

}
