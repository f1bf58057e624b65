/*
 * Contract for a forum page view that takes a possibly null label list, exposes two ForumListRV
 * lists through getTop3List and getListRv, and turns load-more on or off.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV


/**
 *页面：论坛求助页面
 **/
interface ForumQiuZhuView : ForumView {
    fun updateLabels(list: List<LabelLunTanHomeSearch>?)

    fun getTop3List(): ForumListRV

    fun getListRv(): ForumListRV

    fun enableLoadMore()

    fun disableLoadMore()
}
