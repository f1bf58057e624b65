/*
 * Lazily creates the forum, classroom, topic-publishing and push service interfaces through
 * HttpServer.createBaseService, and builds the URL strings for topic pages. Each service is
 * created on its first access and the same instance is reused after that. The URL builders join
 * base addresses from HttpUrlUtils with query values and do not encode them. The builders share no
 * state, and they do not depend on the services or on any call order.
 */
package com.evdanix.duiba.luntan.api

import android.annotation.SuppressLint
import android.content.Context
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailUrlParams
import com.evdanix.library.util.DeviceIdUtils

class ForumServices {
    companion object {

        /**
         * forumHttpApi 配置的域名为 baseUrl
         */
        val forumHttpApi: TopicApi by lazy {
            // Both this and bangHttpApi use HttpUrlUtils.baseUrl, but each is bound to a different
            // interface.
            HttpServer.createBaseService(HttpUrlUtils.baseUrl, TopicApi::class.java)
        }

        /**
         * keTangHttpApi 配置的域名为 keTang
         */
        val keTangHttpApi: KeTangHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.keTang, KeTangHttpApi::class.java)
        }

        /**
         * forumTopicHttpApi 发帖使用，readTimeOut 为 readTimeSendTopic
         */
        val forumTopicHttpApi: ForumTopicHttpApi by lazy {
            // Unlike the other services, this one passes a name string instead of a base URL, plus
            // a third timeout argument.
            HttpServer.createBaseService(
                "ForumTopicSend",
                ForumTopicHttpApi::class.java,
                HttpServer.readTimeSendTopic
            )
        }

        /**
         * bangHttpApi 配置的域名为 baseUrl
         */
        val bangHttpApi: TopicPushApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.baseUrl, TopicPushApi::class.java)
        }


        /**
         * 问吧帖子页路径
         */
        val talkingPath = "g-p/duiba/talking"


        /**
         * 通用帖子详情链接（类型 37）
         */
        @SuppressLint("MissingPermission")
        fun buildGeneralTopicDetailUrl(
            context: Context,
            userId: Int,
            password: String,
            groupId: Int,
            topicId: Long,
            skuId: Int
        ): String {
            return StringBuffer().apply {
                // The "?" is chained here, but the parameter append below is a separate statement
                // on the same StringBuffer, so the result is still the base, then "?", then the
                // parameters.
                append(HttpUrlUtils.duiaBangNoLoginUrl)
                    .append("?")
                // The literal 37 is the only thing that separates this URL from the one that
                // buildSpecialTopicDetailUrl builds.
                append(
                    TopicDetailUrlParams.build(
                        userId,
                        password,
                        groupId,
                        DeviceIdUtils.getDeviceId(context),
                        37,
                        topicId,
                        skuId
                    )
                )
            }.toString()
        }

        /**
         * 特殊帖子详情链接（类型 36）
         */
        @SuppressLint("MissingPermission")
        fun buildSpecialTopicDetailUrl(
            context: Context,
            userId: Int,
            password: String,
            groupId: Int,
            topicId: Long,
            skuId: Int
        ): String {
            return StringBuffer().apply {
                append(HttpUrlUtils.duiaBangNoLoginUrl)
                    .append("?")
                    .append(
                        TopicDetailUrlParams.build(
                            userId,
                            password,
                            groupId,
                            DeviceIdUtils.getDeviceId(context),
                            36,
                            topicId,
                            skuId
                        )
                    )
            }.toString()
        }

        fun buildTopicWebUrl(topicId: Long, diviceId: String): String {
            // The path is appended with no separator, so baseUrl_APP must end in a slash. For
            // example, tid 123 and sig "abc" give baseUrl_APP +
            // "g-p/duiba/talking?tid=123&sig=abc&forNewVersion=0".
            return "${HttpUrlUtils.baseUrl_APP}${talkingPath}" + "?tid=" + topicId + "&sig=" + diviceId + "&forNewVersion=0"
        }

        fun buildNormalTopicUrl(
            tid: Long,
            diviceId: String,
            groupId: Int,
            skuId: Int,
            isInBang: Int,
            operatorType: Int
        ): String {
            // Parameters map to differently named keys: skuId goes to isWeChat, isInBang to
            // isShare and operatorType to appType. The os key is fixed at 2.
            return "${HttpUrlUtils.baseUrl}normal/topic/$tid?sig=$diviceId&gid=$groupId&isWeChat=$skuId&isShare=$isInBang&appType=$operatorType&os=2"
        }

        fun buildShareTopicUrl(
            tid: Long,
            diviceId: String,
            groupId: Int,
            skuId: Int,
            isInBang: Int,
            operatorType: Int
        ): String {
            // This takes the same parameters as buildNormalTopicUrl and differs only in the
            // "share/topic" path segment.
            return "${HttpUrlUtils.baseUrl}share/topic/$tid?sig=$diviceId&gid=$groupId&isWeChat=$skuId&isShare=$isInBang&appType=$operatorType&os=2"
        }


    }
}
