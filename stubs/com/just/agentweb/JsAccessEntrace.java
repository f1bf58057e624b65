package com.just.agentweb;


/**
 * Stand-in for AgentWeb's JsAccessEntrace (see AgentWeb).
 */
public interface JsAccessEntrace {

    void quickCallJs(String method, String... params);
}
