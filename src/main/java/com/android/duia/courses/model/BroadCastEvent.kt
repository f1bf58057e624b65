/*
 * Collects the string constants used as course action names and extra keys, plus two enums whose
 * type value carries each event kind as an Int.
 */
package com.android.duia.courses.model

class BroadCastEvent {

    companion object {
        const val COURSE_LOGIN_ACTION = "COURSE_LOGIN_ACTION"
        const val COURSE_ACTION = "COURSE_ACTION"
        const val COURSE_NOTICE_ACTION = "COURSE_NOTICE_ACTION"
        const val COURSE_CONSULT_ACTION = "COURSE_CONSULT_ACTION"
        const val COURSE_GO_STUDY_ACTION = "COURSE_GO_STUDY_ACTION"
        const val COURSE_SUBSCRIBE_ACTION = "COURSE_SUBSCRIBE_ACTION"
        const val COURSE_TYPE = "COURSE_TYPE"
        const val COURSE_BUNDLE_NAME = "COURSE_BUNDLE_NAME"
        const val COURSE_BANNER_POSITION = "COURSE_BANNER_POSITION"
        const val COURSE_NOTICE_CONTENT = "COURSE_NOTICE_CONTENT"
        const val COURSE_JUMP_ORDER = "COURSE_JUMP_ORDER"
        const val COURSE_JUMP_DETAIL = "COURSE_JUMP_DETAIL"
        const val COURSE_LIVE_EVENT = "COURSE_LIVE_EVENT"
        const val COURSE_EVENT_TYPE = "COURSE_EVENT_TYPE"
        const val COURSE_JUMP_BANNER = "COURSE_JUMP_BANNER"
        const val COURSE_TAB_INDEX = "COURSE_TAB_INDEX"
        /**
         * Builds a key for each user and sku pair. For example, userId 7 and skuId 3 give
         * "COURSE_NOTICED_KEY_SET_USER_7_SKU_3".
         */
        fun getCourseNoticeKey(userId: Int, skuId: Int): String {
            return "COURSE_NOTICED_KEY_SET_USER_" + userId + "_SKU_" + skuId
        }
    }

    /**
     * type runs from 1 to 4, one above each ordinal, so read type, not ordinal, when the code is
     * needed as an Int.
     */
    enum class CourseEventType(val type: Int) {
        // 直播信息
        LIVING(1),
        // 订单信息
        PAY_ORDER(2),
        // 订单详情
        PAY_DETAIL(3),
        // banner点击
        BANNER(4)
    }


    enum class CourseConsultEvent(val type: Int) {
        // 半价试学
        HALF_FREE(1),
        // 半价购买
        HALF_PAY(2)
    }
}
