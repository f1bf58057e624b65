package com.evdanix.downtool.cache;

import java.io.File;

/**
 * Files of a replay download: the folder it is unzipped to, and deleting files or folders.
 */
public class DownloadFileUtils {

    /**
     * The archive "dir/name.zip" is unzipped to "dir/name".
     */
    public static String getUnzipDir(File file) {
        String path = file.getAbsolutePath();
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf(File.separatorChar)) {
            return path.substring(0, dot);
        }
        return path + "_unzip";
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
