package com.evdanix.onlineconfig.core;

import com.evdanix.onlineconfig.config.EnvironmentConfig;

/**
 * Chooses the online-config environment: 1 test, 2 rd, 3 release.
 */
public class OnlineConfigEnv {

    public static void setEnv(int env) {
        EnvironmentConfig.environment = env;
    }
}
