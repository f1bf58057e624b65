/*
 * Shows the avatars of users who joined an activity: each item is cast to
 * TopicSpecial.UsersListBean, and its picUrl, completed by HttpUrlUtils, is loaded into the row's
 * SimpleDraweeView.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 加入活动的用户头像列表
 */
class TopicHuoDongJoinHImgAdapter(imgUsersListBeans: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(LuntanResources.LayoutRes.lt_item_topic_huodong_head_img, imgUsersListBeans) {

    /**
     * An item of any other type throws ClassCastException here, while a null item passes on and
     * gives a null picUrl.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
            showHeadImage(holder, item as TopicSpecial.UsersListBean?)
    }

    protected fun showHeadImage(helper: BaseViewHolder, bean: TopicSpecial.UsersListBean?){
        helper.itemView?.findViewById<SimpleDraweeView>(LuntanResources.IdRes2.lt_item_topic_huodong_head_img_sdv)
                ?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(bean?.picUrl))
    }


}
