package com.evdanix.qbank.adpater.chapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank_transfer.bean.TestChapterEntity

class QbankChapterTestLv2Adapter : BaseQuickAdapter<TestChapterEntity.PaperVoBean, BaseViewHolder>(R.layout.nqbank_item_real_questions) {

    /**
     * Per-row callback from BaseQuickAdapter; all the work is in bindPaper.
     */
    override fun convert(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean?) {
        bindPaper(helper, item)
    }

    /**
     * 真题
     *
     * @param paper
     */
    protected fun bindPaper(helper: BaseViewHolder, paper: TestChapterEntity.PaperVoBean?) {
        helper.setText(R.id.qbank_tv_test_paper_name, paper?.name)
        helper.setText(R.id.qbank_tv_1, "%")
        // Uses INVISIBLE rather than GONE below, so the score area keeps its space even when
        // empty.
        val grade = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val isPost = helper.getView<TextView>(R.id.tv_tight)
        isPost.visibility = View.VISIBLE
        // Throws if the item or its lastDoStatus is null. Only status 100 shows lastAccuracy; 2
        // and any status not listed share the continue label.
        when (paper!!.lastDoStatus!!) {
            100 -> {//已完成
                helper.setText(R.id.qbank_tv_grade, paper.lastAccuracy.toString())
                helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
                grade.visibility = View.VISIBLE
            }
            2 -> {//考试中
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                grade.visibility = View.INVISIBLE
            }
            -1 -> {//未开始
                helper.setText(R.id.qbank_tv_begin_btn, "开始考试")
                grade.visibility = View.INVISIBLE
            }
            else -> {
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                grade.visibility = View.INVISIBLE
            }
        }
        val startTv = helper.getView<TextView>(R.id.qbank_tv_begin_btn)
        // The click reads the status at tap time, so it launches with whatever status the bound
        // item holds then, passing the paper id and lastDoUserPaperId.
        startTv?.setOnClickListener {
            QbankLauncher(mContext,2,paper!!.lastDoStatus!!)
                    .setPaperId(paper.id.toString())
                    .setUserPaperNumber(paper.lastDoUserPaperId)
                    .launch()
        }
    }

}
