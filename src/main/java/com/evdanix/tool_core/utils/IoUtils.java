/*
 * Copies an InputStream into a file through a 1024-byte buffer, and closes streams without
 * throwing. copyStreamToPath resolves the path with FileUtils.toFile and calls copyStream with
 * append false, so existing content is overwritten. Once copying starts, copyStream closes both
 * the input and the output stream, so the caller's stream cannot be reused afterwards.
 */
package com.evdanix.tool_core.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    private static final String lineSeparator = System.getProperty("line.separator");


    /**
     * Copy data from a stream to a file.
     *
     * @param path     the path of the file to write the data to
     * @param inStream the stream to read data from
     * @return true if successful
     */
    public static boolean copyStreamToPath(String path, InputStream inStream) {
        return copyStream(FileUtils.toFile(path), inStream, false);
    }

    public static boolean copyStream(File file,
                                     InputStream inStream, boolean append) {
        // If createOrExistsFile fails or inStream is null, false is returned before anything is
        // read, and inStream is left open.
        if (!FileUtils.createOrExistsFile(file) || inStream == null){
            return false;
        }
        boolean res = true;
        BufferedOutputStream outStream = null;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte buffer[] = new byte[1024];
            int numRead;
            while ((numRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, numRead);
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and turned into false; bytes already
            // written stay in the file.
            Log.e("LG", "toolcore文件复制失败" + e.getMessage());
            e.printStackTrace();
            res = false;
        } finally {
            closeQuietly(inStream, outStream);
        }
        return res;
    }


    /**
     * 关闭Closeable
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable... closeable) {
        if (closeable == null)
            return;

        // Each non-null entry is closed in order. An IOException is printed, and the loop moves on
        // to the next entry.
        for (Closeable io : closeable) {
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
