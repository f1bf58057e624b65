/*
 * Receives the result of the keyword topic search and forwards it to an optional
 * OnHttpResponseListenner2. The Disposable and a successful resInfo pass straight through. A
 * failure is logged, then reported with either the response's resInfo or a cached body looked up
 * by url and parameters. The constructor values other than listener and flag are used only to
 * rebuild that parameter map; flag goes to ApiObserver.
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
 * topic is nullable, so the rebuilt cache query may carry a null value under its key.
 */
class TopicListSearchObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val type: Int,
    private val gid: Long,
    private val topic: String?,
    private val idx: Int,
    private val len: Int,
    flag: Boolean

) : ApiObserver<Any>(flag) {

    override fun onSubscribe(d: Disposable) {
        // The listener may dispose the Disposable to cancel; a null listener leaves it unused.
        listener?.onSubscribe(d)
    }

    override fun onSuccess(t: Any) {
        // Only BaseModle is checked at runtime; the list's type argument is erased.
        handleSuccess(t as BaseModle<List<TopicGeneral>>)
    }

    /**
     * Empty: delivery happens only in onSuccess or onFailure.
     */
    override fun onComplete() {

    }

    override fun onFailure(t: Any?, e: Throwable) {
        // The body may be missing on failure, so the nullable cast is used.
        handleFailure(t as BaseModle<List<TopicGeneral>>?, e)
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // A null resInfo triggers no callback at all; an empty list is still delivered as success.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainSearchKeyWord onFailure e = ${Log.getStackTraceString(e)}")
        // These two causes report the body's own resInfo and skip the cache; every other cause
        // uses the cached copy.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val url = HttpUrlUtils.baseUrl + "topic/search"
            // The entries must match the sent request; a null topic stays in the map as a null
            // value rather than being left out.
            val params = mapOf(
                "lguid" to lguid,
                "t" to type,
                "gid" to gid,
                "topic" to topic,
                "idx" to idx,
                "len" to len
            )
            // The TypeToken subclass keeps BaseModle<List<TopicGeneral>> intact at runtime for the
            // cache helper.
            val bodyCache = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})
            // Cached data is still passed through onFailure with e; null when there is no cached
            // body or resInfo.
            listener?.onFailure(bodyCache?.resInfo, e)
        }
    }
}
