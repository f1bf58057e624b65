package com.evdanix.xntongji;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.evdanix.signature.MD5;

/**
 * Settings of the statistics tracks (environment, app type, channel, current SKU) and the device
 * values they carry.
 */
public class XnTongjiUtils {

    static int env = 1;
    static int appType;
    static String channel = "";
    static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xn_tongji", Context.MODE_PRIVATE);
    }

    public static void init(Context context, int env, int appType, String channel, boolean debug) {
        XnTongjiUtils.env = env;
        XnTongjiUtils.appType = appType;
        XnTongjiUtils.channel = channel;
        XnTongjiUtils.debug = debug;
    }

    public static void setSku(Context context, int sku) {
        prefs(context).edit().putInt("sku", sku).apply();
    }

    public static int getSku(Context context) {
        return prefs(context).getInt("sku", 0);
    }

    public static String getChannel(Context context) {
        return channel;
    }

    /**
     * The Android id of the device, or "" when none can be read.
     */
    public static String getDeciceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI(Context context) {
        return getDeciceId(context);
    }

    /**
     * A serial number of one track: the MD5 of the device id and the current time.
     */
    public static String getSerialNumber(Context context) {
        return getSerialNumber(context, "" + System.currentTimeMillis());
    }

    public static String getSerialNumber(Context context, String seed) {
        return MD5.GetMD5Code(getDeciceId(context) + seed);
    }
}
