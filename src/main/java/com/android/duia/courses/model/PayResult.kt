/*
 * Pairs a Result with an optional message. SUCCESS and ONGOING are shared instances with no
 * message, while failed and error each build a new instance that carries the message.
 */
package com.android.duia.courses.model

data class PayResult(
        val result: Result,// 状态
        val message: String? = null// 成功 文案
) {

    companion object {
        val SUCCESS = PayResult(Result.SUCCESS)
        val ONGOING = PayResult(Result.ONGOING)
        fun failed(message: String?): PayResult {
            return PayResult(Result.FAILED, message)
        }

        fun error(message: String?): PayResult {
            return PayResult(Result.ERROR, message)
        }
    }


}
