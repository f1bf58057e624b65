/*
 * Handles the share/c-ts response, a list of TopicSpecial, and forwards it to an optional
 * listener. Success sends resInfo to onSuccsess when it is non-null. Failure is logged and split
 * by cause: the server's resInfo, or a cached resInfo for the same URL and query, is sent to
 * onFailure. The cache query sends the type field under the key "t", alongside uid, lguid, mid and
 * len.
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

class TopicSpecialCollectObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val uid: Long,
    private val lguid: Long,
    private val type: Int,
    private val mid: Long,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListThisUserCellectSpecial onFailure e = ${Log.getStackTraceString(e)}")
        // getHttpApiFailureCause is evaluated once per comparison, so both checks inspect the same
        // throwable.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicSpecial>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "share/c-ts",
                    mapOf("uid" to uid, "lguid" to lguid, "t" to type, "mid" to mid, "len" to len),
                    TopicSpecialCollectToken()
                )
                // A cache miss reports null together with the original throwable.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    override fun onComplete() {

    }

    /**
     * The cast is unchecked for the list element type, and it fails if baseModule is null or not a
     * BaseModle.
     */
    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicSpecial>>).let {
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        // The listener receives the Disposable before any result.
        listener?.onSubscribe(d)
    }
}
