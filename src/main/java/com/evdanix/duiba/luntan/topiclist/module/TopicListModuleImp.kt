/*
 * Fetches forum topic lists over HTTP, running each request on the io scheduler and delivering
 * results on the Android main thread. Each service method builds a request from
 * `ForumServices.forumHttpApi`, subscribes an observer to it, and returns the same `Observable` to
 * the caller. The observers pass the listener the `Disposable` from `onSubscribe` and the
 * unwrapped `resInfo` list from `onSuccess`/`onFailure`. Two of the nested observers keep copies
 * of the request arguments so that, on some failures, they can rebuild a cache key and hand the
 * cached list to the listener. The third nested observer forwards failures directly.
 */
package com.evdanix.duiba.luntan.topiclist.module

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state of its own. Every call creates a new observer carrying that call's arguments, so
 * concurrent requests do not share fields.
 */
class TopicListModuleImp : TopicListService {


    /**
     * Observer used by `loadHotGeneralTopics`. It stores the six request arguments only so that
     * `handleFailure` can look up a cached response with the same key the request would have
     * produced.
     */
    class FiltrateCategoryObserver : ApiObserver<BaseModle<List<TopicGeneral>>> {

        /**
         * Nullable. Every use goes through `?.`, so with a null listener the request still runs
         * but its results are dropped.
         */
        private var listenner: OnHttpResponseListenner2<List<TopicGeneral>>? = null
        /**
         * The fields from `lguid` through `len` are copied once in the constructor and never
         * changed afterwards. They must equal the values sent in the request, or the cache lookup
         * in `handleFailure` finds a different entry or none.
         */
        private var lguid: Long = 0
        private var t: Int = 0
        private var gid: Long = 0
        private var cid: Long = 0
        private var idx: Int = 0
        private var len: Int = 0

        /**
         * The parameter order is `lguid, t, gid, cid, idx, len`, matching the call in
         * `loadHotGeneralTopics`. Several arguments share the `Long` or `Int` type, so swapped
         * positions would still compile. `showProgress` is passed to `ApiObserver` unchanged.
         */
        constructor(listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, showProgress: Boolean) : super(showProgress) {
            this.listenner = listenner
            this.lguid = lguid
            this.t = t
            this.gid = gid
            this.cid = cid
            this.idx = idx
            this.len = len
        }

        override fun onSuccess(result: BaseModle<List<TopicGeneral>>) {
            handleSuccess(result)
        }

        override fun onFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            handleFailure(result, e)
        }

        /**
         * Passes the `Disposable` to the listener, so the caller is what can cancel the request.
         */
        override fun onSubscribe(d: Disposable) {
            listenner?.onSubscribe(d)
        }

        /**
         * Left empty. Results reach the listener only through `onSuccess` and `onFailure`.
         */
        override fun onComplete() {

        }


        /**
         * Logs the full stack trace, then picks one of two routes by `getHttpApiFailureCause()`.
         * For `FAILURE_CAUSE_NO_INFO` or `FAILURE_CAUSE_WRONGSTATE`, it forwards the response's
         * own `resInfo`, which may be null, and does not touch the cache. For any other cause, it
         * forwards a cached list instead. Either way the listener receives data through
         * `onFailure`, so its first argument can be a usable list.
         */
        fun handleFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            //从本地取
            XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateCategory onFailure e = " + Log.getStackTraceString(e))
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                listenner?.onFailure(result?.resInfo, e)
            } else {
                // This URL plus the parameter map below form the cache key. The path string has to
                // match the one `HttpCacheHelper` stored the response under.
                val url = HttpUrlUtils.baseUrl + "topic/search"
                // Keys and values mirror the request arguments. For example, `idx = 20` and `len =
                // 10` produce `"idx" to 20, "len" to 10`, which selects the cached copy of that
                // same page.
                val params = mapOf(
                        "lguid" to lguid,
                        "t" to t,
                        "gid" to gid,
                        "cid" to cid,
                        "idx" to idx,
                        "len" to len
                )
                // The anonymous `TypeToken` subclass keeps the full generic type so Gson can
                // rebuild `BaseModle<List<TopicGeneral>>` from the cached data. When nothing is
                // cached, the safe calls yield null and the listener gets `onFailure(null, e)`.
                listenner?.onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})?.resInfo, e)
            }
        }

        /**
         * Calls `onSuccsess` only when `resInfo` is non-null. A successful response with null
         * `resInfo` reaches neither listener callback.
         */
        fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
            baseModule?.let {
                baseModule.resInfo?.let {
                    listenner?.onSuccsess(it)
                }
            }
        }

    }


    /**
     * Observer used by `loadGeneralTopicsByForum`. It follows the same success and failure routes
     * as `FiltrateCategoryObserver`, but its cache key is built from a different path and a
     * different parameter set.
     */
    class LunTanHomeMainObserver : ApiObserver<BaseModle<List<TopicGeneral>>> {

        /**
         * Nullable like the listener above. Each call through it is guarded with `?.`.
         */
        private var listenner: OnHttpResponseListenner2<List<TopicGeneral>>? = null
        /**
         * The fields from `lguid` through `mmid` are set only in the constructor. `handleFailure`
         * reads them to rebuild the cache key, so they must match the values the request was sent
         * with.
         */
        private var lguid: Long = 0
        private var gid: Long = 0
        private var mid: Long = 0
        private var len: Int = 0
        private var t: Int = 0
        private var mmid: Long = 0

        /**
         * The parameter order is `lguid, gid, mid, len, t, mmid`, which differs from
         * `FiltrateCategoryObserver`'s order. Positional arguments at call sites need checking
         * against this signature.
         */
        constructor(listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, lguid: Long, gid: Long, mid: Long, len: Int, t: Int, mmid: Long, showProgress: Boolean) : super(showProgress) {

            this.listenner = listenner
            this.lguid = lguid
            this.gid = gid
            this.mid = mid
            this.len = len
            this.t = t
            this.mmid = mmid

        }

        override fun onSuccess(result: BaseModle<List<TopicGeneral>>) {
            handleSuccess(result)
        }

        override fun onFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            handleFailure(result, e)
        }

        /**
         * Hands the `Disposable` to the listener, as in the other observers.
         */
        override fun onSubscribe(d: Disposable) {
            listenner?.onSubscribe(d)
        }

        /**
         * Intentionally empty. The listener is told the outcome only through `onSuccess` or
         * `onFailure`.
         */
        override fun onComplete() {

        }


        /**
         * Same two-way split as `FiltrateCategoryObserver.handleFailure`. The two listed causes
         * forward the response's `resInfo`. Every other cause substitutes the cached list, or null
         * when there is none.
         */
        fun handleFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            //从本地取
            XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMain onFailure e = " + Log.getStackTraceString(e))
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                listenner?.onFailure(result?.resInfo, e)
            } else {
                // Cache key path for this request type. It pairs with the six-entry parameter map
                // below.
                val url = HttpUrlUtils.baseUrl + "topic/g-t-list"
                val params = mapOf(
                        "lguid" to lguid,
                        "gid" to gid,
                        "mid" to mid,
                        "len" to len,
                        "t" to t,
                        "mmid" to mmid
                )
                // Gson reads the cached entry back through the `TypeToken`. A missing entry
                // becomes a null first argument to `onFailure`.
                listenner?.onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})?.resInfo, e)
            }
        }

        /**
         * Silent when `resInfo` is null, so the listener gets no callback for that response.
         */
        fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
            baseModule?.let {
                baseModule.resInfo?.let {
                    listenner?.onSuccsess(it)
                }
            }
        }

    }


    /**
     * 获取教材区信息
     */
    fun getTextbookAreaInfo(lguid: Long, t: Int, len: Int,
                            subscriber: Observer<BaseModle<TextbookAreaInfo>>) {
        // Not part of `TopicListService`, and it uses `bangHttpApi`. The caller's `Observer`
        // receives the raw `BaseModle`, with no `resInfo` unwrapping or cache fallback, and
        // nothing is returned.
        ForumServices.bangHttpApi
                .getTextbookAreaInfo(lguid, t, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
    //获取帖子列表主页
    override fun loadGeneralTopicsPaged(lguid: Long, gid: Long, len: Int, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, mmid: Long): Observable<BaseModle<List<TopicGeneral>>> {
        // Subscribes `TopicListMainPageObserver`. Failures on this request therefore never fall
        // back to the cache. `mmid` is sent with the request but is not given to the observer.
        val observable = ForumServices.forumHttpApi.loadGeneralTopicsPaged(lguid, gid, len, t, mmid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


        // Subscribing here starts the request before the method returns. The returned `Observable`
        // is the same chain, already bound to io and main-thread schedulers.
        observable.subscribe(TopicListMainPageObserver(listenner, lguid, gid, len, t, false))

        return observable
    }

    /**
     * Observer for `loadGeneralTopicsPaged`. It stores arguments in constructor properties but
     * reads only `listenner`, and it does no logging or cache lookup.
     */
    internal class TopicListMainPageObserver(private val listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, private val lguid: Long, private val gid: Long, private val len: Int, private val t: Int, showProgress: Boolean) : ApiObserver<BaseModle<List<TopicGeneral>>>(showProgress) {



        override fun onSubscribe(d: Disposable) {
            listenner?.onSubscribe(d)
        }

        /**
         * Delegates to `handleSuccess`, which skips the listener when `resInfo` is null.
         */
        override fun onSuccess(result: BaseModle<List<TopicGeneral>>) {
            handleSuccess(result)
        }

        override fun onFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            handleFailure(result, e)
        }

        override fun onComplete() {

        }



        /**
         * A null `result` or null `resInfo` produces no listener call at all.
         */
        private fun handleSuccess(result: BaseModle<List<TopicGeneral>>?) {
            val res = result?.resInfo
            res?.let {
                listenner?.onSuccsess(res)
            }
        }

        /**
         * Passes the response's `resInfo`, possibly null, and the error straight through, whatever
         * the failure cause.
         */
        private fun handleFailure(result: BaseModle<List<TopicGeneral>>?, e: Throwable) {
            val res = result?.resInfo
            listenner?.onFailure(res, e)
        }
    }


    /**
     * `forumId` goes to the request, but `LunTanHomeMainObserver` is built without it. The cache
     * key on failure is formed from the other six values only.
     */
    override fun loadGeneralTopicsByForum(lguid: Long, gid: Long, mid: Long, len: Int, t: Int, mmid: Long, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, forumId: Long): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadGeneralTopicsByForum(lguid, gid, mid, len, t, mmid, forumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


        observable.subscribe(LunTanHomeMainObserver(listenner, lguid, gid, mid, len, t, mmid, false))
        return observable
    }


    /**
     * The same pattern repeats from here to the end of the class: build the request, attach the
     * main-thread delivery, subscribe the named observer with `showProgress` false, and return the
     * chain.
     */
    override fun loadGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadGeneralTopics(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Argument order `lguid, t, gid, cid, idx, len` is copied from this method's own
        // parameters.
        observable.subscribe(TopicListFiltrateLabelObserver(listenner, lguid, t, gid, cid, idx, len, false))
        return observable
    }


    override fun refreshGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.refreshGeneralTopics(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicListFiltrateExampleObserver(listenner, lguid, t, gid, cid, idx, len, false))
        return observable
    }

    override fun loadHotGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadHotGeneralTopics(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The only method here that uses `FiltrateCategoryObserver`. Its cache key uses the
        // `topic/search` path with these six arguments.
        observable.subscribe(FiltrateCategoryObserver(listenner, lguid, t, gid, cid, idx, len, false))
        return observable
    }

    override fun loadFeaturedGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadFeaturedGeneralTopics(lguid, t, gid, cid, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicListSpecialTopicObserver(listenner, lguid, t, gid, cid, idx, len, false))
        return observable
    }

    /**
     * `keyword` is nullable here, while `loadSpecialTopicsByKeyword` takes a non-null
     * `topicKeyword`.
     */
    override fun loadGeneralTopicsByKeyword(lguid: Long, t: Int, gid: Long, keyword: String?, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadGeneralTopicsByKeyword(lguid, t, gid, keyword, idx, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // `keyword` is passed through to the observer exactly as received, null included.
        observable.subscribe(TopicListSearchObserver(listenner, lguid, t, gid, keyword, idx, len, false))
        return observable
    }

    override fun refreshGeneralTopicsSimple(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.refreshGeneralTopicsSimple(lguid, gid, cid, t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralQiuZhuObserver(listenner, lguid, gid, cid, t, false))
        return observable
    }

    /**
     * Unlike the methods above, this one takes `idx` but no `len`. The request and the observer
     * both receive `lguid, gid, cid, t, idx`.
     */
    override fun loadGeneralTopicsByTag(lguid: Long, gid: Long, cid: Long, t: Int, idx: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadGeneralTopicsByTag(lguid, gid, cid, t, idx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralFixedObserver(listenner, lguid, gid, cid, t, idx, false))
        return observable
    }

    /**
     * The parameter order here is `gid, t, cid, len`. `refreshGeneralTopicsPage` below uses `gid,
     * cid, t, len`, so call sites must not be copied between them.
     */
    override fun loadSpecialTopics(lguid: Long, gid: Long, t: Int, cid: Long, len: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val observable = ForumServices.forumHttpApi.loadSpecialTopics(lguid, gid, t, cid, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicSpecialObserver(listenner, lguid, gid, t, cid, len, false))
        return observable
    }

    override fun loadGeneralTopicsByUser(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadGeneralTopicsByUser(lguid, gid, cid, t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralShaiZhengObserver(listenner, lguid, gid, cid, t, false))
        return observable
    }

    /**
     * Takes only `lguid` and `gid`. The listener's element type is `TopicGeneralTop3`, not
     * `TopicGeneral`.
     */
    override fun loadTop3Topics(lguid: Long, gid: Long, listenner: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>> {
        val observable = ForumServices.forumHttpApi.loadTop3Topics(lguid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralTop3Observer(listenner, lguid, gid, false))

        return observable
    }

    override fun loadSpecialTopicsByKeyword(lguid: Long, gid: Long, t: Int, topicKeyword: String, len: Int, idx: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val observable = ForumServices.forumHttpApi.loadSpecialTopicsByKeyword(lguid, gid, t, topicKeyword, len, idx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The observer gets `topicKeyword`, `len` and `idx` but not `t`, although `t` is sent with
        // the request.
        observable.subscribe(TopicSpecialSearchObserver(listenner, lguid, gid, topicKeyword, len, idx, false))
        return observable
    }

    override fun refreshGeneralTopicsPage(lguid: Long, gid: Long, cid: Long, t: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.refreshGeneralTopicsPage(lguid, gid, cid, t, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // This observer is constructed without `lguid`, unlike every other observer built in this
        // class.
        observable.subscribe(TopicGeneralSendRecordObserver(listenner, gid, cid, t, len, false))
        return observable
    }

    override fun loadHotGeneralTopicsSimple(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val observable = ForumServices.forumHttpApi.loadHotGeneralTopicsSimple(lguid, gid, cid, t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralCollectObserver(listenner, lguid, gid, cid, t, false))

        return observable
    }

    /**
     * Same signature and argument order as `loadSpecialTopics`, but it calls
     * `refreshSpecialTopics` and attaches `TopicSpecialCollectObserver`.
     */
    override fun refreshSpecialTopics(lguid: Long, gid: Long, t: Int, cid: Long, len: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val observable = ForumServices.forumHttpApi.refreshSpecialTopics(lguid, gid, t, cid, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicSpecialCollectObserver(listenner, lguid, gid, t, cid, len, false))
        return observable
    }

    /**
     * The listener receives `TopicGeneralRelyMe` items. `lguid, gid, t, len` are passed in the
     * same order to both the request and the observer.
     */
    override fun loadRelyMeTopics(lguid: Long, gid: Long, t: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?): Observable<BaseModle<List<TopicGeneralRelyMe>>> {
        val observable = ForumServices.forumHttpApi.loadRelyMeTopics(lguid, gid, t, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicGeneralRelyMeObserver(listenner, lguid, gid, t, len, false))
        return observable
    }

    /**
     * Like `loadTop3Topics`, it takes only `lguid` and `gid`, but its listener is typed for
     * `TopicSpecial`.
     */
    override fun loadSpecialTopicList(lguid: Long, gid: Long, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val observable = ForumServices.forumHttpApi.loadSpecialTopicList(lguid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicSpecialTop3Observer(listenner, lguid, gid, false))
        return observable
    }

    override fun loadSpecialTopicsSimple(lguid: Long, gid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val observable = ForumServices.forumHttpApi.loadSpecialTopicsSimple(lguid, gid, t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The request starts here. The caller gets the same chain back and can dispose it through
        // the `Disposable` the listener received.
        observable.subscribe(TopicSpecialJoinObserver(listenner, lguid, gid, t, false))

        return observable
    }
}
