/*
 * Shows special-course goods in a RecyclerView: one row per GoodsBean followed by a closing
 * no-more row, or a single empty-hint row when there are no goods. getItemViewType picks the row
 * kind for each position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills only course rows and the empty row. SpecialHolder.render turns one GoodsBean into prices,
 * a start-date status line, an action button state and up to three teachers, and passes taps on to
 * the OnSpecialClassItemClickedListener. render and the tap handler also write payResult back into
 * the bean, so that state carries over between binds of the same item.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.CourseResources
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.android.duia.courses.calendar.ImageUrlHelper
import com.evdanix.user.UserSession
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar
import java.util.Date

/**
 * data is read live by getItemCount and getItemViewType, so the caller owns the list, and any
 * change to it has to be followed by a notify call or RecyclerView keeps a stale row count.
 */
class SpecialCourseAdapter constructor(
    var context: Context, var data: ArrayList<GoodsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to each SpecialHolder when that holder is created, so it must be set before rows are
     * first laid out; holders made earlier keep the value they got, and if that was null their
     * taps do nothing.
     */
    var listener: OnSpecialClassItemClickedListener? = null

    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder inflates any value other than
     * EMPTY and FOOTER as a course row.
     */
    companion object {
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_NORMAL = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                PublicClassListAdapter.EmptyHolder(
                        LayoutInflater.from(context)
                                .inflate(CourseResources.Layout.ssx_course_layout_empty_hint, parent, false)
                )
            }
            VIEW_TYPE_FOOTER -> {
                PublicClassListAdapter.NoMoreHolder(
                        LayoutInflater.from(context)
                                .inflate(CourseResources.Layout.ssx_course_item_no_more, parent, false)
                )
            }
            else -> {
                // The listener is copied into the holder here rather than read on each tap.
                SpecialHolder(
                        LayoutInflater.from(context).inflate(
                                CourseResources.Layout.ssx_course_item_special_course,
                                parent,
                                false
                        ),
                        listener
                )
            }
        }
    }

    /**
     * One extra row is added: the footer after the last course, or the empty hint when there are
     * none; 3 courses give 4 rows, 0 courses give 1.
     */
    override fun getItemCount(): Int {
        //如果大小为0，直接显示一个空view
        return if (data.size == 0) 1 else 1 + data.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check has to come before the footer check, because with an empty list position
            // 0 also equals data.size and would otherwise become a footer.
            position == 0 && data.size == 0 -> {
                VIEW_TYPE_EMPTY
            }
            // Position data.size is one past the last course, the extra row counted by
            // getItemCount; with 3 courses it is position 3.
            position == data.size -> {
                VIEW_TYPE_FOOTER
            }
            else -> {
                VIEW_TYPE_NORMAL
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows need no binding; course rows use position directly as the index into data,
        // which holds because courses fill positions 0 to data.size - 1.
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                (holder as SpecialHolder).apply {
                    render(position, data[position])
                }
            }
            VIEW_TYPE_EMPTY -> {
                (holder as PublicClassListAdapter.EmptyHolder).render()
            }
        }
    }

    /**
     * Views are looked up once per holder and the holder is reused for many courses, so render
     * overwrites their text, visibility and click listeners on each bind.
     */
    class SpecialHolder(view: View, private var listener: OnSpecialClassItemClickedListener? = null) :
            RecyclerView.ViewHolder(view) {

        private val v_item: View = view.findViewById(CourseResources.Id.ssx_course_v_item_special_bg)
        private val tv_title: TextView = view.findViewById(CourseResources.Id.ssx_course_tv_item_special_title)
        private val tv_status: TextView = view.findViewById(CourseResources.Id.ssx_course_tv_item_special_status)
        private val tv_paid_num: TextView = view.findViewById(
                CourseResources.Id.ssx_course_tv_item_special_subscribe_num
        )
        private val tv_price: TextView = view.findViewById(CourseResources.Id.ssx_course_v_item_special_price)
        private val tv_price_real: TextView = view.findViewById(CourseResources.Id.ssx_course_v_item_special_price_real)
        private val tv_tea_name_1: TextView = view.findViewById(
                CourseResources.Id.ssx_course_tv_item_special_teacher_name
        )
        private val tv_tea_name_2: TextView = view.findViewById(
                CourseResources.Id.ssx_course_tv_item_special_teacher_name1
        )
        private val tv_tea_name_3: TextView = view.findViewById(
                CourseResources.Id.ssx_course_tv_item_special_teacher_name2
        )
        private val iv_tea_avatar_1: SimpleDraweeView = view.findViewById(
                CourseResources.Id.ssx_course_iv_item_special_teacher_avatar
        )
        private val iv_tea_avatar_2: SimpleDraweeView = view.findViewById(
                CourseResources.Id.ssx_course_iv_item_special_teacher_avatar1
        )
        private val iv_tea_avatar_3: SimpleDraweeView = view.findViewById(
                CourseResources.Id.ssx_course_iv_item_special_teacher_avatar2
        )
        private val iv_action: ImageView = view.findViewById(
                CourseResources.Id.ssx_course_iv_item_special_action
        )

        /**
         * position and the same GoodsBean instance are captured by the click lambdas and handed
         * back to the listener, so the listener can change that bean and refresh that row.
         */
        fun render(position: Int, data: GoodsBean) {
            tv_title.text = data.name
            tv_paid_num.text = data.respStuNum.toString() + "人购买"
            // costPrice is shown as the price to pay; a whole value drops the decimals, so 99.0f
            // shows as ¥99 while 99.5f shows as ¥99.5 through Float.toString.
            if (data.costPrice - data.costPrice.toInt() == 0f) {
                tv_price_real.text = "¥" + data.costPrice.toInt()
            } else {
                tv_price_real.text = "¥" + data.costPrice
            }
            // realPrice is formatted the same way and shown crossed out next to costPrice.
            val originStr = if (data.realPrice - data.realPrice.toInt() == 0f) {
                "¥" + data.realPrice.toInt()
            } else {
                "¥" + data.realPrice
            }
            val spannableString = SpannableStringBuilder(originStr)
            val delSpan = StrikethroughSpan()
            // The crossed-out price is hidden only when the two floats are exactly equal; 99.0
            // against 99.0 hides it, 99.0 against 99.5 shows it.
            if (data.costPrice == data.realPrice) {
                tv_price?.visibility = View.GONE
            } else {
                tv_price?.visibility = View.VISIBLE
            }

            // The strikethrough runs over the whole text, from index 0 to its length.
            spannableString.setSpan(delSpan, 0, originStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_price.text = spannableString

            // classStart is compared with the current epoch time in milliseconds: a start still
            // ahead gets the dated start line, anything else gets the in-progress text.
            if (System.currentTimeMillis() < data.classStart) {
                // Calendar.getInstance uses the device time zone, so the shown month and day are
                // local.
                val calendar = Calendar.getInstance()
                val date = Date(data.classStart)
                calendar.time = date

                // Pads to two digits: enrollNum 3 becomes "03", 12 stays 12; the branches give an
                // Int or a String, which only matters inside the template below.
                val term = if (data.enrollNum >= 10) {
                    data.enrollNum
                } else {
                    "0${data.enrollNum}"
                }
                // Calendar.MONTH counts from 0, hence the +1: March is 2, becomes 3 and is shown
                // as "03".
                val month =
                        if (calendar[Calendar.MONTH] + 1 >= 10) {
                            calendar[Calendar.MONTH] + 1
                        } else {
                            "0${calendar[Calendar.MONTH] + 1}"
                        }
                val day =
                        if (calendar[Calendar.DATE] >= 10) {
                            calendar[Calendar.DATE]
                        } else {
                            "0${calendar[Calendar.DATE]}"
                        }
                // enrollNum 5 and a start on 8 March give "第05期即将开课，03月08日".
                tv_status.text = "第${term}期即将开课，${month}月${day}日"
            } else {
                tv_status.text = "课程进行中"
            }

            // Bought and still valid gives the study button; otherwise a course with costPrice
            // above 0 gets the purchase button and the rest get the free button.
            if (data.purchased && !data.expired) {
                //已开通
                iv_action.isEnabled = true
                iv_action.setImageResource(CourseResources.Drawable.ssx_course_join_study)
            } else if (data.costPrice > 0) {
                //未开通，付费课程
                iv_action.setImageResource(CourseResources.Drawable.ssx_course_purchase)
            } else {
                //未开通，免费课程
                iv_action.isEnabled = when (data.payResult?.result) {
                    Result.ONGOING -> {
                        //领取中，不可再次点击
                        false
                    }
                    else -> {
                        // Any result other than ONGOING, including null, is cleared here, so the
                        // button is tappable again on the next bind; only ONGOING, set by the tap
                        // handler below, keeps it disabled.
                        data.payResult = null
                        true
                    }
                }
                iv_action.setImageResource(CourseResources.Drawable.ssx_course_free_selector)
            }

            // A null teacherList skips this block, so the teacher views keep whatever state they
            // already had.
            data.teacherList?.apply {
                when (size) {
                    0 -> {
                        tv_tea_name_1.visibility = View.GONE
                        tv_tea_name_2.visibility = View.GONE
                        tv_tea_name_3.visibility = View.GONE

                        iv_tea_avatar_1.visibility = View.GONE
                        iv_tea_avatar_2.visibility = View.GONE
                        iv_tea_avatar_3.visibility = View.GONE
                    }
                    1 -> {
                        // A null nickName falls back to a fixed placeholder name; the avatar URL
                        // is built from smallImg by ImageUrlHelper.
                        tv_tea_name_1.text = this[0].nickName ?: "示例学堂老师"
                        tv_tea_name_1.visibility = View.VISIBLE
                        tv_tea_name_2.visibility = View.GONE
                        tv_tea_name_3.visibility = View.GONE

                        iv_tea_avatar_1.visibility = View.VISIBLE
                        iv_tea_avatar_2.visibility = View.GONE
                        iv_tea_avatar_3.visibility = View.GONE
                        iv_tea_avatar_1.setImageURI(ImageUrlHelper.buildImageUrl(this[0].smallImg))
                    }
                    2 -> {
                        tv_tea_name_1.text = this[0].nickName ?: "示例学堂老师"
                        tv_tea_name_2.text = this[1].nickName ?: "示例学堂老师"
                        tv_tea_name_1.visibility = View.VISIBLE
                        tv_tea_name_2.visibility = View.VISIBLE
                        tv_tea_name_3.visibility = View.GONE

                        iv_tea_avatar_1.visibility = View.VISIBLE
                        iv_tea_avatar_2.visibility = View.VISIBLE
                        iv_tea_avatar_3.visibility = View.GONE
                        iv_tea_avatar_1.setImageURI(ImageUrlHelper.buildImageUrl(this[0].smallImg))
                        iv_tea_avatar_2.setImageURI(ImageUrlHelper.buildImageUrl(this[1].smallImg))
                    }
                    else -> {
                        tv_tea_name_1.text = this[0].nickName ?: "示例学堂老师"
                        tv_tea_name_2.text = this[1].nickName ?: "示例学堂老师"
                        tv_tea_name_3.text = this[2].nickName ?: "示例学堂老师"
                        tv_tea_name_1.visibility = View.VISIBLE
                        tv_tea_name_2.visibility = View.VISIBLE
                        tv_tea_name_3.visibility = View.VISIBLE

                        iv_tea_avatar_1.visibility = View.VISIBLE
                        iv_tea_avatar_2.visibility = View.VISIBLE
                        iv_tea_avatar_3.visibility = View.VISIBLE
                        iv_tea_avatar_1.setImageURI(ImageUrlHelper.buildImageUrl(this[0].smallImg))
                        iv_tea_avatar_2.setImageURI(ImageUrlHelper.buildImageUrl(this[1].smallImg))
                        iv_tea_avatar_3.setImageURI(ImageUrlHelper.buildImageUrl(this[2].smallImg))
                    }
                }
            }

            // Chosen at tap time from the bean's fields; the free-claim branch tests charge,
            // activityType, startDate and activityStatus, which differ from the costPrice test
            // used for the button image above.
            iv_action.setOnClickListener {
                if (data.purchased && !data.expired) {
                    listener?.go2ClassStudy(position, data)
                } else if (
                        data.charge == 0 &&
                        data.activityType == 7 &&
                        data.startDate < System.currentTimeMillis() &&
                        data.activityStatus == 2
                ) {
                    //免费课程
                    iv_action.isEnabled = !UserSession.isLoggedIn()
                    // Setting ONGOING before getDirectly runs lets a later render of this bean
                    // keep the button disabled while the claim is pending.
                    data.payResult = PayResult.ONGOING
                    listener?.getDirectly(position, data)
                } else {
                    listener?.goDetailPage(position, data)
                }
            }

            // A tap anywhere on the row background opens the detail page, whatever the purchase
            // state.
            v_item.setOnClickListener {
                listener?.goDetailPage(position, data)
            }
        }

    }

    /**
     * Gets the position from the last bind and the bound GoodsBean; every call comes from a view
     * click listener, so it runs on the main thread.
     */
    interface OnSpecialClassItemClickedListener {

        fun go2ClassStudy(position: Int, data: GoodsBean)

        fun goDetailPage(position: Int, data: GoodsBean)

        fun getDirectly(position: Int, data: GoodsBean)
    }

}
