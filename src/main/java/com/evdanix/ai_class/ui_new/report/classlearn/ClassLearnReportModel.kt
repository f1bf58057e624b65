/*
 * Gathers the data for a class learning report: locally stored video watch records, plus course
 * extra info, question-bank records and homework requested through ClassApi. Each network load
 * subscribes at once and hands its results to an MVPModelCallbacks through an observer that
 * forwards success, error and exception. Homework alone is reshaped on the way: sortHomeworks
 * merges it and sorts it newest first. buildTimeLabels then turns such a sorted list into section
 * headers keyed by position.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.ai_class.api.ClassApi
import com.evdanix.ai_class.entity.ClassLearnHWBean
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.CourseExtraInfoBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.user.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 学习报告相关数据的加载与整理
 */
class ClassLearnReportModel {

    /**
     * One stateless comparator is reused by every sortHomeworks call. It reads dotime, so dotime
     * must be set before sorting.
     */
    private val comparator = DoTimeComparator()

    /**
     * 从 VideoTransferHelper 读取视频观看记录，为空时返回空列表
     */
    fun getUploadList(type: Int): List<UploadBean> =
            VideoTransferHelper.getInstance().getVideoWatchInfo(UserSession.getUserId().toInt(), 50, type)
                    ?: ArrayList<UploadBean>()


    /**
     * 加载课程附加信息
     */
    fun loadExtraInfo(classId: Int, courseId: Int, type: Int, callbacks: MVPModelCallbacks<CourseExtraInfoBean>) {
        // Results arrive later through ExtraInfoObserver, which forwards them to callbacks.
        ServiceGenerator.getService(ClassApi::class.java)
                .getCourseExtraInfo(classId, courseId, type)
                .compose(RxSchedulers.compose())
                .subscribe(ExtraInfoObserver(callbacks))
    }


    /**
     * The records are passed on unchanged, null included, through TkuListObserver; unlike homework
     * they get no sorting.
     */
    fun loadTku(classId: Int, userId: Long, courseId: Int, type: Int, callback: MVPModelCallbacks<List<ClassLearnTkuBean>>) {
        ServiceGenerator.getService(ClassApi::class.java)
                .getTikuRecordOfDoing(classId, userId, courseId, type)
                .compose(RxSchedulers.compose())
                .subscribe(TkuListObserver(callback))
    }

    fun loadHomework(classId: Long, userId: Long, type: Int, scheduleSerialNum: String, status: Int, startTime: Long, endTime: Long, callback: MVPModelCallbacks<List<ClassLearnHWorkBean>>) {
        // Arguments go in the order getClassHomework declares, which differs from this method's
        // parameter order, so keep them matched by name when editing.
        ServiceGenerator.getService(ClassApi::class.java)
                .getClassHomework(scheduleSerialNum, type, classId, status, startTime, userId, endTime)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<ClassLearnHWBean>() {
                    override fun onSuccess(o: ClassLearnHWBean?) {
                        // A null bean becomes an empty list; otherwise the regular and AI lists
                        // are merged and sorted newest first.
                        deliverHomework(o)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e)
                    }

                    protected fun deliverHomework(bean: ClassLearnHWBean?) {
                        callback.onSuccess(sortHomeworks(bean))
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callback.onException(model)
                    }
                })
    }

    /**
     * 分割列表的时间
     * 近一周和更早
     */
    fun buildTimeLabels(list: List<*>): HashMap<Int, String> {
        // Keys are the list positions that start a section, and values are the header text. An
        // empty list, or a first item of none of the four handled types, gives an empty map.
        val map = HashMap<Int, String>()
        val weekAgo = getOneWeekAgo()
        if (list.size > 0) {
            // Only the first item's type is checked. Every other item is cast to that same type,
            // so a mixed list throws ClassCastException.
            if (list[0] is UploadBean) {
                val uploadBean = list[0] as UploadBean
                val time = uploadBean.updateTime
                // Example: update times of now, two days ago, nine days ago and ten days ago give
                // {0: 近一周, 2: 更早}. A first item older than a week gives just {0: 更早}.
                if (time >= weekAgo) {
                    map[0] = "近一周"
                    for (i in list) {
                        if ((i as UploadBean).updateTime < weekAgo) {
                            map[list.lastIndexOf(i)] = "更早"
                            // Only the first older item is labelled, so the headers mark group
                            // starts only when the list runs newest first.
                            break
                        }
                    }
                } else {
                    map[0] = "更早"
                }
            } else if (list[0] is VideoRecordingBean) {
                val uploadBean = list[0] as VideoRecordingBean
                val time = uploadBean.updateTime
                if (time >= weekAgo) {
                    map[0] = "近一周"
                    for (i in list) {
                        if ((i as VideoRecordingBean).updateTime < weekAgo) {
                            map[list.lastIndexOf(i)] = "更早"
                            break
                        }
                    }
                } else {
                    map[0] = "更早"
                }
            } else if (list[0] is ClassLearnHWorkBean) {
                val item = list[0] as ClassLearnHWorkBean
                // Homework and question-bank times are yyyy-MM-dd HH:mm:ss strings, parsed to
                // milliseconds here and again for each item in the loop.
                val time = DateUtils2.parseDateToMillis(item.doTitleTime, "yyyy-MM-dd HH:mm:ss")
                if (time >= weekAgo) {
                    map[0] = "近一周"
                    for (i in list) {
                        if (DateUtils2.parseDateToMillis((i as ClassLearnHWorkBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") < weekAgo) {
                            map[list.lastIndexOf(i)] = "更早"
                            break
                        }
                    }
                } else {
                    map[0] = "更早"
                }
            } else if (list[0] is ClassLearnTkuBean) {
                val item = list[0] as ClassLearnTkuBean
                val time = DateUtils2.parseDateToMillis(item.doTitleTime, "yyyy-MM-dd HH:mm:ss")
                if (time >= weekAgo) {
                    map[0] = "近一周"
                    for (i in list) {
                        if (DateUtils2.parseDateToMillis((i as ClassLearnTkuBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") < weekAgo) {
                            map[list.lastIndexOf(i)] = "更早"
                            break
                        }
                    }
                } else {
                    map[0] = "更早"
                }
            }
        }
        return map
    }

    private fun getOneWeekAgo(): Long {
        // The week is 604,800,000 ms, which fits in Int before being subtracted from the current
        // Long time. The cutoff moves with each call.
        return System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000
    }

    fun sortHomeworks(bean: ClassLearnHWBean?): MutableList<ClassLearnHWorkBean> {
        val list: MutableList<ClassLearnHWorkBean> = ArrayList()
        bean?.let {
            if (it.list != null && it.list.size > 0) {
                for (i in it.list) {
                    // Items from list are flagged non-AI and items from ailist AI, so the flag
                    // records which source each merged entry came from.
                    i.setAItype(false)
                    i.setDotime(DateUtils2.parseDateToMillis(i.doTitleTime, "yyyy-MM-dd HH:mm:ss"))
                    list.add(i)
                }
            }
            if (it.ailist != null && it.ailist.size > 0) {
                for (i in it.ailist) {
                    i.setAItype(true)
                    i.setDotime(DateUtils2.parseDateToMillis(i.doTitleTime, "yyyy-MM-dd HH:mm:ss"))
                    list.add(i)
                }
            }
        }
        // Collections.sort is stable, so items with equal dotime keep insertion order: regular
        // homework before AI homework.
        Collections.sort(list, comparator)
        return list
    }


}
