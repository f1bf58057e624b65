/*
 * Receives the result of the topic/c-ts request and passes it on to an optional listener of
 * TopicGeneral lists. On success it hands over the payload's resInfo. On failure it logs the stack
 * trace, then calls the listener's onFailure with either the server's own resInfo or a cached
 * resInfo for the same URL and parameters. The uid, lguid, mid and len fields are used only to
 * rebuild that cache key.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

class TopicGeneralCollectObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val uid: Long,
    private val lguid: Long,
    private val mid: Long,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListThisUserCellectGeneral onFailure e = ${Log.getStackTraceString(e)}")
        // NO_INFO and WRONGSTATE pass on whatever resInfo the server returned, which is null if
        // baseModule is null. Every other cause reads the cache instead.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicGeneral>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "topic/c-ts",
                    mapOf("uid" to uid, "lguid" to lguid, "mid" to mid, "len" to len),
                    TopicGeneralCollectToken()
                )
                // The listener gets null when nothing is cached; with no listener the cache is
                // never read.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    /**
     * Completion does nothing, because delivery happens entirely in onSuccess and onFailure.
     */
    override fun onComplete() {

    }

    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicGeneral>>).let {
            // A null resInfo reports nothing at all, and a null baseModule makes the non-null cast
            // above throw.
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
}
