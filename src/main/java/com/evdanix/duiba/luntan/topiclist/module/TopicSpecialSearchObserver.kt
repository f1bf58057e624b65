/*
 * Relays the share/search response, a list of TopicSpecial, to an optional listener. The topic
 * string, idx and len fields, together with lguid and gid, exist only to rebuild the cache key
 * when a failure falls back to cached data. Success forwards a non-null resInfo. Failure logs the
 * stack trace and reports either the server's resInfo or the cached one, depending on the failure
 * cause.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.disposables.Disposable

class TopicSpecialSearchObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val lguid: Long,
    private val gid: Long,
    private val topic: String,
    private val idx: Int,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListSpecialSearch onFailure e = ${Log.getStackTraceString(e)}")
        // Under NO_INFO or WRONGSTATE, a null baseModule gives the listener null data.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicSpecial>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "share/search",
                    mapOf("lguid" to lguid, "gid" to gid, "topic" to topic, "idx" to idx, "len" to len),
                    TopicSpecialSearchToken()
                )
                // Each distinct topic, idx and len combination has its own cache entry. For
                // example, idx 0 and idx 20 are looked up separately, and an unseen one yields
                // null.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    /**
     * Completion does nothing; the listener is informed only through onSuccess and onFailure.
     */
    override fun onComplete() {

    }

    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicSpecial>>).let {
            // Nothing is delivered if resInfo is null.
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
}
