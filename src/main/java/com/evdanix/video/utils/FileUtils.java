/*
 * Deletes a path depth first, children before their folder, and reports only whether the top path
 * itself went away.
 */
package com.evdanix.video.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes a downloaded file or folder (with its content).
 */
public class FileUtils {
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so a file skips straight to its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
