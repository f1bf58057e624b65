/*
 * Holds one topic's detail for display, mostly as string fields; activityStatus alone is an Int,
 * starting at -1.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

class TopicDetailAllContent {
    companion object {
        const val REPLY_STATE_NOT_BAN = "1"
    }

    //作者
    var topicCreator: String = ""
    //是否关注 1 是,0否（此作者是否关注了此话题）
    var isJoin: String = ""
    //点赞
    var upNum: String = ""
    var isPraise: String = ""
    //收藏
    var isCollect: String = ""
    //标题
    var title: String = ""
    //回复数
    var replyNum: String = ""
    //活动状态
    var activityStatus: Int = -1
    //查看数
    var viewNum: String = ""

    /**
     * Starts as "1", the same value as REPLY_STATE_NOT_BAN, so a new instance reads as replies not
     * banned.
     */
    var replyStatus: String = "1"

    //内容
    var topicContent: String = ""

    /**
     * Lists every field except activityStatus.
     */
    override fun toString(): String {
        return "TopicDetailAllContent(topicCreator='$topicCreator', isJoin='$isJoin', upNum='$upNum', isPraise='$isPraise', isCollect='$isCollect', title='$title', replyNum='$replyNum', viewNum='$viewNum', replyStatus='$replyStatus', topicContent='$topicContent')"
    }


}
