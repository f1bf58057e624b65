/*
 * Binds each home search label into a fixed item layout. convert hands the row to bindItem, which
 * sets the text from showLabel and shows a bundled drawable picked by row position through Fresco.
 * The item's own icon, value and type fields are not used here.
 */
package com.evdanix.duiba.luntan.label.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.fresco.FrescoUriUtils
import com.facebook.drawee.view.SimpleDraweeView

class FiltrateLabelAdapter(data: List<LabelLunTanHomeSearch>) : BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder>(LuntanResources.LayoutRes.lt_sq_item_filtrate_label, data) {

    /**
     * Twelve local drawables; rows cycle through them in order, so the same icon repeats every
     * twelve positions.
     */
    private val labelIcons: Array<Int> = arrayOf(LuntanResources.Drawable2.lt_sq_home_page_label_01, LuntanResources.Drawable2.lt_sq_home_page_label_02, LuntanResources.Drawable2.lt_sq_home_page_label_03, LuntanResources.Drawable2.lt_sq_home_page_label_04, LuntanResources.Drawable2.lt_sq_home_page_label_05, LuntanResources.Drawable2.lt_sq_home_page_label_06, LuntanResources.Drawable2.lt_sq_home_page_label_07,
            LuntanResources.Drawable2.lt_sq_home_page_label_08, LuntanResources.Drawable2.lt_sq_home_page_label_09, LuntanResources.Drawable2.lt_sq_home_page_label_10, LuntanResources.Drawable2.lt_sq_home_page_label_11, LuntanResources.Drawable2.lt_sq_home_page_label_12)

    override fun convert(holder: BaseViewHolder, item: LabelLunTanHomeSearch?) {
        bindItem(holder, item)
    }

    override fun getItemViewType(position: Int): Int {
        return 35
    }

    /**
     * A null item still gets its click listeners and an icon; only its text is set to null.
     */
    protected fun bindItem(helper: BaseViewHolder, dataBean: LabelLunTanHomeSearch?) {
        bindViewClickListener(helper)
        helper.setText(LuntanResources.IdRes2.sq_item_filtrate_label_tv, dataBean?.showLabel)
        val iconSdv = helper.itemView?.findViewById<SimpleDraweeView>(LuntanResources.IdRes2.sq_item_filtrate_label_sdv)
        // 按位置循环选取本地图标
        val icon = labelIcons[helper.layoutPosition%labelIcons.size]
        // For layoutPosition 13, 13 % 12 = 1 picks the second drawable; if the image view is not
        // found, this call is skipped.
        iconSdv?.setImageURI(FrescoUriUtils.getResourceUri(icon), iconSdv.context)
    }




}
