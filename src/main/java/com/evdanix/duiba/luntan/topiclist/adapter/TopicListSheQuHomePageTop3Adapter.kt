/*
 * Binds one top-3 topic into a row: the title, the first image URL completed by HttpUrlUtils, a
 * highlight label shown only when isHightLight is true, the time from getDuiaTopicTime and the
 * reply count formatted by CountFormatter. The class is deprecated, and its constructor is
 * protected with layout id 0, so only a subclass can create it.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.util.CountFormatter
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 社区主页的top3帖子
 */
@Deprecated(message = "直接用TopicListAdapter就行，这个留着吧，说不定啥时候有用了呢")
class TopicListSheQuHomePageTop3Adapter protected constructor() : BaseQuickAdapter<Any, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
            bindTop3(holder, item as TopicGeneralTop3?)
    }

    protected fun bindTop3(helper: BaseViewHolder, top: TopicGeneralTop3?){
        val titleView = helper.itemView?.run { findViewById<View>(LuntanResources.IdRes2.lt_item_topic_list_topic_title_tv) as TextView }
        val imageView = helper.itemView?.run { findViewById<View>(LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_sdv) as SimpleDraweeView }
        val jiaJingView = helper.itemView?.run { findViewById<View>(LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_jia_jing_tv) as TextView }
        val timeView = helper.itemView?.run { findViewById<View>(LuntanResources.IdRes2.lt_item_topic_list_send_topic_data_tv) as TextView }
        val replyNumView = helper.itemView?.run { findViewById<View>(LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_reply_num_tv) as TextView }

        titleView?.text = top?.title
        // When imgs is null or empty, an empty string goes to the URL helper in place of imgs[0].
        imageView?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(if(top?.imgs?.isNotEmpty() == true) top.imgs!![0] else ""))
        jiaJingView?.visibility = if(top?.isHightLight == true) View.VISIBLE else View.GONE
        timeView?.text = top?.getDuiaTopicTime()
        // A null topic or a null replyNum is formatted as 0.
        replyNumView?.text = CountFormatter().formatCount(top?.replyNum ?: 0)

    }

}
