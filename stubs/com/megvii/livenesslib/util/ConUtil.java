// Stand-in for the Megvii liveness sample's ConUtil (the app calls it under the minified name
// com.megvii.livenesslib.a.a_2): the device id that a licence is requested for.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConUtil {

    /**
     * A random id, made once and kept in the app's preferences.
     */
    public static String getUUIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("megvii_liveness", Context.MODE_PRIVATE);
        String uuid = prefs.getString("key_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("key_uuid", uuid).apply();
        }
        return uuid;
    }
}
