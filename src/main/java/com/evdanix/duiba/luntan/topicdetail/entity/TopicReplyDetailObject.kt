package com.evdanix.duiba.luntan.topicdetail.entity

/** One reply of a topic (reply/g-r-d, st-reply/g-r-d). */
class TopicReplyDetailObject {
    var id: Long = 0
    var content: String? = null
}
