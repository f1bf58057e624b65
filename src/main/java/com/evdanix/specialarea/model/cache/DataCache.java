/*
 * Two-level cache that stores any object as Gson JSON under the MD5 of its key, first in an
 * in-memory LRU map and then in a disk LRU cache. Both stores are static, created once by init and
 * shared by every DataCache instance. The constructor calls init, so SpecialAreaApp.context must
 * be set before the first instance is built. put writes both layers; get reads memory first, then
 * disk, and returns null on a miss or any read error.
 */
package com.evdanix.specialarea.model.cache;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.evdanix.specialarea.SpecialAreaApp;
import com.evdanix.specialarea.config.Md5Utils;
import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;

public class DataCache {

    /**
     * Static, so every instance shares one memory cache; it stays null until init creates it.
     */
    private static LruCache<String, String> memoryCache;

    private static DiskLruCache diskCache;

    private static Map<String, Object> objectCache = new HashMap<>();

    /**
     * Set by DataCacheInjector after construction, so it is still null while the constructor's
     * init runs.
     */
    @Inject
    Lazy<io.rx_cache2.internal.RxCache> rxCacheProvider;

    @Inject
    public DataCache() {
        init();
    }


    public void init() {
        try {
            // These null checks let later instances reuse the caches built by the first one
            // instead of opening new ones.
            if (diskCache == null) {
                File cacheDir = getCacheFile("cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The version code is passed as the DiskLruCache app version, so a new app version
                // opens an empty cache rather than reading old entries.
                int versionCode = SpecialAreaApp.context.getPackageManager().getPackageInfo(SpecialAreaApp.context.getPackageName(), 0).versionCode;
                // Holds one value per entry, with at most 10 * 1024 * 1024 = 10,485,760 bytes on
                // disk.
                diskCache = DiskLruCache.open(cacheDir, versionCode, 1, 10 * 1024 * 1024);
            }
            if (memoryCache == null) {
                // Example: a totalMemory of 64 MiB gives 65536 here and a limit of 8192. That
                // limit is counted against the byte length of each stored JSON string, as returned
                // by sizeOf.
                int maxMemory = (int) (Runtime.getRuntime().totalMemory() / 1024);
                memoryCache = new LruCache<String, String>(maxMemory / 8) {
                    @Override
                    protected int sizeOf(String key, String value) {
                        return lengthOf(key, value);
                    }

                    protected int lengthOf(String key, String value) {
                        return value.getBytes().length;
                    }
                };
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a name under the app's internal cache directory, taken from SpecialAreaApp.context.
     */
    public File getCacheFile(String cacheName) {
        String cachePath = SpecialAreaApp.context.getCacheDir().getPath();
        return new File(cachePath + File.separator + cacheName);
    }

    public void put(String key, Object result) {

        String cacheStr = new Gson().toJson(result);

        // The same hashed key is used in both layers so that get can find the entry in either one.
        String md5Key = Md5Utils.md5(key);
        if (memoryCache != null) {
            memoryCache.put(md5Key, cacheStr);
        }
        if (diskCache == null) {
            return;
        }

        DiskLruCache.Editor editor = null;

        OutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Writes go through an editor: commit publishes the entry, and abort below drops a
            // partial write after an IOException.
            editor = diskCache.edit(md5Key);
            out = editor.newOutputStream(0);
            bufferedOutputStream = new BufferedOutputStream(out);


            bufferedOutputStream.write(cacheStr.getBytes(), 0, cacheStr.getBytes().length);
            bufferedOutputStream.flush();

            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception abortException) {
                    abortException.printStackTrace();
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public <T> T get(String key, Type returnType) {
        Gson gson = new Gson();


        String md5Key = Md5Utils.md5(key);
        // A memory hit returns at once; an empty string counts as a miss and falls through to
        // disk.
        String resultMemoryCache = memoryCache.get(md5Key);
        if (!TextUtils.isEmpty(resultMemoryCache)) {
            return gson.fromJson(resultMemoryCache, returnType);
        }


        InputStream in = null;
        BufferedReader bufferedReader = null;
        try {

            DiskLruCache.Snapshot snapshot = diskCache.get(md5Key);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);

                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line = null;
                // Lines are joined without separators. JSON written by put through toJson has no
                // raw line breaks, so nothing is lost.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                String cache = sb.toString();
                if (!TextUtils.isEmpty(cache)) {
                    // A disk hit is returned without being copied back into the memory cache.
                    return gson.fromJson(cache, returnType);
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing, such as JSON that does not fit returnType,
            // makes get return null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on a miss in both layers or on an empty disk entry.
        return null;
    }
}
