/*
 * Binds one course-list entry (ClassListBean) into an inflated row. The three-argument update sets
 * spacing and background from the row's position, fills up to three teacher slots, and picks the
 * course text, action icon and progress from the entry's type and today's lesson status. It then
 * sets a click handler that either opens the class screen or shows an expiry toast. The name/time
 * row goes through showCourseName, which also re-lays it for width, and the progress group goes
 * through showProcess. The one-argument override is empty, so binding happens only through the
 * three-argument update.
 */
package com.android.duia.courses.holder

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.CourseResources
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.utils.ImageLoader
import com.evdanix.tool_core.utils.CommonUtils2
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * All child views are looked up once in the field initializers and reused on every bind, so each
 * bind has to set or reset whatever an earlier entry may have changed.
 */
class SSXCourseAiClassHolder(itemView: View) : BaseHolder<ClassListBean>(itemView) {

    companion object {

        /**
         * Inflates the row layout with a null parent, so layout_ attributes on the layout's root
         * are not turned into layout params at this point.
         */
        fun newInstance(context: Context): SSXCourseAiClassHolder {

            return SSXCourseAiClassHolder(
                View.inflate(
                    context,
                    CourseResources.Layout.ssx_course_item_ai_class, null
                )
            )

        }

    }

    private val tvClassTypeTitle: TextView =
        itemView.findViewById(CourseResources.Id.tv_class_type_title)
    private val tvCourseName: TextView = itemView.findViewById(CourseResources.Id.tv_course_name)
    private val tvCourseTime: TextView = itemView.findViewById(CourseResources.Id.tv_course_time)
    private val tvPbTip: TextView = itemView.findViewById(CourseResources.Id.tv_progress_tip)
    private val pbClassProcess: ProgressBar =
        itemView.findViewById(CourseResources.Id.ssx_course_ai_class_progress)
    private val tvPercent: TextView = itemView.findViewById(CourseResources.Id.ssx_course_tv_pb_percent)


    /**
     * Three avatar/name pairs, filled in order from the first three entries of teacherInfo.
     */
    private val ivTeacherImg: SimpleDraweeView =
        itemView.findViewById(CourseResources.Id.sdv_teacher_img)
    private val ivTeacherImg1: SimpleDraweeView =
        itemView.findViewById(CourseResources.Id.sdv_teacher_img1)
    private val ivTeacherImg2: SimpleDraweeView =
        itemView.findViewById(CourseResources.Id.sdv_teacher_img2)
    private val tvTeacherName: TextView = itemView.findViewById(CourseResources.Id.tv_teacher_name)
    private val tvTeacherName1: TextView =
        itemView.findViewById(CourseResources.Id.tv_teacher_name1)
    private val tvTeacherName2: TextView =
        itemView.findViewById(CourseResources.Id.tv_teacher_name2)

    /**
     * Besides taking the row background, clRoot's id is the constraint target that showCourseName
     * gives the time view when the text is too wide.
     */
    private val clRoot: ConstraintLayout = itemView.findViewById(CourseResources.Id.cl_root)
    private val ivAction: ImageView = itemView.findViewById(CourseResources.Id.ssx_course_iv_action)


    /**
     * position and count only drive spacing and background; everything else comes from bean. For
     * example, with count 5, position 4 is the last row and position 0 the first.
     */
    fun update(bean: ClassListBean, position: Int, count: Int) {

        val tvNameParams: ConstraintLayout.LayoutParams =
            tvTeacherName.layoutParams as ConstraintLayout.LayoutParams

        // The last row gets 25dp below the first teacher name and every other row 50dp. With count
        // 1, position 0 is both first and last, so it takes 25dp here and the first-row styling
        // below.
        if (position == count - 1) {
            tvNameParams.bottomMargin = DensityUtil2.dp2px(itemView.context, 25f)
        } else {
            tvNameParams.bottomMargin = DensityUtil2.dp2px(itemView.context, 50f)
        }

        // Rows after the first get the item drawable and a 32dp title top margin. The first row
        // gets a flat colour and a tighter 15dp margin.
        if (position != 0) {
            clRoot.setBackgroundResource(CourseResources.Drawable2.ssx_course_item_ai_class_bg)

            val tvTitleParams: ConstraintLayout.LayoutParams =
                tvClassTypeTitle.layoutParams as ConstraintLayout.LayoutParams
            tvTitleParams.topMargin = DensityUtil2.dp2px(itemView.context, 32f)
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a new layout with the changed margin.
            tvClassTypeTitle.layoutParams = tvTitleParams
        } else { //第一个背景
            clRoot.setBackgroundColor(
                clRoot.context.resources.getColor(
                    CourseResources.Color.ssx_course_free_btn
                )
            )


            val tvTitleParams: ConstraintLayout.LayoutParams =
                tvClassTypeTitle.layoutParams as ConstraintLayout.LayoutParams
            tvTitleParams.topMargin = DensityUtil2.dp2px(itemView.context, 15f)
            tvClassTypeTitle.layoutParams = tvTitleParams
        }

        tvClassTypeTitle.text = bean.classTypeTitle

        // All six teacher views are hidden before the list is read. Without this, a recycled
        // holder that last showed three teachers would keep stale slots for an entry with fewer.
        ivTeacherImg.visibility = View.GONE
        ivTeacherImg1.visibility = View.GONE
        ivTeacherImg2.visibility = View.GONE
        tvTeacherName.visibility = View.GONE
        tvTeacherName1.visibility = View.GONE
        tvTeacherName2.visibility = View.GONE

        if (CommonUtils2.isListNotEmpty(bean.teacherInfo)) {

            // Lists longer than three are cut to three, so a list of 5 fills three slots and
            // ignores the rest. Only sizes 1 to 3 have a branch.
            var size = bean.teacherInfo.size
            if (size > 3) size = 3
            when (size) {
                3 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    ivTeacherImg2.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName2.visibility = View.VISIBLE
                    // A name that fails isValidString is replaced by a fixed placeholder teacher
                    // label, so a slot never shows an empty name under its avatar.
                    tvTeacherName.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName)) bean.teacherInfo[0].teacherName else "示例网老师"

                    tvTeacherName1.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[1].teacherName)) bean.teacherInfo[1].teacherName else "示例网老师"

                    tvTeacherName2.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[2].teacherName)) bean.teacherInfo[2].teacherName else "示例网老师"

                    // Each avatar URL goes through UrlUtils.buildUrl and Uri.parse, and the same
                    // default teacher drawable is passed twice. All three slots are sized from
                    // ivTeacherImg's layout params, including the calls for the second and third
                    // avatars.
                    ImageLoader.load(
                        itemView.context, ivTeacherImg, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[0].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ),
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )

                    ImageLoader.load(
                        itemView.context, ivTeacherImg1, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[1].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ),
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )

                    ImageLoader.load(
                        itemView.context, ivTeacherImg2, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[2].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ),
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )
                }
                2 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName)) bean.teacherInfo[0].teacherName else "示例网老师"

                    tvTeacherName1.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[1].teacherName)) bean.teacherInfo[1].teacherName else "示例网老师"

                    ImageLoader.load(
                        itemView.context, ivTeacherImg, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[0].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ),
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )

                    ImageLoader.load(
                        itemView.context, ivTeacherImg1, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[1].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ),
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )
                }
                1 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName.text =
                        if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName)) bean.teacherInfo[0].teacherName else "示例网老师"
                    ImageLoader.load(
                        itemView.context, ivTeacherImg, Uri.parse(
                            UrlUtils.buildUrl(bean.teacherInfo[0].teacherPicUrl)
                        ), ivTeacherImg.layoutParams.width, ivTeacherImg.layoutParams.height,
                        itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), itemView.context.resources.getDrawable(
                            CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def
                        ), true, 0, 0, 0
                    )
                }


            }

        }

        // The caption reads "learning progress" when hasAllCourseStatus is 2 and "teaching
        // progress" for any other value.
        tvPbTip.text = if (bean.hasAllCourseStatus == 2) "学习进度" else "授课进度"
        // Type 1 is an unfinished course, 2 a finished one and 6 an expired one. Any other type
        // matches no branch, so the action icon, course text and progress keep whatever was bound
        // before.
        when (bean.type) {
            1 -> { //未结课
                ivAction.visibility = View.VISIBLE
                // The join-study icon is the default for type 1. It is swapped for the live icon
                // below only when today's lesson has status 2.
                ivAction.setImageResource(CourseResources.Drawable2.ssx_course_join_study)
                // When today's lesson has ended (status 3), the next lesson is shown instead, but
                // only if a next start time exists. Otherwise the course text is cleared.
                if (bean.isHasTodayCourse) { //今日有课
                    if (bean.todayCourseStatus == 3) { //今日已结课
                        if (bean.isHasNextCourseStartTime) {
                            val courseName: String = bean.nextCourseName
                            val time =
                                DateUtils2.formatTimeRange(
                                    bean.nextCourseStartTime,
                                    bean.nextCourseEndTime
                                )
                            showCourseName(courseName, time)
                        } else {
                            showCourseName("", "")
                        }
                    } else  { //今日未结课
                        // Any today status other than 3 shows today's lesson and its time range.
                        val courseName: String = bean.todayCourseName
                        val time =
                            DateUtils2.formatTimeRange(
                                bean.todayCourseStartTime,
                                bean.todayCourseEndTime
                            )
                        showCourseName(courseName, time)

                        // Status 2 is the same case isLiving reports as true.
                        if (bean.todayCourseStatus == 2) { //直播中
                            ivAction.setImageResource(CourseResources.Drawable2.ssx_course_class_living)
                        }
                    }
                } else { //今日没课
                    // With no lesson today, the next lesson is shown when a next start time
                    // exists.
                    if (bean.isHasNextCourseStartTime) {
                        val courseName: String = bean.nextCourseName
                        val time =
                            DateUtils2.formatTimeRange(
                                bean.nextCourseStartTime,
                                bean.nextCourseEndTime
                            )
                        showCourseName(courseName, time)
                    }
                }
                // Progress is shown for types 1 and 2, with bean.process used as a percentage.
                showProcess(true, bean.process)
            }
            2 -> { //结课
                ivAction.visibility = View.VISIBLE
                ivAction.setImageResource(CourseResources.Drawable2.ssx_course_join_study)
                // An empty time string makes showCourseName hide the time view, so only the
                // ended-course message remains.
                showCourseName("直播课已结束", "")
                showProcess(true, bean.process)
            }
            6 -> { //已过期
                // Expired rows hide both the action icon and the whole progress group. The 0
                // passed to showProcess is never applied because that branch only hides views.
                showCourseName("班级已过期", "")
                ivAction.visibility = View.GONE
                showProcess(false, 0)
            }
        }

        // The listener is replaced on every bind and captures this bean, so a recycled row acts on
        // its current entry. Type 6 shows a short "course expired" toast, and every other type
        // opens the AI class screen.
        itemView.setOnClickListener {
            if (bean.type != 6) {
                AiClassFrameHelper.jumpAiClassActivity(itemView.context, bean)
            } else {
                Toast.makeText(itemView.context, "该课程已过期", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns true only for an unfinished course (type 1) whose lesson today is in status 2.
     */
    private fun isLiving(bean: ClassListBean): Boolean {
        return bean.type == 1 && bean.isHasTodayCourse && bean.todayCourseStatus == 2
    }

    /**
     * Left empty; the list has to call the three-argument update, which needs position and count.
     */
    override fun update(bean: ClassListBean) {
    }

    /**
     * 显示进度
     */
    @SuppressLint("SetTextI18n")
    private fun showProcess(isShow: Boolean, process: Int) {
        // The value goes straight into the ProgressBar, which clamps it to its own range, while
        // the label shows it unclamped. For example, 45 gives "45%".
        if (isShow) {
            tvPbTip.visibility = View.VISIBLE
            pbClassProcess.visibility = View.VISIBLE
            tvPercent.visibility = View.VISIBLE
            pbClassProcess.progress = process
            tvPercent.text = "$process%"
        } else {
            pbClassProcess.visibility = View.GONE
            tvPercent.visibility = View.GONE
            tvPbTip.visibility = View.GONE
        }
    }

    private fun showCourseName(courseName: String, courseTime: String) {


        tvCourseName.text = courseName
        // An empty time hides the time view entirely, so states without a time collapse to the
        // name alone.
        if (TextUtils.isEmpty(courseTime)) {
            tvCourseTime.visibility = View.GONE
        } else {
            tvCourseTime.visibility = View.VISIBLE
            tvCourseTime.text = courseTime
        }


        // The fit check compares against the full screen width, not the row's own width, so
        // paddings and margins are not subtracted.
        val screenW = DensityUtil2.getScreenWidth(itemView.context)

        val courseNameWidth =
            if (CommonUtils2.isValidString(courseName)) tvCourseName.paint.measureText(courseName) else 0f
        // The time is measured with tvCourseName's paint, not tvCourseTime's, and 15dp is added as
        // the gap. For example, a 300px name and a 200px time plus about 45px (15dp at 3x density)
        // make 545px, which fits a 1080px screen.
        val courceTimeWidth =
            if (CommonUtils2.isValidString(courseTime)) tvCourseName.paint.measureText(courseTime) + DensityUtil2.dp2px(
                itemView.context, 15f
            ) else 0f


        val tvCourseTimeLp: ConstraintLayout.LayoutParams =
            tvCourseTime.layoutParams as ConstraintLayout.LayoutParams
        val tvCourseNameLp: ConstraintLayout.LayoutParams =
            tvCourseName.layoutParams as ConstraintLayout.LayoutParams
        // Too wide for one line: pin the time view to the root and let the name view stretch
        if (screenW <= (courseNameWidth + courceTimeWidth)) {
            tvCourseTimeLp.rightToRight = CourseResources.Id.cl_root
            // A width of 0 in ConstraintLayout means match constraints, so the name fills the
            // space its constraints allow instead of wrapping its text.
            tvCourseNameLp.width = 0
        } else {
            // When both texts fit, the name wraps its content and the time view's rightToRight constraint is
            // cleared to View.NO_ID. This undoes the wide branch, because recycled holders keep
            // their old layout params.
            tvCourseNameLp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            tvCourseTimeLp.rightToRight = View.NO_ID
        }

    }


}
