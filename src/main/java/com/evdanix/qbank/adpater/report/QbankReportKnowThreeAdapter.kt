/*
 * Binds third-level knowledge points as simple rows of name and question/correct summary, reusing
 * QbankReportKnowOneAdapter.buildSummary. It can hide the divider under the last row. The parent
 * adapter creates it, sets it on the nested list, calls setHideLastLine and then setNewData.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity.PointInfos

class QbankReportKnowThreeAdapter() : BaseQuickAdapter<PointInfos,QbankReportKnowThreeAdapter.KnowThreeViewHolder>(R.layout.nqbank_item_report_know_three){
    private var hideLastLine:Boolean = false
    override fun convert(helper: KnowThreeViewHolder, item: PointInfos?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: KnowThreeViewHolder, infos: PointInfos?) {
        helper?.titleView?.setText(infos?.pointName)
        val content = QbankReportKnowOneAdapter.buildSummary(mContext,infos?.hasNumberMap?.totleCount.toString(),infos?.hasNumberMap?.rightCount.toString())
        helper.contentView.setText(content)
        // Reset to visible first, because a recycled holder may still carry the hidden line of a
        // former last row.
        helper?.lineView?.visibility = View.VISIBLE
        // The last row is found by comparing the item with the final element of mData using ==.
        if(infos ==  mData.get(mData.size-1) && hideLastLine){
            helper?.lineView?.visibility = View.INVISIBLE
        }
    }

    fun setHideLastLine(hideLastLine:Boolean){
        this.hideLastLine = hideLastLine
    }

    class KnowThreeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val lineView: View
        val titleView: TextView
        val contentView: TextView

        init {
            lineView = itemView.findViewById(R.id.qbank_v_ithree_line2)
            titleView = itemView.findViewById(R.id.qbank_tv_ithree_title)
            contentView = itemView.findViewById(R.id.qbank_tv_ithree_content)
        }
    }


}
