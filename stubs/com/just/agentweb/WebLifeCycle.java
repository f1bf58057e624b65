package com.just.agentweb;


/**
 * Stand-in for AgentWeb's WebLifeCycle (see AgentWeb).
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
