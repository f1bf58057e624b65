/*
 * Holds one reply record and the user who wrote it, and derives two display strings from it: a
 * formatted time from serverTime and replyTime, and the list text for the reply.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils

class TopicGeneralRelyMe {

    var id: Long = 0
    var groupId: Int = 0
    var cateId: Int = 0
    var topicId: Int = 0
    var replyUserId: Int = 0
    var content: String? = null
    var forContent: String? = null
    var replyTime: Long = 0
    var source: Int = 0
    var appType: Int = 0
    var appName: String? = null
    var floor: Int = 0
    var isRead: Int = 0
    var replyUser: ReplyUserBean? = null
    var serverTime: Long = 0
    var audio: String? = ""
    var imgs: List<*>? = null
    var forImgs: List<*>? = null
    /**
     * Creates a new TopicPublic on every read just to use its time formatter.
     */
    val duiaTopicTime: String
        get() = TopicPublic().getDuiaTopicTime(serverTime,replyTime)


    val replyContent: String?
        get() {
            // Images take priority over audio. If there are neither, the empty or null content is
            // returned unchanged.
            if (TextUtils.isEmpty(content)) {
                if ((imgs?.size ?: 0) > 0) {
                    return "[图片]"
                } else if (!TextUtils.isEmpty(audio)) {
                    return "[语音]"
                }
            } else {
                // 把表情标记 [#name#] 转成资源名 lt_name
                content = content!!
                        .replace("[#", "lt_")
                        .replace("#]", "")
            }
            // The rewritten text is stored back into content. For example, "hi[#smile#]" becomes
            // "hilt_smile", and later reads find no markers left to change.
            return content
        }

    class ReplyUserBean {

        var id: Int = 0
        var username: String? = null
        var mobile: String? = null
        var email: String? = null
        var picUrl: String? = null
        var medal: String? = null
        var personBkg: String? = null
        var mobileStatus: Int = 0
    }
}
