/*
 * Chooses one course reminder for today and sends it as an in-process local broadcast. checkNotice
 * sets up a shared view model scoped to the activity, starts the fetch of today's public classes
 * and registers ClassListObserver on the class list. Each class-list update runs buildNotices. It
 * merges classes that are live or not yet started with booked public classes in the same states,
 * drops ids already stored in the per-user, per-product preference set, and broadcasts only the
 * earliest entry. The view model and the weak owner reference are static, so all callers share
 * them.
 */
package com.android.duia.courses.calendar

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.ref.WeakReference
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.CourseNoticeBean
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.viewmodel.CourseNoticeViewModel
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.common.CommonUtils2
import com.evdanix.user.UserSession
import com.evdanix.tool_core.utils.DateUtils2

/**
 * 课程提醒：根据正在直播及今日待上的课程，通过本地广播发送提醒
 */
internal class CourseNoticeHelper {
    /**
     * The view model is held statically, so the latest activity passed in owns the observer; later
     * calls with the same activity only refetch the public classes.
     */
    companion object {
        private lateinit var viewModel: CourseNoticeViewModel
        private var ownerActivity: WeakReference<FragmentActivity>? = null
        fun checkNotice(activity: FragmentActivity) {
            // The identity check uses a weak reference, so a collected or different activity falls
            // through to a full re-initialisation rather than reusing a view model scoped to a
            // dead activity.
            if (::viewModel.isInitialized && ownerActivity?.get() === activity) {
                viewModel.fetchTodayPublicClasses(CommonUtils2.getProductId(activity).toInt())
            } else {
                // A call with a new activity registers the observer and fetches in one step, so checkNotice
                // never needs to fetch again after initViewModel.
                initViewModel(activity)
            }
        }

        private fun initViewModel(activity: FragmentActivity) {
            // ViewModelProvider(activity) returns the view model kept for that activity, so
            // repeated initialisation with the same activity reuses one instance.
            viewModel = ViewModelProvider(activity).get(CourseNoticeViewModel::class.java)
            ownerActivity = WeakReference(activity)
            viewModel.fetchTodayPublicClasses(CommonUtils2.getProductId(activity).toInt())
            // The observer is bound to the activity's lifecycle and receives the activity, which
            // it later uses for preferences and the broadcast.
            viewModel.myClassList.observe(activity, ClassListObserver(activity))
        }

        private fun sendNoticeBroadcast(activity: FragmentActivity, noticeId: String, content: String) {
            // Receivers find the notice id and text inside a nested bundle, not as top-level
            // extras.
            val intent = Intent("COURSE_NOTICE_ACTION")
            val bundle = Bundle()
            bundle.putString("COURSE_TAB_INDEX", noticeId)
            bundle.putString("COURSE_NOTICE_CONTENT", content)
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }

        private class ClassListObserver(private val activity: FragmentActivity) : Observer<List<ClassListBean>> {
            override fun onChanged(classList: List<ClassListBean>?) {
                // The !! makes a null list delivered by the LiveData throw here.
                buildNotices(classList!!)
            }

            private fun buildNotices(classList: List<ClassListBean>) {
                val noticeList = mutableListOf<CourseNoticeBean>()
                // The booked public classes are read as a snapshot, so a change to them alone does
                // not rerun this method; only myClassList updates do.
                val todayBookedPublicClasses = viewModel.todayBookedPublicClasses.value
                Log.d("CourseNoticeUtil", "todayBookedPublicClasses :$todayBookedPublicClasses")
                // 过滤已开始的课程 noticeType = 0
                val livingList = classList.filter {
                    it.todayCourseStatus == 2
                }
                //订购了过滤出来已开始课程 noticeType = 1
                val todayLivingList = todayBookedPublicClasses?.filter {
                    it.states == PublicClassBean.CLASS_STATE_IN_CLASS
                }
                // Live entries get time -1, so after the final sort they come before any scheduled
                // class and produce the "正在上课" text.
                if (livingList.isNotEmpty()) {
                    for (living in livingList) {
                        noticeList.add(CourseNoticeBean("${living.classId}&0&Living", 0, -1, false))
                    }
                }
                if (!todayLivingList.isNullOrEmpty()) {
                    for (living in todayLivingList) {
                        noticeList.add(CourseNoticeBean("${living.id}&1&Living", 1, -1, false))
                    }
                }

                // 过滤未开始的课程 noticeType = 0
                val classesList = classList.filter {
                    it.isHasTodayCourse && it.todayCourseStatus == 1
                }.sortedWith(TodayStartTimeComparator())
                //订购了过滤出来未开始的课程 noticeType = 1
                val todayClassesList = todayBookedPublicClasses?.filter {
                    it.states == PublicClassBean.CLASS_STATE_NOT_STARTED
                }?.sortedWith(PublicStartDateComparator())
                // Ids encode source and state: own class "classId&0", public class "id&1", with
                // "&Living" appended for live ones, so live and upcoming reminders for the same
                // class are tracked separately in the noticed set.
                if (classesList.isNotEmpty()) {
                    for (classes in classesList) {
                        noticeList.add(CourseNoticeBean("${classes.classId}&0", 0, classes.todayCourseStartTime, false))
                    }
                }
                if (!todayClassesList.isNullOrEmpty()) {
                    for (classes in todayClassesList) {
                        // The public class's startTime is combined with the current moment by
                        // DateUtils2.parseTimeOnDate to get the sort time; the startDate pre-sort
                        // only decides order among equal times.
                        noticeList.add(CourseNoticeBean("${classes.id}&1", 1, DateUtils2.parseTimeOnDate(System.currentTimeMillis(), classes.startTime), false))
                    }
                }

                // Already-shown notices are tracked per user and product.
                val noticedKey = BroadCastEvent.getCourseNoticeKey(UserSession.getUserId().toInt(), CommonUtils2.getProductId(activity).toInt())
                val noticedSet = SpHelper.getStringSet(activity, noticedKey)
                Log.d("CourseNoticeUtil", "noticedSet :$noticedSet")
                Log.d("CourseNoticeUtil", "noticeList :$noticeList")
                val filteredNoticeList: List<CourseNoticeBean>
                // A null set means nothing has been stored under this key, so every notice stays
                // eligible.
                if (null != noticedSet) {
                    filteredNoticeList = noticeList.filterNot {
                        noticedSet.contains(it.id)
                    }.sortedWith(compareBy(CourseNoticeBean::time, CourseNoticeBean::type))

                } else {
                    filteredNoticeList = noticeList.sortedWith(compareBy(CourseNoticeBean::time, CourseNoticeBean::type))
                }
                Log.d("CourseNoticeUtil", "noticeList filter :$filteredNoticeList")
                if (!filteredNoticeList.isNullOrEmpty()) {
                    // Only the first entry is broadcast; a negative time marks a live class,
                    // otherwise the start time is shown as HH:mm.
                    var noticeStr = if (filteredNoticeList[0].time < 0) {
                        "正在上课"
                    } else
                        "${DateUtils2.formatMillis(filteredNoticeList[0].time, "HH:mm")}有课"
                    sendNoticeBroadcast(activity, filteredNoticeList[0].id, noticeStr)
                }
            }

            private class TodayStartTimeComparator : Comparator<ClassListBean> {
                override fun compare(o1: ClassListBean, o2: ClassListBean) = o1.todayCourseStartTime.compareTo(o2.todayCourseStartTime)
            }

            private class PublicStartDateComparator : Comparator<PublicClassBean> {
                override fun compare(o1: PublicClassBean, o2: PublicClassBean) = o1.startDate.compareTo(o2.startDate)
            }
        }

    }

}
