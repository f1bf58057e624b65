package com.evdanix.onlineconfig.utils;

import java.io.File;

/**
 * File helpers of the online-config update download.
 */
public class FileUtils {

    /** Deletes the file, or the folder with everything in it; returns whether it is gone. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
