/*
 * Shows one row per practice record with its paper type, paper name and time formatted as
 * "yyyy-MM-dd HH:mm". The record's `doStatus` decides whether the row shows a continue label or a
 * finished summary. The summary colours only the number inside each count text using a foreground
 * span.
 */
package com.evdanix.qbank.adpater

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.utils.TimeFormatter

class QbankQuestionRecordAdapter : BaseQuickAdapter<QuestionRecordEntity, QbankQuestionRecordAdapter.RecordViewHolder>(R.layout.nqbank_item_questionrecord_list) {
    override fun convert(helper: RecordViewHolder?, item: QuestionRecordEntity?) {
        // `helper` must be non-null here or the `!!` throws.
        bindRecord(helper!!,item)
    }

    protected fun bindRecord(helper: RecordViewHolder, entity: QuestionRecordEntity?){
        helper.typeNameView.text = entity?.paperTypeName
        helper.paperNameView.text = entity?.paperName
        // A null entity leaves the time text null.
        helper.timeView.text = entity?.let { TimeFormatter.formatTime(it.doTime, "yyyy-MM-dd HH:mm") }

        entity?.let {
            // Status 0 or 2 shows the continue label and status 100 shows the summary. Any other
            // status leaves both visibilities as they were.
            if(entity.doStatus == 2 || entity.doStatus == 0){
                helper.finishLayout.visibility = View.GONE
                helper.continueView.visibility = View.VISIBLE
            }else if(entity.doStatus==100){
                helper.finishLayout.visibility = View.VISIBLE
                helper.continueView.visibility = View.GONE

                // The prefix "共 " is two characters long. Example: with `totalNums` 25 the text is
                // "共 25道", and the span covering 2–4 colours "25".
                helper.totalNumView.text = colorText(R.color.qbank_c_6c6f76,"共 "+entity.totalNums+"道",2,2+entity.totalNums.toString().length)
                // The prefix "做错 " is three characters long, so with `errorNums` 3 the span covers
                // 3–4.
                helper.errorNumView.text = colorText(R.color.qbank_c_f5444b,"做错 "+entity.errorNums+"道",3,3+entity.errorNums.toString().length)

            }


        }
    }

    fun colorText(colorId:Int, content:String, start:Int, end:Int):SpannableString{
        val ssb = SpannableString(content)
        val color = mContext.resources.getColor(colorId)
        // With `SPAN_INCLUSIVE_EXCLUSIVE`, text inserted at the span's start takes the colour but
        // text added at its end does not.
        ssb.setSpan(ForegroundColorSpan(color),start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * All views are looked up once when the holder is created and reused on every bind.
     */
    class RecordViewHolder(view:View) : BaseViewHolder(view){
        val typeNameView: TextView = view.findViewById(R.id.qbank_tv_item_record_typename)
        val paperNameView: TextView = view.findViewById(R.id.qbank_tv_item_record_name)
        val totalNumView: TextView = view.findViewById(R.id.qbank_tv_item_record_totalnum)
        val errorNumView: TextView = view.findViewById(R.id.qbank_tv_item_record_erronum)
        val timeView: TextView = view.findViewById(R.id.qbank_tv_item_record_time)
        val finishLayout: LinearLayout = view.findViewById(R.id.qbank_ll_item_record_finish)
        val continueView: TextView = view.findViewById(R.id.qbank_tv_item_record_goon)
    }
}
