package com.evdanix.duiba.luntan.topiclist.entity

/**
 * One of the top topics shown at the head of the forum home page (title, cover/images, replies).
 */
class TopicGeneralTop3 {
    var id: Long = 0L
    var title: String? = null
    var typeName: String? = null
    var imgs: List<String>? = null
    var topicCoverUrl: String? = null
    var isHightLight: Boolean? = false
    var replyNum: Int? = 0
    var createTime: Long = 0L
}
