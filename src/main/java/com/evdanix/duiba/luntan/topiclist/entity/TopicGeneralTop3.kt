package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/**
 * One of the top topics shown at the head of the forum home page (title, cover/images, replies);
 * a general topic, shown in the list's top-3 row.
 */
class TopicGeneralTop3 : TopicGeneral(), MultiItemEntity {
    var isHightLight: Boolean = false

    override fun getItemType(): Int = TopicListAdapter.TYPE_TOP3
}
