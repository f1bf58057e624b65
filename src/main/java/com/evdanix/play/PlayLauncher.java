package com.evdanix.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Entry of the live/playback player: keeps the params the player's callbacks are registered for,
 * and opens the live room or the replay of a class with its params. The room and the replay read
 * the params from LVDataTransfer's lvData.
 */
public class PlayLauncher {

    private static final String TAG = "PlayLauncher";
    static final String LIVING_ACTIVITY = "duia.living.sdk.living.play.view.LivingActivity";
    static final String RECORD_ACTIVITY = "duia.living.sdk.record.play.view.RecordActivity";

    private static PlayParams registered;

    /**
     * Registers the params whose play events the host wants reported back.
     */
    public static void register(PlayParams params) {
        registered = params;
    }

    public static PlayParams getRegistered() {
        return registered;
    }

    /**
     * Opens the live room of a class that is on air.
     */
    public static void startLive(PlayParams params) {
        open(params, LIVING_ACTIVITY);
    }

    /**
     * Opens the replay of an ended class.
     */
    public static void startRecord(PlayParams params) {
        open(params, RECORD_ACTIVITY);
    }

    /**
     * Returns whether a screen was started: the app declares no such screen when the player is
     * not part of it.
     */
    static boolean open(PlayParams params, String screen) {
        LVDataTransfer.getInstance().setLvData(params);
        Context context = AppContext.getApplication();
        ComponentName component = new ComponentName(context, screen);
        try {
            context.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, screen + " is not declared, nothing to open");
            return false;
        }
        context.startActivity(new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
