/*
 * An immutable value holding a user's topic-related counts; as a data class, equals, hashCode,
 * copy and componentN use all seven fields.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

data class UserTopicRelevantNum(
    val mon: Int,
    /**
     * 发帖数
     */
    val topicNum:Int,
    /**
     * 回帖数
     */
    val replyNum:Int,
    /**
     * 转发话题
     */
    val shareTopicNum:Int ,
    /**
     * 转发回帖
     */
    val shareReplyNum:Int,

    /**
     * 收藏表数
     */
    val collectNum:Int,

    /**
     * 收藏转发表数
     */
    val collectShareNum:Int

)
