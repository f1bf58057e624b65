/*
 * Declares what a clock-in presenter handles: submitting qqNumber for a prize, and loading
 * converted awards.
 */
package com.evdanix.clockin.presenter

interface ClockInContract {

    /**
     * 提交兑换奖品所需的QQ号
     */
    fun saveClockIn(id: Long, qqNumber: String)

    /**
     * 请求已兑换奖品的信息
     */
    fun loadAward(id: Long)

}
