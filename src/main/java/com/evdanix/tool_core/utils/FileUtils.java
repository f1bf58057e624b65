/*
 * Keeps the app's storage roots in static fields and offers small file and free-space helpers that
 * work on path strings. The fields are filled when the class loads and again on each
 * initStoragePaths or init call. Path-taking helpers go through toFile, which turns null or blank
 * input into null, so isFileExists, prepareFile, deleteFile and writeFile then return false.
 * writeFile and prepareFile both create the file and its folders through createOrExistsFile first.
 * The free-space helpers query StatFs afresh on every call through space, which turns any failure
 * into zero sizes.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.evdanix.tool_core.helper.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 * Storage roots (app storage on the phone, removable card) and small file operations. Paths end
 * with a separator. The phone* and sdCard* fields name the same two roots under the names the
 * callers read.
 */
public class FileUtils {

    /** Phone (app external, else internal) root. */
    public static String phonePath = "";
    /**
     * Holds the same string as phonePath and rootPath; initStoragePaths writes all of them
     * together.
     */
    public static String phoneRootDir = "";
    public static String phoneStoragePath = "";
    /** Removable card root, "" when there is none. */
    public static String sdCardPath = "";
    public static String sdCardRootDir = "";
    /**
     * Set only when getExternalFilesDirs reports a second volume, whether or not that volume can
     * be written.
     */
    public static boolean hasSdCard;
    /** 1 = the card is mounted and writable. */
    public static int sdCardType;
    /**
     * Always copied from sdCardType, so the two never differ after initStoragePaths.
     */
    public static int sdCardState;
    /** Root of the app's own files. */
    public static String rootPath = "";

    static {
        // Runs when the class is first loaded; any failure, such as no application yet, is
        // swallowed and leaves the empty defaults in place.
        try {
            initStoragePaths(AppContext.getApplication());
        } catch (Throwable ignored) {
        }
    }

    public static void initStoragePaths(Context context) {
        // A null context leaves every field as it was, including roots found by an earlier call.
        if (context == null) return;
        File phone = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the root falls
        // back to internal app storage.
        if (phone == null) phone = context.getFilesDir();
        phonePath = withSep(phone.getAbsolutePath());
        phoneRootDir = phonePath;
        phoneStoragePath = phonePath;
        rootPath = phonePath;
        // Index 0 is the primary volume, already handled above; index 1 is the first secondary
        // volume, and its entry is null when that volume is not mounted.
        File[] dirs = context.getExternalFilesDirs(null);
        // Reset first, so a card removed since the last call no longer shows as present.
        hasSdCard = false;
        sdCardPath = "";
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            hasSdCard = true;
            sdCardPath = withSep(dirs[1].getAbsolutePath());
        }
        sdCardRootDir = sdCardPath;
        // The && stops before dirs[1] when there is no card, so dirs is only read when it is known
        // to be non-null.
        sdCardType = hasSdCard && dirs[1].canWrite() ? 1 : 0;
        sdCardState = sdCardType;
    }

    /**
     * Re-reads the storage roots; storageType is the caller's preferred root (2 phone, 3 card),
     * kept for the download module.
     */
    public void init(Context context, int storageType) {
        initStoragePaths(context);
        // Written to the shared static, so every caller sees the last value passed here; 2 is the
        // default until init runs.
        FileUtils.storageType = storageType;
    }

    public static int storageType = 2;

    private static String withSep(String path) {
        // Example: "/data/app" becomes "/data/app/", while "/data/app/" is returned unchanged.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getRootPath() {
        // rootPath is the phone root, never the card.
        return rootPath;
    }

    public static String getStoragePath() {
        return rootPath;
    }

    public static File getDiskCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        // Falls back to internal cache when external cache is unavailable.
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, name);
        // The result of mkdirs is not checked, so the returned folder may still be missing.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File toFile(String path) {
        // Only the emptiness check uses trim; a non-blank path is used exactly as given, spaces
        // included.
        return path == null || path.trim().length() == 0 ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        File file = toFile(path);
        return file != null && file.exists();
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // An existing folder at the path gives false, because a file is required.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        // A bare name has no parent and is created relative to the working directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            // Returns false if something else created the file after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes sure the file's folder exists and the file itself does. */
    public static boolean prepareFile(String path) {
        return createOrExistsFile(toFile(path));
    }

    /** Deletes a file or a whole folder. */
    public static boolean deleteFile(File file) {
        // A missing path returns false rather than counting as already deleted.
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Depth-first: children go before the folder, and their results are ignored.
                    deleteFile(child);
                }
            }
        }
        // The result reflects only this entry, so a folder with a child that could not be removed
        // gives false.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(toFile(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static String readText(File file, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null charset means UTF-8. A missing file throws here, before the try, so there is no
        // reader to close.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                charset == null ? "UTF-8" : charset));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n', so "\r\n" endings become '\n' and a final line break
                // is dropped: "a\nb\n" reads back as "a\nb".
                if (!first) sb.append('\n');
                sb.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    public static boolean writeFile(String path, String content, boolean append) {
        File file = toFile(path);
        // Creates the folders and the file before opening it, and stops if that fails.
        if (!createOrExistsFile(file)) return false;
        OutputStreamWriter writer = null;
        try {
            // With append false the file is truncated, so null content leaves an empty file.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content == null ? "" : content);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- free space of a root ----

    private static long[] space(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Total bytes are blockCount × blockSize, and free bytes count only the blocks
            // available to the app.
            long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
            long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return new long[]{total, free};
        } catch (Throwable e) {
            // Any failure, such as a blank or missing path, gives {0, 0}, which the callers below
            // read as empty.
            return new long[]{0, 0};
        }
    }

    /** Used part of the root, 0..1. */
    public static float getUsedRatio(String path) {
        long[] s = space(path);
        // A zero total gives 0 instead of dividing by zero. Example: 64 GiB total and 16 GiB free
        // give (64 - 16) / 64 = 0.75.
        return s[0] <= 0 ? 0f : (float) (s[0] - s[1]) / s[0];
    }

    public static int getUsagePercent(String path) {
        // The cast truncates, so 0.759 becomes 75.
        return (int) (getUsedRatio(path) * 100);
    }

    /** "free G / total G" text. */
    public static String getStorageInfo(String path) {
        long[] s = space(path);
        // Sizes are in GiB (2^30 bytes) with one decimal, and Locale.CHINA keeps '.' as the
        // decimal mark. Example: 16106127360 free bytes show as 15.0.
        return String.format(Locale.CHINA, "剩余%.1fG/共%.1fG", s[1] / 1073741824f, s[0] / 1073741824f);
    }

    /** Free space as a number in the unit of getSizeUnit. */
    public static String getSizeValue(String path) {
        long free = space(path)[1];
        // At 1 GiB and above the value is in GiB; below it is in MiB, so 536870912 bytes give
        // "512.0".
        if (free >= 1073741824L) return String.format(Locale.CHINA, "%.1f", free / 1073741824f);
        return String.format(Locale.CHINA, "%.1f", free / 1048576f);
    }

    public static String getSizeUnit(String path) {
        // Uses the same 1 GiB threshold as getSizeValue, so the unit matches the number shown.
        return space(path)[1] >= 1073741824L ? "G" : "M";
    }
}
