package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * The fields every topic detail answer (general or special) carries: who wrote it, whether the
 * user liked / collected it, and whether replying is allowed (replyStatus 1).
 */
open class TopicDetailObject {
    var creator: Long = 0
    var isPraise: Int = 0
    var isCollect: Int = 0
    var replyStatus: Int = 0
}
