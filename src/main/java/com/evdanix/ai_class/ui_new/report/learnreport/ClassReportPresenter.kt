/*
 * Loads one class's learning records for four tabs and turns list taps into the matching player,
 * lecture or answer page. loadClassData picks a loader by tab type; each loader gets its data from
 * the network, from HttpCacheHelper2's cache of an earlier response, or from a local upload store,
 * then hands non-empty lists to view.showRecords together with floating time labels from
 * model.buildTimeLabels. An empty or failed result shows the empty page when the device is online
 * and the network error page otherwise. Paging state and two "cache already shown" flags are kept
 * across calls, so later callbacks can depend on what an earlier load put on screen. The tap
 * handlers first fetch or read cached course extra info, then decide where to go.
 */
package com.evdanix.ai_class.ui_new.report.learnreport

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.evdanix.ai_class.entity.ClassLearnHWBean
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.CourseExtraInfoBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.hepler.AiClassListHelper
import com.evdanix.ai_class.hepler.StudyRecordReporter
import com.evdanix.ai_class.hepler.VideoRecordingManager
import com.evdanix.ai_class.ui_new.report.classlearn.ClassLearnReportModel
import com.evdanix.ai_class.ui_new.report.view.LearnReportView
import com.evdanix.common.SkuSubjectHelper
import com.evdanix.user.UserSession
import com.evdanix.qbank_transfer.QbankConstants
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.AppContext
import com.evdanix.tool_core.helper.HttpCacheHelper2
import com.evdanix.tool_core.helper.ServerTimeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.helper.UmengEvents
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.utils.CommonUtils2
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.NetworkUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.callback.VideoTransferCallback
import com.evdanix.videotransfer.entity.UploadBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 班级学习记录 Presenter
 */
class ClassReportPresenter(val view: LearnReportView) {
    /**
     * Does all network loading and list work, such as sorting homework and building time labels;
     * every loader and tap handler goes through this one instance.
     */
    val model: ClassLearnReportModel = ClassLearnReportModel()

    /**
     * Cleared at the start of each homework load and set only when the cached list was non-empty
     * and shown; the network callbacks read it so they do not replace visible cached rows with an
     * empty or error page.
     */
    private var homeworkLoaded = false // 作业缓存数据是否已展示
    private var recordLoaded = false // 刷题记录缓存数据是否已展示
    /**
     * Page number for question-practice records, kept across calls so that load-more can continue
     * from the last page requested.
     */
    private var pageIndex = 1

    /**
     * 刷题记录缓存数据是否已展示
     */
    fun isRecordLoaded(): Boolean = recordLoaded

    fun isHomeworkLoaded(): Boolean = homeworkLoaded
    /**
     * Time labels for the floating header. Only the replay-record and upload-history paths write
     * this field; the homework and practice paths build their own local map and send that map to
     * the view.
     */
    var titleMap: HashMap<Int, String> = HashMap()
    // 根据type分发请求
    fun loadClassData(type: Int, classBean: ClassListBean, isAheadTKuClass: Boolean) {
        // 0 loads replay records by class id, 1 loads homework, 2 loads the locally stored upload
        // history, and 3 loads practice records. For type 3 the third argument is passed on as the
        // load-more flag. Any other value does nothing.
        when (type) {
            0 -> {
                // 回看记录
                loadVideoRecords(type,classBean.classId)
            }
            1 -> {
                // 作业
                loadHomework(classBean,type)
            }
            2 -> {
                // 听课记录
                downloadAndLoadVideos(classBean,type)
            }
            3 -> {
                // 刷题记录
                loadTkuRecords(classBean, type, isAheadTKuClass)
            }

        }
    }

    private fun loadVideoRecords(type : Int, classId: Int){
        // Results come back through the callback object. Success with rows shows them. Success
        // with no rows, a server exception and a thrown error all end the same way: the empty page
        // when online, the network error page when offline.
        VideoRecordingManager.getInstance().loadRecordsByClass(object : MVPModelCallbacks<List<VideoRecordingBean>> {
            override fun onSuccess(data: List<VideoRecordingBean>) {
                if (view == null) {
                    return
                }
                if (CommonUtils2.isListNotEmpty(data)) {
                    titleMap.clear()
                    // The cleared map is replaced by a fresh one built from the same rows, so the
                    // floating labels always match the list just shown.
                    titleMap = this@ClassReportPresenter.model.buildTimeLabels(data)
                    view.showRecords(data, type, false, false)
                    view.setFloatingMap(titleMap)
                }else{
                    if (NetworkUtils2.isNetworkConnected()){
                        view.showEmpty()
                    }else{
                        view.showNetError()
                    }
                }
            }

            override fun onException(model: BaseModel<*>) {
                if (view == null) {
                    return
                }
                if (NetworkUtils2.isNetworkConnected()){
                    view.showEmpty()
                }else{
                    view.showNetError()
                }
            }

            override fun onError(e: Throwable) {
                if (view == null) {
                    return
                }
                if (NetworkUtils2.isNetworkConnected()){
                    view.showEmpty()
                }else{
                    view.showNetError()
                }
            }
        },classId)
    }

    /**
     * 听课记录从本地获取数据
     */
    private fun downloadAndLoadVideos(courseBean: ClassListBean, type: Int) {
        var list: List<UploadBean?> = ArrayList()
        if (NetworkUtils2.isNetworkConnected()) {
            // When online, the user's history is downloaded first so that the local store is up to
            // date before it is read. When offline, the store is read right away.
            VideoTransferHelper.getInstance()
                    .downloadVideoHistory(UserSession.getUserId().toInt(), null, object : VideoTransferCallback {
                        // A call with isFinish false shows nothing. The list is shown only after
                        // the transfer reports that it has finished, or in onError below.
                        override fun onResult(isFinish: Boolean) {
                            if (isFinish) {
                                list = model.getUploadList(courseBean.skuId)
                                showList(list, courseBean.skuId, type)
                            }
                        }

                        // A failed download still shows whatever upload history is already stored
                        // on the device for this sku.
                        override fun onError(throwable: Throwable) {
                            list = model.getUploadList(courseBean.skuId)
                            showList(list, courseBean.skuId, type)
                        }
                    })
        } else {
            list = model.getUploadList(courseBean.skuId)
            showList(list, courseBean.skuId, type)
        }
    }

    /**
     * 加载作业日程数据
     */
    private fun loadHomework(courseBean: ClassListBean,type: Int) {

        // The URL and query map must match the homework request so that buildCacheKey finds the
        // response that request stored. Changing either one without the other means the cache is
        // never hit.
        val api = ApiUrls.getKetangApiUrl() + "tiku/homework/list"
        val queryArgs = HashMap<String, String>()

        queryArgs["userId"] = UserSession.getUserId().toString()
        queryArgs["studentId"] = UserSession.getStudentId().toString()
        queryArgs["skuId"] = courseBean.skuId.toString()
        // A blank or invalid baseScheduleUuid is sent as "-1". The network call below uses the
        // same fallback.
        val scheduleSerialNum = if (CommonUtils2.isValidString(courseBean.baseScheduleUuid)) courseBean.baseScheduleUuid else "-1"
        queryArgs["scheduleSerialNum"] = scheduleSerialNum
        queryArgs["classStudentId"] = courseBean.classStudentId.toString()
        queryArgs["classId"] = courseBean.classId.toString()

        // 先尝试从缓存获取数据
        val cacheKey = HttpCacheHelper2.buildCacheKey(api, queryArgs)
        val cacheData = HttpCacheHelper2.getCache(cacheKey)

        // The cached text is parsed into the same wrapper the server returns. HomeworkModelType
        // supplies the full generic type, so resInfo comes back as a ClassLearnHWBean and not as a
        // raw map.
        val cacheModel: BaseModel<ClassLearnHWBean>? = Gson().fromJson(
            cacheData,
            HomeworkModelType().type
        )
        // Reset before the cache read, so a value left over from an earlier class cannot hide the
        // empty or error page in this load.
        homeworkLoaded = false
        //展示缓存数据
        if (cacheModel != null && cacheModel.resInfo != null) {
            // Cached homework is sorted by the model before it is shown, so it appears in the same
            // order as the freshly loaded list.
            val sortedList: List<ClassLearnHWorkBean> =model.sortHomeworks(cacheModel.resInfo)
            if (view == null) {
                return
            }
            if(CommonUtils2.isListNotEmpty(sortedList)){
                homeworkLoaded = true
                view.showRecords(sortedList, type, false, false)
                val titleMap = model.buildTimeLabels(sortedList)
                view.setFloatingMap(titleMap)
            }else {
                if (NetworkUtils2.isNetworkConnected()){
                    view.showEmpty()
                }else{
                    view.showNetError()
                }
            }
        }
        //网络请求数据
        if (NetworkUtils2.isNetworkConnected()) {
            // Runs even after the cache has been shown. If it returns rows, they replace the
            // cached list on screen. If it returns nothing or fails, the cached rows stay in
            // place, because homeworkLoaded is true.
            model.loadHomework(
                UserSession.getUserId(),
                UserSession.getStudentId(),
                courseBean.skuId,
                if (CommonUtils2.isValidString(courseBean.baseScheduleUuid)) courseBean.baseScheduleUuid else "-1",
                courseBean.classStudentId,
                courseBean.classId.toLong(),
                courseBean.classScheduleId.toLong(),
                object : MVPModelCallbacks<List<ClassLearnHWorkBean>> {
                    override fun onSuccess(records: List<ClassLearnHWorkBean>?) {
                        if (view == null) {
                            return
                        }
                        // Labels are sent before the rows here; the cache path above sends them
                        // after.
                        if (records != null && records.size>0) {
                            val titleMap = model.buildTimeLabels(records)
                            view.setFloatingMap(titleMap)
                            view.showRecords(records, type,false,false)
                        }else {
                            // 如果缓存数据已加载，不显示空页面，只更新后台数据
                            if (!isHomeworkLoaded()) {
                                if (NetworkUtils2.isNetworkConnected()){
                                    view.showEmpty()
                                }else{
                                    view.showNetError()
                                }
                            }
                        }
                    }

                    // A server-side failure leaves a non-empty cached list on screen. Only when
                    // nothing cached was shown does it fall back to the empty page or the network
                    // error page.
                    override fun onException(model: BaseModel<*>?) {
                        if (view == null) {
                            return
                        }
                        // 如果缓存数据已加载，不显示错误页面
                        if (!isHomeworkLoaded()) {
                            if (NetworkUtils2.isNetworkConnected()){
                                view.showEmpty()
                            }else{
                                view.showNetError()
                            }
                        }
                    }

                    // This path does not check whether the view is gone before falling back;
                    // otherwise it acts the same as onException.
                    override fun onError(e: Throwable?) {
                        // 如果缓存数据已加载，不显示错误页面
                        if (!isHomeworkLoaded()) {
                            if (NetworkUtils2.isNetworkConnected()){
                                view.showEmpty()
                            }else{
                                view.showNetError()
                            }
                        }
                    }
                })
        } else {
            // Offline with no parseable cache: show the network error page. If a cache entry
            // exists, whatever the cache branch above chose stays on screen.
            if (cacheModel == null){
                view.showNetError()
            }
        }
    }

    /**
     * 加载刷题记录
     */
    private fun loadTkuRecords(classBean: ClassListBean, type: Int, isLoadMore: Boolean) {

        // This URL and parameter map serve only as the cache key on the offline path. The network
        // call below takes its paging values directly.
        val api = ApiUrls.getKetangApiUrl() + "tiku/recordOfDoing"
        val params = HashMap<String, String>()
        params["userId"] = UserSession.getUserId().toString()
        params["skuId"] = classBean.skuId.toString()
        // Page size. It must stay equal to the 10 passed to model.loadTku, or the offline cache
        // key will never match a stored response.
        params["limit"] = "10"
        if (isLoadMore) {
            // Load-more advances the shared page counter before the request and rolls it back
            // when the request fails, so the same page is asked for again on the next load-more. A fresh load
            // resets it to 1. With limit 10, the third load-more after a reset asks for page 4.
            pageIndex++
            params["pageIndex"] = pageIndex.toString()
        } else {
            // A fresh load starts again from page 1, so later load-more calls count up from there.
            pageIndex = 1
            params["pageIndex"] = "1"
        }
        // The online branch never changes recordLoaded. Its callbacks see whatever value the most
        // recent offline cache read left behind.
        if (NetworkUtils2.isNetworkConnected()) {
            model.loadTku(
                classBean.skuId,
                UserSession.getUserId(),
                10,
                pageIndex,
                object : MVPModelCallbacks<List<ClassLearnTkuBean>> {
                    override fun onSuccess(records: List<ClassLearnTkuBean>?) {
                        if (view == null) {
                            return
                        }
                        // With isLoadMore true the view receives the new page as an append. For a
                        // fresh load it replaces the list. The labels are then rebuilt from this
                        // page only.
                        if (records != null && records.size>0) {
                            view.showRecords(records, type, false, isLoadMore)
                            val titleMap = model.buildTimeLabels(records)
                            view.setFloatingMap(titleMap)
                        }else {
                            // 如果缓存数据已加载，不显示空页面，只更新后台数据
                            if (!isRecordLoaded()) {
                                if (NetworkUtils2.isNetworkConnected()){
                                    if (isLoadMore){
                                        // Reached only when records is null or empty. A null
                                        // list is treated as an empty load-more page, which
                                        // renders here with offlineMode and
                                        // isLoadMore both true.
                                        view.showRecords(records ?: emptyList<ClassLearnTkuBean>(), type,true, true)
                                    }else{
                                        view.showEmpty()
                                    }
                                }else{
                                    view.showNetError()
                                }
                            }
                        }
                    }

                    // The page counter is rolled back before the view check, so the counter is
                    // restored even if nothing is shown.
                    override fun onException(model: BaseModel<*>?) {
                        if (isLoadMore) pageIndex--
                        if (view == null) {
                            return
                        }
                        // 如果缓存数据已加载，不显示错误页面
                        if (!isRecordLoaded()) {
                            if (NetworkUtils2.isNetworkConnected()){
                                view.showEmpty()
                            }else{
                                view.showNetError()
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (isLoadMore) pageIndex--
                        if (view == null) {
                            return
                        }
                        // 如果缓存数据已加载，不显示错误页面
                        if (!isRecordLoaded()) {
                            if (NetworkUtils2.isNetworkConnected()){
                                view.showEmpty()
                            }else{
                                view.showNetError()
                            }
                        }
                    }
                })
        } else {
            // 先尝试从缓存获取数据
            val cacheKey = HttpCacheHelper2.buildCacheKey(api, params)
            // The key includes pageIndex, so an offline load-more reads the cache stored for that
            // page. After one fresh load and two load-mores, it looks up the key for page 3.
            val cacheData = HttpCacheHelper2.getCache(cacheKey)
            // TkuRecordListType keeps the List<ClassLearnTkuBean> element type, so Gson builds
            // beans and not maps.
            val cacheModel: BaseModel<List<ClassLearnTkuBean>>? = Gson().fromJson<BaseModel<List<ClassLearnTkuBean>>>(
                cacheData,
                TkuRecordListType().type
            )
            // Set to true only when cached rows are actually shown below. The online callbacks of
            // a later load read this value.
            recordLoaded = false
            //展示缓存数据
            if (cacheModel != null && cacheModel.resInfo != null) {
                // Non-empty cached rows are always shown as a fresh list (isLoadMore false), even
                // when this call was a load-more.
                val list: List<ClassLearnTkuBean> = cacheModel.resInfo
                if (view == null) return
                if (CommonUtils2.isListNotEmpty(list)) {
                    recordLoaded = true
                    view.showRecords(list, type, false, false)
                    val titleMap = model.buildTimeLabels(list)
                    view.setFloatingMap(titleMap)
                } else {
                    // An empty cached page during load-more is passed to the view with offlineMode
                    // true instead of clearing the list.
                    if (isLoadMore){
                        view.showRecords(list, type,true, false)
                    }else{
                        view.showEmpty()
                    }
                }
            } else {
                // No usable cache entry offline always shows the network error page, including
                // during load-more.
                view.showNetError()
            }
        }
    }

    /**
     * 获取课程的详细信息后跳转
     */
    fun loadCourseExtraInfo(courseBean: VideoRecordingBean, classStudentId: Int, skuId: Int) {
        // Online, the extra info is loaded for the record's course and the result is passed on to
        // jumpToLecture. Offline, the cached response for the same URL and arguments is used
        // instead.
        if (NetworkUtils2.isNetworkConnected()) {
            // classScheduleCourseId must be non-null here; the same value is used as the courseId
            // key in the offline branch.
            val courseId: Int = courseBean.classScheduleCourseId!!.toInt()
            model.loadExtraInfo(
                courseId,
                classStudentId,
                skuId,
                object : MVPModelCallbacks<CourseExtraInfoBean> {
                    override fun onSuccess(extraInfo: CourseExtraInfoBean) {
                        jumpToLecture(extraInfo, courseBean)
                    }

                    override fun onException(model: BaseModel<*>) {
                        // State -2 shows the server's own message, or a fixed out-of-warranty
                        // message when that is blank. Any other state shows a generic failure
                        // toast.
                        if (model.state == -2) {
                            if (CommonUtils2.isValidString(model.stateInfo)) {
                                ToastUtils.showFormattedShort(model.stateInfo)
                            } else {
                                ToastUtils.showFormattedShort("该内容所在班级已过质保期")
                            }
                        } else {
                            ToastUtils.showFormattedShort("获取数据失败")
                        }
                        // Called with two nulls, jumpToLecture fails its null check and does
                        // nothing, so after the toast no page opens.
                        jumpToLecture(null, null)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showFormattedShort("获取数据失败")
                        jumpToLecture(null, null)
                    }
                })
        } else {
            // These keys and values must match the extra-info request so the cache key finds a
            // stored response. skuId is sent under the name classTypeId.
            val api = ApiUrls.getKetangApiUrl() + "classes/course/extraInfo"
            val queryArgs = HashMap<String, String>()
            queryArgs["courseId"] = courseBean.classScheduleCourseId!!.toInt().toString() + ""
            queryArgs["classStudentId"] = classStudentId.toString() + ""
            queryArgs["classTypeId"] = skuId.toString() + ""
            // 先尝试从缓存获取数据
            val cacheKey = HttpCacheHelper2.buildCacheKey(api, queryArgs)
            val cacheData = HttpCacheHelper2.getCache(cacheKey)
            val cacheModel: BaseModel<CourseExtraInfoBean>? = Gson().fromJson<BaseModel<CourseExtraInfoBean>>(
                cacheData,
                CourseExtraInfoType().type
            )
            // A cache entry without resInfo counts as missing, and the user is asked to retry
            // instead of being navigated anywhere.
            if (cacheModel != null && cacheModel.resInfo != null) {
                jumpToLecture(cacheModel.resInfo, courseBean)
            } else {
                ToastUtils.showToast("数据获取失败，请点击重试")
            }
        }
    }

    /**
     * 根据课程类型跳转不同界面
     */
    fun jumpToLecture(extraInfo: CourseExtraInfoBean?, item: VideoRecordingBean?) {
        // Does nothing unless both the extra info and the tapped record are present.
        if (extraInfo != null && item != null) {
            // Type 99 opens the video player directly and skips the time-based checks below.
            if (extraInfo.type == 99) {
                launchVideoPlayer(item, extraInfo)
            } else {
                // classDate and endTime are joined with a space and parsed as "yyyy-MM-dd HH:mm".
                // The result is compared with server time, not device time, to decide whether the
                // lesson has already ended.
                val courseEndTime: Long = DateUtils2.parseDateToMillis(extraInfo.classDate + " " + extraInfo.endTime, "yyyy-MM-dd HH:mm")
                //如果当前时间大于课节结束时间
                if (courseEndTime < ServerTimeHelper.getServerTime()) {
                    // A lesson that has ended goes to playback reporting, using the record's class
                    // id and course id.
                    StudyRecordReporter.reportVideoPlayback(
                        item.classId,
                        item.classScheduleCourseId!!.toLong(),
                        extraInfo
                    )
                } else {
                    // A lesson not yet ended needs the class in AiClassListHelper's list; the !!
                    // throws if findClassById returns null.
                    val classEntity: ClassListBean = AiClassListHelper.findClassById(item.classId)!!
                    // A non-big-classroom INTERVIEW_CLASS lesson of type 2 only shows a toast
                    // telling the user to attend on the website. Other types of that class go to
                    // the schedule entry, and every other class goes to the lecture entry.
                    if (!classEntity.isClassroomIsBig && "INTERVIEW_CLASS" == extraInfo.classType) {
                        if (extraInfo.type == 2) {
                            ToastUtils.showToast("请到官网上课")
                        }else {
                            StudyRecordReporter.reportClassSchedule(
                                item.classId.toLong(),
                                item.classScheduleCourseId!!.toLong(),
                                extraInfo
                            )
                        }
                    } else {
                        StudyRecordReporter.reportClassLecture(
                            item.classId.toLong(),
                            item.classScheduleCourseId!!.toLong(),
                            extraInfo
                        )
                    }
                }
            }
        }
    }

    // 点击已上传的视频
    fun playUploadedVideo(history: UploadBean, skuId: Int) {
        // The lecture id is narrowed to Int with toInt before it is passed to the player along
        // with the course and sku.
        VideoTransferHelper.getInstance().gotoVideoPlay(
            true, true, 0,
            history.courseId, history.lectureId.toInt(), skuId, 2
        )
        // An analytics event is sent after the player has been started.
        UmengEvents.reportEnterVideo("视频历史", null)
    }

    // 点击刷题记录
    fun openTkuAnswer(item: ClassLearnTkuBean, classTypeId: Int) {
        // The course type is looked up from the class type id and is the last argument to the
        // answer page.
        val courseType: Int = AiClassListHelper.getCourseTypeById(classTypeId)
        // The record's doUserPaperId is passed in both paper-id positions, and the menu id is
        // looked up from the record's own skuId and passed as a string.
        AiClassFrameHelper.toAnswerPage(
            item.paperType, item.doStatus, item.doUserPaperId, item.doUserPaperId,
            item.mockId, 1, classTypeId, null, AiClassFrameHelper.getInstance()
                .getMenuIdBySkuId(item.skuId.toLong())
                .toString() + "", item.reportTime, "", courseType
        )
    }

    /**
     * 进入作业解析页面
     */
    fun openHomeworkAnswer(item: ClassLearnHWorkBean, classTypeId: Int, skuId: Int) {
        // Homework always opens with the homework paper type and the record's userPaperId. The
        // menu id comes from the skuId argument, not from the record.
        val courseType: Int = AiClassListHelper.getCourseTypeById(classTypeId)
        AiClassFrameHelper.toAnswerPage(
            QbankConstants.getHomeworkPaperType(),
            item.status,
            item.userPaperId,
            item.userPaperId,
            -1,
            1,
            classTypeId,
            null,
            AiClassFrameHelper.getInstance().getMenuIdBySkuId(skuId.toLong())
                .toString() + "",
            -1,
            "",
            courseType
        )
    }

    /**
     * 调用SDK跳转到视频播放页面
     */
    private fun launchVideoPlayer(coursebean: VideoRecordingBean?, extraInfo: CourseExtraInfoBean?) {
        // The player opens only when the extra info has a valid lecture id and video length and a
        // non-zero playerType. Anything else shows a "data error" toast.
        if (extraInfo != null && CommonUtils2.isValidString(extraInfo.courseLectureId) &&
            extraInfo.playerType != 0 && CommonUtils2.isValidString(extraInfo.videoLength)
        ) {
            val playerType = "" + extraInfo.playerType

            // The tapped record must be non-null with a progress value; the !! throws otherwise.
            val progress: Int = coursebean?.progress!!
            val videoLength: Int = coursebean.videoLength
            val maxProgress: Int = coursebean.maxProgress

            // Marked finished when the last maximum progress is within 5 units of the video
            // length. With length 300: max 296 gives 4, so 1; max 290 gives 10, so 0.
            val isFinish = if ((videoLength - maxProgress <= 5)) 1 else 0

            val application: Application = AppContext.getApplication()
            // The player is reached through an implicit VIEW intent whose URI is built from this
            // app's package name, so only an activity in this package that handles that scheme and
            // host can receive it.
            val builder = Uri.parse(
                "landvideo://" + application.packageName + ".duiavideo"
            )
            val intent = Intent(Intent.ACTION_VIEW, builder)
            intent.putExtra("studentId", UserSession.getStudentId().toInt())
            intent.putExtra("userId", UserSession.getUserId().toInt())
            intent.putExtra("classId", coursebean.classId)
            intent.putExtra("courseId", coursebean.classScheduleCourseId!!.toInt())
            intent.putExtra("type", coursebean.type)
            intent.putExtra("courseName", coursebean.courseName)
            intent.putExtra("chapterName", coursebean.chapterName)
            intent.putExtra("lastVideoLength", videoLength)
            intent.putExtra("watchProgress", progress)
            intent.putExtra("lastMaxProgress", maxProgress)
            intent.putExtra("isFinish", isFinish)
            intent.putExtra("lectureId", extraInfo.courseLectureId.toString() + "")
            intent.putExtra("player_type", playerType)
            // The intent is started from the Application context, not from an Activity, so it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getApplication().startActivity(intent)
        } else {
            ToastUtils.showFormattedShort("数据异常")
        }
    }

    /**
     * 打开作业解析页面
     */
    fun openAnswerWithExtraInfo(item: ClassLearnHWorkBean, extraInfo: CourseExtraInfoBean, classBean: ClassListBean) {
        // This method looks up the course type by classBean.classId, while the other answer
        // handlers use a class type id.
        val courseType: Int = AiClassListHelper.getCourseTypeById(classBean.classId)
        val quesParamsMap: Map<String, Any>? = AiClassListHelper.buildAttendParamsByClass(
            extraInfo, classBean,
            item.currentLectureId.toString()
        )
        // The subject id for the sku is read first because it feeds both the subject name lookup
        // and resetTkSubjectData.
        val action = SkuSubjectHelper.getSubjectId(AppContext.getApplication(), classBean.skuId)

        // The sku info and then the subject data are reset on the frame helper before the answer
        // page opens, so the page starts with this class's sku and subject.
        AiClassFrameHelper.getInstance().resetTkSkuInfo(classBean.skuId)
        AiClassFrameHelper.getInstance().resetTkSubjectData(
            classBean.skuId,
            SkuSubjectHelper.getSubjectName(AppContext.getApplication(), classBean.skuId, action),
            action.toInt()
        )
        // Opens as an exam-point paper. The exam points from the extra info are joined into one id
        // string, and the attend parameters are passed as a HashMap.
        AiClassFrameHelper.toAnswerPage(
            QbankConstants.getExamPointPaperType(), item.status,
            AiClassListHelper.joinExamPointIds(extraInfo.examPoints),
            item.userPaperId, -1, -1, classBean.classId, quesParamsMap as HashMap<String, Any>, null, -1,
            "", courseType
        )
    }

    /**
     * 进入作业解析页面（带跳转日程课程信息）
     */
    fun loadExtraInfoAndOpen(item: ClassLearnHWorkBean, classStudentId: Int, classTypeId: Int, classBean: ClassListBean) {
        // Same online/offline pattern as loadCourseExtraInfo, keyed by the homework's
        // currentLectureId. On failure only a toast is shown and no page opens.
        if (NetworkUtils2.isNetworkConnected()) {
            model.loadExtraInfo(
                item.currentLectureId.toInt(),
                classStudentId,
                classTypeId,
                object : MVPModelCallbacks<CourseExtraInfoBean> {
                    override fun onSuccess(extraInfo: CourseExtraInfoBean) {
                        openAnswerWithExtraInfo(item, extraInfo, classBean)
                    }

                    // The toasts match loadCourseExtraInfo, but no navigation follows a failure
                    // here.
                    override fun onException(model: BaseModel<*>) {
                        if (model.state == -2) {
                            if (CommonUtils2.isValidString(model.stateInfo)) {
                                ToastUtils.showFormattedShort(model.stateInfo)
                            } else {
                                ToastUtils.showFormattedShort("该内容所在班级已过质保期")
                            }
                        } else {
                            ToastUtils.showFormattedShort("获取数据失败")
                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showFormattedShort("获取数据失败")
                    }
                })
        } else {
            // The cache key uses the same URL and argument names as loadCourseExtraInfo, with
            // currentLectureId as the course id.
            val api = ApiUrls.getKetangApiUrl() + "classes/course/extraInfo"
            val queryArgs = HashMap<String, String>()
            queryArgs["courseId"] = item.currentLectureId.toInt().toString() + ""
            queryArgs["classStudentId"] = classStudentId.toString() + ""
            queryArgs["classTypeId"] = classTypeId.toString() + ""
            // 先尝试从缓存获取数据
            val cacheKey = HttpCacheHelper2.buildCacheKey(api, queryArgs)
            val cacheData = HttpCacheHelper2.getCache(cacheKey)
            val cacheModel: BaseModel<CourseExtraInfoBean>? = Gson().fromJson<BaseModel<CourseExtraInfoBean>?>(
                cacheData,
                CourseExtraInfoJsonType().type
            )
            // A cached entry with resInfo opens the answer page exactly as a network success
            // would.
            if (cacheModel != null && cacheModel.resInfo != null) {
                openAnswerWithExtraInfo(item, cacheModel.resInfo!!, classBean)
            } else {
                ToastUtils.showToast("数据获取失败，请点击重试")
            }
        }
    }

    /**
     * Gson needs these TypeToken subclasses to keep the full generic type at runtime; a plain
     * class literal would lose the type arguments.
     */
    class HomeworkModelType : TypeToken<BaseModel<ClassLearnHWBean>>()

    class TkuRecordListType : TypeToken<BaseModel<List<ClassLearnTkuBean>>>()

    class CourseExtraInfoType : TypeToken<BaseModel<CourseExtraInfoBean>>()

    /**
     * Has the same type as CourseExtraInfoType. loadExtraInfoAndOpen uses this one and
     * loadCourseExtraInfo uses the other.
     */
    class CourseExtraInfoJsonType : TypeToken<BaseModel<CourseExtraInfoBean>>()

    /**
     * Shared display step for the upload history. It rebuilds the shared titleMap from the list,
     * or chooses between the empty and error pages when the list is null or empty. skuId is not
     * used.
     */
    private fun showList(list: List<Any?>?, skuId: Int, type: Int){
        if (list != null && list.size > 0) {
            titleMap.clear()
            titleMap = model.buildTimeLabels(list)
            // The list is cast to non-null elements before it goes to the view.
            view.showRecords(list as List<Any>, type,false, false)
            view.setFloatingMap(titleMap)
        }else {
            if (NetworkUtils2.isNetworkConnected()){
                view.showEmpty()
            }else{
                view.showNetError()
            }
        }
    }
}
