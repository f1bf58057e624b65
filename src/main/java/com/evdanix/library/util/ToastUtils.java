/*
 * Shows short toasts from a text or a string resource. Every overload ends in showToast(Context,
 * CharSequence), which ignores a null context or empty text and shows the toast on the application
 * context; the show, showToastRes and showToastMessage methods are aliases.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        // TextUtils.isEmpty covers both null and zero length, so an empty string resource also
        // shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource is resolved on the caller's context, which is checked first because getString
     * needs it.
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        showToast(context, text);
    }
}
