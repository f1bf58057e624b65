/*
 * Holds one general topic's detail as a TopicDetailObject subclass: ids and counters are numeric,
 * while title, content and names are nullable strings.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

class TopicGeneralDetail : TopicDetailObject() {
    var id: Long = 0
    var cateId: Long = 0
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var groupId: Long = 0
    var shareType: Int = 0
    var top: Int = 0
    var hightLight: Int = 0
    /**
     * Like the other numeric fields, stays 0 until assigned.
     */
    var acceptReplyId: Long = 0
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
    var collectNum: Int = 0
    var cateName: String? = null
    var appType: Int = 0
    var appName: String? = null
    //0正常 1举报
    var isInform: Int = 0
}
