/*
 * Exposes methods that page JavaScript can call once the bridge is registered under the name
 * supportJs. Bridge calls arrive off the main thread. Apart from the login check, each call is
 * forwarded to the hosting PromotionWebviewActivity.
 */
package com.evdanix.duiabang.webivew.promotion

import android.app.Activity
import android.webkit.JavascriptInterface
import com.evdanix.duiba.base_core.global.config.UserHelper
import duia.duiaapp.login.core.manager.UserInfoHelper

class JsBridge(private val activity: Activity) {

    @JavascriptInterface
    fun h5AdLogin() {
        val userInfoHelper = UserInfoHelper.getInstance()
        // Opens the login screen only when no user is logged in; otherwise the call does nothing.
        if (!userInfoHelper.isLogin) {
            UserHelper.startDuiaLoginActivity(activity, "", "")
        }
    }

    /**
     * The cast throws ClassCastException if the bridge was built with any other Activity.
     */
    @JavascriptInterface
    fun setShare(shareinfo: String) {
        (activity as PromotionWebviewActivity).showShareButton(shareinfo)
    }


    /**
     * 是否拦截 back 按钮
     */
    @JavascriptInterface
    fun interceptBack(params: String) {
        (activity as PromotionWebviewActivity).setInterceptedBack(params)
    }

    @JavascriptInterface
    fun wakeShare(params: String) {
        (activity as PromotionWebviewActivity).shareNow(params)
    }
}
