/*
 * Runs the two ClassApi requests the chapter screen needs and keeps no state. Each call gets the
 * service from ServiceGenerator, applies RxSchedulers.compose() and then the caller's lifecycle
 * transformer, and subscribes the caller's observer, so results only reach that observer.
 */
package com.evdanix.ai_class.ui_new.list.model

import com.evdanix.ai_class.api.ClassApi
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.ai_class.entity.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.Observer

class ChapterModel {

    /**
     * The map is sent as given to getWorkCollect, and ChapterPresenter builds it.
     */
    fun getChapters(
        lifecycleTransformer: LifecycleTransformer<BaseModel<List<ClassChapterBeam>>>,
        map: HashMap<String, Any>, observer: Observer<BaseModel<List<ClassChapterBeam>>>
    ) {
        ServiceGenerator.getService(ClassApi::class.java)
            .getWorkCollect(map)
            .compose(RxSchedulers.compose())
            .compose(lifecycleTransformer)
            .subscribe(observer)
    }


    fun getCourseExtraInfo(
        lifecycleTransformer: LifecycleTransformer<BaseModel<CourseExtraInfoBean>>,
        courseId: Int, classStudentId: Int, classTypeId: Int,
        observer: Observer<BaseModel<CourseExtraInfoBean>>
    ){
        // The three ids are passed in the order courseId, classStudentId, classTypeId.
        ServiceGenerator.getService(ClassApi::class.java).getCourseExtraInfo(courseId, classStudentId, classTypeId)
            .compose(RxSchedulers.compose())
            .compose(lifecycleTransformer)
            .subscribe(observer)
    }
}
