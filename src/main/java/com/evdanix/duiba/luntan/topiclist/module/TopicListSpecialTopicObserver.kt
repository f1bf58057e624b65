/*
 * Receives the result of the topic search request filtered by st and forwards it to an optional
 * OnHttpResponseListenner2. Subscription and success pass straight through, with resInfo delivered
 * on success. A failure is logged, then reported with either the server body's resInfo or a cached
 * body fetched with the same url and parameters. The stored request values serve only to rebuild
 * that cache query; flag goes to ApiObserver.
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
 * lguid, type, gid, st, idx and len must equal the values sent, so that handleFailure queries the
 * cache with the same parameters.
 */
class TopicListSpecialTopicObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val type: Int,
    private val gid: Long,
    private val st: Long,
    private val idx: Int,
    private val len: Int,
    flag: Boolean,
) : ApiObserver<Any>(flag) {

    override fun onSubscribe(d: Disposable) {
        // The listener receives the Disposable and can cancel with it; with a null listener
        // nothing here keeps it.
        listener?.onSubscribe(d)
    }

    override fun onSuccess(t: Any) {
        // The cast verifies BaseModle only; List<TopicGeneral> is erased and unchecked.
        handleSuccess(t as BaseModle<List<TopicGeneral>>)
    }

    /**
     * No work on completion; onSuccess and onFailure carry all results.
     */
    override fun onComplete() {

    }

    override fun onFailure(t: Any?, e: Throwable) {
        // Cast to the nullable type because t can be absent on failure.
        handleFailure(t as BaseModle<List<TopicGeneral>>?, e)
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // A null resInfo produces no callback, while an empty list is still reported as success.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateSpecialTopic onFailure e = ${Log.getStackTraceString(e)}")
        // The two listed causes forward the body's own resInfo, null if baseModule is null; any
        // other cause goes to the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val url = HttpUrlUtils.baseUrl + "topic/search"
            // st is the field that distinguishes this query from the eid and lid variants, which
            // share the same url.
            val params = mapOf(
                "lguid" to lguid,
                "t" to type,
                "gid" to gid,
                "st" to st,
                "idx" to idx,
                "len" to len
            )
            // The TypeToken subclass preserves the generic response type so the cached body
            // deserializes with TopicGeneral elements.
            val bodyCache = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})
            // A cached list still comes through onFailure with e attached; with no cached body or
            // resInfo the listener gets null.
            listener?.onFailure(bodyCache?.resInfo, e)
        }
    }
}
