package com.evdanix.module;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Modules register the activity callbacks they need under the host's main activity name; the
 * host registers them with the application and hands the modules its start params.
 */
public class ModuleRegistry {

    private static final Map<String, Application.ActivityLifecycleCallbacks> CALLBACKS = new HashMap<>();
    private static final Map<String, Object> PARAMS = new HashMap<>();

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks(String mainActivity) {
        return CALLBACKS.get(mainActivity);
    }

    public static void setParams(Map<String, Object> params) {
        PARAMS.clear();
        PARAMS.putAll(params);
    }
}
