/*
 * Small stateless helpers for the video screens. The network checks share activeNetwork, which
 * yields null when the connectivity service or an active network is missing, so each caller treats
 * null as offline. The size, date and duration helpers are plain conversions, apart from reading
 * display metrics, resources and the default clock and time zone.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the video screens: network state and type, sizes in pixels, screen and status
 * bar heights, day dates and "mm:ss" durations.
 */
public class NetworkUtils2 {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * "WIFI", "MOBILE" or "" when there is no network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and the height is
        // then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Below Lollipop the window has no status bar colour setter, so the call does nothing
        // there; colorRes is a colour resource id, not a colour value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static boolean canShowNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The day of the given time as "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // it formats in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Both calendars use the default time zone, and the year must match too, because
        // day-of-year alone repeats every year.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Seconds of a duration written "hh:mm:ss" or "mm:ss" (0 when it can't be read).
     */
    public static long parseDuration(String duration) {
        if (duration == null || duration.trim().isEmpty()) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                // Each part shifts the total up by 60: "1:02:03" gives 1, then 62, then 3723
                // seconds, and "02:30" gives 150.
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            // Any non-numeric part, such as the empty one in "5::", makes the whole result 0.
            return 0;
        }
        return seconds;
    }
}
