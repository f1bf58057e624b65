package com.evdanix.ssx.robot_chat;

import android.content.Context;

/**
 * Holds the application context of the robot chat module.
 */
public class RobotChatService {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
