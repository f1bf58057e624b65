/*
 * Returns a WebView's settings with file-scheme access turned off; AnswerWebView calls it
 * directly, and the Lancet @Proxy annotations mark it as a replacement for WebView.getSettings
 * calls.
 */
package com.evdanix.video.lecture;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebSettingsProxy {
    /**
     * 拦截WebView的getSettings，返回安全的WebSettings。
     *
     * @return WebSettings
     */
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    @Proxy("getSettings")
    static WebSettings getSafeSettings(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);//设置不允许WebView使用File协议
        return settings;
    }
}
