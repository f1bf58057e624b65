package com.just.agentweb;


/**
 * Stand-in for AgentWeb's JsAccessEntrace (see AgentWeb).
 */
public interface JsAccessEntrace {

    void quickCallJs(String method, String... params);

    void callJs(String js);

    void callJs(String js, android.webkit.ValueCallback<String> callback);
}
