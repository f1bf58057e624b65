package com.example.welcome_banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.config.AppConfig;

/**
 * Full urls of banner images: a path without a host gets the image host of the environment
 * (127474 test, 193010 rd, else release), then the size suffix.
 */
public class ImageUrls {

    private static String imageHost() {
        int env = AppConfig.getApiEnv();
        if (AppConfig.ENV_TEST == env) {
            return "http://img.test.example";
        } else if (AppConfig.ENV_RD == env) {
            return "http://img.rd.example";
        }
        return "http://img.example";
    }

    public static String getImageUrl(Context context, String path, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String url = path.startsWith("http") ? path : imageHost() + (path.startsWith("/") ? "" : "/") + path;
        return url + (suffix == null ? "" : suffix);
    }

    public static Uri getImageUri(String path) {
        return Uri.parse(getImageUrl(null, path, ""));
    }
}
