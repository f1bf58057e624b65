package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

/* Gson types of the cached answers that the list observers read back after a failed request. */

/** topic/c-ts: the user's collected topics. */
class TopicGeneralCollectToken : TypeToken<BaseModle<List<TopicGeneral>>>()

/** topic/m-ts: the user's own topics. */
class TopicGeneralSendRecordToken : TypeToken<BaseModle<List<TopicGeneral>>>()

/** topic/top-list: the top-3 topics. */
class TopicGeneralTop3Token : TypeToken<BaseModle<List<TopicGeneralTop3>>>()

/** share/c-ts: the user's collected special topics. */
class TopicSpecialCollectToken : TypeToken<BaseModle<List<TopicSpecial>>>()

/** share/g-j-st: the activities the user joined. */
class TopicSpecialJoinToken : TypeToken<BaseModle<List<TopicSpecial>>>()

/** share/search: special topics found by keyword. */
class TopicSpecialSearchToken : TypeToken<BaseModle<List<TopicSpecial>>>()
