package com.evdanix.clockin.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class AcquiredAward : MultiItemEntity{
    companion object {
        /** 使用状态 已使用 */
        const val USE_STATE_ALREADY_USE = 1
        /** 礼品类型0:小本本 */
        const val GIFT_TYPE_COUPIN_BOOK = 0
        /** 礼品类型1:优惠券 */
        const val GIFT_TYPE_COUPIN = 1
        /** 礼品类型2:课程 */
        const val GIFT_TYPE_COURSE = 2
        /** 礼品类型3:实物 */
        const val GIFT_TYPE_GOODS = 3

    }
    /** 当前时间 */
    var curTime : Long = System.currentTimeMillis()
    /** 过期时间 */
    var expireTime : Long = System.currentTimeMillis()
    /** qq号 */
    var qq: String? = null
    /** 手机号 */
    var mobile: String? = null
    /** 地址 */
    var addr: String? = null
    /** 优惠券编码 */
    var couponCode: String? = null
    /** 领取时间 */
    var createTime : Long = System.currentTimeMillis()
    /** 礼品id */
    var giftId: Long = -1
    /** 大礼包 礼品的图片地址*/
    var giftImg : String? = null
    /**大礼包 礼品的名称*/
    var giftName : String? = null
    /**大礼包 礼品的类型 0小本本 1优惠券 2课程 3实物*/
    var giftType : Int = -1
    /** 状态1已使用 0未 */
    var status : Int = -1

    /**
     * Item type 2 once curTime has reached expireTime, otherwise 1. For example, curTime 1000 with
     * expireTime 1000 gives 2, and with expireTime 1001 gives 1.
     */
    override fun getItemType(): Int = if(curTime >= expireTime) 2 else 1

}
