/*
 * Screen callbacks for showing topic categories, toggling an empty state and reporting load
 * failure.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

interface TopicCatesView : BaseView {
    fun showTopicCates(list: List<TopicCates>)
    fun showCatesEmpty()
    fun hideCatesEmpty()
    fun onCatesFailed()
}
