package com.evdanix.library.share;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * A short toast on the app's context.
 */
public class ToastHelper {
    public static void show(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
