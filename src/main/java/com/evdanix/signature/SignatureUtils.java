package com.evdanix.signature;

import android.content.Context;

/**
 * Signing settings of the request signer (the app type) and the key/value pairs that signatures
 * are built from.
 */
public class SignatureUtils {

    static Context context;
    static int appType;

    public static void init(Context context, int appType) {
        SignatureUtils.context = context.getApplicationContext();
        SignatureUtils.appType = appType;
    }

    public static class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
