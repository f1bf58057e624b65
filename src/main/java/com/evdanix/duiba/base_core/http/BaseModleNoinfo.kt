package com.evdanix.duiba.base_core.http

/**
 * 没有resinfo数据
 */
open class BaseModleNoinfo {
    /*
     * 返回业务码
     */
    var state: Int = 0
    /*
     * 返回业务码提示信息
     */
    var stateInfo: String? = null
}
