/*
 * Turns a relative or absolute image path into an encoded URL. A path without "http" or "Http"
 * gets an environment-dependent host prepended, and every URL then passes through encodeUrl.
 */
package com.evdanix.ssx.lib_common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.ssx.lib_common.AppConfig;

import java.net.URLEncoder;

public class UrlUtils {
    public static String buildUrl(@Nullable String root) {
        // A null or empty input returns "".
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        if (!root.contains("http")
                && !root.contains("Http")) {
            StringBuffer sb = new StringBuffer();
            sb.append(getBaseUrl());
            if (!root.startsWith("/")) {
                sb.append("/");
            }
            sb.append(root);
            root = sb.toString();
            root = encodeUrl(root);

            return root;
        } else {
            return encodeUrl(root);
        }
    }

    private static String encodeUrl(String root) {
        String encodeUrl = "";
        try {
            // Spaces are encoded as %20, not +. Colons, slashes, query delimiters (?, =, &), "#" and
            // existing percent escapes are restored so the URL keeps its structure, while other
            // reserved characters stay encoded.
            encodeUrl = URLEncoder.encode(root, "utf-8").replaceAll("\\+", "%20");
            encodeUrl = encodeUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
            encodeUrl = encodeUrl.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%23", "#");
            // Undoes double encoding: an input "%20" first becomes "%2520", and this step turns it
            // back into "%20".
            encodeUrl = encodeUrl.replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }

    @NonNull
    private static String getBaseUrl() {
        String baseUrl;
        // The environment is compared case-insensitively; any other value, including null, uses
        // the production host.
        if ("test".equalsIgnoreCase(AppConfig.getInstance().getEnvironment())) {
            //测试环境
            baseUrl = "http://img.test.example";
        } else if ("rdtest".equalsIgnoreCase(AppConfig.getInstance().getEnvironment())) {
            baseUrl = "http://img.rd.example";
        } else {
            baseUrl = "http://img.example";
        }
        return baseUrl;
    }
}
