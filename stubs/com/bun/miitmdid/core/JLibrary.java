package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA OAID SDK (miit_mdid): the native library entry; nothing to load here. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
