/*
 * Reports which storage volumes exist and how much space they hold. The removable card is found as
 * the second app-specific external files folder, and both space readers go through space, which
 * returns zeros when the path can't be read. Texts come from formatSize, and the MB counts
 * truncate by integer division.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Space of the phone storage and of a removable SD card. Sizes as texts are "12.5G"-style;
 * "free-total" pairs are joined by "-".
 */
public class StorageUtils2 {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageMounted() {
        return isSdCardMounted();
    }

    public static boolean isExternalAvailable() {
        return isSdCardMounted();
    }

    /**
     * Path of the app folder on a removable card, or "" when there is none.
     */
    public static String getExternalSdPath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary storage and later entries are secondary volumes; an entry is null
        // while its volume is unavailable, and that counts as no card here.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            return dirs[1].getAbsolutePath();
        }
        return "";
    }

    public static String getSdcardPath(Context context) {
        return getExternalSdPath(context);
    }

    public static String getSdPathInfo(Context context) {
        return getExternalSdPath(context);
    }

    public static boolean hasExternalSdCard(Context context) {
        return !TextUtils.isEmpty(getExternalSdPath(context));
    }

    public static boolean isSdCardAvailable(Context context) {
        return hasExternalSdCard(context);
    }

    public static boolean isSdcardEnabled(Context context) {
        return hasExternalSdCard(context);
    }

    public static boolean isSdCardEnabled(Context context) {
        return hasExternalSdCard(context);
    }

    public static boolean isUseSdCard(Context context) {
        return StorageUtils.isUseSdCard(context);
    }

    public static boolean isWifiConnected(Context context) {
        return ConnectionUtils.isWifiConnected(context);
    }

    private static File phoneDir() {
        // Without mounted external storage, the phone figures come from the internal data
        // partition instead.
        return isSdCardMounted() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
    }

    private static long[] space(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Index 0 holds the free bytes the app can use and index 1 the total bytes; every
            // caller relies on this order.
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            // A path StatFs can't read, such as one that no longer exists, gives 0 free and 0
            // total rather than an error.
            return new long[]{0, 0};
        }
    }

    public static String getTotalSpace(Context context) {
        return formatSize(space(phoneDir().getPath())[1]);
    }

    public static String getFreeSpace(Context context) {
        return formatSize(space(phoneDir().getPath())[0]);
    }

    public static String getTotalSize(Context context) {
        return getTotalSpace(context);
    }

    public static String getAvailableSize(Context context) {
        return getFreeSpace(context);
    }

    /**
     * "free-total" of the storage holding the path, "" for no path.
     */
    public static String getSpaceInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        long[] space = space(path);
        // With 3.5 MB free of 12 GB the text reads "3.5MB-12.0GB".
        return formatSize(space[0]) + "-" + formatSize(space[1]);
    }

    public static String getDirectorySize(String path) {
        return getSpaceInfo(path);
    }

    public static String parseSizeInfo(String path) {
        return getSpaceInfo(path);
    }

    /**
     * Free MB of the phone storage.
     */
    public static long getPhoneFreeSize() {
        // Integer division truncates: 1,572,864 free bytes are 1.5 MB and come out as 1.
        return space(phoneDir().getPath())[0] / 1024 / 1024;
    }

    /**
     * Free MB of the removable card (0 without one).
     */
    public static long getSdCardFreeSize(Context context) {
        String path = getExternalSdPath(context);
        // An empty path also covers a card whose folder is unavailable, giving 0 instead of
        // reading a bad path.
        return TextUtils.isEmpty(path) ? 0 : space(path)[0] / 1024 / 1024;
    }

    /**
     * Bytes as a text: "0.0Byte(s)", "12.0KB", "3.5MB", "1.2GB", with a point in any locale, as the
     * cache screens parse these texts back.
     */
    public static String formatSize(double size) {
        // The US symbols fix the decimal point; each step divides by 1024 and stops at the first
        // unit whose value is below 1.
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        double kb = size / 1024;
        // 500 bytes give kb under 1 and read "500.0Byte(s)", while 1536 bytes give kb 1.5 and go
        // on to read "1.5KB".
        if (kb < 1) {
            return format.format(size) + "Byte(s)";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return format.format(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return format.format(mb) + "MB";
        }
        // Anything of 1024 MB and above stays in GB, since there is no larger unit, so 2 TB reads
        // "2048.0GB".
        return format.format(gb) + "GB";
    }
}
