package com.evdanix.duiba.luntan.topiclist.entity

/** A topic was removed from the user's collection. */
class EventBusCancelCollectSuccess(var topicId: Long)
