/*
 * Stores each cached value as its own file inside one folder and reads it back, either as UTF-8
 * text or as a Java-serialized object. The static get methods hand out one instance per absolute
 * folder path, so callers naming the same folder share it. Each key is mapped to a file name by
 * file(key). Reads and writes swallow I/O errors after printing the stack trace, and failed reads
 * return null.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache kept as one file per key in a folder: strings and serializable objects.
 */
public class FileCache {

    /**
     * Instances keyed by absolute folder path, filled only inside the synchronized get.
     */
    private static final Map<String, FileCache> INSTANCES = new HashMap<>();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
        // Creates the folder and any missing parents; a false result, as when the folder already
        // exists, is ignored.
        dir.mkdirs();
    }

    /**
     * The cache of this folder; maxSize and maxCount are accepted for the callers' limits.
     */
    public static synchronized FileCache get(File dir, long maxSize, int maxCount) {
        String key = dir.getAbsolutePath();
        FileCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new FileCache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    /**
     * The app's default cache folder ("MyACache" in the files dir), shared with BigMainCache.
     */
    public static FileCache get(Context context) {
        return get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key, so "a" becomes "97" and negative
        // hashes give names such as "-5"; keys with equal hash codes share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The array is sized from the file length and filled in a loop because one read may
            // return fewer bytes; only the bytes actually read are decoded, so an empty file gives
            // "".
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // Only files written by the Serializable put deserialize here; text written by the String
        // put does not start with a serialization header, so it ends in the catch and yields null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
