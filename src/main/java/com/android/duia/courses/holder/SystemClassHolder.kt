/*
 * Binds one GoodsBean course to a list row showing its title, start status, buyer count, price and
 * up to three teachers. newInstance inflates the row layout, the property initializers look up
 * every child view once, and update fills them for whichever bean the reused row now shows.
 * Teacher avatars and names are first hidden and then shown only for the first one to three
 * entries of teacherList. A tap on the item view sends a local broadcast carrying the course id
 * instead of opening anything itself.
 */
package com.android.duia.courses.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.duia.courses.CourseResources
import com.android.duia.courses.calendar.DateFormatter
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.evdanix.library.utils.ImageLoader
import com.evdanix.tool_core.utils.CommonUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class SystemClassHolder (itemView: View): BaseHolder<GoodsBean>(itemView) {

    private val tvTitle = itemView.findViewById<TextView>(CourseResources.Id.ssx_course_tv_system_class_title)
    private val tvTip = itemView.findViewById<TextView>(CourseResources.Id.ssx_course_tv_system_class_tip)
    private val tvBoughtNum = itemView.findViewById<TextView>(CourseResources.Id.ssx_course_tv_system_class_bought_num)
    private val tvPrice = itemView.findViewById<TextView>(CourseResources.Id.ssx_course_tv_system_class_price)
    private val ivTeacherImg = itemView.findViewById<SimpleDraweeView>(CourseResources.Id.sdv_teacher_img)
    private val ivTeacherImg1 = itemView.findViewById<SimpleDraweeView>(CourseResources.Id.sdv_teacher_img1)
    private val ivTeacherImg2 = itemView.findViewById<SimpleDraweeView>(CourseResources.Id.sdv_teacher_img2)
    private val tvTeacherName = itemView.findViewById<TextView>(CourseResources.Id.tv_teacher_name)
    private val tvTeacherName1 = itemView.findViewById<TextView>(CourseResources.Id.tv_teacher_name1)
    private val tvTeacherName2 = itemView.findViewById<TextView>(CourseResources.Id.tv_teacher_name2)
    /**
     * Click target for the row; update sets its listener, and none is set on itemView.
     */
    private val item = itemView.findViewById<View>(CourseResources.Id.ssx_course_v_system_class_bg)

    companion object {

        // Inflated with no parent, so the layout root's own params are not applied; BaseHolder
        // then gives the row full width and wrap-content height.
        fun newInstance(context: Context): SystemClassHolder {
            @SuppressLint("InflateParams")
            val view = View.inflate(context, CourseResources.Layout.ssx_course_item_system_class, null)
            return SystemClassHolder(view)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun update(bean: GoodsBean) {
        tvTitle.text = bean.name
        // classStart is compared with the current epoch time in milliseconds; a start time equal
        // to now still counts as not started and shows the enrollment round plus the start date
        // formatted by DateFormatter.
        val classState = System.currentTimeMillis() > bean.classStart	//true:开课中	false:待开课
        when {
            classState -> tvTip.text = "课程进行中"
            !classState -> tvTip.text = "第${bean.enrollNum}期即将开课，${DateFormatter.formatDate(bean.classStart, "M月d日")}"
        }
        tvBoughtNum.text = "${bean.respStuNum}人购买"
        // A whole-number price drops its decimals: a realPrice of 99.0 shows as ¥99, while 99.5
        // keeps its fraction and shows as ¥99.5.
        tvPrice.text = if (bean.realPrice - bean.realPrice.toInt() == 0F) {
            "\u00A5${bean.realPrice.toInt()}"
        } else {
            "\u00A5${bean.realPrice}"
        }
        // Every teacher view is hidden first because the holder is reused; without this, avatars
        // shown for an earlier bean with more teachers would stay visible.
        ivTeacherImg.visibility = View.GONE
        ivTeacherImg1.visibility = View.GONE
        ivTeacherImg2.visibility = View.GONE
        tvTeacherName.visibility = View.GONE
        tvTeacherName1.visibility = View.GONE
        tvTeacherName2.visibility = View.GONE

        // The listener is replaced on each update so it captures the current bean; the broadcast
        // reaches only receivers registered with LocalBroadcastManager in this app process, not
        // the whole system.
        item.setOnClickListener {
            val intent = Intent("COURSE_ACTION")
            val bundle = Bundle()
            // The bundle is nested under COURSE_BUNDLE_NAME and carries the PAY_DETAIL event type
            // plus the bean id as the detail target.
            bundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.PAY_DETAIL.type)
            bundle.putInt("COURSE_JUMP_DETAIL", bean.id)
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            // 发送本地广播
            LocalBroadcastManager.getInstance(item.context).sendBroadcast(intent)
        }

        // When CommonUtils2.isListNotEmpty rejects teacherList, this block is skipped and all
        // teacher views stay hidden from the reset above.
        if (CommonUtils2.isListNotEmpty(bean.teacherList)) {
            // Caps the count at three, the number of avatar slots: a list of 5 teachers gives 3,
            // so only the first three entries are shown, and the when below covers exactly 1, 2
            // and 3.
            val imgLength = if (bean.teacherList.size <= 3) bean.teacherList.size else 3
            when (imgLength) {
                1 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    // A null nickName falls back to a fixed default teacher name.
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例网老师"
                    // The avatar URL is built from smallImg by UrlUtils.buildUrl and parsed into a
                    // Uri; the view's layout-param width and height are passed as the load size,
                    // and the same default teacher drawable fills both drawable arguments.
                    ImageLoader.load(itemView.context,
                            ivTeacherImg,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                }
                // Two teachers: slots 0 and 1 are shown and filled in list order, and slot 2 stays
                // hidden from the reset.
                2 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例网老师"
                    tvTeacherName1.text = bean.teacherList[1].nickName ?: "示例网老师"
                    ImageLoader.load(itemView.context,
                            ivTeacherImg,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                    ImageLoader.load(itemView.context,
                            ivTeacherImg1,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[1].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                }
                // Three or more teachers: all three slots are shown and filled from the first
                // three list entries.
                3 -> {
                    ivTeacherImg.visibility = View.VISIBLE
                    ivTeacherImg1.visibility = View.VISIBLE
                    ivTeacherImg2.visibility = View.VISIBLE
                    tvTeacherName.visibility = View.VISIBLE
                    tvTeacherName1.visibility = View.VISIBLE
                    tvTeacherName2.visibility = View.VISIBLE
                    tvTeacherName.text = bean.teacherList[0].nickName ?: "示例网老师"
                    tvTeacherName1.text = bean.teacherList[1].nickName ?: "示例网老师"
                    tvTeacherName2.text = bean.teacherList[2].nickName ?: "示例网老师"
                    ImageLoader.load(itemView.context,
                            ivTeacherImg,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[0].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                    ImageLoader.load(itemView.context,
                            ivTeacherImg1,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[1].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                    ImageLoader.load(itemView.context,
                            ivTeacherImg2,
                            Uri.parse(UrlUtils.buildUrl(bean.teacherList[2].smallImg)),
                            ivTeacherImg.layoutParams.width,
                            ivTeacherImg.layoutParams.height,
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources.getDrawable(CourseResources.Drawable2.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                    )
                }
            }
        }
    }
}
