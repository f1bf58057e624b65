/*
 * Carries the clock-in dialog's data: today's clock-in status, success and streak counts, the gift
 * close to being reached, and the gifts granted on reaching a target.
 */
package com.evdanix.clockin.entity

class ClockDialogInfo {
    companion object {
        /** 状态 今日已经进行打卡 */
        const val STATUS_TODAY_ALREADY_CLOCK = 1
    }
    /**
     * 状态 判断当前用户是否已经打卡
     */
    var status: Int = -1
    /** 成功次数 */
    var allNum: Int = 0
    /** 连续报名次数 */
    var continueNum: Int = 0
    /** 即将达标奖品 */
    var gift: BeAboutToStandardsAward? = null
    /** 达标赠送礼包 */
    var backGift: List<BaseAward> = ArrayList()
    /** 服务器当前时间*/
    var curTime: Long = 0

    /**
     * Describes the gift close to being reached; giftType and limitDays stay -1 until set.
     */
    class BeAboutToStandardsAward {
        var giftImg: String? = null
        var giftType: Int = -1
        var limitDays: Int = -1
        var giftName: String? = null
    }

}
