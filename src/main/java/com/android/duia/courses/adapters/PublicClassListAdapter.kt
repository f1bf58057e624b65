/*
 * Shows public classes in a RecyclerView, mixing date header rows and class rows from one data
 * list, where a bean with isGroup set becomes a header. One extra row follows the data: an empty
 * hint when data is empty, otherwise a "no more" footer. getItemViewType maps each position to one
 * of four types, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * bean to that holder's render. Class rows pass taps on the action icon or the row to the
 * adapter's listener. That listener is captured when each ClassHolder is created, so set it before
 * the list is first laid out.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.CourseResources
import com.android.duia.courses.calendar.DateFormatUtils
import com.android.duia.courses.calendar.ImageUrlHelper
import com.android.duia.courses.model.PublicClassBean
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar
import java.util.Date

class PublicClassListAdapter(var context: Context, var data: ArrayList<PublicClassBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnPublicClassItemClickedListener? = null

    companion object {
        const val VIEW_TYPE_EMPTY = -1

        const val VIEW_TYPE_HEADER = 1

        const val VIEW_TYPE_ITEM = 2

        const val VIEW_TYPE_NO_MORE = 3
    }


    /**
     * classItemClicked is for a tap on the row body. subscribeClass is for the action icon on a
     * not-started class that is not yet booked, and it also gets the adapter position. jump2Living
     * is for the action icon on any class whose states is not the not-started value.
     */
    interface OnPublicClassItemClickedListener {
        fun classItemClicked(publicClass: PublicClassBean)
        fun subscribeClass(publicClass: PublicClassBean,position:Int)
        fun jump2Living(publicClass: PublicClassBean)
    }

    /**
     * The checks run in order. With empty data, position 0 is the empty hint. A position equal to
     * data.size is the footer. Otherwise the bean's isGroup picks header or item. For example,
     * with 3 beans, positions 0 to 2 map to beans and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int =
        if (data.size == 0 && position == 0) VIEW_TYPE_EMPTY else if (position == data.size) VIEW_TYPE_NO_MORE else if (data[position].isGroup) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    /**
     * Any type not listed falls back to the no-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = when (i) {
        VIEW_TYPE_ITEM -> ClassHolder(
            LayoutInflater.from(
                context
            ).inflate(CourseResources.Layout.ssx_course_item_public_class, parent, false), listener
        )
        VIEW_TYPE_NO_MORE -> NoMoreHolder(
            LayoutInflater.from(
                context
            ).inflate(CourseResources.Layout.ssx_course_item_no_more, parent, false)
        )
        VIEW_TYPE_HEADER -> HeaderHolder(
            LayoutInflater.from(
                context
            ).inflate(CourseResources.Layout.ssx_course_item_public_class_date, parent, false)
        )
        VIEW_TYPE_EMPTY -> EmptyHolder(
            LayoutInflater.from(
                context
            ).inflate(CourseResources.Layout.ssx_course_layout_empty_hint, parent, false)
        )
        else -> NoMoreHolder(
            LayoutInflater.from(
                context
            ).inflate(CourseResources.Layout.ssx_course_item_no_more, parent, false)
        )
    }


    // One extra row: the empty hint when there is no data, otherwise the trailing "no more" footer
    override fun getItemCount(): Int = if (data.size != 0) data.size + 1 else 1


    /**
     * The type is worked out again from the position, so the cast matches the holder that
     * onCreateViewHolder built for it; the footer has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (getItemViewType(i)) {
            VIEW_TYPE_ITEM -> (holder as ClassHolder).render(i, data[i], data.size)
            VIEW_TYPE_HEADER -> (holder as HeaderHolder).render(i, data[i])
            VIEW_TYPE_EMPTY -> (holder as EmptyHolder).render()
            VIEW_TYPE_NO_MORE -> {}
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val date: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_item_public_class_date_header)

        fun render(position: Int, data: PublicClassBean) {
            val instance = Calendar.getInstance()
            instance.time = Date(data.startDate)
            // startDate is read as epoch milliseconds in the default time zone. Calendar.MONTH
            // counts from zero, so 1 is added before zero-padding. For example, March 5 becomes
            // 03月05日 followed by the weekday from DateFormatUtils.
            date.text = "${if (instance.get(Calendar.MONTH) + 1 < 10) "0" + (instance.get(Calendar.MONTH) + 1) else instance.get(
                Calendar.MONTH
            ) + 1}月${if (instance.get(Calendar.DAY_OF_MONTH) < 10) "0" + instance.get(Calendar.DAY_OF_MONTH) else instance.get(Calendar.DAY_OF_MONTH)}日 ${DateFormatUtils.formatWeekday(
                instance
            )}"
        }
    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val hintImage: ImageView =
            view.findViewById<ImageView>(CourseResources.Id.ssx_course_iv_empty)

        private val hintTextView: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_empty_hint)

        private val actionImage: ImageView =
            view.findViewById<ImageView>(CourseResources.Id.ssx_course_iv_empty_action)

        /**
         * Fills in the empty-data image and text and hides the action image.
         */
        fun render() {
            hintImage.setImageResource(CourseResources.Drawable.ssx_course_empty_data)
            hintTextView.text =
                hintTextView.context.resources.getString(CourseResources.Strings.ssx_course_empty_data)
            actionImage.visibility = View.GONE
        }
    }

    class ClassHolder(
        view: View,
        private var listener: OnPublicClassItemClickedListener? = null
    ) : RecyclerView.ViewHolder(view) {

        private val title: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_item_public_class_title)

        private val period: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_item_public_class_period)

        private val subscribeNum: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_item_public_class_subscribe_num)

        private val teacherName: TextView =
            view.findViewById<TextView>(CourseResources.Id.ssx_course_tv_item_public_class_teacher_name)

        private val action: ImageView =
            view.findViewById<ImageView>(CourseResources.Id.ssx_course_iv_item_public_class_action)

        private val teacherAvatar: SimpleDraweeView =
            view.findViewById<SimpleDraweeView>(CourseResources.Id.ssx_course_iv_item_public_class_teacher_avatar)

        private val line: View =
            view.findViewById<View>(CourseResources.Id.ssx_course_v_item_public_class_line)

        private val item: View =
            view.findViewById<View>(CourseResources.Id.ssx_course_v_item_public_class_bg)

        fun render(position: Int, data: PublicClassBean, total: Int) {
            title.text = data.title
            period.text = "${data.startTime}-${data.endTime}"
            subscribeNum.text = "${data.subscribeNum}人预约"
            // A null teacherName shows a fixed default label.
            teacherName.text = data.teacherName ?: "星辰学堂老师"
            // states picks the action icon. For a not-started class, state 1 means already booked.
            // That branch also writes isAppointment, which the other states leave untouched. A
            // states value matching none of the three keeps the icon from the view's previous
            // bind.
            when (data.states) {
                PublicClassBean.CLASS_STATE_NOT_STARTED -> {//未开始
                    if (data.state == 1) {
                        action.setImageResource(CourseResources.Drawable.ssx_course_has_subscribe)
                        data.isAppointment = true
                    } else {
                        action.setImageResource(CourseResources.Drawable.ssx_course_subscribe)
                        data.isAppointment = false
                    }
                }
                PublicClassBean.CLASS_STATE_IN_CLASS -> {//开始
                    action.setImageResource(CourseResources.Drawable.ssx_course_live_enter)
                }
                PublicClassBean.CLASS_STATE_FINISHED -> {//重播
                    action.setImageResource(CourseResources.Drawable.ssx_course_live_reply)
                }
            }

            teacherAvatar.setImageURI(ImageUrlHelper.buildImageUrl(data.teacherOriImg))
            (line.layoutParams as ConstraintLayout.LayoutParams).apply {
                // total is data.size, headers included, so only the adapter's final data row
                // anchors the divider's bottom to the title. For example, with total 5, position 4
                // anchors to the title and positions 0 to 3 anchor to the row background.
                if (position == total - 1) {
                    bottomToBottom = title.id
                } else {
                    bottomToBottom = item.id
                }
                // The params are assigned back so the view applies the changed constraint.
                line.layoutParams = this
            }
            // For a class that has not started, state 1 only shows a toast. Otherwise
            // subscribeClass gets the bean and its position. Any other states value goes to
            // jump2Living.
            action.setOnClickListener {
                if (data.states != PublicClassBean.CLASS_STATE_NOT_STARTED) {
                    listener?.jump2Living(data)
                } else {
                    if (data.state == 1) {
                        Toast.makeText(action.context, "您已预约该课程！", Toast.LENGTH_SHORT).show()
                    } else {
                        listener?.subscribeClass(data,position)
                    }
                }
            }

            // A tap on the row background opens the class through classItemClicked.
            item.setOnClickListener {
                listener?.classItemClicked(data)
            }
        }
    }


    /**
     * The footer holder keeps no views, because nothing is bound to it.
     */
    class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view)
}
