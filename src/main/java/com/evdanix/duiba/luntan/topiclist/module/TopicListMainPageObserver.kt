/*
 * Handles the response of the topic/g-hts request and forwards it to an optional
 * OnHttpResponseListenner2. A success passes resInfo on, and the Disposable goes straight to the
 * listener. A failure is logged, then reported with either the server body's resInfo or a cached
 * body fetched with the same url and parameters. lguid, gid, idx and len are kept only to rebuild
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
 * Unlike the search observers there is no type value, so the rebuilt query has no t key.
 */
class TopicListMainPageObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val lguid: Long,
    private val gid: Long,
    private val idx: Int,
    private val len: Int,
    flag: Boolean
) : ApiObserver<Any>(flag) {

    override fun onSubscribe(d: Disposable) {
        // The listener gets the Disposable and can cancel with it; a null listener leaves it
        // unheld.
        listener?.onSubscribe(d)
    }

    override fun onSuccess(t: Any) {
        // The runtime check covers BaseModle only, not its erased List<TopicGeneral> argument.
        handleSuccess(t as BaseModle<List<TopicGeneral>>)
    }

    /**
     * Nothing happens on completion; only onSuccess and onFailure reach the listener.
     */
    override fun onComplete() {

    }

    override fun onFailure(t: Any?, e: Throwable) {
        // t may be null on failure, so the nullable cast is used.
        handleFailure(t as BaseModle<List<TopicGeneral>>?, e)
    }

    fun handleSuccess(baseModule: BaseModle<List<TopicGeneral>>){
        // A null resInfo means no callback at all; an empty list is still reported as success.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    fun handleFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable){
        XlogApi.e("TopicListModuleImp", "getTopicListMainPageGeneral onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes the body's own resInfo goes out, null if baseModule is null; any
        // other cause reads the cache instead.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val url = HttpUrlUtils.baseUrl + "topic/g-hts"
            // These four keys must match the original topic/g-hts request exactly for the fallback
            // to look up the same request.
            val params = mapOf(
                "lguid" to lguid, "gid" to gid, "idx" to idx, "len" to len
            )
            // The TypeToken subclass keeps the full generic type available at runtime for reading
            // the cached body.
            val bodyCache = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {})
            // Cached data still arrives via onFailure together with e; a missing body or resInfo
            // yields null.
            listener?.onFailure(bodyCache?.resInfo, e)
        }
    }
}
