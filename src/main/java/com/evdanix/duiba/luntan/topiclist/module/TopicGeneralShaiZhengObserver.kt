/*
 * Forwards the outcome of a TopicGeneral list request to an optional listener. onSubscribe hands
 * over the Disposable and onSuccess hands over resInfo. onFailure logs, then passes either the
 * response's own resInfo or a cached one for "topic/g-c-list". lguid, gid, mid and len exist only
 * to rebuild that cache lookup's parameters. If the listener is null, only the log line has an
 * effect.
 */
package com.evdanix.duiba.luntan.topiclist.module

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.Disposable

/**
 * 晒证帖子
 */
internal class TopicGeneralShaiZhengObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val gid: Long,
    private val mid: Long,
    private val len: Int,
    isAddStartLoadEvent: Boolean
) :
    ApiObserver<BaseModle<List<TopicGeneral>>>(isAddStartLoadEvent) {

    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        handleResult(baseModule)
    }

    private fun handleResult(baseModule: BaseModle<List<TopicGeneral>>) {
        // If resInfo is null, no listener callback happens.
        baseModule.resInfo?.apply {
            listener?.onSuccsess(this)
        }
    }

    override fun onFailure(baseModulee: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        handleError(baseModulee, e)
    }

    override fun onSubscribe(d: Disposable) {
        // Only the listener receives the Disposable; this observer does not keep it.
        listener?.onSubscribe(d)
    }

    private fun handleError(
        baseModulee: BaseModle<List<TopicGeneral>>?,
        e: Throwable
    ) {
        XlogApi.e("TopicListModuleImp", "getTopicListShaiZheng onFailure e = ${Log.getStackTraceString(e)}")
        // These two causes report the failed response's resInfo, null when baseModulee is null.
        // All other causes read the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModulee?.resInfo, e)
        } else {
            //缓存读取
            val url: String = HttpUrlUtils.baseUrl + "topic/g-c-list"
            // Example: lguid=5, gid=7, mid=0, len=20 produce {lguid=5, gid=7, mid=0, len=20},
            // which is passed with the url.
            val map: Map<String, Any> = mapOf("lguid" to lguid, "gid" to gid, "mid" to mid, "len" to len)
            if (listener != null) {
                // The anonymous TypeToken keeps the full generic type
                // BaseModle<List<TopicGeneral>> available at runtime.
                val cacheModle: BaseModle<List<TopicGeneral>>? =
                    HttpCacheHelper.getCacheObject(url, map, object :
                        TypeToken<BaseModle<List<TopicGeneral>>>() {})
                // The cache path also ends in onFailure with e, carrying cached data or null.
                listener.onFailure(cacheModle?.resInfo, e)
            }
        }
    }

    override fun onComplete() {

    }
}
