/*
 * Delivers the topic/m-ts response as a list of TopicGeneral to an optional
 * OnHttpResponseListenner2. A successful payload's resInfo goes to onSuccsess. A failure is logged
 * and then routed by its failure cause: either the server payload's resInfo or a cached copy keyed
 * by URL plus uid, mid, len and appType goes to onFailure. The constructor values exist only to
 * rebuild that cache key, so they must match the request that was sent.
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

class TopicGeneralSendRecordObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val uid: Long,
    private val mid: Long,
    private val len: Int,
    private val appType: Int,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListThisUserSendTopicRecord onFailure e = ${Log.getStackTraceString(e)}")
        // Only these two causes use the response body; network and other errors go to the cache
        // branch below.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicGeneral>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "topic/m-ts",
                    mapOf("uid" to uid, "lguid" to uid, "mid" to mid, "len" to len, "appType" to appType),
                    TopicGeneralSendRecordToken()
                )
                // cacheObject is null when no entry exists, so onFailure may receive a null list.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    override fun onComplete() {

    }

    /**
     * baseModule must be a non-null BaseModle here, or the cast throws.
     */
    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicGeneral>>).let {
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    /**
     * Disposing the request is left to the listener, which receives the Disposable as soon as the
     * subscription starts.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
}
