package com.evdanix.guide.utils;

/**
 * Turns an image path of the guide content into a full url.
 */
public class UrlHelper {
    private static final String IMAGE_HOST = "http://img.example";

    public static String buildUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        return IMAGE_HOST + (url.startsWith("/") ? "" : "/") + url;
    }
}
