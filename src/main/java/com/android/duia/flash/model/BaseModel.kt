/*
 * Holds a response's numeric state, message text and typed payload through state, stateInfo and
 * resInfo, and msg maps the state to a fixed label.
 */
package com.android.duia.flash.model

class BaseModel<T> {
    private var code = 0
    private var message: String? = null
    private var data: T? = null

    var state: Int
        get() = code
        set(state) {
            code = state
        }

    var stateInfo: String?
        get() = message
        set(stateInfo) {
            message = stateInfo
        }

    var resInfo: T?
        get() = data
        set(resInfo) {
            data = resInfo
        }

    fun getCode(): String? = code.toString()

    /**
     * With the default fields, a state of -100 yields "异常", and any unmatched value yields "未知错误".
     */
    val msg: String
        get() = if (STATE_SUCCESS == state) {
            "成功"
        } else if (STATE_FAILURE == state) {
            "失败"
        } else if (STATE_EXCEPTION == state) {
            "异常"
        } else if (STATE_PARAMS_LOST == state) {
            "参数缺失"
        } else "未知错误"

    /**
     * These are mutable per-instance fields that msg compares against.
     */
    var STATE_SUCCESS: Int = 0
    var STATE_FAILURE = -1
    var STATE_EXCEPTION = -100
    var STATE_PARAMS_LOST = -200
}
