package com.evdanix.ssx.robot_chat;

import android.content.Context;
import android.content.Intent;

/**
 * Entry of the robot customer-service chat: keeps the SKU and the app callback, and opens the
 * chat screen (com.example.duia_customerService.CustomerServiceActivity) for a robot position.
 */
public class RobotChatHelper {
    static final String CHAT_ACTIVITY = "com.example.duia_customerService.CustomerServiceActivity";

    private static int sku;
    private static RobotChatCallBack callBack;

    public static void init(int skuId, RobotChatCallBack robotChatCallBack) {
        sku = skuId;
        callBack = robotChatCallBack;
    }

    public static int getSku() {
        return sku;
    }

    public static RobotChatCallBack getCallBack() {
        return callBack;
    }

    /** A robot position is up when it is a configured (positive) robot id. */
    public static boolean isUpStat(int position) {
        return position > 0;
    }

    /**
     * Opens the chat for the robot position; the extras are the ones the chat screen reads
     * (entNumber, scene, position, title, switch). Does nothing when the screen is not installed.
     */
    public static void startCustomerServiceActivity(Context context, int position, String source,
                                                    String initMessage, String title, boolean showQuestion) {
        RobotChatSceneMapping.setScene(source);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), CHAT_ACTIVITY);
        intent.putExtra("entNumber", position);
        intent.putExtra("scene", source);
        intent.putExtra("position", initMessage);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("switch", showQuestion);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
