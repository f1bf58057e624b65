/*
 * Carries the result of praising a topic: the new praise state and an identifier.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

class PraiseTopicResInfo {
    /**
     * 0取消点赞 1点赞
     */
    var upNum: Int = 0
    var uniqueId: String? = null
}
