/*
 * Lists the screen callbacks that ChapterPresenter calls for loading results, course details,
 * select-all state, export success and closing.
 */
package com.evdanix.ai_class.ui_new.list.view

import com.evdanix.ai_class.entity.ClassChapterBeam

interface ChapterContract {

    interface View2 {

        /**
         * Both flags are true when there are no courses at all.
         */
        fun setSelectAllState(none: Boolean, all: Boolean)

        fun showCourseInfo(isAI: Boolean, item: ClassChapterBeam.CourseListBean, params: HashMap<String, Any>?)

        fun showChapters(chapters: List<ClassChapterBeam>, isFilter: Boolean)

        fun showEmpty(isFilter: Boolean)

        fun showLoadError(isFilter: Boolean)

        fun onPdfHomeworkSuccess()

        fun closeScreen()
    }
}
