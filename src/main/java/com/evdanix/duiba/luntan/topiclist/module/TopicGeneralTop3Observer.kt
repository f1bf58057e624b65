/*
 * Relays the topic/top-list response, a list of TopicGeneralTop3, to an optional listener. It
 * takes no paging arguments: the lguid and gid fields alone, together with the URL, form the key
 * for the cached fallback. A success forwards resInfo. A failure is logged and then either reports
 * the server's resInfo or, for other causes, looks up the cached response and reports that.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import io.reactivex.disposables.Disposable

class TopicGeneralTop3Observer(
    private val listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?,
    private val lguid: Long,
    private val gid: Long,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListTop onFailure e = ${Log.getStackTraceString(e)}")
        // A null baseModule under these causes still calls onFailure, with null data.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicGeneralTop3>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "topic/top-list",
                    mapOf("lguid" to lguid, "gid" to gid),
                    TopicGeneralTop3Token()
                )
                // For example, with lguid 5 and gid 9 the cache is queried with exactly those two
                // entries; a miss yields null here.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    override fun onComplete() {

    }

    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicGeneralTop3>>).let {
            // An empty but non-null list is still delivered; only a null resInfo is dropped
            // silently.
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    /**
     * The Disposable is handed over unchanged and not kept here.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
}
