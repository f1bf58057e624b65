/*
 * Receives the result of the topic search request filtered by lid and forwards it to an optional
 * OnHttpResponseListenner2. The Disposable is passed straight on, and a success delivers resInfo.
 * A failure is logged and then reported with either the response's resInfo or a cached body for
 * the same url and parameters. Every stored constructor value except listener is read only in
 * handleFailure, where it rebuilds the parameter map; flag goes to ApiObserver.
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
 * The stored parameters must match those of the outgoing request, since handleFailure rebuilds the
 * cache query from them.
 */
class TopicListFiltrateLabelObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val type: Int,
    private val gid: Long,
    private val lid: Long,
    private val idx: Int,
    private val len: Int,
    flag: Boolean,
) : ApiObserver<Any>(flag) {

    override fun onSubscribe(d: Disposable) {
        // The listener receives the Disposable and may dispose it; a null listener leaves it
        // unused here.
        listener?.onSubscribe(d)
    }

    override fun onSuccess(t: Any) {
        // Only the raw BaseModle type is checked by this cast; the list's element type is erased.
        handleSuccess(t as BaseModle<List<TopicGeneral>>)
    }

    /**
     * Intentionally empty: delivery happens in onSuccess or onFailure alone.
     */
    override fun onComplete() {

    }

    override fun onFailure(t: Any?, e: Throwable) {
        // The body can be absent on failure, hence the nullable cast.
        handleFailure(t as BaseModle<List<TopicGeneral>>?, e)
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // With a null resInfo the listener is never called, not even with onFailure; an empty list
        // still arrives as a success.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateLabel onFailure e = ${Log.getStackTraceString(e)}")
        // Both listed causes report the body's own resInfo without touching the cache; any other
        // cause falls back to the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val url = HttpUrlUtils.baseUrl + "topic/search"
            // lid is the filter field here; t carries type, and idx and len go as given.
            val params = mapOf(
                "lguid" to lguid,
                "t" to type,
                "gid" to gid,
                "lid" to lid,
                "idx" to idx,
                "len" to len
            )
            // The TypeToken subclass preserves BaseModle<List<TopicGeneral>> so the cached body
            // can be read back with its element type.
            val bodyCache = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})
            // A cached list is still delivered through onFailure alongside e; without a cached
            // body or resInfo the listener gets null.
            listener?.onFailure(bodyCache?.resInfo, e)
        }
    }
}
