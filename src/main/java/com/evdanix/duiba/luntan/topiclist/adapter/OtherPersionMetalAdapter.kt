/*
 * Shows another user's medal pictures: each item is taken as a GoodsDetail, and its imgUrl, passed
 * through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion, is loaded into the row's
 * SimpleDraweeView.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 其他用户的勋章列表
 */
class OtherPersionMetalAdapter(goodsDetail: MutableList<Any>) : BaseQuickAdapter<Any,BaseViewHolder>(LuntanResources.LayoutRes.lt_item_other_persion_metal,goodsDetail) {
    /**
     * The list is typed Any, so an item that is not a GoodsDetail throws ClassCastException here,
     * while a null item still reaches showImage with a null imgUrl.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        showImage(helper, item as GoodsDetail?)
    }

    protected fun showImage(helper: BaseViewHolder, detail: GoodsDetail?){
        helper.itemView?.findViewById<SimpleDraweeView>(LuntanResources.IdRes2.lt_other_persion_metal_sdv)
                ?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(detail?.imgUrl))
    }

}
