/*
 * Shows a list of chapters in which only the chapter whose chapterId equals expandedChapterId
 * opens a nested list of its courses, and both lists use the same item layout. Chapter rows switch
 * the icon between minus and add and show or hide the connector views. Course rows show a checked
 * or unchecked mark in edit mode and an arrow otherwise. A course tap is passed on through
 * courseClickListener. The public fields are read only while rows bind, so rows reflect a change
 * to them only after they are bound again.
 */
package com.evdanix.ai_class.ui_new.list.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.ai_class.AiClassR
import com.evdanix.ai_class.entity.ClassChapterBeam

class ClassChapterAdapter : BaseQuickAdapter<Any, BaseViewHolder>(AiClassR.LayoutRes.ai_class_chapter_item) {

    /**
     * Used only by the last-row check in convertChapter: if the last chapter's layout position
     * equals this value, its connector lines stay visible.
     */
    var selectedPosition = -1

    /**
     * Compared with each chapter's chapterId. With the default of -1, every chapter is collapsed
     * unless some chapterId is -1.
     */
    var expandedChapterId = -1

    /**
     * Read by the inner course adapter, so toggling it affects only course rows bound afterwards.
     */
    var editMode: Boolean = false

    var courseClickListener: OnCourseItemClickListener? = null

    /**
     * Receives the nested course adapter, so position counts within that chapter's course list,
     * not within the outer chapter list.
     */
    interface OnCourseItemClickListener {
        fun onCourseItemClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int)
    }

    /**
     * Every outer item is cast to ClassChapterBeam, so any other item type throws
     * ClassCastException here.
     */
    override fun convert(helper: BaseViewHolder, o: Any?) {
        convertChapter(helper, o as ClassChapterBeam?)
    }

    /**
     * An inner class, so each course row can read the outer editMode.
     */
    inner class ClassCourseAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(AiClassR.LayoutRes.ai_class_chapter_item) {

        override fun convert(helper: BaseViewHolder, o: Any?) {
            convertCourse(helper, o as ClassChapterBeam.CourseListBean?)
        }

        protected fun convertCourse(helper: BaseViewHolder, bean: ClassChapterBeam.CourseListBean?) {
            helper.setImageResource(AiClassR.IdRes2.class_qbank_list_chapter_icon, AiClassR.DrawableRes2.ai_shape_course_dot)
                .setText(AiClassR.IdRes2.class_qbank_list_chapter_name, bean?.courseName)
                .setText(AiClassR.IdRes2.class_qbank_list_chapter_num, bean?.workNumber.toString())
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_vertical1, true)
            // In edit mode a null course item throws at bean!!.
            if (editMode) {
                if (bean!!.isCheck) {
                    helper.setImageResource(AiClassR.IdRes2.class_qbank_list_right_img, AiClassR.DrawableRes2.class_qbank_list_check)
                } else {
                    helper.setImageResource(AiClassR.IdRes2.class_qbank_list_right_img, AiClassR.DrawableRes2.class_qbank_list_nocheck)
                }
            } else {
                helper.setImageResource(AiClassR.IdRes2.class_qbank_list_right_img, AiClassR.DrawableRes2.class_qbank_list_more)
            }
            // Here data is this chapter's course list, so only its final course row hides the
            // connector views.
            if (data.size == helper.layoutPosition + 1) {
                helper.setVisible(AiClassR.IdRes2.class_qbank_list_chapter_line, false)
                    .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_vertical2, false)
            }
        }
    }

    protected fun convertChapter(helper: BaseViewHolder, beam: ClassChapterBeam?) {
        helper.setText(AiClassR.IdRes2.class_qbank_list_chapter_name, beam?.chapterName)
            .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_num, false)
            .setGone(AiClassR.IdRes2.textview1, false)
            .setGone(AiClassR.IdRes2.class_qbank_list_right_img, false)
        val expandedId = expandedChapterId
        // A null beam yields a null chapterId, which never equals the Int, so a null row is always
        // drawn collapsed.
        if (expandedId == beam?.chapterId) {
            helper.setVisible(AiClassR.IdRes2.class_qbank_list_chapter_course, true)
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_vertical2, true)
                .setImageResource(AiClassR.IdRes2.class_qbank_list_chapter_icon, AiClassR.DrawableRes2.class_qbank_list_minus)
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_line, true)
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_vertical2, true)

            val recyclerView = helper.getView<RecyclerView>(AiClassR.IdRes2.class_qbank_list_chapter_course)
            // A new layout manager and course adapter are made each time the expanded row binds,
            // and the click listener is attached to each new adapter.
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            val adapter = ClassCourseAdapter()
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>,view:  View,  i: Int) {
                  // The cast is unchecked, and the listener gets the nested adapter so it can read
                  // the tapped course from it.
                  courseClickListener?.onCourseItemClick(adapter = adapter as BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>,view,i)
                }

            })
            // beam cannot be null on this branch, because a null beam fails the chapterId match
            // above.
            adapter.setNewData(beam!!.courseList as List<Any>)
        } else {
            helper.setGone(AiClassR.IdRes2.class_qbank_list_chapter_course, false)
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_vertical2, false)
                .setImageResource(AiClassR.IdRes2.class_qbank_list_chapter_icon, AiClassR.DrawableRes2.class_qbank_list_add)
                .setVisible(AiClassR.IdRes2.class_qbank_list_chapter_line, true)
        }

        // For example, with 3 chapters the row at layoutPosition 2 hides its lines unless
        // selectedPosition is 2.
        if (data.size == helper.layoutPosition + 1 && selectedPosition != helper.layoutPosition) {
//最后一项不显示连接线
            helper.setVisible(AiClassR.IdRes2.class_qbank_list_chapter_line, false).setVisible(
                AiClassR.IdRes2.class_qbank_list_chapter_vertical2,
                false
            )
        }
    }

}
