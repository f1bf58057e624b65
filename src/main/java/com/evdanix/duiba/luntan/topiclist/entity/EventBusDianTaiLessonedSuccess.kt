package com.evdanix.duiba.luntan.topiclist.entity

/** A radio topic was listened to: lists update its listen count. */
class EventBusDianTaiLessonedSuccess(var dianTaiVideoLessonNum: Int, var topicId: Long)
