/*
 * Holds one special topic item for the topic list and turns its numeric type into an adapter view
 * type. The companion's typeToNameMap links each type code to a localized name. getItemType looks
 * up that name and compares it with freshly read resource strings to pick a TopicListAdapter
 * constant. getTypeByUseWhere produces the same type codes from a ForumConstants.UseWhere value.
 * The companion reads strings through ApplicationHelper.mAppContext when first used, so that
 * context must already be set.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants

class TopicSpecial : TopicPublic(), MultiItemEntity {
    /**
     * Type code, one of 1, 2, 3 or -1 from the companion; the default 0 has no entry in
     * typeToNameMap.
     */
    var type: Int = 0
    var listenNum: Int = 0
    var actNum: Int = 0
    var usersList: List<UsersListBean>? = null

    var coverUrl: String? = null
    var fileSize: Int = 0
    var fileUrl: String? = null
    /**
     * Join state; isJoinWithIsJoin treats only 1 as joined.
     */
    var isJoin = TYPE_DIAN_TAI_NO_JOIN

    /**
     * Resolves in two steps: first from type to name through typeToNameMap, then from name to
     * adapter constant by string equality. For example, type 3 gives the zixun string and so
     * TYPE_ZIXUN, and -1 gives TYPE_OTHER. A type missing from the map, such as the default 0,
     * yields a null name that matches no branch, so the method returns 0.
     */
    override fun getItemType(): Int {

        val think_discuss_special_type_diantai =
            ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_diantai)

        val think_discuss_special_type_zixun =
            ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_zixun)
        val think_discuss_special_type_huodong =
            ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_huodong)
        val think_discuss_special_type_unknown =
            ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_unknown_special)
        val typeName = typeToNameMap[type]

        if (typeName == think_discuss_special_type_diantai) {
            return TopicListAdapter.TYPE_DIANTAI
        } else if (typeName == think_discuss_special_type_zixun) {
            return TopicListAdapter.TYPE_ZIXUN
        } else if (typeName == think_discuss_special_type_huodong) {
            return TopicListAdapter.TYPE_HUODONG
        } else if (typeName == think_discuss_special_type_unknown) {
            return TopicListAdapter.TYPE_OTHER
        }
        return 0
    }

    /**
     * Prefers this item's own coverUrl and falls back to the parent's value when coverUrl is null
     * or empty.
     */
    override val topicCoverUrl: String?
        get() {
        return if (!TextUtils.isEmpty(coverUrl)) {
            coverUrl
        } else super.topicCoverUrl
    }

    /**
     * 获取点睛时长
     */
    fun getDianTaiFileSize(timeUtil: TimeUtil): String {
        // fileSize is multiplied by 1000 before the formatter sees it, so 90 is passed as 90000.
        return timeUtil.formatHH_mm_ssBysss((1000 * fileSize).toLong())
    }

    class UsersListBean {
        var id: Long = 0
        var username: String? = null
        var picUrl: String? = null
    }


    companion object {

        private val UNKNOWN_SPECAIL_TYPE = -1
        private val TYPE_DIAN_TAI = 1
        private val TYPE_HUO_DONG = 2
        private val TYPE_ZI_XUN = 3
        val TYPE_DIAN_TAI_NO_JOIN = 0

        val HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1

        val typeToNameMap: Map<Int, String> = mapOf(
            Pair(TYPE_DIAN_TAI,
                ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_diantai)),//点睛
            Pair(TYPE_HUO_DONG,
                ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_huodong)),//活动
            Pair(TYPE_ZI_XUN,
                ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_zixun)),//资讯
            Pair(UNKNOWN_SPECAIL_TYPE,
                ApplicationHelper.mAppContext.getString(LuntanResources.String.lt_topic_type_unknown_special))//未知
        )


        /**
         * Returns true only for 1; 0 and every other value give false.
         */
        fun isJoinWithIsJoin(isJoin: Int): Boolean {
            if (isJoin == TYPE_DIAN_TAI_NO_JOIN) {
                return false
            } else
                if (isJoin == HUO_DONG_JOIN_STATE_ALREADY_JOIN) {
                    return true
                }
            return false
        }

        /**
         * The three DIAN_TAI screens give 1, the HUO_DONG pair gives 2, the ZI_XUN pair gives 3,
         * and anything else gives -1, which getItemType maps to TYPE_OTHER.
         */
        fun getTypeByUseWhere(useWhere: Int): Int {
            if (useWhere == ForumConstants.UseWhere.DIAN_TAI_LIST ||
                useWhere == ForumConstants.UseWhere.DIAN_TAI_PLAY ||
                useWhere == ForumConstants.UseWhere.DIAN_TAI_DETAIL
            ) {
                return TYPE_DIAN_TAI
            } else if (useWhere == ForumConstants.UseWhere.HUO_DONG_LIST ||
                useWhere == ForumConstants.UseWhere.HUO_DONG_DETAIL
            ) {
                return TYPE_HUO_DONG
            } else if (useWhere == ForumConstants.UseWhere.ZI_XUN_LIST ||
                useWhere == ForumConstants.UseWhere.ZI_XUN_DETAIL
            ) {
                return TYPE_ZI_XUN
            }
            return UNKNOWN_SPECAIL_TYPE
        }
    }
}
