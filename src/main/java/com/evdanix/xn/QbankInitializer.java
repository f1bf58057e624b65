package com.evdanix.xn;

import android.content.Context;

import com.evdanix.unique_id.DuiaUniqueID;

/**
 * The customer-service guest id prefix: the device's unique id, so a signed-out user keeps one
 * guest identity per device.
 */
public class QbankInitializer {
    public static String getPrefix(Context context) {
        return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
    }
}
