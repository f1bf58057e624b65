package com.evdanix.duiba.luntan.topiclist.entity

/** The user joined an activity topic: lists update its join count. */
class EventBusJoinHuoDongSuccess(var newHuoDongJoinNum: Int, var topicId: Long)
