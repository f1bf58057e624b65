package com.just.agentweb;


/**
 * Stand-in for AgentWeb's UrlLoader (see AgentWeb).
 */
public interface UrlLoader {

    void loadUrl(String url);

    void reload();
}
