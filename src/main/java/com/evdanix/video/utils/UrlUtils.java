package com.evdanix.video.utils;

import android.text.TextUtils;

import com.evdanix.video.config.VideoConfig;

/**
 * Full addresses of the pictures and handouts the video APIs give as paths.
 */
public class UrlUtils {
    /**
     * Picture address: a path gets the image host of the environment.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return host("img") + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * Handout (PDF) address: a path gets the file host of the environment.
     */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return host("file") + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static String host(String name) {
        if (VideoConfig.appEnv == 1) {
            return "http://" + name + ".school.example/";
        } else if (VideoConfig.appEnv == 2) {
            return "http://" + name + ".rd.school.example/";
        }
        return "http://" + name + ".test.school.example/";
    }
}
