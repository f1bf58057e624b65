/*
 * Logging contract with an error and a debug level, each taking a tag and message.
 */
package com.evdanix.duiba.base_core.api.xlog

interface IXlog {
    fun e(tag: String, message: String)

    fun d(tag: String, message: String)
}
