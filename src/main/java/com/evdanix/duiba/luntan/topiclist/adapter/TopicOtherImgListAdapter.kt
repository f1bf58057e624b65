/*
 * Lays out a topic's extra images as square cells of one size. The constructor and setNewData both
 * insert the placeholder string at index 2 when the list has exactly 4 entries. bindImage sizes
 * every cell to picWidthHeight, then shows a white background for the placeholder and the
 * completed URL for any other entry.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.library.util.DensityUtil2
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

/**
 * 帖子的多图列表
 *
 * 每张图宽高 =（屏幕宽度 - 左右各15dp - 2个4dp的图片间距）/ 3
 * 4张图时在第3个位置插入空白占位
 */
class TopicOtherImgListAdapter(imgList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(LuntanResources.LayoutRes.lt_item_topic_other_img,imgList) {

    /**
     * Replaced in init before any bind. Example: if the screen is 1080 px and dp2px gives 45 for
     * 15dp and 12 for 4dp, the result is (1080 - 45 - 45 - 24) / 3 = 322.
     */
    private var picWidthHeight = -5

    init {
        Log.d("TopicOtherImgListAdapter", "左右边距为 = "+horizontalMargin)
        // The caller's list is changed in place: [a, b, c, d] becomes [a, b, placeholder, c, d].
        if(imgList.size == 4){
            imgList.add(2,placeholder)
        }
        val screenWidth = DensityUtil2.getScreenWidth(ApplicationHelper.mAppContext)
        val parentContainerMagin = DensityUtil2.dp2px(ApplicationHelper.mAppContext, 15f)
        picWidthHeight = (screenWidth - parentContainerMagin - parentContainerMagin - horizontalMargin * 2) / 3
        Log.d("TopicOtherImgListAdapter", "PIC_WIDTH_HEIGHT = "+picWidthHeight)

    }

    companion object {

        val placeholder = "PM says the location should be blank"
        val horizontalMargin = DensityUtil2.dp2px(ApplicationHelper.mAppContext, 4f)

    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        bindImage(holder, item)
    }

    override fun getItemViewType(position: Int): Int {
        return 0x24
    }

    override fun setNewData(imgList: MutableList<String>?) {
        // A list that already holds 5 entries, such as one that went through this insert before,
        // is left as it is.
        if(imgList != null && imgList.size == 4){
            imgList.add(2, placeholder)

        }
        super.setNewData(imgList)
    }

    protected fun bindImage(helper: BaseViewHolder, imageUrl: String?){
        bindViewClickListener(helper)
        val sdv = helper.itemView?.findViewById<SimpleDraweeView>(LuntanResources.IdRes2.lt_item_topic_other_img_sdv)
        sdv?.setLayoutParams(ViewGroup.LayoutParams(picWidthHeight, picWidthHeight))

        if (imageUrl == placeholder) {
            sdv?.setActualImageResource(LuntanResources.Drawable2.lt_topic_list_bg_white)
        } else {
            sdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imageUrl))
        }
    }
}
