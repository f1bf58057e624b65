package com.evdanix.duiba.luntan.webview.settings

import android.webkit.WebSettings
import android.webkit.WebView
import com.just.agentweb.AgentWebSettings

/**
 * Settings of the forum's web pages: JavaScript and DOM storage on (the pages call back into the
 * app), pages fit the screen, mixed content allowed for pictures on http.
 */
class LuntanWebSettings : AgentWebSettings {
    private var settings: WebSettings? = null

    fun toSetting(webView: WebView): LuntanWebSettings {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings = webSettings
        return this
    }

    override fun getWebSettings(): WebSettings? = settings
}
