/*
 * Renders one row for each knowledge point of a report: name, face icon, current and next
 * difficulty labels, a progress bar and a mastery badge. convert hands off to bindItem. bindItem
 * reads views that ReportGraspViewHolder finds once when the holder is created, so they are not
 * looked up again on each bind. getDifficultyText and buildProgressText build the label texts.
 */
package com.evdanix.qbank.adpater.report

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportGraspAdapter : BaseQuickAdapter<ReportEntity.PointInfoForAi,QbankReportGraspAdapter.ReportGraspViewHolder>(R.layout.nqbank_item_report_grasp){
    override fun convert(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        bindItem(helper, item)

    }

    class ReportGraspViewHolder(view: View) : BaseViewHolder(view){
        val nameView:TextView = view.findViewById(R.id.qbank_tv_grasp_name)
        val browView:ImageView = view.findViewById(R.id.qbank_iv_grasp_brow)
        val difficultyView: TextView = view.findViewById(R.id.qbank_tv_grasp_diff1)
        val progressBar:ProgressBar = view.findViewById(R.id.qbank_pb_grasp_progress)
        val nextDifficultyView:TextView = view.findViewById(R.id.qbank_tv_grasp_diff2)
        val masterView:TextView = view.findViewById(R.id.qbank_tv_grasp)
    }
    protected fun bindItem(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        helper.nameView.setText(item.pointName)
        // Values other than -1, 0 and 1 leave the icon as the recycled holder last had it.
        when(item.smilingFace){//0:没笑过 -1:苦脸 1:笑脸
            -1->{
                helper.browView.visibility = View.VISIBLE
                helper.browView.setImageResource(R.drawable.nqbank_report_ku)
            }
            0->{
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                helper.browView.visibility = View.INVISIBLE
            }
            1->{
                helper.browView.visibility = View.VISIBLE
                helper.browView.setImageResource(R.drawable.nqbank_report_xiao)
            }
        }
        helper.difficultyView.setText(getDifficultyText(item.difficulty))
        helper.nextDifficultyView.setText(getDifficultyText(item.nextDifficulty))
        //进度条
        if(item.portion>0){
            // Float division gives a percent: stage 2 of portion 3 is 66.67, which is truncated to
            // 66. A portion of 0 or less skips the division and shows 0.
            val progress = item.stage.toFloat()/item.portion.toFloat()*100
            helper.progressBar.progress = progress.toInt()
        }else{
            helper.progressBar.progress = 0
        }
        //设置已掌握
        if(item.isAllMaster){
            // Mastered points get the blue background and fixed text. Other points get the gray
            // background and a count.
            helper.masterView.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_blue_11)
            helper.masterView.setText("已掌握")
            helper.masterView.setTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_13))
        }else{
            helper.masterView.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_gray_11)
            helper.masterView.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
            // stage is passed as the first argument, so stage 2 and portion 5 give a badge reading
            // 2/5 with the 2 coloured.
            helper.masterView.text = buildProgressText(item.stage.toString(),item.portion.toString())
        }
    }

    /**
     * Maps 0, 1 and 2 to the easy, medium and hard strings. Any other value returns an empty
     * string.
     */
    fun getDifficultyText(diff:Int):String{
        var text:String = ""
        when(diff){
            0->{ text = mContext.getString(R.string.qbank_report_grasp_easy) }
            1->{ text = mContext.getString(R.string.qbank_report_grasp_medium) }
            2->{ text = mContext.getString(R.string.qbank_report_grasp_hard) }
        }
        return text
    }

    fun buildProgressText(portion:String,stage:String):SpannableStringBuilder{
        val content = "$portion/$stage"
        val builder = SpannableStringBuilder(content)
        //前景色
        val fontColor = mContext.resources.getColor(R.color.qbank_daynight_report_13)
        val colorSpan = ForegroundColorSpan(fontColor)
        // Only the text before the slash is coloured. The inclusive end means text inserted right
        // after it would take the colour too.
        builder.setSpan(colorSpan,0,portion.length,SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }
}
