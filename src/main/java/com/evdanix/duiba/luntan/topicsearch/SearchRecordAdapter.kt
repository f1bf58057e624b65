/*
 * Shows each saved search keyword as a history row, putting the text into the row's text view and
 * making the delete icon a child-click target so the host screen's item-child listener gets its
 * taps.
 */
package com.evdanix.duiba.luntan.topicsearch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.LuntanResources

class SearchRecordAdapter(searchTopicKeyWords: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(LuntanResources.LayoutRes.lt_item_search_record, searchTopicKeyWords) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        convertRecord(helper, item)
    }

    protected fun convertRecord(helper: BaseViewHolder, s: String?) {
        helper.setText(LuntanResources.IdRes2.lt_item_search_record_tv, s)
        helper.addOnClickListener(LuntanResources.IdRes2.lt_item_search_record_delete_itv)
    }
}
