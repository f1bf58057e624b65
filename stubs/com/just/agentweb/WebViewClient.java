package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebViewClient: the plain android client.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
