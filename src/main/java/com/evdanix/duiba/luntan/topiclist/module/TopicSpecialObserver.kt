/*
 * Relays the result of a TopicSpecial list request to an optional listener. It passes on the
 * Disposable at subscribe and resInfo on success. On failure it logs, then supplies either the
 * failed response's resInfo or a cached copy for "share/gs-t". lguid, gid, t, mid and len serve
 * only to rebuild the cache parameters. A null listener leaves the log line as the only effect.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.Disposable

/**
 * 特殊帖子列表
 */
internal class TopicSpecialObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val lguid: Long,
    private val gid: Long,
    private val t: Int,
    private val mid: Long,
    private val len: Int,
    isAddStartLoadEvent: Boolean
) : ApiObserver<BaseModle<List<TopicSpecial>>>(isAddStartLoadEvent) {

    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        handleResult(baseModule)
    }

    private fun handleResult(baseModule: BaseModle<List<TopicSpecial>>) {
        // The listener is called only when resInfo is non-null.
        baseModule.resInfo?.apply {
            listener?.onSuccsess(this)
        }
    }

    override fun onFailure(baseModulee: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        handleError(baseModulee, e)
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    private fun handleError(
        baseModulee: BaseModle<List<TopicSpecial>>?,
        e: Throwable
    ) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListSpecial onFailure e = ${Log.getStackTraceString(e)}"
        )
        // NO_INFO and WRONGSTATE pass baseModulee?.resInfo, null if there is no response body. Any
        // other cause consults the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModulee?.resInfo, e)
        } else {
            //缓存读取
            val url: String = HttpUrlUtils.baseUrl + "share/gs-t"
            // Example: lguid=5, gid=7, t=2, mid=0, len=20 give {lguid=5, gid=7, t=2, mid=0,
            // len=20}.
            val map: Map<String, Any> = mapOf("lguid" to lguid, "gid" to gid, "t" to t, "mid" to mid, "len" to len)
            if (listener != null) {
                // The anonymous TypeToken subclass keeps the full BaseModle<List<TopicSpecial>>
                // type for deserialization.
                val cacheModle: BaseModle<List<TopicSpecial>>? =
                    HttpCacheHelper.getCacheObject(url, map, object :
                        TypeToken<BaseModle<List<TopicSpecial>>>() {})
                // The listener receives e with cached resInfo, or null when getCacheObject or its
                // resInfo returns null.
                listener.onFailure(cacheModle?.resInfo, e)
            }
        }
    }

    /**
     * Completion triggers nothing; only onSuccess and onFailure reach the listener.
     */
    override fun onComplete() {

    }
}
