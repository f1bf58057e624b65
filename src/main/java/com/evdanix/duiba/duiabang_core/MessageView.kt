/*
 * Extends BaseView with showing an exception or a plain text message.
 */
package com.evdanix.duiba.duiabang_core

interface MessageView : BaseView {

    fun showException(e: Throwable)

    fun showMessage(message: String)
}
