/*
 * Runs the forum's topic-detail network operations: loading general and special topic details and
 * reply details, praising, collecting and uncollecting, reporting, accepting an answer, posting
 * replies with optional image and voice files, and deleting replies. Each public method takes a
 * call from ForumServices, subscribes it on the IO scheduler, observes it on the Android main
 * thread, binds it to an activity lifecycle when one is given, subscribes one of the nested
 * ApiObserver subclasses and returns that same Observable. The nested observers turn the BaseModle
 * or BaseModleNoinfo envelope into listener callbacks and log failures through XlogApi. The two
 * topic-detail observers fall back to HttpCacheHelper data when a request fails for a reason other
 * than missing info or a wrong state.
 */
package com.evdanix.duiba.luntan.topicdetail.api

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.util.FileUploadHelper
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds no state of its own, so one instance can serve any number of screens. Every call builds a
 * fresh chain and a fresh observer, and results reach the caller only through the listener. The
 * returned Observable lets callers compose further, but the request has already been subscribed
 * here.
 */
class TopicDetailModuleImpl : TopicDetailApi {


    /**
     * Loads a general topic for the given uid and tid. On success the listener gets the
     * TopicGeneralDetail payload. On most failures TopicGeneralDetailObserver gives the listener
     * cached data looked up under the same uid and tid.
     */
    override fun getTopicDetail(uid: Long,
                                tid: Long,
                                rxAppCompatActivity: RxAppCompatActivity,
                                listener: OnHttpResponseListenner<TopicGeneralDetail>?): Observable<BaseModle<TopicGeneralDetail>> {
        // Network work runs on Schedulers.io() and callbacks arrive on the main thread, so
        // listeners may touch views directly. bindToLifecycle from RxLifecycle ends the stream
        // when the activity reaches the matching lifecycle event, so a listener is not called
        // after that point.
        val observable = ForumServices.forumHttpApi.getTopicDetailGeneral(uid, tid,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // The observer receives uid and tid as well as the listener, because its failure path
        // needs them to build the cache lookup key.
        observable.subscribe(TopicGeneralDetailObserver(listener, uid, tid, true))
        // This is the same chain that was subscribed on the line above. It is returned for the
        // caller's use, and the listener has already been attached.
        return observable
    }

    /**
     * Special-topic counterpart of getTopicDetail. It uses getTopicDetailSpecial and
     * TopicSpecialDetailObserver, whose cache fallback reads the "share/g-t-d" entry rather than
     * "topic/g-t-d".
     */
    override fun getSpecialDetail(uid: Long,
                                  tid: Long,
                                  rxAppCompatActivity: RxAppCompatActivity,
                                  listener: OnHttpResponseListenner<TopicSpecialDetail>?): Observable<BaseModle<TopicSpecialDetail>> {
        val observable = ForumServices.forumHttpApi.getTopicDetailSpecial(uid, tid,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(TopicSpecialDetailObserver(listener, uid, tid))
        return observable
    }


    /**
     * Loads the reply thread under one floor reply. frid selects the reply and signtoken is passed
     * through unchanged. The listener receives a TopicReplyDetailObject. No cache fallback exists
     * on this path: failures reach the listener with whatever payload the failed envelope carried.
     */
    override fun getTopicReplyDetail(uid: Long,
                                     tid: Long,
                                     frid: Long,
                                     signtoken: String,
                                     rxAppCompatActivity: RxAppCompatActivity,
                                     listener: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> {
        // The service takes its arguments in the order frid, tid, uid, signtoken, which is the
        // reverse of this method's parameter order. Keep that order if the call is edited.
        val observable = ForumServices.forumHttpApi.getTopicReplyDetailGeneral(frid, tid, uid, signtoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        // TopicReplyGeneralObserver is built with true as its ApiObserver constructor flag, as are
        // the reply-detail observer of the special variant and the general detail observer.
        observable.subscribe(TopicReplyGeneralObserver(listener, true))
        return observable
    }

    /**
     * Same flow as getTopicReplyDetail, but through getTopicReplyDetailSpecial and
     * TopicReplySpecialObserver. The two observers currently behave the same way.
     */
    override fun getSpecialReplyDetail(uid: Long,
                                tid: Long,
                                frid: Long,
                                signtoken: String,
                                rxAppCompatActivity: RxAppCompatActivity,
                                listener: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> {
        val observable = ForumServices.forumHttpApi.getTopicReplyDetailSpecial(frid, tid, uid, signtoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(TopicReplySpecialObserver(listener, true))
        return observable
    }

    /**
     * Praises a topic. activity is nullable here, unlike in most other methods, so the call can be
     * made from places without an RxAppCompatActivity. The listener is the
     * OnHttpResponseListenner2 variant, which also receives the Disposable.
     */
    override fun praiseTopic(uid: Long,
                               tid: Long,
                               activity: RxAppCompatActivity?,
                               listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {
        var observable: Observable<BaseModle<PraiseTopicResInfo>> = ForumServices.forumHttpApi.praiseTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The chain is lifecycle-bound only when an activity is supplied. Without one, the request
        // runs to completion and the listener can be called after the screen is gone. Cancelling
        // is then possible only through the Disposable that PraiseTopicObserver forwards.
        activity?.let {
            observable = observable.compose(it.bindToLifecycle())
        }
        // PraiseTopicObserver forwards onSubscribe to the listener. This is the only way a caller
        // without an activity can dispose the request early.
        observable.subscribe(PraiseTopicObserver(listener))
        return observable
    }

    /**
     * Special-topic version of praiseTopic. It uses the same optional lifecycle binding and a
     * matching observer that forwards the Disposable the same way.
     */
    override fun praiseSpecial(uid: Long,
                                 tid: Long,
                                 activity: RxAppCompatActivity?,
                                 listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {
        var observable: Observable<BaseModle<PraiseTopicResInfo>> = ForumServices.forumHttpApi.praiseTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        activity?.let {
            observable = observable.compose(it.bindToLifecycle())
        }
        observable.subscribe(PraiseTopicSpecialObserver(listener))
        return observable
    }


    /**
     * Marks a topic as collected. The response has no payload, so on success the listener's
     * onSuccsess receives null.
     */
    override fun collectTopic(uid: Long,
                             tid: Long,
                             rxAppCompatActivity: RxAppCompatActivity,
                             listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.collectTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(CollectTopicObserver(listener))
        return observable
    }

    /**
     * Special-topic version of collectTopic, delivered through CollectTopicSpecialObserver.
     */
    override fun collectSpecial(uid: Long,
                               tid: Long,
                               rxAppCompatActivity: RxAppCompatActivity,
                               listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.collectTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(CollectTopicSpecialObserver(listener))
        return observable
    }

    /**
     * Removes a topic from the collection. As with praiseTopic, activity may be null. In that case
     * the request is not lifecycle-bound, and its observer ignores the Disposable.
     */
    override fun cancelCollectTopic(uid: Long,
                           tid: Long,
                           activity: RxAppCompatActivity?,
                           listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        var observable: Observable<BaseModleNoinfo> = ForumServices.forumHttpApi.cancelCollectTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // When activity is null the chain stays unbound, so the request always runs to its end and
        // the listener may be called after the caller is destroyed.
        activity?.let {
            observable = observable.compose(it.bindToLifecycle())
        }
        observable.subscribe(CancelCollectTopicObserver(listener))
        return observable
    }

    /**
     * Special-topic version of cancelCollectTopic, with the same optional lifecycle binding.
     */
    override fun cancelCollectSpecial(uid: Long,
                             tid: Long,
                             activity: RxAppCompatActivity?,
                             listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        var observable: Observable<BaseModleNoinfo> = ForumServices.forumHttpApi.cancelCollectTopicSpecial(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        activity?.let {
            observable = observable.compose(it.bindToLifecycle())
        }
        observable.subscribe(CancelCollectTopicSpecialObserver(listener))
        return observable
    }

    /**
     * Fetches the praise count. PraiseTopicCountObserver passes the Int payload to the listener
     * only when resInfo is non-null. Otherwise the listener is not called at all on success.
     */
    override fun getPraiseTopicCount(uid: Long, tid: Long,
                               rxAppCompatActivity: RxAppCompatActivity,
                               listener: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>> {
        val observable = ForumServices.forumHttpApi.getPraiseTopicCount(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(PraiseTopicCountObserver(listener))
        return observable
    }

    /**
     * Reports a topic or a reply. status is passed to the service unchanged, and this code does
     * not interpret it. Success carries no payload.
     */
    override fun reportTopicOrReply(uid: Long,
                                   status: Int,
                                   tid: Long,
                                   rxAppCompatActivity: RxAppCompatActivity,
                                   listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.reportTopicOrReply(uid, status, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(ReportTopicObserver(listener))
        return observable
    }

    /**
     * Accepts an answer for a topic by calling rewardsTopic on the service. Results go through
     * LouZhuAcceptObserver, which passes null on success.
     */
    override fun acceptAnswer(uid: Long,
                             tid: Long,
                             rxAppCompatActivity: RxAppCompatActivity,
                             listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.rewardsTopic(uid, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(LouZhuAcceptObserver(listener))
        return observable
    }

    /**
     * Posts a reply to a topic, with optional images and an optional voice file. When either kind
     * of file is present, the request goes out as a multipart upload through forumTopicHttpApi
     * with all fields in paramsMap. Otherwise the plain forumHttpApi call is used. isSpecial only
     * chooses between the general and special endpoints on both paths.
     */
    override fun postTopic(isSpecial: Boolean,
                           uid: Long,
                           tid: Long,
                           at: Int,
                           frid: Long,
                           content: String,
                           sourceType: Int,
                           aus: Long,
                           imageRequestBodyFileList: ArrayList<File>,
                           filePath: String?,
                           rxAppCompatActivity: RxAppCompatActivity,
                           listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val helper = FileUploadHelper()
        // buildImageParts turns the image files into request parts. Its size decides below whether
        // the multipart path is taken.
        val mImages = helper.buildImageParts(imageRequestBodyFileList)
        var voiceRequestBody: RequestBody? = null
        // A null or empty filePath means no voice part. For example, "" leaves voiceRequestBody
        // null, and a path to a voice file builds a body whose media type comes from getMimeType.
        if (!filePath.isNullOrEmpty()) {
            voiceRequestBody = RequestBody.create(MediaType.parse(helper.getMimeType(filePath)), File(filePath))
        }
        val observable: Observable<BaseModleNoinfo>
        // Every value is sent as a string. For example, uid 12 and tid 345 become "uid" to "12"
        // and "tid" to "345". The content goes under "ct" unchanged.
        val paramsMap = HashMap<String, String>()
        paramsMap["uid"] = uid.toString()
        paramsMap["tid"] = tid.toString()
        paramsMap["at"] = at.toString()
        paramsMap["frid"] = frid.toString()
        paramsMap["ct"] = content
        paramsMap["s"] = sourceType.toString()
        paramsMap["aus"] = aus.toString()
        // Takes the multipart path if there is at least one image part or a voice body. With no
        // images and filePath null or empty, control falls through to the plain form calls.
        if (mImages.size > 0 || voiceRequestBody != null) {
            observable = if (isSpecial) {
                ForumServices.forumTopicHttpApi.replyTopicSpecialWithFiles(paramsMap, mImages, voiceRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                ForumServices.forumTopicHttpApi.replyTopicGeneralWithFiles(paramsMap, mImages, voiceRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        } else {
            // The plain calls take uid, tid, at, frid, content and sourceType only, so aus, which
            // is in paramsMap for the multipart path, is not sent here.
            observable = if (isSpecial) {
                ForumServices.forumHttpApi.replyTopicSpecial(uid, tid, at, frid, content, sourceType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                ForumServices.forumHttpApi.replyTopicGeneral(uid, tid, at, frid, content, sourceType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        }
        // ReplyTopicObserver reports success with null and logs failures as "replyTopic
        // onFailure".
        observable.subscribe(ReplyTopicObserver(listener, true))
        return observable
    }


    /**
     * Posts a reply that also carries tno and stid. It builds files and fields the same way as
     * postTopic, but adds "tno" and "stid" to paramsMap and uses the WithTno service calls when no
     * files are attached.
     */
    override fun postTopicReply(isSpecial: Boolean,
                                uid: Long,
                                tid: Long,
                                at: Int,
                                frid: Long,
                                content: String,
                                sourceType: Int,
                                tno: Int,
                                stid: Long,
                                aus: Long,
                                imageRequestBodyFileList: ArrayList<File>,
                                filePath: String?,
                                rxAppCompatActivity: RxAppCompatActivity,
                                listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val helper = FileUploadHelper()
        val mImages = helper.buildImageParts(imageRequestBodyFileList)
        var voiceRequestBody: RequestBody? = null
        // Here only a null filePath skips the voice part. An empty string still builds a voice
        // RequestBody, which sends the request down the multipart path.
        if (filePath != null) {
            voiceRequestBody = RequestBody.create(MediaType.parse(helper.getMimeType(filePath)), File(filePath))
        }
        val paramsMap = HashMap<String, String>()
        paramsMap["uid"] = uid.toString()
        paramsMap["tid"] = tid.toString()
        paramsMap["at"] = at.toString()
        paramsMap["frid"] = frid.toString()
        paramsMap["ct"] = content
        paramsMap["s"] = sourceType.toString()
        paramsMap["aus"] = aus.toString()
        // tno and stid travel as strings in paramsMap on the multipart path, and as typed
        // arguments on the WithTno calls below.
        paramsMap["tno"] = tno.toString()
        paramsMap["stid"] = stid.toString()
        val observable: Observable<BaseModleNoinfo>
        // Files present means multipart upload through forumTopicHttpApi. Otherwise the WithTno
        // calls on forumHttpApi are used, and aus is not passed to them.
        if (mImages.size > 0 || voiceRequestBody != null) {
            observable = if (isSpecial) {
                ForumServices.forumTopicHttpApi.replyTopicSpecialWithFiles(paramsMap, mImages, voiceRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                ForumServices.forumTopicHttpApi.replyTopicGeneralWithFiles(paramsMap, mImages, voiceRequestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        } else {
            observable = if (isSpecial) {
                ForumServices.forumHttpApi.replyTopicSpecialWithTno(uid, tid, at, frid, content, sourceType, tno, stid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            } else {
                ForumServices.forumHttpApi.replyTopicGeneralWithTno(uid, tid, at, frid, content, sourceType, tno, stid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(rxAppCompatActivity.bindToLifecycle())
            }
        }
        // ReplySpecialTopicObserver is used whether isSpecial is true or false. Its behaviour is
        // the same as ReplyTopicObserver's.
        observable.subscribe(ReplySpecialTopicObserver(listener, true))
        return observable
    }

    /**
     * Deletes a reply from a general topic. rid identifies the reply, and success carries no
     * payload.
     */
    override fun deleteReply(uid: Long,
                                 rid: Long,
                                 rxAppCompatActivity: RxAppCompatActivity,
                                 listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.deleteTopicReplyGeneral(uid, rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(DeleteTopicReplyGeneralObserver(listener))
        return observable
    }

    /**
     * Special-topic version of deleteReply, through deleteTopicReplySpecial.
     */
    override fun deleteSpecialReply(uid: Long,
                             rid: Long,
                             rxAppCompatActivity: RxAppCompatActivity,
                             listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val observable = ForumServices.forumHttpApi.deleteTopicReplySpecial(uid, rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(DeleteTopicReplySpecialObserver(listener))
        return observable
    }


    /**
     * Adapts the report response to the listener. This is the pattern most BaseModleNoinfo
     * observers below follow: ignore the Disposable, send null on success, and log with a stack
     * trace and then send null on failure.
     */
    class ReportTopicObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        /**
         * The Disposable is dropped, so this request can be cut short only by the lifecycle
         * binding set up in reportTopicOrReply.
         */
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            // BaseModleNoinfo has no payload to pass on, so callers must treat the callback itself
            // as the result.
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "reportTopicOrReply onFailure e = " + Log.getStackTraceString(e))
            // Even if the failed envelope is non-null, the listener gets null as data together
            // with the Throwable.
            listener?.onFailure(null, e)
        }
    }

    /**
     * Used by postTopicReply. It passes its isSpecial flag on to ApiObserver, and its callbacks
     * have the same shape as ReportTopicObserver's.
     */
    class ReplySpecialTopicObserver(private val listener: OnHttpResponseListenner<Any>?, isSpecial: Boolean) : ApiObserver<BaseModleNoinfo>(isSpecial) {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "replyTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Used by postTopic. Its body matches ReplySpecialTopicObserver's, including the "replyTopic
     * onFailure" log text, so log lines do not show which of the two post methods failed.
     */
    class ReplyTopicObserver(private val listener: OnHttpResponseListenner<Any>?, isSpecial: Boolean) : ApiObserver<BaseModleNoinfo>(isSpecial) {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "replyTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for praiseTopic. Unlike the BaseModleNoinfo observers, it carries a
     * PraiseTopicResInfo payload and forwards the Disposable.
     */
    class PraiseTopicObserver(private val listener: OnHttpResponseListenner2<PraiseTopicResInfo>?) : ApiObserver<BaseModle<PraiseTopicResInfo>>() {
        override fun onSubscribe(d: Disposable) {
            // Forwarding the Disposable lets a caller that passed a null activity still dispose
            // the request.
            listener?.onSubscribe(d)
        }

        override fun onSuccess(t: BaseModle<PraiseTopicResInfo>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
            // A successful envelope with null resInfo produces no callback, so the listener sees
            // neither success nor failure in that case.
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopic onFailure e = " + Log.getStackTraceString(e))
            // On failure the listener gets the failed envelope's resInfo when there is one, or
            // null when the envelope itself is null.
            listener?.onFailure(t?.resInfo, e)
        }
    }

    /**
     * Observer for acceptAnswer. It sends null on success and logs failures as "louZhuAccept
     * onFailure".
     */
    class LouZhuAcceptObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "louZhuAccept onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }


    /**
     * Observer for getPraiseTopicCount. It delivers the Int payload and ignores the Disposable.
     */
    class PraiseTopicCountObserver(private val listener: OnHttpResponseListenner<Int>?) : ApiObserver<BaseModle<Int>>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModle<Int>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<Int>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<Int>) {
            baseModule.resInfo?.let {
                // toInt on an Int returns the same value. For example, resInfo 7 gives count 7.
                val count = it.toInt()
                listener?.onSuccsess(count)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<Int>?, e: Throwable) {
            // The log text reads "praiseTopic onFailure", the same as PraiseTopicObserver's, so
            // search by stack trace rather than message to tell them apart.
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(t?.resInfo, e)
        }
    }

    /**
     * Observer for collectTopic. It sends null on success and null plus the Throwable on failure.
     */
    class CollectTopicObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "collectTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for deleteSpecialReply, with the same null-payload callbacks as the other
     * BaseModleNoinfo observers.
     */
    class DeleteTopicReplySpecialObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "deleteTopicReplySpecial onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for deleteReply, with the same null-payload callbacks as the other BaseModleNoinfo
     * observers.
     */
    class DeleteTopicReplyGeneralObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "deleteTopicReplyGeneral onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for cancelCollectSpecial. Because that method may run without an activity, these
     * callbacks can arrive after the screen has closed.
     */
    class CancelCollectTopicSpecialObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "cancelCollectTopicSpecial onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for collectSpecial. It behaves exactly like CollectTopicObserver.
     */
    class CollectTopicSpecialObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            // Logs with the same "collectTopic onFailure" text as CollectTopicObserver, so the
            // message alone does not tell general and special collect failures apart.
            XlogApi.e("TopicDetailActivityModuleImps", "collectTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for cancelCollectTopic. Like CancelCollectTopicSpecialObserver, it may outlive the
     * caller when no activity was given.
     */
    class CancelCollectTopicObserver(private val listener: OnHttpResponseListenner<Any>?) : ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(t: BaseModleNoinfo) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModleNoinfo) {
            listener?.onSuccsess(null)
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModleNoinfo?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "cancelCollectTopic onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(null, e)
        }
    }

    /**
     * Observer for praiseSpecial. It forwards the Disposable, delivers a non-null
     * PraiseTopicResInfo and passes any failed payload with the Throwable.
     */
    class PraiseTopicSpecialObserver(private val listener: OnHttpResponseListenner2<PraiseTopicResInfo>?) : ApiObserver<BaseModle<PraiseTopicResInfo>>() {

        override fun onSubscribe(d: Disposable) {
            listener?.onSubscribe(d)
        }

        override fun onSuccess(t: BaseModle<PraiseTopicResInfo>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            handleFailure(t, e)
        }

        override fun onComplete() {

        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "praiseTopicSpecial onFailure e = " + Log.getStackTraceString(e))
            listener?.onFailure(t?.resInfo, e)
        }
    }


    /**
     * Observer for getTopicDetail. It keeps uid and tid so that failures can be answered from the
     * HTTP cache. The listener receives cached detail data through onFailure, not onSuccsess.
     */
    class TopicGeneralDetailObserver(
            private val listener: OnHttpResponseListenner<TopicGeneralDetail>?,
            private val uid: Long,
            private val tid: Long,
            isSpecial: Boolean
    ) : ApiObserver<BaseModle<TopicGeneralDetail>>(isSpecial) {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onComplete() {

        }

        override fun onSuccess(t: BaseModle<TopicGeneralDetail>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicGeneralDetail>?, e: Throwable) {
            handleFailure(t, e)
        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<TopicGeneralDetail>) {
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<TopicGeneralDetail>?, e: Throwable) {
            // The stack trace is logged before the failure is classified, so every failure is
            // logged whether or not cache data is used.
            XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailGeneral onFailure e = " + Log.getStackTraceString(e))
            //无数据或状态错误时直接回调，其他失败时回调缓存数据
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                // For the no-info and wrong-state causes, the cache is not consulted, and the
                // listener gets the failed envelope's payload, or null.
                listener?.onFailure(t?.resInfo, e)
            } else {
                // The cache key is the base URL plus "topic/g-t-d" with a map of uid and tid as
                // Long values. Changing either here changes which cached entry is read.
                val url = HttpUrlUtils.baseUrl + "topic/g-t-d"
                // For example, uid 12 and tid 345 give the map uid to 12 and tid to 345, which
                // together with the URL select the entry to read.
                val paramsMap = mapOf("uid" to uid, "tid" to tid)
                // The cache is read only when a listener exists to receive the result.
                if (listener != null) {
                    // The anonymous TypeToken carries the full generic type
                    // BaseModle<TopicGeneralDetail>, so the cached value is read back as that type
                    // rather than a raw object.
                    val cacheObject = HttpCacheHelper.getCacheObject(url, paramsMap, object : TypeToken<BaseModle<TopicGeneralDetail>>() {

                    })
                    // With no cached entry, cacheObject is null and the listener gets null as
                    // data. The Throwable is always passed, so callers can show an error next to
                    // any cached detail.
                    listener.onFailure(cacheObject?.resInfo, e)
                }
            }

        }
    }


    /**
     * Observer for getSpecialDetail. It mirrors TopicGeneralDetailObserver, except that it takes
     * no isSpecial flag and reads the special-topic cache entry.
     */
    class TopicSpecialDetailObserver(
            private val listener: OnHttpResponseListenner<TopicSpecialDetail>?,
            private val uid: Long,
            private val tid: Long
    ) : ApiObserver<BaseModle<TopicSpecialDetail>>() {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onComplete() {

        }

        override fun onSuccess(t: BaseModle<TopicSpecialDetail>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicSpecialDetail>?, e: Throwable) {
            handleFailure(t, e)
        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<TopicSpecialDetail>) {
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<TopicSpecialDetail>?, e: Throwable) {
            // Failures are logged first, then split into a direct callback or a cache fallback, as
            // in the general observer.
            XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailSpecial onFailure e = " + Log.getStackTraceString(e))
            //无数据或状态错误时直接回调，其他失败时回调缓存数据
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                listener?.onFailure(t?.resInfo, e)
            } else {
                // The special-topic fallback is keyed by "share/g-t-d" with uid and tid. For
                // example, uid 12 and tid 345 read a different entry from the general path's
                // "topic/g-t-d" with the same ids.
                val url = HttpUrlUtils.baseUrl + "share/g-t-d"
                val paramsMap = mapOf("uid" to uid, "tid" to tid)
                if (listener != null) {
                    val cacheObject = HttpCacheHelper.getCacheObject(url, paramsMap, object : TypeToken<BaseModle<TopicSpecialDetail>>() {

                    })
                    // The listener gets the cached TopicSpecialDetail if one was found, otherwise
                    // null, together with the original Throwable.
                    listener.onFailure(cacheObject?.resInfo, e)
                }
            }
        }
    }

    /**
     * Observer for getSpecialReplyDetail. It delivers non-null payloads on success and has no
     * cache fallback.
     */
    class TopicReplySpecialObserver(
            private val listener: OnHttpResponseListenner<TopicReplyDetailObject>?,
            isSpecial: Boolean
    ) : ApiObserver<BaseModle<TopicReplyDetailObject>>(isSpecial) {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onComplete() {

        }

        override fun onSuccess(t: BaseModle<TopicReplyDetailObject>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            handleFailure(t, e)
        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            // Failures are not logged here, unlike most other observers. The listener gets the
            // failed payload, or null, and the Throwable.
            listener?.onFailure(t?.resInfo, e)
        }
    }


    /**
     * Observer for getTopicReplyDetail. Its body is the same as TopicReplySpecialObserver's:
     * non-null payload on success, raw payload and Throwable on failure, no logging and no cache.
     */
    class TopicReplyGeneralObserver(
            private val listener: OnHttpResponseListenner<TopicReplyDetailObject>?,
            isSpecial: Boolean
    ) : ApiObserver<BaseModle<TopicReplyDetailObject>>(isSpecial) {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onComplete() {

        }

        override fun onSuccess(t: BaseModle<TopicReplyDetailObject>) {
            handleSuccess(t)
        }

        override fun onFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            handleFailure(t, e)
        }

        /**
         * 处理业务逻辑回调
         */
        fun handleSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        /**
         * 错误回调
         */
        fun handleFailure(t: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
            listener?.onFailure(t?.resInfo, e)
        }
    }
}
