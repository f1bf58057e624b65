/*
 * Binds each collect list row by casting the untyped item to ReciteCollectListItemVo and writing
 * its threePointName into tv_recite_name.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo

class QbankReciteCollectListAdapter :BaseQuickAdapter<Any, BaseViewHolder>(QbankResources.layout.nqbank_item_recite_collect) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any item of another type throws ClassCastException here, so the list must hold only
        // ReciteCollectListItemVo.
        convertItem(helper,item as ReciteCollectListItemVo)
    }

    protected fun convertItem(
        helper: BaseViewHolder,
        item: ReciteCollectListItemVo
    ) {
        helper.setText(QbankResources.id.tv_recite_name,item.threePointName)
    }
}
