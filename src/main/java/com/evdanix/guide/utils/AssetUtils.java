/*
 * Reads a whole asset file as UTF-8 text.
 */
package com.evdanix.guide.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file packed under src/main/assets.
 */
public class AssetUtils {

    /**
     * Copies the stream in 4096-byte chunks and decodes the whole file once, at the end. If the
     * open or a read fails, it returns null; the stream is closed in any case, and a failed close
     * is ignored.
     */
    public static String readAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
