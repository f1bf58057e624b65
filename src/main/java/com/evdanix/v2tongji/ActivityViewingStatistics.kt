/*
 * Turns Activity and Fragment lifecycle events into two kinds of tracking events, open/click
 * counts and paired start/end viewing-time records, and hands the built JSON to viewingTracker.
 * init registers one set of lifecycle callbacks. onActivityCreated builds and caches a page's
 * position string through statisticsNumberOfOpen, onActivityStarted stores a fresh serial number
 * through startViewingActivity, and onActivityStopped sends the end event with that same position
 * and serial before the serial is dropped. currentModuleName is appended to newly built positions;
 * startViewingModule sets it, endViewingModule clears it, and it is restored from
 * SharedPreferences or saved instance state. All state sits in companion-object maps keyed by
 * viewingTracker.getEventKey(who, name), so every instance shares it.
 */
package com.evdanix.v2tongji

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.tracking.ActivityViewingHoursServer
import com.evdanix.v2tongji.tracking.PublicParamsFactory
import com.evdanix.v2tongji.tracking.StatisticsApi
import com.evdanix.v2tongji.tracking.StatisticsSender
import com.evdanix.v2tongji.tracking.TrackingCache
import com.evdanix.v2tongji.tracking.ViewingTracker
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import org.json.JSONObject
import java.util.Random

/**
 * 浏览时长与打开次数统计，通过 Activity 生命周期回调自动上报
 */
class ActivityViewingStatistics {

    /**
     * Process-wide state: the instance methods below read and write these same maps, so calls made
     * through any ActivityViewingStatistics instance affect one shared set of records.
     */
    companion object {

        val viewingHoursTrackMap = mutableMapOf<String, String>()
        /**
         * Keys are fully qualified Activity class names and values are the extra keys listed for
         * each; the map itself is read-only.
         */
        val moduleActivityParams: Map<String, Array<String>> = mapOf(
            "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity" to arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE"),
            "com.evdanix.qbankbase.ui.slide.QBankSlideActivity" to arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE"),
            "com.evdanix.cet.activity.words.mission.MissionPagerActivity" to arrayOf("isHigh"),
            "com.evdanix.cet.activity.words.wordlearned.WordsPriseActivity" to arrayOf("highWords"),
            "com.evdanix.cet.activity.words.wordlearned.WordsLearnedActivity" to arrayOf("highWords"),
            "com.evdanix.cet.activity.words.wordlearned.BeforePracticeActivity" to arrayOf("highWords"),
            "com.evdanix.cet.activity.words.wordlearned.LevelSummaryActivity" to arrayOf("highWords"),
            "com.evdanix.cet.view.web.WebviewNologinActivity" to arrayOf("urlType"),
            "pay.webview.PayWebActivity" to arrayOf("urlType")
        )

        /**
         * Every formatting, key-building and sending step goes through this one instance, so the
         * keys built at open, start, stop and destroy match for the same page object.
         */
        val viewingTracker: StatisticsApi = ViewingTracker()
        private val statisticsSender: StatisticsSender = TrackingCache()
        /**
         * Page name to fixed scene, set by setStatisticsNumberOfOpen. statisticsNumberOfOpen reads
         * it only when the page is absent from intentSceneOfOpenNumberStatistics; null means such
         * pages report scene "other".
         */
        private var sceneOfOpenNumberStatistics: HashMap<String, String>? = null
        /**
         * Page name to intent extra key. It takes precedence over the fixed-scene map for any page
         * it contains. Keys are matched against the formatParam result, not the raw class name.
         */
        private var intentSceneOfOpenNumberStatistics: HashMap<String, String>? = null
        /**
         * Holds the serial number minted in startViewingActivity until endViewingActivity sends
         * the matching end event and removes it. A missing entry turns the end call into a no-op.
         */
        private var startEndViewingSerialNumbers = mutableMapOf<String, String>() // key: viewingTracker.getEventKey(who, name)
        /**
         * Holds the position computed when a page was opened, so its start and end viewing events
         * report the same position even if currentModuleName changes in between. Filled by
         * statisticsNumberOfOpen and cleared in onActivityDestroyed or removeFragmentViewingTrack.
         */
        var numberOfOpenOrClickTrackMap = mutableMapOf<String, String>() // key: viewingTracker.getEventKey(who, name)
            /**
             * Only this class can replace the map, but outside code can still change its contents
             * through the reference.
             */
            private set

        // 栈底 Activity 类名 -> 其所属模块名
        var taskTopActivity = LinkedHashMap<String, String?>()
            /**
             * Every put in this file follows a clear, so the map holds at most one class name,
             * paired with the module that was current when it was recorded.
             */
            private set

        /**
         * Starts a viewing-time record. The serial must be stored before viewingActivity runs,
         * because viewingActivity reads it back from startEndViewingSerialNumbers. A second start
         * for the same key overwrites the earlier serial.
         */
        fun startViewingActivity(who: Any) {
            val name = viewingTracker.formatParam(who::class.java.name)
            Log.d("ActivityViewingHours", "startViewingActivity() name = $name")
            // The seed is the current time in milliseconds followed by a random number in 0..9999,
            // for example time 1000 and random 42 give "100042"; getSerialNumber turns it into the
            // serial.
            val mStartViewingSerialNumber = XnTongjiUtils.getSerialNumber(ApplicationHelper.mAppContext, "" + System.currentTimeMillis() + Random().nextInt(10000))
            Log.d("ActivityViewingHours", "startViewingActivity() mStartViewingSerialNumber = $mStartViewingSerialNumber")
            val activityUniqueKey = viewingTracker.getEventKey(who, name)
            Log.d("ActivityViewingHours", "startViewingActivity() activityUniqueKey = $activityUniqueKey")
            startEndViewingSerialNumbers.put(activityUniqueKey, mStartViewingSerialNumber)
            viewingActivity(who, "activitytime")
        }

        /**
         * Closes a record opened by startViewingActivity. isEmpty treats a missing entry and an
         * empty serial alike, so an end without a start sends nothing.
         */
        fun endViewingActivity(who: Any) {
            val name = viewingTracker.formatParam(who::class.java.name)
            val activityUniqueKey = viewingTracker.getEventKey(who, name)
            Log.d("ActivityViewingHours", "endViewingActivity() activityUniqueKey = $activityUniqueKey")
            val startEndViewingSerialNumber = startEndViewingSerialNumbers[activityUniqueKey]
            Log.d("ActivityViewingHours", "endViewingActivity() startEndViewingSerialNumber = $startEndViewingSerialNumber")
            if (TextUtils.isEmpty(startEndViewingSerialNumber)) {
                Log.d("ActivityViewingHours", "endViewingActivity() 没有开始浏览就没有关闭浏览！")
                return
            }
            // The serial is removed only after viewingActivity has read it, so the end event
            // carries the same serial as the start; swapping these two lines would send a null
            // serial. It is removed even when viewingActivity returns early for lack of a cached
            // position.
            viewingActivity(who, "oactivitytime")
            startEndViewingSerialNumbers.remove(activityUniqueKey)
        }

        /**
         *  当前统计所属的模块名称，会拼接到统计的 currentPosition 末尾
         */
        var currentModuleName: String? = null

        /**
         * 开始统计某模块，之后产生的统计都带上该模块名称
         * @param moduleName 模块名称
         */
        fun startViewingModule(moduleName: String) {
            Log.d("ActivityViewingHours", "startViwingModule() moduleName = $moduleName")
            // flush runs before the name changes. The new name affects only positions built
            // afterwards; positions already cached in numberOfOpenOrClickTrackMap keep whatever
            // module they were built with.
            viewingTracker.flush()
            // Overwrites any module still active; the replaced module needs no end call, because
            // endViewingModule then ignores it.
            currentModuleName = moduleName
        }

        /**
         * 结束统计某模块；若当前模块已被其他模块替换，则不做处理
         */
        fun endViewingModule(neadEndModuleName: String) {
            Log.d("ActivityViewingHours", "endViewingModule() currentModuleName = $currentModuleName ,neadEndModuleName = $neadEndModuleName")
            viewingTracker.flush()
            // Ending a module that is not current is ignored. For example, start("A"), start("B"),
            // end("A") leaves "B"; end("B"), or any end while nothing is current, sets null.
            if (currentModuleName != null && currentModuleName != neadEndModuleName) {
                Log.d("ActivityViewingHours", "endViewingModule() 已经有其他模块后入为主了，所以之前的模块不比再有结束的操作了，因为新模块start后就自动视为上一个模块end")
                return
            }
            currentModuleName = null
        }

        /**
         * 上报某页面（Activity 或 Fragment）的开始/结束浏览
         */
        private fun viewingActivity(who: Any, name: String) {
            val _name = viewingTracker.formatParam(who::class.java.name)
            // Rebuilds the caller's event key, so the serial found here is the one
            // startViewingActivity stored. For an end event it is still present, because
            // endViewingActivity removes it only after this call.
            val activityUniqueKey = viewingTracker.getEventKey(who, _name)
            val startViewingSerialNumber = startEndViewingSerialNumbers[activityUniqueKey]
            // The result is nullable. When it is null, the extendParam assignment is skipped and
            // buildTrackJson receives null.
            val position = PublicParamsFactory.createParams(name, startViewingSerialNumber)
            var currentPosition = ""
            val paramJsonObject = JSONObject()
            // End events never build a position: they reuse the one cached at open time, and when
            // none exists nothing is sent.
            if (name == "oactivitytime") {
                currentPosition = numberOfOpenOrClickTrackMap[activityUniqueKey] ?: ""
                if (TextUtils.isEmpty(currentPosition)) {
                    Log.d("ActivityViewingHours", "endViewingActivity() 没有开始浏览就没有关闭浏览！")
                    return
                }
            } else if (name == "activitytime") {
                // Start events prefer the position cached by statisticsNumberOfOpen. Only when
                // none exists is one built here, in the same underscore-joined format: APP_TYPE,
                // formatted class name, optional page name, optional module.
                currentPosition = numberOfOpenOrClickTrackMap[activityUniqueKey] ?: ""
                if (TextUtils.isEmpty(currentPosition)) {
                    // Example: APP_TYPE "x", formatParam result "Main", page name "home" and
                    // module "vip" give "x_Main_home_vip"; a null page or module name just drops
                    // that part.
                    currentPosition = "${AppTypeHelper.APP_TYPE}_$_name"
                    // Only Activity and Fragment get a page-name part; any other object keeps just
                    // APP_TYPE and its class name.
                    when (who) {
                        is Activity -> {
                            val activityPageName = viewingTracker.getActivityPageName(who)
                            if (null != activityPageName) {
                                currentPosition += "_$activityPageName"
                            }
                        }
                        is Fragment -> {
                            val fragmentPageName = viewingTracker.getFragmentPageName(who)
                            if (null != fragmentPageName) {
                                currentPosition += "_$fragmentPageName"
                            }
                        }
                    }

                    // A position built here is not stored in numberOfOpenOrClickTrackMap, so the
                    // matching end event sends nothing unless statisticsNumberOfOpen had cached
                    // one for this key.
                    if (currentModuleName != null) {
                        currentPosition += "_$currentModuleName"
                    }
                }
            }
            Log.d("ActivityViewingHours", "viewingActivity() currentPosition = $currentPosition")
            paramJsonObject.put("currentPosition", currentPosition)
            // activityType and activityUid are always "-1" for viewing events, the same as in
            // statisticsNumberOfClick.
            paramJsonObject.put("activityType", "-1")
            paramJsonObject.put("activityUid", "-1")
            position?.extendParam = paramJsonObject
            val params = ActivityViewingHoursServer.buildTrackJson(position)
            // Start and end events both go through statisticsViewingHours; only the event name
            // passed to createParams tells them apart.
            viewingTracker.statisticsViewingHours(params)
        }

        /**
         *  SharedPreferences 中记录的暂停页面与当前页面一致时，返回 [暂停页面所属模块名, 暂停的模块名]，否则返回 null
         **/
        fun tryRenewModuleStatistics(activity: Activity): Array<String>? {
            // A module already being tracked wins over any paused one, so a restore is tried only
            // while currentModuleName is null or empty. flush runs on this path and on the match
            // path below, but not when no restore happens.
            if (!TextUtils.isEmpty(currentModuleName)) {
                viewingTracker.flush()

                Log.d("ActivityViewingHours", "tryRenewModuleStatistics() 当前正在有正在统计的模块，不需要恢复，这里主要规避上面FIXME中写到的情况")
                return null
            }
            val currentTaskTopActivityName = viewingTracker.formatParam(activity::class.java.name)
            Log.d("ActivityViewingHours", "tryRenewModuleStatistics() currentTaskTopActivityName = $currentTaskTopActivityName")
            val sp = ApplicationHelper.mAppContext.getSharedPreferences("v2statistics", Context.MODE_PRIVATE)
            // The stored value is read as three parts joined by "+++": the paused page's class
            // name, that page's module and the paused module name.
            if (sp.contains("pauseTopClassName+++ModuleName")) {
                val renewModuleStatistics = sp.getString("pauseTopClassName+++ModuleName", null)
                Log.d("ActivityViewingHours", "tryRenewModuleStatistics() renew TopClassName___ModuleName = $renewModuleStatistics")
                val split = renewModuleStatistics.split("+++")
                // The first part is compared with the formatParam result, so it must be stored in
                // that same format. Example: "Main+++vip+++vip" with current page "Main" returns
                // ["vip", "vip"]; any other page returns null.
                if (currentTaskTopActivityName == split[0]) {
                    viewingTracker.flush()

                    val pauseTaskTopActivityModuleName = split[1]
                    val pauseModuleName = split[2]
                    Log.d("ActivityViewingHours", "tryRenewModuleStatistics() renewing 要恢复的 ：pauseTaskTopActivityModuleName = $pauseTaskTopActivityModuleName ， pauseModuleName = $pauseModuleName")

                    // Callers treat equal elements as "this page belongs to the paused module" and
                    // only then adopt element 1.
                    return arrayOf(pauseTaskTopActivityModuleName, pauseModuleName)
                }
            }
            Log.d("ActivityViewingHours", "tryRenewModuleStatistics() CURRENT_MODULE no renew ")
            return null
        }
    }

    /**
     *  统计页面打开次数，并记录该页面的 currentPosition 供浏览时长统计使用
     **/
    fun statisticsNumberOfOpen(who: Any) {
        val name = viewingTracker.formatParam(who::class.java.name)
        // Builds the position string the same way viewingActivity does, but caches it in
        // numberOfOpenOrClickTrackMap. Note that scene here holds the position and scene1 holds
        // the scene; they are passed to statisticsNumberOfClick as (scene1, scene).
        var scene = "${AppTypeHelper.APP_TYPE}_$name"

        var currentPosition: String? = null
        // Stays false for anything that is neither an Activity nor a Fragment, so such an object
        // reports "other" on the intent path below.
        var isCurrentActivity: Boolean = false
        if (who is Activity) {
            isCurrentActivity = true
            currentPosition = viewingTracker.getActivityPageName(who)
        } else if (who is Fragment) {
            isCurrentActivity = false
            currentPosition = viewingTracker.getFragmentPageName(who)
        }

        if (null != currentPosition) {
            scene += "_$currentPosition"
        }

        if (null != currentModuleName) {
            scene += "_$currentModuleName"
        }

        Log.d("ActivityViewingHours", "statisticsNumberOfOpen() who = $name")
        val sceneOfOpenNumberStatisticsMap = intentSceneOfOpenNumberStatistics
        // Pages listed in the intent map take precedence; the fixed-scene map is consulted only
        // when the page is not listed here.
        if (null != sceneOfOpenNumberStatisticsMap && sceneOfOpenNumberStatisticsMap.containsKey(name)) {
            var scene1: String? = null
            // A Fragment on the intent path always reports "other", because only an Activity's
            // intent is read.
            if (!isCurrentActivity) {
                scene1 = "other"
            } else {
                val intentKey = sceneOfOpenNumberStatisticsMap[name]
                val intent = (who as Activity).intent
                val extras = intent?.extras
                // The scene comes from the extra only when its key is present and getStringExtra
                // returns a non-empty string. No extras, a missing key, or an empty or non-String
                // value all fall back to "other".
                if (extras != null && extras.containsKey(intentKey)) {
                    val stringExtra = intent.getStringExtra(intentKey)
                    scene1 = stringExtra
                    if (TextUtils.isEmpty(scene1)) {
                        scene1 = "other"
                    }
                } else {
                    scene1 = "other"
                }
            }

            val activityUniqueKey = viewingTracker.getEventKey(who, name)
            // Both branches cache the position before sending. onActivityCreated calls this before
            // onActivityStarted runs, so the position is ready when the viewing start event needs
            // it.
            numberOfOpenOrClickTrackMap.put(activityUniqueKey, scene)
            statisticsNumberOfClick(scene1, scene)
            return
        }
        val sceneOfOpenNumberStatisticsMap1 = sceneOfOpenNumberStatistics
        var scene1: String?
        scene1 = if (null != sceneOfOpenNumberStatisticsMap1 && sceneOfOpenNumberStatisticsMap1.containsKey(name)) {
            // A listed page whose stored scene is null still ends up as "other", through the
            // default in statisticsNumberOfClick.
            sceneOfOpenNumberStatisticsMap1[name]
        } else {
            "other"
        }
        val activityUniqueKey = viewingTracker.getEventKey(who, name)
        numberOfOpenOrClickTrackMap.put(activityUniqueKey, scene)
        statisticsNumberOfClick(scene1, scene)
    }

    /**
     * Sends one open/click event with its own fresh serial number, which is separate from the
     * viewing serials. A null scene becomes "other". It is public, so it can also be called
     * directly with any scene and position.
     */
    fun statisticsNumberOfClick(scene: String?, currentPosition: String) {
        Log.d("ActivityViewingHours", "statisticsNumberOfClick() scene = $scene , currentPosition = $currentPosition")
        val mStartViewingSerialNumber = XnTongjiUtils.getSerialNumber(ApplicationHelper.mAppContext, "" + System.currentTimeMillis() + Random().nextInt(10000))
        val position = PublicParamsFactory.createSceneParams("oclick", scene ?: "other", "flexible", mStartViewingSerialNumber)
        val paramJsonObject = JSONObject()
        paramJsonObject.put("currentPosition", currentPosition)
        paramJsonObject.put("activityType", "-1")
        paramJsonObject.put("activityUid", "-1")
        position?.extendParam = paramJsonObject
        Log.d("ActivityViewingHours", "statisticsNumberOfClick() createPublicParmas = $position")
        val params = ActivityViewingHoursServer.buildTrackJson(position)
        viewingTracker.statisticsNumberOfOpenOrClick(params)
    }

    /**
     * Installs both scene maps before registering the callbacks, so the first onActivityCreated
     * can already use them. Each call registers another callback set, so calling it twice would
     * send every event twice.
     */
    fun init(application: Application, neadIntentSceneOfOpenNumberStatistics: HashMap<String, String>?, neadSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        Log.d("ActivityViewingHours", "init()")
        viewingTracker.flush()
        //初始化配置Activity中有Intent需求统计的数据
        setStatisticsNumberOfIntentOpen(neadIntentSceneOfOpenNumberStatistics)
        //初始化配置不带Intent需求统计的数据
        setStatisticsNumberOfOpen(neadSceneOfOpenNumberStatistics)

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d("ActivityViewingLifecycle", "onActivityCreated " + activity::class.java.name)
                // beginPage runs for every created activity, before the shouldTrack check. endPage
                // runs in onActivityPaused only when finishing, and in onActivityDestroyed every
                // time.
                viewingTracker.beginPage(activity)
                // When shouldTrack returns true, everything below is skipped: no module restore,
                // no taskTopActivity update and no open event. onActivityStarted and
                // onActivityStopped skip the same way, so no viewing pair is produced.
                if (viewingTracker.shouldTrack(activity)) {
                    return
                }

                val pausedModuleNames = tryRenewModuleStatistics(activity)
                if (null != pausedModuleNames) {
                    // The paused module is adopted only when the paused page's module equals it.
                    // For example, ["vip", "vip"] sets "vip", while ["", "vip"] leaves
                    // currentModuleName unset.
                    val currentActivityBelongToThisModule = pausedModuleNames[0] == pausedModuleNames[1]
                    if (currentActivityBelongToThisModule) {
                        currentModuleName = pausedModuleNames[1]
                        Log.d("ActivityViewingHours", "onActivityCreated() 被暂停的模块名称恢复成功 pauseModuleName = " + pausedModuleNames[1])
                    } else {
                        Log.d("ActivityViewingHours", "onActivityCreated() 被暂停的模块需要恢复，但该Activity并不属于该模块 currentActivityBelongToThisModule = $currentActivityBelongToThisModule , pauseModuleName = ${pausedModuleNames[1]}")
                    }
                } else if (null != savedInstanceState && savedInstanceState.containsKey("currentModuleNameSaveInstanceStateKey")) {
                    // Activity 被重建时，从 onActivitySaveInstanceState 保存的数据中恢复模块名称
                    val activitySaveInstanceStateJsonStr = savedInstanceState.get("currentModuleNameSaveInstanceStateKey") as String?
                    Log.d("ActivityViewingHours", "onActivityCreated() activity = ${activity::class.java.name} , activitySaveInstanceStateJsonStr = $activitySaveInstanceStateJsonStr")
                    // Mirrors onActivitySaveInstanceState: "activtyModule" is the module recorded
                    // for this class in taskTopActivity and "currentModule" is the module that was
                    // active at save time. This branch runs only when the SharedPreferences path
                    // returned null.
                    val activitySaveInstanceStateJsonObject = JSONObject(activitySaveInstanceStateJsonStr)
                    val taskTop = activitySaveInstanceStateJsonObject.optString("activtyModule")
                    val pauseModuleName = activitySaveInstanceStateJsonObject.optString("currentModule")
                    // JSONObject.put with a null value leaves the key out, and optString returns
                    // "" for a missing key. So a saved page that was not the recorded one does not
                    // get its module restored here.
                    if (TextUtils.isEmpty(taskTop)) {
                        Log.d("ActivityViewingHours", "onActivityCreated() 由于在将要恢复的这个Activity不属于这个模块，所以需要在下一次产生统计时再说。这种情况只会发生在某Activity+某页有几个Fragment的情况下，又因startViwingModule()会在这些Fragment的onAttach就会被开启，故不用手动去恢复！")
                    } else {
                        currentModuleName = pauseModuleName
                    }
                }

                // 记录栈底 Activity 及其所属模块
                taskTopActivity.clear()
                // A created activity always replaces the record with itself and the module current
                // after any restore, even when that module is null.
                taskTopActivity.put(activity::class.java.name, currentModuleName)
                Log.d("ActivityViewingHours", "onActivityCreated() TASK_TOP_ACTIVITY = ${taskTopActivity.toString()}")
                // The open event goes last so that its cached position includes any module just
                // restored.
                statisticsNumberOfOpen(activity)
            }


            override fun onActivityStarted(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityStarted " + activity::class.java.name)
                Log.d("ActivityViewingHours", "onActivityStarted() TASK_TOP_ACTIVITY = ${taskTopActivity.toString()}")
                if (viewingTracker.shouldTrack(activity)) {
                    return
                }

                // Same restore rule as onActivityCreated, without the saved-state branch.
                val pausedModuleNames = tryRenewModuleStatistics(activity)
                if (null != pausedModuleNames) {
                    val currentActivityBelongToThisModule = pausedModuleNames[0] == pausedModuleNames[1]
                    if (currentActivityBelongToThisModule) {
                        currentModuleName = pausedModuleNames[1]
                        Log.d("ActivityViewingHours", "onActivityStarted() 被暂停的模块名称恢复成功 pauseModuleName = ${pausedModuleNames[1]}")
                    } else {
                        Log.d("ActivityViewingHours", "onActivityStarted() 被暂停的模块需要恢复，但该Activity并不属于该模块 currentActivityBelongToThisModule = $currentActivityBelongToThisModule , pauseModuleName = ${pausedModuleNames[1]}")
                    }
                }
                // 记录栈底 Activity 及其所属模块
                val activityClassName = activity::class.java.name
                // Unlike creation, a start replaces the record only when a different class starts,
                // so returning to the recorded activity keeps its original module.
                if (!taskTopActivity.containsKey(activityClassName)) {
                    taskTopActivity.clear()
                    taskTopActivity.put(activityClassName, currentModuleName)
                    Log.d("ActivityViewingHours", "onActivityStarted() !TASK_TOP_ACTIVITY.containsKey($activityClassName) ,TASK_TOP_ACTIVITY = ${taskTopActivity.toString()}")
                }
                // 页面打开，开始统计浏览时长
                startViewingActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityResumed " + activity::class.java.name)

                // Resume does not check shouldTrack and sends nothing; it only restores the module
                // for activities that skipped onActivityStarted.
                val pausedModuleNames = tryRenewModuleStatistics(activity)
                if (null != pausedModuleNames) {
                    Log.d("ActivityViewingHours", "onActivityResumed() 这块代码主要是针对推送打开了一个透明的Activity设计的,这个时候死活都不会触发onActivityStarted,所以在onActivityResumed里进行恢复了")
                    val currentActivityBelongToThisModule = pausedModuleNames[0] == pausedModuleNames[1]
                    if (currentActivityBelongToThisModule) {
                        currentModuleName = pausedModuleNames[1]
                        Log.d("ActivityViewingHours", "onActivityResumed() 被暂停的模块名称恢复成功 pauseModuleName = ${pausedModuleNames[1]}")
                    } else {
                        Log.d("ActivityViewingHours", "onActivityResumed() 被暂停的模块需要恢复，但该Activity并不属于该模块 currentActivityBelongToThisModule = $currentActivityBelongToThisModule , pauseModuleName = ${pausedModuleNames[1]}")
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityPaused " + activity::class.java.name)

                // Only finishing activities call endPage here; onActivityDestroyed calls it again
                // unconditionally.
                if (activity.isFinishing) {
                    viewingTracker.endPage(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityStopped " + activity::class.java.name)
                // Each start in onActivityStarted pairs with the end below, so a start/stop cycle
                // yields one start event and one end event sharing a serial number.
                if (viewingTracker.shouldTrack(activity)) {
                    Log.d("ActivityViewingHours", "按理说这里就肯定有获取deviceId的权限了，这个判断2018.10月份发布的版本肯定进不来这个判断,即便这里不return，viewingActivity()里也会return，因为通过activityUniqueKey获取不到开始浏览的currentPostion，没有开始哪来的结束，对吧")
                    return
                }
                endViewingActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                Log.d("ActivityViewingLifecycle", "onActivitySaveInstanceState " + activity::class.java.name)

                // 保存当前模块信息，供 Activity 重建时恢复
                if (!TextUtils.isEmpty(currentModuleName)) {
                    val activitySaveInstanceStateJsonObject = JSONObject()
                    // Null unless this class is the one recorded in taskTopActivity. put with null
                    // then drops "activtyModule", and onActivityCreated reads that as "" and skips
                    // the restore.
                    val taskTop = taskTopActivity[activity::class.java.name]
                    Log.d("ActivityViewingHours", "onActivitySaveInstanceState() TASK_TOP_ACTIVITY = ${taskTopActivity.toString()}")
                    activitySaveInstanceStateJsonObject.put("activtyModule", taskTop)
                    activitySaveInstanceStateJsonObject.put("currentModule", currentModuleName)
                    val activitySaveInstanceStateJsonStr = activitySaveInstanceStateJsonObject.toString()
                    // outState is nullable in this signature; when it is null, nothing is saved.
                    outState?.putString("currentModuleNameSaveInstanceStateKey", activitySaveInstanceStateJsonStr)
                    Log.d("ActivityViewingHours", "onActivitySaveInstanceState() activitySaveInstanceStateJsonStr = $activitySaveInstanceStateJsonStr")
                }

            }

            override fun onActivityDestroyed(activity: Activity?) {
                // activity is nullable in this override; a null activity is ignored.
                activity?.let {
                    Log.d("ActivityViewingLifecycle", "onActivityDestroyed " + activity::class.java.name)
                    viewingTracker.endPage(activity)
                    // 移除栈底 Activity 的记录
                    if (taskTopActivity.containsKey(activity::class.java.name)) {
                        Log.d("ActivityViewingHours", "onActivityDestroyed() TASK_TOP_ACTIVITY.remove(${activity::class.java.name}) , 这里主要是移除掉栈底Activity")
                        taskTopActivity.remove(activity::class.java.name)
                    }

                    val name0 = viewingTracker.formatParam(activity::class.java.name)
                    val uniquKey = viewingTracker.getEventKey(activity, name0)
                    // This is the only place an Activity's cached position is removed, so a later
                    // object with the same event key recomputes its position at open.
                    numberOfOpenOrClickTrackMap.remove(uniquKey)
                }
            }
        })

        // After registration, the stored viewing-time and open/click data are only logged entry by
        // entry; a null result is logged as size 0.
        val allStatisticsViewingHoursTrackMap = viewingTracker.getViewingHoursData()
        Log.d("ActivityViewingHours", "getAllStatisticsViewingHoursTrackMap allStatisticsViewingHoursTrackMap.size = ${allStatisticsViewingHoursTrackMap?.size
                ?: 0}")
        if (allStatisticsViewingHoursTrackMap != null) {
            for ((statisticsViewingHoursTrackKey, statisticsViewingHoursTrackValue) in allStatisticsViewingHoursTrackMap) {
                Log.d("ActivityViewingHours", "getAllStatisticsViewingHoursTrackMap statisticsViewingHoursTrackKey = $statisticsViewingHoursTrackKey , statisticsViewingHoursTrackValue = $statisticsViewingHoursTrackValue")
            }
        }

        val allStatisticsNumberOfOpenOrClickTrackMap = viewingTracker.getOpenOrClickData()
        Log.d("ActivityViewingHours", "getAllStatisticsNumberOfOpenOrClickTrackMap allStatisticsNumberOfOpenOrClickTrackMap.size() = ${allStatisticsNumberOfOpenOrClickTrackMap?.size
                ?: 0}")
        if (allStatisticsNumberOfOpenOrClickTrackMap != null) {
            for ((statisticsNumberOfOpenOrClickTrackKey, statisticsNumberOfOpenOrClickTrackValue) in allStatisticsNumberOfOpenOrClickTrackMap) {
                Log.d("ActivityViewingHours", "getAllStatisticsNumberOfOpenOrClickTrackMap tatisticsNumberOfOpenOrClickTrackKey = $statisticsNumberOfOpenOrClickTrackKey , tatisticsNumberOfOpenOrClickTrackValue = $statisticsNumberOfOpenOrClickTrackValue")
            }
        }
    }

    /**
     * 设置需要从 Intent 中取来源场景的页面
     * @param neadIntentSceneOfOpenNumberStatistics  页面名称 -> Intent 中场景的 key
     **/
    fun setStatisticsNumberOfIntentOpen(neadIntentSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        // The caller's map is stored by reference, so later changes to that same HashMap are seen
        // by statisticsNumberOfOpen. Passing null disables intent-based scenes.
        intentSceneOfOpenNumberStatistics = neadIntentSceneOfOpenNumberStatistics
        Log.d("ActivityViewingHours", "setStatisticsNumberOfIntentOpen() neadIntentSceneOfOpenNumberStatistics.size = ${neadIntentSceneOfOpenNumberStatistics?.size
                ?: 0}")
        val sceneOfOpenNumberStatisticsMap = intentSceneOfOpenNumberStatistics
        if (null != sceneOfOpenNumberStatisticsMap) {
            for ((scenePageName, sceneIntentKey) in sceneOfOpenNumberStatisticsMap) {
                Log.d("ActivityViewingHours", "setStatisticsNumberOfIntentOpen() neadIntentSceneOfOpenNumberStatistics pageName = $scenePageName , intentKey = $sceneIntentKey")
            }
        }
    }

    /**
     * 设置页面固定的打开场景
     * @param neadSceneOfOpenNumberStatistics  页面名称 -> 场景
     **/
    fun setStatisticsNumberOfOpen(neadSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        // Also stored by reference. Passing null makes every page outside the intent map report
        // "other".
        sceneOfOpenNumberStatistics = neadSceneOfOpenNumberStatistics
        Log.d("ActivityViewingHours", "setStatisticsNumberOfOpen() neadSceneOfOpenNumberStatistics.size = ${neadSceneOfOpenNumberStatistics?.size
                ?: 0}")
        val sceneOfOpenNumberStatisticsMap = sceneOfOpenNumberStatistics
        if (null != sceneOfOpenNumberStatisticsMap) {
            for ((scenePageName, sceneKey) in sceneOfOpenNumberStatisticsMap) {
                Log.d("ActivityViewingHours", "setStatisticsNumberOfOpen() neadSceneOfOpenNumberStatistics pageName = $scenePageName , scene = $sceneKey")
            }
        }
    }

    /**
     * 去除内存中记录的 Fragment 统计项
     *
     * @param fragmentInstance Fragment实例
     */
    @Deprecated("@FragmentViewingModuleImp.onFragmentDetach")
    fun removeFragmentViewingTrack(fragmentInstance: Fragment) {
        // Removes only the cached position; any serial number stored for this key in
        // startEndViewingSerialNumbers stays where it is.
        val fragmentPageName = viewingTracker.formatParam(fragmentInstance::class.java.name)
        val startViewingActivityUniqueKey = viewingTracker.getEventKey(fragmentInstance, fragmentPageName)
        numberOfOpenOrClickTrackMap.remove(startViewingActivityUniqueKey)
    }
}
