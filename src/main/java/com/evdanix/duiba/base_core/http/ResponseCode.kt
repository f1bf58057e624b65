/*
 * Holds the constants for the state code that API answers carry.
 */
package com.evdanix.duiba.base_core.http

object ResponseCode {
    /** 返回码 0 = 成功 */
    const val STATE_SUCCESS = 0
}
