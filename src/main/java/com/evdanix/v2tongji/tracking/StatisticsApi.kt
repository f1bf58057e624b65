package com.evdanix.v2tongji.tracking

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * 外部使用主页面的接口
 */
interface StatisticsApi {


    //------------------------------- activityCode 活动时长统计相关----------------------------

    /**
     *   开始计时
     */
    fun beginPage(page: Any)

    /**
     * 达到阈值的统计
     */
    fun statisticsViewingHours(param: String?, isSyncAfterFailure: Boolean = false, function: (() -> Unit?)? = null)

    /**
     * 停止计时
     */
    fun endPage(page: Any)

    /**
     * 不管用户是否达到阈值,直接返回结果
     */
    fun getViewingHoursData(): MutableMap<String, String>?

    //------------------------------- activityCode 打开和点击活动统计相关---------------------------

    /**
     * 处理打开和点击的统计
     */
    fun statisticsNumberOfOpenOrClick(param: String?, isSyncAfterFailure: Boolean = false, function: (() -> Unit?)? = null)

    /**
     * 不达到阈值,直接返回结果
     */
    fun getOpenOrClickData(): MutableMap<String, String>?

    /**
     * 用于页面不可见时立即 发送数据
     */
    fun flush()



    //--------------------------------------和整理公共的api------------------------------

    /**
     * 格式化给定的字符串
     * @param param 需要格式化的内容
     */
    fun formatParam(param: String?): String

    /**
     * 获取Fragment的名字
     */
    fun getFragmentPageName(baseFragment: Fragment): String?
    /**
     *   获取Activity的名字
     */
    fun getActivityPageName(baseActivity: Activity): String?


    /**
     * 构造 需要统计的key
     */
    fun getEventKey(who: Any, pageName: String): String


    /**
     *  根据是否是特殊的页面,判断是否需要统计
     *  @param activity 需要判断的页面
     */
    fun shouldTrack(activity: Activity): Boolean

}
