package com.just.agentweb;


/**
 * Stand-in for AgentWeb's JsInterfaceHolder (see AgentWeb).
 */
public interface JsInterfaceHolder {

    JsInterfaceHolder addJavaObject(String name, Object object);
}
