package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the player's broadcasts (score, watch time, jumps, share) to this app's
 * LivingBroadcastReceive, which passes them on inside the app. The extras are the ones the
 * receivers read: show_Type, screen_Type, location.
 */
public class LivingBroadcastElement {

    /**
     * A broadcast of the replay/live screen with the kind of screen and its orientation.
     */
    public static void sendBroadcast(Context context, String action, String showType, String screenType) {
        Intent intent = new Intent(action);
        intent.putExtra("show_Type", showType);
        intent.putExtra("screen_Type", screenType);
        send(context, intent);
    }

    /**
     * A broadcast from one place of the screen (e.g. the consult button at the bottom).
     */
    public static void sendBroadcast(Context context, String action, String location) {
        Intent intent = new Intent(action);
        intent.putExtra("location", location);
        send(context, intent);
    }

    public static void sendWatchTimeBroadcast(Context context, String action) {
        send(context, new Intent(action));
    }

    /**
     * A share of the room to a channel (duia.share.WECHAT / QQ / FRIENDCIRCLE / sina) with what
     * the share page shows: room type (live_broadcast / record), title, sku, link, state (1
     * default, 2 this kind of room, 3 mlist live page) and class name.
     */
    public static void sendShareBroadcast(Context context, String action, String roomType, String title,
                                          String skuName, String shareUrl, int state, String className) {
        Intent intent = new Intent(action);
        intent.putExtra("roomType", roomType);
        intent.putExtra("title", title);
        intent.putExtra("skuName", skuName);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("state", state);
        intent.putExtra("className", className);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Addressed to this app, so the receiver declared in the manifest gets it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
