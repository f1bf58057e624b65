/*
 * Holds one reply to a shared topic: its text, the quoted content it answers, floor, reply time
 * and the replying user.
 */
package com.evdanix.duiba.luntan.topiclist.entity

class TopicSpecialRelyMe {
    var id: Int = 0
    var shareTopicId: Int = 0
    var replyUserId: Int = 0
    var content: String? = null
    var forContent: String? = null
    var replyTime: String? = null
    var floor: Int = 0
    var replyUser: ReplyUserBean? = null
    private var forImgs: List<String>? = null
    private var imgs: List<String>? = null

    /**
     * The image lists are read back as List<*>, and although both fields start as null, the
     * setters accept only non-null lists.
     */
    fun getForImgs(): List<*>? {
        return forImgs
    }

    fun setForImgs(forImgs: List<String>) {
        this.forImgs = forImgs
    }

    fun getImgs(): List<*>? {
        return imgs
    }

    fun setImgs(imgs: List<String>) {
        this.imgs = imgs
    }

    class ReplyUserBean {
        var id: Int = 0
        var username: String? = null
        var picUrl: String? = null
        var medal: String? = null
    }
}
