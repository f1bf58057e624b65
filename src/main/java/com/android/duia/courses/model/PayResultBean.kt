package com.android.duia.courses.model

/**
 * errorCode defaults to 0 when the response omits it.
 */
class PayResultBean {
    var payNum: String = ""// 支付订单ID
    var errorCode: Int = 0 // 错误码
    var errorTitle: String = ""// 错误提示 title
}
