/*
 * Callback that delivers a coupon result and red-dot flag, plus optional sign-in errors.
 */
package com.evdanix.integral_export

import com.evdanix.integral_export.IntegralSignStateListener.StateInfo

interface IntegralCouponInfoListener {
    /*根据返回的优惠券来展示配置状态图片和结果*/
    /*coupon  参考  CouponListener 中的属性*/
    fun getCouponInfo(coupon:Int,ifShowRed:Boolean)
    /*error的参数参考IntegralSignStateListener
    * s参考实体类IntegralSignStateInfo
    * */
    fun signErroOrException(error:StateInfo,s: String){}
}
