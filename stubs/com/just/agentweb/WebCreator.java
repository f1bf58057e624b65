package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebCreator (see AgentWeb).
 */
public interface WebCreator {

    WebView getWebView();
}
