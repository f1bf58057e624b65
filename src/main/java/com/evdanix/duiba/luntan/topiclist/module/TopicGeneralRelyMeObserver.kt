/*
 * Delivers the result of a request for TopicGeneralRelyMe lists to an optional listener. The
 * Disposable is passed on at subscribe and resInfo on success. A failure is logged, then reported
 * with either the failed response's resInfo or a cached object. The constructor values only fill
 * the cache parameters for "reply/f-m-replys", and two of them go under different key names.
 * Without a listener, the log line is the only effect.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.Disposable

/**
 * 与我相关
 */
internal class TopicGeneralRelyMeObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?,
    private val lguid: Long,
    private val gid: Long,
    private val len: Int,
    private val appType: Int,
    isAddStartLoadEvent: Boolean
) :
    ApiObserver<BaseModle<List<TopicGeneralRelyMe>>>(isAddStartLoadEvent) {

    override fun onSuccess(baseModule: BaseModle<List<TopicGeneralRelyMe>>) {
        handleResult(baseModule)
    }

    private fun handleResult(baseModule: BaseModle<List<TopicGeneralRelyMe>>) {
        // A null resInfo means the listener gets no success call.
        baseModule.resInfo?.apply {
            listener?.onSuccsess(this)
        }
    }

    override fun onFailure(baseModulee: BaseModle<List<TopicGeneralRelyMe>>?, e: Throwable) {
        handleError(baseModulee, e)
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    private fun handleError(
        baseModulee: BaseModle<List<TopicGeneralRelyMe>>?,
        e: Throwable
    ) {
        XlogApi.e("TopicListModuleImp", "getTopicListRplyThisUserGeneral onFailure e = ${Log.getStackTraceString(e)}")
        // For NO_INFO or WRONGSTATE the cache is skipped and baseModulee?.resInfo is passed on,
        // possibly null.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModulee?.resInfo, e)
        } else {
            //缓存读取
            val url: String = HttpUrlUtils.baseUrl + "reply/f-m-replys"
            // lguid is stored under "uid" and gid under "mid". For example, lguid=5, gid=7,
            // len=20, appType=1 give {uid=5, mid=7, len=20, appType=1}.
            val map: Map<String, Any> = mapOf("uid" to lguid, "mid" to gid, "len" to len, "appType" to appType)
            if (listener != null) {
                // The TypeToken subclass preserves the generic type
                // BaseModle<List<TopicGeneralRelyMe>> for reading back.
                val cacheModle: BaseModle<List<TopicGeneralRelyMe>>? =
                    HttpCacheHelper.getCacheObject(url, map, object :
                        TypeToken<BaseModle<List<TopicGeneralRelyMe>>>() {})
                // The listener receives e together with cached resInfo, or null when
                // getCacheObject or its resInfo returns null.
                listener.onFailure(cacheModle?.resInfo, e)
            }
        }
    }

    /**
     * Nothing is signalled on completion.
     */
    override fun onComplete() {

    }
}
