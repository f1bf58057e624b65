/*
 * Disk cache of strings that keeps one file per key in its directory. get hands out one shared
 * instance per directory. put trims the oldest files to the size and count limits, then writes the
 * expiry time and the value. getAsString reads the whole file back, and deletes it if its expiry
 * has passed. Any read or write error is swallowed; a failed read returns null.
 */
package com.evdanix.tool_core.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache of strings, one file per key; an entry carries its expiry time
 * ("expiry-millis\n" + value) and is dropped once read after it.
 */
public class ACache {

    /**
     * Keyed by absolute path. A second get for the same directory returns the first instance with
     * its limits, even if it asks for different ones.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        if (!dir.exists()) dir.mkdirs();
    }

    public static synchronized ACache get(File dir, long maxSize, int maxCount) {
        String key = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(dir, maxSize, maxCount);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode. Two keys with the same hash share a file, and the
        // later put replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** Keeps value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // Trim runs before the write, so the limits are checked against the files already present.
        trim();
        // saveTime is widened to long before the multiply. For example, saveTime 60 gives an
        // expiry of now plus 60000 ms.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            // Written as UTF-8 text with a single newline after the expiry. Reads split at the
            // first newline, so values may contain their own newlines.
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the file length. The loop keeps reading until the buffer is full or the
            // stream ends early.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            String text = new String(data, 0, read, "UTF-8");
            int cut = text.indexOf('\n');
            // With no newline the method returns null and leaves the file on disk.
            if (cut < 0) return null;
            long expiry = Long.parseLong(text.substring(0, cut));
            // An expired entry is closed first, then deleted, so the file is removed only after
            // reading has finished.
            if (System.currentTimeMillis() > expiry) {
                in.close();
                in = null;
                file.delete();
                return null;
            }
            return text.substring(cut + 1);
        } catch (IOException | NumberFormatException e) {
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

    /** Drops the oldest files while over the size or count limit. */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        long size = 0;
        for (File f : files) size += f.length();
        // Sorts oldest first by modification time, so the loop deletes the least recently written
        // files first.
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File f : files) {
            // Deletes until size <= maxSize and count < maxCount. For example, with maxCount 3 and
            // three files, one file is removed, so the put that follows makes three again.
            if (size <= maxSize && count < maxCount) break;
            size -= f.length();
            count--;
            f.delete();
        }
    }
}
