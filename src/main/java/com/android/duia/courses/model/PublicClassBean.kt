package com.android.duia.courses.model

import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent or Bundle; changing fields can break already
 * serialized copies.
 */
class PublicClassBean : Serializable {
    var id: Long = 0
    var title: String? = null
    var teacherName: String? = null
    /**
     * Uses the same codes as the CLASS_STATE_ constants below.
     */
    var states: Int = 0//状态 1 直播中；0未开始；2 回放
    var startDate: Long = 0//直播时间
    var startTime: String? = null//直播开始时间
    var endTime: String? = null//直播结束时间
    var liveId: String? = null//1v1 直播 livingId
    var ccliveId: String? = null//1v多 直播 ccLivingId
    var recordRoomId: String? = null//可能是回房号
    var livePicUrl: String? = null//直播图标
    var subscribeNum: Int = 0//预约数
    var operatorCompany: Int = 0 // 运营公司归属id  0通用
    var ccPlaybackId: String? = null //cc Id
    var authorityUserId: String? = null
    /**
     * Typed Any because the value's JSON type is not fixed; check its type before use.
     */
    var hasQuizz: Any? = null//回放是否存在密令口
    var paperId: String? = null//模考ID，入口ID
    var state: Int = 0 //回放状态
    var isAppointment: Boolean = false//是否预约
    var teacherId: String? = null

    var istoday: Boolean = false
    var isGroup: Boolean = false

    /**
     * A val set by Gson through reflection; code never assigns it.
     */
    val teacherOriImg: String? = null
    companion object {
        const val CLASS_STATE_NOT_STARTED = 0//未开始
        const val CLASS_STATE_IN_CLASS = 1//授课中
        const val CLASS_STATE_FINISHED = 2//已结束
    }
}
