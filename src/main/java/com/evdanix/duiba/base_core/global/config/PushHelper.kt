/*
 * Builds push tag sets from the current user id or SKU id, and holds a stored flag for topic reply
 * pushes. Every tag builder returns a LinkedHashSet and appends "_dev" only when API_ENV is the
 * test or rdtest value; release, or any other value, yields the bare tag.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

class PushHelper {
    companion object {
        const val IS_RECEIVE_TOPIC_REPLY_PUSH_VAL = "isReceiveAllPush"
        /**
         * The key is the constant above and the default is true; initializing the companion reads
         * ApplicationHelper.mAppContext, so that context must be set first.
         */
        var IS_RECEIVER_TOPIC_REPLY_PUSH by DelegatesExt.preference(ApplicationHelper.mAppContext, IS_RECEIVE_TOPIC_REPLY_PUSH_VAL, true)
        const val DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX = "duiba_share_topic_"
        const val DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX = "duiba_normal_topic_"

        /**
         * 获取帖子的回复推送tag
         */
        fun getTopicReplyJPushTags(): Set<String> {
            val tags = LinkedHashSet<String>()
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                // Example: USERID 42 in test gives duiba_normal_topic_42_dev then
                // duiba_share_topic_42_dev, in insertion order.
                tags.add("${DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX}${UserHelper.USERID}_dev")
                tags.add("${DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX}${UserHelper.USERID}_dev")
            } else {
                tags.add("${DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX}${UserHelper.USERID}")
                tags.add("${DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX}${UserHelper.USERID}")
            }
            return tags
        }

        fun getQualityTopicJpushTag(): Set<String> {
            val tags = LinkedHashSet<String>()
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                tags.add("topic_push_${SkuHelper.SKU_ID_CURRENT}_dev")
            } else {
                // Example: SKU id 3 in release gives topic_push_3.
                tags.add("topic_push_${SkuHelper.SKU_ID_CURRENT}")
            }
            return tags
        }

        fun getScoreJpushTag(): Set<String> {
            val tags = LinkedHashSet<String>()
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                tags.add("duiba_mon_${UserHelper.USERID}_dev")
            } else {
                // USERID is read live from UserSession on each call.
                tags.add("duiba_mon_${UserHelper.USERID}")
            }
            return tags
        }
    }
}
