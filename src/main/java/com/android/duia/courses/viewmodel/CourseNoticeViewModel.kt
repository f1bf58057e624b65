/*
 * Gathers the data for the home notice bar: today's public classes that the user has booked, and
 * the user's own class list. One call to fetchTodayPublicClasses drives both. The class-list
 * request starts only after the public-class request finishes, whether it succeeded or failed.
 * Both results are posted to LiveData on the main thread, and the failure paths post empty lists.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.ui.CoursesMainFragment
import com.android.duia.courses.ui.SSXCourseAIClassFragment
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.user.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 首页通知栏布局ViewModel
 * val myClassList 我的班型列表
 */
class CourseNoticeViewModel : ViewModel() {

    val myClassList: MutableLiveData<List<ClassListBean>> by lazy {
        MutableLiveData<List<ClassListBean>>()
    }

    private val disposables = CompositeDisposable()

    val todayBookedPublicClasses: MutableLiveData<List<PublicClassBean>> by lazy {
        MutableLiveData<List<PublicClassBean>>()
    }

    private fun fetchMyClassList() {
        AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
            override fun onSuccess(t: Any?) {
                val classList = AiClassFrameHelper.getClassList()
                val cachedClassIds = CoursesMainFragment.getClassIds()
                // Keeps only classes whose skuId is among the cached ids. When the cache is null,
                // the `== true` check fails for every class, so the result is empty.
                val filteredClasses = classList.filter { cachedClassIds?.contains(it.skuId) == true }
                // When the flag is off, only classes with courseType 1 are kept. For example,
                // courseTypes [1, 2, 1] reduce to the two type-1 classes.
                if (SSXCourseAIClassFragment.isFlag()) {
                    myClassList.value = filteredClasses
                } else {
                    myClassList.value = filteredClasses.filter { it.courseType == 1 }
                }
            }

            // Both failure callbacks post an empty list, so observers get a value either way.
            override fun onException(baseModel: BaseModel<*>?) {
                myClassList.value = ArrayList()
            }

            override fun onError(e: Throwable?) {
                myClassList.value = ArrayList()
            }
        })
    }

    fun fetchTodayPublicClasses(skuId: Int) {
        disposables.add(CourseHelper.makeRequest()
                .getTodayPublicClass(skuId, 1, UserSession.getUserId().toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only entries with state 1 are kept. A null resInfo posts null rather than an
                    // empty list.
                    todayBookedPublicClasses.value = it.resInfo?.filter { it.state == 1 }
                    fetchMyClassList()
                }, {
                    todayBookedPublicClasses.value = ArrayList()
                    fetchMyClassList()
                }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
