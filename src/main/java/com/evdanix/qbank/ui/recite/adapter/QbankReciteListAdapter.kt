/*
 * Fills each recite list row by casting the untyped item to ReciteEntryListVo, then setting its
 * name and its two counts as text.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.recite.ReciteEntryListVo

class QbankReciteListAdapter :BaseQuickAdapter<Any, BaseViewHolder>(QbankResources.layout.nqbank_item_recite) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper,item as ReciteEntryListVo)
    }

    protected fun convertItem(
        helper: BaseViewHolder,
        item: ReciteEntryListVo
    ) {
        helper.setText(QbankResources.id.tv_recite_name,item.aiPointName)
        // toString hands setText text, because a bare Int would select the overload that reads it
        // as a string resource id.
        helper.setText(QbankResources.id.tv_entry_count,item.chidEntryNum.toString())
        helper.setText(QbankResources.id.tv_rember_count,item.chidEntryRemberNum.toString())
    }
}
