package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * Unlike TopicGeneralDetail, this holds several groupIds; activityStatus starts at -1 when unset.
 */
class TopicSpecialDetail : TopicDetailObject() {
    var id: Long = 0//id
    var type: Int = 0//type 1.特殊 2 小视频 3链接
    var coverUrl: String? = null//封面
    var title: String? = null//标题
    var content: String? = null//内容
    var fileUrl: String? = null//文件
    var upNum: Int = 0//点赞数
    var replyNum: Int = 0//回复数
    var viewNum: Int = 0//查看数量
    var isJoin: Int = 0//是否参与
    var collectNum: Int = 0//收藏
    var actNum: Int = 0//参与人数
    var fileSize: Int = 0//大小
    var activityStatus: Int = -1//活动状态
    var groupIds: List<Long>? = null
}
