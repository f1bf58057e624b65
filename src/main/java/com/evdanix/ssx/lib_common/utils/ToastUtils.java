/*
 * Shows toasts through one reused static Toast, so a new message replaces the text of the current
 * toast instead of queuing another.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;

    public static void show(Context context, String msg, int length) {
        if (toast == null) {
            // The Toast built on the first call keeps that call's context for every later message.
            toast = Toast.makeText(context, msg, length);
        } else {
            toast.setText(msg);
            toast.setDuration(length);
        }
        toast.show();
    }
}
