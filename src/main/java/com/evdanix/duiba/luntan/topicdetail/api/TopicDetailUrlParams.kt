package com.evdanix.duiba.luntan.topicdetail.api

/**
 * Query of the no-login link that opens a forum page for a signed-in user: who is asking, for
 * which page (type 37 a general topic, 36 a special topic) and which topic.
 */
object TopicDetailUrlParams {

    @JvmStatic
    fun build(userId: Int, password: String, groupId: Int, deviceId: String, type: Int, topicId: Long, skuId: Int): String {
        return buildUrlParams(userId, password, groupId, skuId, deviceId, type) + "&topicId=" + topicId
    }

    @JvmStatic
    fun buildUrlParams(userId: Int, password: String, groupId: Int, skuId: Int, deviceId: String, type: Int): String {
        return "userId=" + userId + "&password=" + password + "&groupId=" + groupId + "&skuId=" + skuId +
            "&sig=" + deviceId + "&type=" + type
    }
}
