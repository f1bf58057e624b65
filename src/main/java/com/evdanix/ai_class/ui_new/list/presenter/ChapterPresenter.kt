/*
 * Loads a class's chapters and course details for ChapterContract.View2 and handles course
 * selection and PDF homework export. initFromIntent must run first, because the load and export
 * methods read learnParamBean with !! and loadChapters reads mMold. A successful, non-empty load
 * stores the list in chapters. selectAll, exportPdfHomework and updateSelectState then read or
 * change the isCheck flags of those courses.
 */
package com.evdanix.ai_class.ui_new.list.presenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.ai_class.entity.CourseExtraInfoBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.hepler.AiClassListHelper
import com.evdanix.ai_class.ui_new.list.model.ChapterModel
import com.evdanix.ai_class.ui_new.list.view.ChapterContract
import com.evdanix.user.UserSession
import com.evdanix.qbank_transfer.Callback2
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.utils.NetworkUtils2
import com.trello.rxlifecycle2.LifecycleProvider

/**
 * The view is also cast to LifecycleProvider for requests and to AppCompatActivity for export, and
 * these casts throw if it is neither.
 */
class ChapterPresenter(val view: ChapterContract.View2) {
    /**
     * Assigned in initFromIntent; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMold: String

    private val model = ChapterModel()

    var learnParamBean: LearnParamBean? = null
        private set

    /**
     * Cleared when each load starts and set only when a load returns a non-empty list.
     */
    var chapters: List<ClassChapterBeam>? = null


    fun initFromIntent(intent: Intent) {
        val learnParam = intent.getSerializableExtra("learnParam")
        // Without learnParam the screen is closed; later loads would fail on learnParamBean!!.
        if(learnParam == null) view.closeScreen() else learnParamBean = learnParam as LearnParamBean
        // mold is read even when the screen is being closed for a missing learnParam.
        mMold = intent.getStringExtra("mold")
    }


    /**
     * For example, classId 12, auditClassId 0 and isFilter true produce classId=12, userId, mold
     * and isFilter=1, with no auditClassId key.
     */
    fun loadChapters(isFilter: Boolean) {
        val map: HashMap<String, Any> = HashMap()
        val param = learnParamBean!!
        map["classId"] = param.classId
        if (param.auditClassId != 0) map["auditClassId"] = param.auditClassId
        map["userId"] = UserSession.getUserId()
        map["mold"] = mMold
        map["isFilter"] = if (isFilter) 1 else 0
        // While a request is pending, the selection methods find no chapters and do nothing.
        chapters = null
        model.getChapters((view as LifecycleProvider<*>).bindToLifecycle(), map, object : BaseObserver<List<ClassChapterBeam>>() {
            override fun onSuccess(o: List<ClassChapterBeam>) {
                onChaptersLoaded(o)
            }

            fun onChaptersLoaded(list: List<ClassChapterBeam>) {
                // An empty list leaves chapters null, so later selection calls do nothing.
                if (list.isEmpty()) {
                    view.showEmpty(isFilter)
                } else {
                    chapters = list
                    view.showChapters(list, isFilter)
                }
            }

            // Both the error path and the exception path report the load error with the same
            // isFilter flag.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.showLoadError(isFilter)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                view.showLoadError(isFilter)
            }
        })
    }

    fun loadCourseInfo(course: ClassChapterBeam.CourseListBean) {
        // Offline and failed requests show the same retry toast, and in neither case is
        // showCourseInfo called.
        if(NetworkUtils2.isNetworkConnected()){
            model.getCourseExtraInfo((view as LifecycleProvider<*>).bindToLifecycle(),
                course.courseId,learnParamBean!!.classStudentId,learnParamBean!!.classTypeId,
                object :BaseObserver<CourseExtraInfoBean>(){
                    override fun onSuccess(o: CourseExtraInfoBean?) {
                        onCourseInfoLoaded(o)
                    }

                    fun onCourseInfoLoaded(bean: CourseExtraInfoBean?){
                        // The cast result may be null, and the view is always told isAI is true.
                        val params = AiClassListHelper.buildAttendParamsFromLearn(bean,
                            learnParamBean, course.courseId) as HashMap<String,Any>?
                        view.showCourseInfo(true,course,params)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.showToast("数据获取失败，请点击重试")
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        ToastUtils.showToast("数据获取失败，请点击重试")
                    }
                })
        }else{
            ToastUtils.showToast("数据获取失败，请点击重试")
        }

    }

    /**
     * Sets every course to one value and then tells the view the new select-all state.
     */
    fun selectAll(checked: Boolean) {
        chapters?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                course.isCheck = checked
            }
        }
        updateSelectState()
    }

    /**
     * Joins checked course ids into two comma-separated strings. For example, checked courses with
     * aiStatus 0 and ids 5 and 7 plus one with aiStatus 1 and UUID u1 give "5,7" and "u1". A group
     * with no checked course is passed as null.
     */
    fun exportPdfHomework() {
        if (chapters == null) return
        var unCollectedIds: StringBuilder? = null
        var collectedIds: StringBuilder? = null
        chapters?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                if (course.isCheck) {
                    // aiStatus 为 0 的课程按 courseId 汇总，其余按 courseUUID 汇总
                    if (course.aiStatus == 0) {
                        // run returns the StringBuilder from append, so the same builder is kept
                        // and extended.
                        unCollectedIds =
                            unCollectedIds?.run { append(",${course.courseId}") } ?: StringBuilder(course.courseId.toString())
                    } else {
                        collectedIds =
                            collectedIds?.run { append(",${course.courseUUID}") } ?: StringBuilder(course.courseUUID)
                    }
                }
            }
        }
        learnParamBean!!.apply {
            // A nonzero auditClassId replaces classId both as the argument and in the map.
            val classId = if (auditClassId != 0) auditClassId else classId
            // classname joins className and classNo with no separator.
            QbankTransferHelper.pdfHomework(view as AppCompatActivity, unCollectedIds?.toString(), collectedIds?.toString(),
                classId, hashMapOf("classId" to classId,
                    "classtype" to classTypeId,
                    "classname" to "$className$classNo",
                    "classImg" to classImg),
                object : Callback2<String> {
                    override fun onComplete() {
                    }

                    // Only a result notifies the view; onComplete does nothing.
                    override fun onResult(data: String) {
                        view.onPdfHomeworkSuccess()
                    }
                })
        }
    }

    /**
     * none means no course is checked and all means none is unchecked. Two of three checked gives
     * false and false, and with no courses or no chapters both are true.
     */
    fun updateSelectState() {
        var none = true
        var all = true
        chapters?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                if (course.isCheck) {
                    none = false
                } else {
                    all = false
                }
            }
        }
        view.setSelectAllState(none, all)
    }
}
