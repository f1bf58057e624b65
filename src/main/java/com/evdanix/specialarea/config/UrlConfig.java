/*
 * Picks the API base URL from AppConfig's environment name; only "test" gets the test host.
 */
package com.evdanix.specialarea.config;

public class UrlConfig {
    public static String getBaseUrl() {
        if(AppConfig.getInstance().getEnv().equals("test"))  return "http://api.test.example/";
        else if(AppConfig.getInstance().getEnv().equals("rdtest")) return "http://api.example/";
        else return "http://api.example/";
    }
}
