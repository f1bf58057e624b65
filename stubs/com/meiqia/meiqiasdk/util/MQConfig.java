package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

/**
 * Stand-in for the Meiqia SDK (com.meiqia:meiqiasdk): the SDK's settings; keeps the chat-screen
 * lifecycle callback.
 */
public class MQConfig {

    private static MQActivityLifecycleCallback activityLifecycleCallback;

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
