package com.evdanix.video.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the video screens; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
public class ToastUtils {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
