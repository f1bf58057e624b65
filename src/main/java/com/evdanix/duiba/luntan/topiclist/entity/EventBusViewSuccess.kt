package com.evdanix.duiba.luntan.topiclist.entity

/** A topic was viewed: lists update its view count. */
class EventBusViewSuccess(var newViewNum: Int, var topicId: Long)
