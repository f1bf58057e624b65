/*
 * Contract for a forum page view that takes a possibly null label list, exposes its ForumListRV
 * and turns refresh on or off.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV


/**
 *页面：论坛电台页面
 **/
interface ForumDianTaiView : ForumView {
    fun showLabels(labels: List<LabelLunTanHomeSearch>?)

    fun getListView(): ForumListRV

    fun enableRefresh()

    fun disableRefresh()
}
