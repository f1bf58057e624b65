/*
 * Receives the result of the topic search request filtered by eid and hands it to an optional
 * OnHttpResponseListenner2. The subscription goes straight through, and a success passes on the
 * response's resInfo list. A failure is logged, then reported with either the server's own resInfo
 * or a cached copy. The constructor keeps the request parameters only so the failure path can
 * rebuild the url and parameter map for the cache lookup; flag is passed unchanged to ApiObserver.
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
 * lguid, type, gid, eid, idx and len must hold the values the request was sent with, or the
 * fallback in handleFailure asks the cache for different parameters than the ones requested.
 */
class TopicListFiltrateExampleObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val type: Int,
    private val gid: Long,
    private val eid: Long,
    private val idx: Int,
    private val len: Int,
    flag: Boolean,

    ) : ApiObserver<Any>(flag) {

    /**
     * Hands the Disposable to the listener, which can dispose it to cancel; with a null listener
     * nothing here keeps it.
     */
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onSuccess(t: Any) {
        // The cast checks only BaseModle at runtime; the List<TopicGeneral> type argument is
        // erased and not verified here.
        handleSuccess(t as BaseModle<List<TopicGeneral>>)
    }

    /**
     * Completion does nothing; results reach the listener only through onSuccess or onFailure.
     */
    override fun onComplete() {

    }

    override fun onFailure(t: Any?, e: Throwable) {
        // t may be null, so it is cast to the nullable type and handleFailure copes with a missing
        // body.
        handleFailure(t as BaseModle<List<TopicGeneral>>?, e)
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // A null resInfo ends here silently: the listener gets neither onSuccsess nor onFailure,
        // while an empty list is still delivered.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateExample onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes the cache is skipped and the response's own resInfo is reported,
        // null when baseModule is null; every other cause takes the cache path below.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val url = HttpUrlUtils.baseUrl + "topic/search"
            // The key t carries type, and eid is the field that sets this request apart from the
            // label and special-topic variants.
            val params = mapOf(
                "lguid" to lguid,
                "t" to type,
                "gid" to gid,
                "eid" to eid,
                "idx" to idx,
                "len" to len
            )
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseModle<List<TopicGeneral>> available at runtime for the helper.
            val bodyCache = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})
            // Even a cache hit is reported through onFailure with e, so the caller gets the cached
            // list and the error together; a null bodyCache or resInfo passes null.
            listener?.onFailure(bodyCache?.resInfo, e)
        }
    }
}
