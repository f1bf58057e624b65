/*
 * Handles a tap in one page's gift grid. It stores the tapped GoodsDetail as the dialog's shared
 * selection, then tells every page's RecyclerView adapter to rebind.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail

internal class ItemClickListener(
    private val recyclerAdapter: GiftRecyclerViewAdapter,
    private val pagerAdapter: GiftPagerAdapter
): BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
        // position indexes this page's adapter data, not the full gift list. The cast expects the
        // data to hold GoodsDetail.
        GiftGivingBottomSheetDialog.selectedGoods = recyclerAdapter.data[position] as GoodsDetail

        // Every page is notified, not only the tapped one, so the views on other pages rebind
        // against the new selection.
        for(pageView in pagerAdapter.pageViews) {
            val recyclerView =
                    pageView.findViewById<View>(LuntanResources.IdRes2.lt_vp_item_gift_rv) as RecyclerView
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
