package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

/**
 * Reference answers of a word-choice fill-in (and a combined) question under its analysis
 * (missing class, written from its caller QbankAnalyzeView): one row per blank, numbered in
 * order ("1. answer").
 */
class QbankXctkAnswerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_xctk_answer) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_xctk_answer, "${helper.adapterPosition - headerLayoutCount + 1}. ${item ?: ""}")
    }
}
