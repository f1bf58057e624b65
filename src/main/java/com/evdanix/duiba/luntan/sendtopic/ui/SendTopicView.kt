/*
 * Callbacks that SendTopicPresenter2 uses to report user-info, code-send, code-check and token
 * results to the screen.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.BaseView

interface SendTopicView : BaseView {
    fun setMobileBindRequired(status: Boolean)
    fun onCodeCheckFailed()
    fun onUserInfoFailed()
    fun onVerifyCodeSent()
    fun onSendCodeFailed()
    fun onCodeCheckPassed()
    fun onTokenReceived()
    fun onTokenFailed()
}
