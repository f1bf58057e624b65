/*
 * Runs three forum requests from ForumServices.forumHttpApi on the io scheduler and delivers their
 * results on the Android main thread. Each method subscribes a nested observer that forwards
 * results to the optional listener. The observers get untyped values from ApiObserver and cast
 * them back to their call's BaseModle type. Every failure is logged through XlogApi, and only the
 * goods-list observer falls back to cached data.
 */
package com.evdanix.duiba.luntan.giftgiving.remote

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *  PACKAGE_NAME:com.evdanix.duiba.luntan.giftgiving.remote
 */
class GiftGivingApiImpl : GiftGivingApi{
    override fun getGoodsList(uid: Long, t: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?): Observable<BaseModle<MutableList<GoodsDetail>?>> {
        // subscribeOn sends the request to an io thread and observeOn moves every callback to the
        // main thread, so listener methods run there.
        val observable = ForumServices.forumHttpApi.getGoodsList(uid, t, mid, len)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The request starts here, not in the caller; the returned Observable is this same chain,
        // so a caller who subscribes to it again adds a separate subscription.
        observable.subscribe(GoodsListObserver(listenner, uid, t, mid, len))

        return observable
    }

    /**
     * Same io-to-main chain as getGoodsList; the observer holds only the listener because a failed
     * reward has no cache fallback.
     */
    override fun getRewardsTopic(uid: Long, topicId: Long, rewardsid: Long, listenner: OnHttpResponseListenner2<Int>?): Observable<BaseModle<Int?>> {
        val observable = ForumServices.forumHttpApi.getRewardsTopic(uid, topicId, rewardsid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(RewardsTopicObserver(listenner))
        return observable
    }

    override fun getUserIntegral(uid: Long, listenner: OnHttpResponseListenner2<UserIntegral>?): Observable<BaseModle<UserIntegral?>> {
        val observable = ForumServices.forumHttpApi.getUserIntegral(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(UserIntegralObserver(listenner))

        return observable
    }

    /**
     * Keeps the four request arguments only so a failure can rebuild the cache key for this same
     * request.
     */
    class GoodsListObserver(private val listenner: OnHttpResponseListenner2<List<GoodsDetail>>?,
                            private val uid: Long,
                            private val t: Int,
                            private val mid: Long,
                            private val len: Int) : ApiObserver<Any?>() {
        override fun onComplete() {
        }

        /**
         * When resInfo is null, the listener gets neither a success nor a failure call.
         */
        fun handleSuccess(baseModule: BaseModle<MutableList<GoodsDetail>?>) {
            baseModule.resInfo?.let {
                listenner?.onSuccsess(it)
            }
        }

        override fun onSubscribe(d: Disposable) {
            listenner?.apply { this.onSubscribe(d) }
        }

        /**
         * The stack trace is logged first, even when the listener is null.
         */
        fun handleFailure(modle: BaseModle<MutableList<GoodsDetail>?>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImp", "getGoodsListWithGoodsType onFailure e = ${Log.getStackTraceString(e)}")
            // For these two causes the listener gets the failed model's resInfo, or null; every
            // other cause reads the cached response instead.
            if( e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
                listenner?.apply { this.onFailure(modle?.resInfo, e) }
            }else {// 缓存数据
                // The entry is looked up by URL plus the request arguments, so uid 7, t 2, mid 0,
                // len 20 reads only the entry stored for exactly those values.
                val goodsListUid = HttpUrlUtils.baseUrl + "goods/g-list"
                val goodsListKey = mapOf<String, Any>("uid" to uid, "t" to t, "mid" to mid, "len" to len)
                listenner?.apply {
                    // The TypeToken keeps the generic type for deserialising; with no cached entry
                    // goodsList is null and onFailure receives null.
                    val goodsList: BaseModle<MutableList<GoodsDetail>?>? = HttpCacheHelper.getCacheObject(goodsListUid, goodsListKey,
                            object : TypeToken<BaseModle<MutableList<GoodsDetail>?>>() {})
                    this.onFailure(goodsList?.resInfo, e)
                }
            }

        }

        /**
         * The cast is unchecked for the type arguments, so at runtime only the BaseModle class is
         * verified.
         */
        override fun onSuccess(o: Any?) {
            handleSuccess(o as BaseModle<MutableList<GoodsDetail>?>)
        }

        /**
         * The cast is to a nullable type, so a failure without a model still reaches
         * handleFailure.
         */
        override fun onFailure(o: Any?, e: Throwable) {
            handleFailure(o as BaseModle<MutableList<GoodsDetail>?>?, e)
        }
    }

    /**
     * Same shape as GoodsListObserver, but a failure always forwards the failed model's resInfo
     * and never consults the cache.
     */
    class UserIntegralObserver(private val listenner: OnHttpResponseListenner2<UserIntegral>?) : ApiObserver<Any?>() {
        override fun onComplete() {
        }

        fun handleSuccess(baseModule: BaseModle<UserIntegral?>) {
            baseModule.resInfo?.let {
                listenner?.onSuccsess(it)
            }
        }

        override fun onSubscribe(d: Disposable) {
            listenner?.apply { this.onSubscribe(d) }
        }

        fun handleFailure(modle: BaseModle<UserIntegral?>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImp", "getUserIntegral onFailure e = ${Log.getStackTraceString(e)}")
            listenner?.apply { this.onFailure(modle?.resInfo, e) }
        }

        override fun onSuccess(o: Any?) {
            handleSuccess(o as BaseModle<UserIntegral?>)
        }

        override fun onFailure(o: Any?, e: Throwable) {
            handleFailure(o as BaseModle<UserIntegral?>?, e)
        }
    }

    /**
     * Forwards the Int payload of a reward request and, like UserIntegralObserver, has no cache
     * fallback.
     */
    class RewardsTopicObserver(private val listenner: OnHttpResponseListenner2<Int>?) : ApiObserver<Any?>() {
        override fun onComplete() {
        }

        fun handleSuccess(baseModule: BaseModle<Int?>) {
            baseModule.resInfo?.let {
                listenner?.onSuccsess(it)
            }
        }

        /**
         * The listener receives resInfo of the failed model, or null when no model arrived.
         */
        fun handleFailure(modle: BaseModle<Int?>?, e: Throwable) {
            XlogApi.e("TopicDetailActivityModuleImps", "rewardsTopic onFailure e = ${Log.getStackTraceString(e)}")
            listenner?.apply { this.onFailure(modle?.resInfo, e) }
        }

        override fun onSuccess(o: Any?) {
            handleSuccess(o as BaseModle<Int?>)
        }

        override fun onFailure(o: Any?, e: Throwable) {
            handleFailure(o as BaseModle<Int?>?, e)
        }

        /**
         * The listener is given the Disposable here, so it can cancel a reward request
         * through onSubscribe.
         */
        override fun onSubscribe(d: Disposable) {
            listenner?.apply { this.onSubscribe(d) }
        }
    }
}
