/*
 * Sends page viewing time and open/click counts to the server through ActivityViewingHoursServer.
 * Payloads that fail to send are stored in two SharedPreferences files so they can be read back
 * and resent. Each send builds a request body and enqueues it asynchronously. The callback runs
 * only on a successful response; on failure the JSON is cached unless the call is itself a resend.
 * The class also derives page keys and parameter strings from Activity intents and Fragment
 * arguments using ActivityViewingStatistics.moduleActivityParams. It decides whether a launcher
 * open counts as dirty, and starts or ends timing for pages listed in
 * ActivityViewingStatistics.viewingHoursTrackMap.
 */
package com.evdanix.v2tongji.tracking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.ActivityViewingStatistics
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 页面浏览时长与点击量统计的实现
 */

class ViewingTracker : StatisticsApi {

    /**
     * The two file names keep viewing-time failures and open/click failures in separate preference
     * files, so each getter returns only its own kind.
     */
    companion object {
        /**
         *  保存统计时长失败集合sharepre文件名
         */
        private const val STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsViewingHoursUploadFailSharePreFileName"

        /**
         * 保存点击量失败集合sharepre文件名
         */
        private const val STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsNumberOfOpenOrClickUploadFailSharePreFileName"
    }

    /**
     * 统计时长保存上传失败的数据
     */
    fun cacheViewingHours(aiServerParmasTrackJson: String?) {
        // Keys are millisecond timestamps, so a second payload saved in the same millisecond
        // overwrites the first.
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d("ActivityViewingHours", "saveStatisticsViewingHoursTrackJson() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey" +
                " , aiServerParmasTrackJson = $aiServerParmasTrackJson")
        // apply writes asynchronously, so the entry may not be on disk when this returns. A null
        // payload passed to putString removes the key instead of storing anything.
        ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(aiServerParmasTrackJsonSharePreKey, aiServerParmasTrackJson)
                .apply()
    }

    /**
     * 统计时长获取缓存失败的数据
     */
   override fun getViewingHoursData(): MutableMap<String, String>? {
        // Returns every stored entry keyed by its timestamp. The cast relies on every value in
        // this file being a String, as written by cacheViewingHours.
        return ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE).all?.let { it as MutableMap<String, String> }
    }

    /** 保存点击量保存上传失败的数据 */
    fun cacheOpenOrClick(aiServerParmasTrackJson: String?) {
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d("ActivityViewingHours", "saveStatisticsNumberOfOpenOrClick() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey" +
                " , aiServerParmasTrackJson = $aiServerParmasTrackJson")
        ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE).edit().
                putString(aiServerParmasTrackJsonSharePreKey, aiServerParmasTrackJson).apply()
    }

    /** 获取点击量获取缓存失败的数据 */
    override fun getOpenOrClickData(): MutableMap<String, String>? {
        // Same lookup as getViewingHoursData, but reads the open/click failure file filled by
        // cacheOpenOrClick.
        return ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE).all?.let { it as MutableMap<String, String> }
    }

    /**  统计时长保存数据到服务端 isSyncAfterFailure:是不是手动在 异步任务中上传失败数据，如果是就不需要再缓存离线信息 */
    override fun statisticsViewingHours(aiServerParmasTrackJson: String?, isSyncAfterFailure:Boolean, callback: (() -> Unit?)?) {
        Log.d("ActivityViewingHours", "statisticsViewingHours() aiServerParmasTrackJson = $aiServerParmasTrackJson , isSyncAfterFailure = $isSyncAfterFailure")
        val requestBody = ActivityViewingHoursServer.buildRequestBody(aiServerParmasTrackJson)
        // When buildRequestBody returns null, nothing is sent, nothing is cached and the callback
        // is never invoked.
        if (requestBody != null) {
            // enqueue runs the request off the calling thread and reports back through onResponse
            // or onFailure.
            ActivityViewingHoursServer.activityViewingHoursHttpApi.trackActivityTime(requestBody).enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>?, response: Response<Any?>?) {
                    Log.d("ActivityViewingHours", "statisticsViewingHours onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson")
                    // An error status code is a failed send, handled by onFailure; the callback
                    // runs only for a successful response.
                    if (response?.isSuccessful == true) callback?.invoke() else onFailure(call, null)
                }

                // Reached both on transport errors and, with t null, on non-success responses;
                // getStackTraceString of null logs an empty string.
                override fun onFailure(call: Call<Any?>?, t: Throwable?) {
                    Log.d("ActivityViewingHours", "statisticsViewingHours onFailure() ,aiServerParmasTrackJson = " + aiServerParmasTrackJson + " t = " + android.util.Log.getStackTraceString(t))
                    // A resend that fails is not stored again, which avoids a second copy of the
                    // same payload under a new timestamp.
                    if (!isSyncAfterFailure) {
                        cacheViewingHours(aiServerParmasTrackJson)
                    }
                }
            })
        }
    }


    /**   点击量保存数据到服务端isSyncAfterFailure:是不是手动在 异步任务中上传失败数据，如果是就不需要再缓存离线信息*/
    override fun statisticsNumberOfOpenOrClick(aiServerParmasTrackJson: String?, isSyncAfterFailure:Boolean, callback: (() -> Unit?)?) {
        Log.d("ActivityViewingHours", "statisticsNumberOfOpenOrClick() aiServerParmasTrackJson = " + aiServerParmasTrackJson + " , isSyncAfterFailure = " + isSyncAfterFailure)
        // Follows the same send-then-cache-on-failure flow as statisticsViewingHours, but posts
        // through trackOclick and caches into the open/click file. A null body skips everything.
        ActivityViewingHoursServer.buildRequestBody(aiServerParmasTrackJson)
            ?.also {
                ActivityViewingHoursServer.activityViewingHoursHttpApi.trackOclick(it).enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>?, response: Response<Any?>?) {
                        Log.d("ActivityViewingHours", "statisticsNumberOfOpenOrClickCall onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson")
                        // A non-success status is routed to onFailure with a null throwable, so it
                        // is cached like a network error.
                        if (response?.isSuccessful == true) callback?.invoke() else onFailure(call, null)
                    }

                    override fun onFailure(call: Call<Any?>?, t: Throwable?) {
                        Log.d("ActivityViewingHours", "statisticsNumberOfOpenOrClickCall onFailure,aiServerParmasTrackJson = " + aiServerParmasTrackJson + " t = " + android.util.Log.getStackTraceString(t))
                        if (!isSyncAfterFailure) {
                            cacheOpenOrClick(aiServerParmasTrackJson)
                        }
                    }
                })
            }

    }


    /**
     * 去掉名称末尾的 _
     */
    override fun formatParam(name: String?): String {
        // Removes at most one trailing underscore, e.g. "Page_" becomes "Page" and "Page__"
        // becomes "Page_"; null gives an empty string.
        return name?.let{
            if (name.endsWith("_")) name.substring(0,name.length -1) else name
        } ?:""
    }

    /**
     * 获取计算统计时所需要的key
     */
    override fun getEventKey(who: Any, viewingClassName: String): String {
        // Joins the class name with the instance hash code, e.g. "Main" and 12345 give
        // "Main12345". Separate instances of one page get separate keys whenever their hash codes
        // differ.
        return viewingClassName + who.hashCode()
    }

    /**
     * 获取页面参数
     */
    override fun getActivityPageName(activity: Activity): String? {
        // Only activities whose formatted class name is a key in moduleActivityParams produce a
        // value; every other activity gets null.
        val tempName = formatParam(activity.javaClass.name)
        if (ActivityViewingStatistics.moduleActivityParams.containsKey(tempName)) {
            ActivityViewingStatistics.moduleActivityParams[tempName]?.let {
                var params = ""
                for (key in it) {
                    var value : Any? = null
                    // Intent extras are checked before the URI query, so an extra wins over a
                    // query parameter with the same key.
                    val data = activity.intent?.extras
                    val paramsData = activity.intent?.data
                    val queryParameterNames = paramsData?.queryParameterNames
                    if (data?.containsKey(key)==true){
                        value = data[key]
                    }else if(queryParameterNames?.contains(key)==true &&activity.intent!=null){
                        value = paramsData?.getQueryParameter(key)
                    }
                    // Keys with no value are skipped. Each found pair is appended as key_value_,
                    // e.g. id 5 and tab home give "id_5_tab_home_".
                    if (value != null) {
                        params += "${key}_${value}_"
                    }
                }
                // Cuts the final underscore, so the example becomes "id_5_tab_home". With no
                // values found, the result is an empty string rather than null.
                return if (params.endsWith("_")) params.substring(0,params.length-1) else params
            }
        }
        return null
    }


    /**
     * 获取页面参数
     */
    override fun getFragmentPageName(fragment: Fragment): String? {
        // Same format as getActivityPageName, but reads only fragment.arguments. Null arguments or
        // no matching keys give an empty string for a registered fragment.
        val tempName = formatParam(fragment.javaClass.name)
        if (ActivityViewingStatistics.moduleActivityParams.containsKey(tempName)) {
            ActivityViewingStatistics.moduleActivityParams[tempName]?.let {
                var params = ""
                val data = fragment.arguments
                for (key in it) {
                    if (data?.containsKey(key)==true){
                        data[key]?.let {
                            params += "${key}_${it}_"
                        }
                    }
                }
                return if (params.endsWith("_")) params.substring(0,params.length-1) else params

            }
        }
        return null
    }



    /**
     * 判断当前打开的是否为launcherActivity
     */
    fun isLauncherActivity(activity: Activity): Boolean {
        // True only when the intent action is MAIN and the intent has the LAUNCHER category; a
        // null intent gives false.
        val isMainLauncherActivity = (activity.intent?.action ?: "") == Intent.ACTION_MAIN && ((activity.intent?.hasCategory(Intent.CATEGORY_LAUNCHER)?:false))
        return isMainLauncherActivity
    }

    /**
     * 判断本次打开是否应算做脏数据
     * @param activity 当前打开的activty
     * return  true：脏数据 false：正常数据
     */
    override fun shouldTrack(activity: Activity): Boolean {
        // A true result marks the open as dirty. That happens for a launcher activity opened while
        // no device id is available yet, or for a launcher activity that is not the task root.
        // Every non-launcher activity, and a root launcher with a device id, gives false.
        val isLauncherActivity = isLauncherActivity(activity)
        val isRootActivity = activity.isTaskRoot
        if (isLauncherActivity) {
            if (TextUtils.isEmpty(XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext))) {
                Log.d("ActivityViewingHours", "在首页安装app后首次打开launchr页面的时候是没有获取deviceId的权限的，给了接口也是脏数据")
                return true
            } else {
                if (!isRootActivity) {
                    Log.d("ActivityViewingHours", "若已经打开过launcherActivity 再次打开它，也应算做脏数据")
                    return true
                } else {
                    return false
                }
            }
        } else {
            return false
        }
    }

    /**
     * 清除暂停时记录的顶部页面缓存
     */
    override fun flush() {
        // The contains check skips the write when the entry is absent; commit removes it
        // synchronously.
        val sharepre = ApplicationHelper.mAppContext.getSharedPreferences("v2statistics", Context.MODE_PRIVATE)
        if (sharepre.contains("pauseTopClassName+++ModuleName")) {
            sharepre.edit().remove("pauseTopClassName+++ModuleName").commit()
        }
    }

    /**
     * 页面开始计时
     */
    override fun beginPage(viewingPageClassInstance : Any) {
        // The name is formatted by the tracker held in ActivityViewingStatistics, not necessarily
        // this instance. Only classes whose name is a key in viewingHoursTrackMap are timed, and
        // the mapped value goes to startViewingModule.
        val tmpName = ActivityViewingStatistics.viewingTracker.formatParam(viewingPageClassInstance.javaClass.name)
        if (ActivityViewingStatistics.viewingHoursTrackMap.containsKey(tmpName) ) {
            ActivityViewingStatistics.viewingHoursTrackMap[tmpName]?.let {
                ActivityViewingStatistics.startViewingModule(it)
            }
        }
    }

    /**
     * 页面结束计时
     */
    override fun endPage(viewingPageClassInstance : Any) {
        // Mirrors beginPage with the same lookup, ending timing through endViewingModule. Start
        // and end pair up only if the class is in the map at both calls.
        val tmpName = ActivityViewingStatistics.viewingTracker.formatParam(viewingPageClassInstance.javaClass.name)
        if (ActivityViewingStatistics.viewingHoursTrackMap.containsKey(tmpName) ) {
            ActivityViewingStatistics.viewingHoursTrackMap[tmpName]?.let {
                ActivityViewingStatistics.endViewingModule(it)
            }
        }
    }



}
