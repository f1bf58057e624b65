package com.evdanix.duiba.luntan.topiclist.entity

/** A like on the topic detail page: lists update the topic's like count. */
class EventBusZanSuccess(var newUpNum: Int, var topicId: Long)
