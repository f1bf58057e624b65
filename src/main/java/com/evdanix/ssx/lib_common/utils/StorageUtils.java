/*
 * Finds the external SD card path through StoragePathHelper and reports a path's storage space in
 * GB. getStorageSizes reads block counts from StatFs, and getStorageInfo formats them into a
 * display string.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.storage.StoragePathHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    private static final String TAG = "o";

    /**
     * 获得外置sd卡路径
     *
     * @param context
     * @return /storage/C3CD-611B/Android/data/packageName/files/
     */
    public static String getExternalFilesPath(Context context) {
        // A null or empty path means there is no external card, and "" is returned instead of
        // null. Otherwise the app directory is appended, adding a slash only if it is missing,
        // e.g. "/storage/X" becomes "/storage/X/Android/data/<package>/files/".
        String path = new StoragePathHelper(context).getExternalSdPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            if (path.endsWith("/")) {
                path = path + "Android/data/" + context.getPackageName() + "/files/";
            } else {
                path = path + "/Android/data/" + context.getPackageName() + "/files/";
            }
        }
        return path;
    }

    /**
     * 判断是否有外置sd卡
     *
     * @return true/false
     */
    public static boolean hasExternalStorage(Context context) {
        return !TextUtils.isEmpty(new StoragePathHelper(context).getExternalSdPath());
    }

    /**
     * @param path 路径 sd卡(internal) 或者 外置sd卡
     * @return String 格式化后的 已经可用的 / 总内存
     */
    public static String getStorageInfo(String path) {
        DecimalFormat format;
        double available = 0d;
        double total = 0d;
        List<Double> storageSize = getStorageSizes(path);
        // getStorageSizes returns two entries: index 0 is available space, index 1 is total.
        if (storageSize != null) {
            available = storageSize.get(0);
            total = storageSize.get(1);
        }

        // The pattern is chosen from available space only and applied to both numbers; for
        // example, 5.5 available and 64 total gives "可用5.50GB/64.00GB".
        if (available > 10) {
            format = new DecimalFormat("00.00");
        } else {
            format = new DecimalFormat("0.00");
        }
        return "可用" + format.format(available) + "GB/" + format.format(total) + "GB";
    }

    public static List<Double> getStorageSizes(String path) {
        List<Double> sizes = new ArrayList<>();
        // StatFs throws IllegalArgumentException for a path it cannot stat.
        StatFs stat = new StatFs(path);
        // Holding blockSize as a double makes the products floating-point, so large block counts
        // cannot overflow int. Dividing by 1048576 and then 1024 turns bytes into GB, so 262144
        // blocks of 4096 bytes give 1.0.
        double blockSize = stat.getBlockSize();
        // 总内存
        double total = stat.getBlockCount() * blockSize / 1048576 / 1024;
        // 可用内存
        double available = stat.getAvailableBlocks() * blockSize / 1048576 / 1024;
        sizes.add(available);
        sizes.add(total);
        return sizes;
    }
}
