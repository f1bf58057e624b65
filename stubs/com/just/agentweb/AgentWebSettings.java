package com.just.agentweb;

import android.webkit.WebSettings;

/**
 * Stand-in for AgentWeb's AgentWebSettings (see AgentWeb).
 */
public interface AgentWebSettings {

    WebSettings getWebSettings();
}
