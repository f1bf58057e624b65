/*
 * Binds each GoodsDetail into a cell of the gift grid. Every cell gets the same width, computed
 * once when the adapter is built from the screen width, two 15dp side margins, the gaps between
 * columns and spanCount. A cell gets a checked background when its id matches
 * GiftGivingBottomSheetDialog.selectedGoods.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.library.util.DensityUtil2
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

class GiftRecyclerViewAdapter(giftList: MutableList<GoodsDetail>?) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(LuntanResources.LayoutRes.lt_item_gift_giving, giftList) {
    /**
     * Placeholder only; init always overwrites it before any binding happens.
     */
    private var picWidth = -5

    init {
        // Each column's share after removing margins and gaps, in whole pixels. For example, a
        // 1080px screen at density 3 gives (1080 - 90 - 3 * 12) / 4 = 238. Because this is read
        // once, changing spanCount afterwards does not resize an existing adapter.
        picWidth = (DensityUtil2.getScreenWidth(ApplicationHelper.mAppContext)
                - 2 * DensityUtil2.dip2px(ApplicationHelper.mAppContext, 15F) - (spanCount - 1) * spacing) / spanCount
        Log.d("GiftRecyclerViewAdapter", "PIC_WIDTH_HEIGHT = $picWidth")
    }

    override fun convert(helper: BaseViewHolder, item: GoodsDetail?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, detail: GoodsDetail?) {
        val sdv = helper.itemView?.let { it.findViewById<View>(LuntanResources.IdRes2.lt_item_gift_giving_sdv) as SimpleDraweeView }
        val nameTv = helper.itemView?.let { it.findViewById<View>(LuntanResources.IdRes2.lt_item_gift_giving_name_tv) as TextView }
        val integralTv = helper.itemView?.let { it.findViewById<View>(LuntanResources.IdRes2.lt_item_gift_giving_the_integral_tv) as TextView }
        //大小
        helper.itemView?.layoutParams = ViewGroup.LayoutParams(picWidth,
                helper.itemView?.layoutParams?.height ?: DensityUtil2.dip2px(mContext, 105F))
        // For a null item only the size is applied, so the cell keeps whatever image, text and
        // background it last showed.
        if (detail != null) {
            sdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(detail.imgUrl))
            nameTv?.text = detail.goodsName
            integralTv?.text = detail.money.toString() + mContext.getString(LuntanResources.String.lt_select_gift_giving_integral_text)
            //背景修改
            if (GiftGivingBottomSheetDialog.selectedGoods != null
                    && GiftGivingBottomSheetDialog.selectedGoods!!.id == detail.id) {
                helper.itemView?.setBackgroundResource(LuntanResources.Drawable2.lt_gift_checked_bg)
            } else {
                // Clearing is needed because cells are reused; without it a cell that once showed
                // the selected gift would keep the checked background.
                helper.itemView?.background = null
            }
        }
    }

    companion object {
        /**
         * Mutable and shared by every adapter instance; it must hold the grid's column count
         * before an adapter is created.
         */
        var spanCount = 4

        val spacing = DensityUtil2.dip2px(ApplicationHelper.mAppContext, 4F)
    }
}
