/*
 * Fetches the forum labels for a group id and the hottest advertise banner, with network work on
 * the io scheduler and results delivered on the main thread. Both requests stop with the
 * fragment's lifecycle. Label results reach the caller through OnHttpResponseListenner: a success
 * with no resInfo is dropped silently. A failure either passes on the server's own data or, for
 * other causes, falls back to a cached response stored under the label URL and gid.
 */
package com.evdanix.duiba.luntan.label.source

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.api.TopicPushApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LabelRepository {

    fun getLabelList(
        rxFragment: RxFragment,
        gid: Long, listener: OnHttpResponseListenner<MutableList<LabelLunTanHomeSearch>>?
    ): Observable<BaseModle<MutableList<LabelLunTanHomeSearch>>> {
        // The request starts here, subscribed once with LabelListObserver. The returned Observable
        // is the plain source, without the schedulers or lifecycle binding applied here.
        val observable = ForumServices.forumHttpApi.getLabels(gid)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(rxFragment.bindToLifecycle())
            .subscribe(LabelListObserver(listener, gid))
        return observable
    }

    private class LabelListObserver(
        private val listener: OnHttpResponseListenner<MutableList<LabelLunTanHomeSearch>>?,
        private val gid: Long
    ) : ApiObserver<BaseModle<MutableList<LabelLunTanHomeSearch>>>() {

        override fun onSuccess(baseModule: BaseModle<MutableList<LabelLunTanHomeSearch>>) {
            handleSuccess(baseModule)
        }

        override fun onFailure(baseModule: BaseModle<MutableList<LabelLunTanHomeSearch>>?, throwable: Throwable) {
            handleFailure(baseModule, throwable)
        }

        /**
         * Subscription and completion need no handling; disposal is left to the lifecycle binding.
         */
        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
        }

        /**
         * If resInfo is null, onSuccsess is not called and the listener hears nothing for this
         * request.
         */
        private fun handleSuccess(baseModle: BaseModle<MutableList<LabelLunTanHomeSearch>>) {
            baseModle.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        private fun handleFailure(modle: BaseModle<MutableList<LabelLunTanHomeSearch>>?, throwable: Throwable) {
            XlogApi.e(
                "ForumHomePageFiltrateLabelmodule",
                "getTopicListLunTanHomeMainFiltrateLabel onFailure e = " + android.util.Log.getStackTraceString(
                    throwable
                )
            )
            // These two causes hand the listener whatever resInfo the server response carried,
            // possibly null. Every other cause takes the cache path below.
            if (getHttpApiFailureCause(throwable) == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || getHttpApiFailureCause(throwable) == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
            ) {
                listener?.onFailure(modle?.resInfo, throwable)
            } else {
                // The cache lookup is keyed by this URL plus the gid map, so it only finds data
                // stored for the same group.
                val url = HttpUrlUtils.baseUrl + "label/g-lbs"
                val map = mapOf("gid" to gid)
                if (listener != null) {
                    var cacheObject =
                        HttpCacheHelper.getCacheObject(url, map, LabelListTypeToken())
                    // When nothing is cached, cacheObject is null and the listener gets onFailure
                    // with null data.
                    listener.onFailure(cacheObject?.resInfo, throwable)
                }
            }
        }
    }

    /**
     * A named TypeToken subclass keeps the full generic type, so Gson can rebuild the nested
     * BaseModle and list from the cache.
     */
    private class LabelListTypeToken : TypeToken<BaseModle<MutableList<LabelLunTanHomeSearch>>>()

    /**
     * Requests the banner for the current SKU and app type. There is no cache fallback here:
     * success and failure both go straight to the caller's subscriber.
     */
    fun loadHottestAdvertise(rxFragment: RxFragment, subscriber: Observer<BaseModle<HottestAdvertiseInfo?>>) {
        HttpServer.createBaseService(HttpUrlUtils.baseUrl, TopicPushApi::class.java)
            .getAppBanner(SkuHelper.SKU_ID_CURRENT.toLong(), AppTypeHelper.APP_TYPE, 4)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(rxFragment.bindToLifecycle())
            .subscribe(subscriber)
    }

}
