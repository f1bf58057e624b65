/*
 * Forwards the result of the share/g-j-st request, a list of TopicSpecial, to an optional
 * OnHttpResponseListenner2. A successful non-null resInfo goes to onSuccsess. A failure is first
 * logged with its full stack trace. Then either the resInfo from the server's response or one read
 * from the cache for this URL and its uid, mid and len values goes to onFailure. No state changes
 * after construction.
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

class TopicSpecialJoinObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val uid: Long,
    private val mid: Long,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any?>(flag) {

    override fun onFailure(baseModule: Any?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListUserJoinHuoDong onFailure e = ${Log.getStackTraceString(e)}")
        // These causes mean a response arrived, so its resInfo is reported instead of cached data.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            (baseModule as BaseModle<List<TopicSpecial>>?).let {
                listener?.onFailure(it?.resInfo, e)
            }
        } else {
            // other failures fall back to the cached response of the same request
            listener?.let { listener ->
                val cacheObject = HttpCacheHelper.getCacheObject(
                    HttpUrlUtils.baseUrl + "share/g-j-st",
                    mapOf("uid" to uid, "uid" to uid, "mid" to mid, "len" to len),
                    TopicSpecialJoinToken()
                )
                // Without a listener nothing is looked up; with one, a missing cache entry gives
                // null.
                listener.onFailure(cacheObject?.resInfo, e)
            }
        }
    }

    /**
     * Completion needs no action, because results are sent only through onSuccess and onFailure.
     */
    override fun onComplete() {

    }

    override fun onSuccess(baseModule: Any?) {
        (baseModule as BaseModle<List<TopicSpecial>>).let {
            // When resInfo is null the listener hears nothing for this success.
            it.resInfo?.let { resInfo ->
                listener?.onSuccsess(resInfo)
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
}
