package com.evdanix.duiba.luntan.topiclist.entity

/**
 * A topic was published: the editor closes.
 */
class SendTopicNotify
