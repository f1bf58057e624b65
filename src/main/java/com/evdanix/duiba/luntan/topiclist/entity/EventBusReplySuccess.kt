package com.evdanix.duiba.luntan.topiclist.entity

/** A reply was posted to a topic. */
class EventBusReplySuccess(var topicId: Long)
