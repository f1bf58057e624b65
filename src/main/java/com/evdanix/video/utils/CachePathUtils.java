package com.evdanix.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.videotransfer.entity.Lecture;

import java.io.File;
import java.io.IOException;

/**
 * Folders of the cached lecture videos: <storage>/video/<courseId> on the phone, or on the SD card
 * when chosen, and the sizes of what is cached there.
 */
public class CachePathUtils {

    private static File root(Context context, boolean saveToSd) {
        if (saveToSd) {
            String sd = StorageUtils2.getExternalSdPath(context);
            if (!TextUtils.isEmpty(sd)) {
                return new File(sd, "video");
            }
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "video");
    }

    /**
     * Folder of the course of the lecture (the root folder for no lecture) on the chosen storage.
     */
    public static String getCachePath(Context context, Lecture lecture) {
        return getCachePath(context, lecture, StorageUtils.isSaveToSd(context));
    }

    public static String getCachePath(Context context, Lecture lecture, boolean saveToSd) {
        File root = root(context, saveToSd);
        return lecture == null ? root.getAbsolutePath() : new File(root, String.valueOf(lecture.courseId)).getAbsolutePath();
    }

    public static String getDownloadDir(Context context, Lecture lecture, boolean saveToSd) {
        return getCachePath(context, lecture, saveToSd);
    }

    public static String getDownloadDir(Context context, int courseId, boolean saveToSd) {
        return new File(root(context, saveToSd), String.valueOf(courseId)).getAbsolutePath();
    }

    /**
     * Makes the folders of the file path.
     */
    public static void preparePath(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Makes the folders and an empty file at the path.
     */
    public static void prepareFile(String filePath) {
        preparePath(filePath);
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last path segment of an address (without query), "" for none.
     */
    public static String getPathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Bytes cached on both storages.
     */
    public static double getCacheSize(Context context) {
        return size(root(context, false)) + (StorageUtils2.hasExternalSdCard(context) ? size(root(context, true)) : 0);
    }

    /**
     * Bytes cached for one course on both storages.
     */
    public static double getCacheSize(Context context, String courseId) {
        double size = size(new File(root(context, false), courseId));
        if (StorageUtils2.hasExternalSdCard(context)) {
            size += size(new File(root(context, true), courseId));
        }
        return size;
    }

    /**
     * MB cached on both storages.
     */
    public static double getCachedSize(Context context) {
        return getCacheSize(context) / 1024 / 1024;
    }

    private static long size(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }
}
