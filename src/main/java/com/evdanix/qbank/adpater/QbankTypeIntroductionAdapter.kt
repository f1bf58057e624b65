package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * Sections of a paper on its introduction page (missing class, written from its caller
 * QbankTypeIntroductionActivity, which fills it with the paper's typeScore list): one row per
 * section with its name, number of titles and rule text.
 */
class QbankTypeIntroductionAdapter : BaseQuickAdapter<TitleTypeEntity, BaseViewHolder>(R.layout.nqbank_item_type_introduction) {
    override fun convert(helper: BaseViewHolder, item: TitleTypeEntity) {
        val count = item.titles?.size ?: 0
        val rule = item.tiJudge
        val text = StringBuilder("${helper.adapterPosition + 1}. ${item.typeName ?: ""}")
        if (count > 0) text.append("（共${count}题）")
        if (!rule.isNullOrEmpty()) text.append("\n").append(rule)
        helper.setText(R.id.qbank_type_introduction_item_tv, text.toString())
    }
}
