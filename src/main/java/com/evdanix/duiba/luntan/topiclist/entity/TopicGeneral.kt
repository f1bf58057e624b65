/*
 * Models one topic in a section's topic list by adding ad, group, category, source and flag fields
 * to TopicPublic, and marks it for the list adapter's general row. Its companion object holds the
 * advert and topic type codes. It builds two code-to-label maps once, when the class loads,
 * reading ApplicationHelper.mAppContext, which must already be set by then.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/** 版块话题列表的话题实体 */
open class TopicGeneral : TopicPublic(), MultiItemEntity {

    /** A general topic is the adapter's general row (its pictures and ad banner). */
    override fun getItemType(): Int {
        return TopicListAdapter.TYPE_OTHER
    }
    companion object {
        /**
         * ADVERT_URL is a fixed val. The other advert codes are vars that the second init block
         * assigns again.
         */
        val ADVERT_URL: Int = 0; //跳转连接
        var ADVERT_XIAONENG: Int = 1 //跳转小能
            private set
        var ADVERT_NORMAL: Int = 2 //普通跳转类型
            private set
        var ADVERT_GOODS_LIST: Int = 3 //商品列表
            private set
        var ADVERT_SHARE: Int = 4 //话题活动
            private set

        //话题类型
        val TOPIC_TYPE_GENERAL: Int
        var TOPIC_TYPE_QIU_ZHU: Int = 1 //求助
            private set
        var TOPIC_TYPE_SHARE: Int = 2 //分享
            private set
        val TOPIC_TYPE_TO_NAME_MAP: Map<Int, String>

        /**
         * Initializers run in the order they are written, so TOPIC_TYPE_GENERAL is set before the
         * map reads it. The map's keys are 0, 1 and 2.
         */
        init {
            TOPIC_TYPE_GENERAL = 0 //普通话题
            TOPIC_TYPE_QIU_ZHU = 1 //求助
            TOPIC_TYPE_SHARE = 2 //分享
            TOPIC_TYPE_QIU_ZHU = 1 //求助
            TOPIC_TYPE_SHARE = 2 //分享
            TOPIC_TYPE_TO_NAME_MAP = mapOf(
                TOPIC_TYPE_GENERAL to ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_general),
                TOPIC_TYPE_QIU_ZHU to ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_qiu_zhu),
                TOPIC_TYPE_SHARE to ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_share)
            )
        }

        /**
         * Assigned in the next init block, which runs after the topic map is built. ADVERT_NORMAL
         * reuses the general-topic label.
         */
        val ADVERT_TYPE_TO_NAME_MAP: Map<Int, String>
        init {
            ADVERT_XIAONENG = 1 //小能类型
            ADVERT_NORMAL = 2 //普通广告类型
            ADVERT_GOODS_LIST = 3 //商品列表类型
            ADVERT_SHARE = 4 //话题类型
            ADVERT_TYPE_TO_NAME_MAP = mapOf(
                ADVERT_URL to "URL",
                ADVERT_XIAONENG to "小能",
                ADVERT_NORMAL to ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_general),
                ADVERT_GOODS_LIST to "商品列表",
                ADVERT_SHARE to ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_huodong)
            )
        }
    }

    /**
     * With the default adType 0 this gives "URL". Any code outside 0 to 4, such as 7, gives null.
     */
    val advertTypeName: String?
        get() = ADVERT_TYPE_TO_NAME_MAP[adType]
    /** 如果 adType 为 http 类型时，跳转到这个网址 ，为广告访问的网址 */
    var adLink: String? = null
    var adImgUrl: String? = null
    var adType: Int = 0 ///广告类型
    var type: Int = 0
    var groupId: Long = 0
    var groupName: String? = null
    var cateId: Long = 0
    var cateName: String? = null
    var source: Int = 0
    var appType: Int = 0
    var appName: String? = null
    var top: Int = 0
    var hightLight: Int = 0
    var acceptReplyId: Long = 0
}
