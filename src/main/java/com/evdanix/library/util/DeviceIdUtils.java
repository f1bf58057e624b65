package com.evdanix.library.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id: the system's ANDROID_ID, or "" when there is none.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
