/*
 * Maps the environment reported by AppConfig to base URLs: one host each for the test and rd
 * settings, and the release host for any other value.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.config.AppConfig;

public class ApiHost {
    // 127474: test environment, 193010: rd environment, anything else: release
    public static String getApiHost(Context context) {
        int env = AppConfig.getApiEnv();
        if (AppConfig.ENV_TEST == env) {
            return "http://ketang.api.test.example";
        } else if (AppConfig.ENV_RD == env) {
            return "http://ketang.api.rd.example";
        } else {
            return "https://ketang.api.example";
        }
    }

    /**
     * Same three-way choice as getApiHost, but for the web host; these URLs end with a slash,
     * unlike the API host ones.
     */
    public static String getWebHost(Context context) {
        int env = AppConfig.getApiEnv();
        if (AppConfig.ENV_TEST == env) {
            return "http://api.test.example/";
        } else if (AppConfig.ENV_RD == env) {
            return "http://api.rd.example/";
        } else {
            return "https://api.example/";
        }
    }
}
