/*
 * Static helpers of the pay pages: string and list checks, device and app values read through
 * AppContext's application or a given context, and removal of the WebView cache folders.
 */
package pay.freelogin;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.util.List;

import pay.common.AppContext;

/**
 * Small checks and device values of the pay pages.
 */
public class CommonUtils {

    public static boolean checkString(String str) {
        // Null, blank and the text "null" in any case are rejected; for example, " NULL " fails
        // and "0" passes.
        return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
    }

    public static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    @SuppressLint("HardwareIds")
    public static String getUniqueID() {
        String id = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes the empty string.
        return id == null ? "" : id;
    }

    /**
     * The app's version name ("" when it can't be read).
     */
    public static String getVersionCode(Context context) {
        try {
            // Reads versionName, whatever the method name says; any failure gives "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes the WebView cache of the app, so a pay page loads fresh.
     */
    public static void clearCache() {
        Application app = AppContext.getApplication();
        deleteFile(new File(app.getCacheDir(), "org.chromium.android_webview"));
        deleteFile(new File(app.getCacheDir(), "WebView"));
    }

    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty folder; the result
        // of delete is not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
