/*
 * Returns a WebView's settings after switching off file access, so each change
 * WebMessageShowActivity makes through it keeps that flag off; Lancet's annotations mark it as a
 * proxy for WebView.getSettings.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebViewFileAccessProxy {

    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings getWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        //禁止文件访问
        settings.setAllowFileAccess(false);
        return settings;
    }
}
