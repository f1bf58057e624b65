/*
 * Turns a relative or absolute path into a percent-encoded URL. Relative paths get the host for
 * the current environment and a joining slash, then both kinds go through the same encoder. An
 * empty or null path, or any encoding failure, yields "".
 */
package com.evdanix.qbank.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdanix.qbank.api.QbankConfig;

import java.net.URLEncoder;

public class UrlUtils {

    public static String buildEncodedUrl(@Nullable String path){
        if (TextUtils.isEmpty(path)){
            return "";
        }
        // The test is a substring check anywhere in the path, not a prefix check. So
        // "img/httpdoc.png" is treated as absolute and gets no host.
        if (!path.contains("http") && !path.contains("Http")) {
            String baseUrl = getBaseHost();
            StringBuffer buffer = new StringBuffer();
            buffer.append(baseUrl);
            // Ensures exactly one slash at the join: "img/a.png" becomes "<host>/img/a.png".
            if (!path.startsWith("/")) {
                buffer.append("/");
            }
            path = buffer.append(path).toString();
            return encodeUrl(path);
        }else{
            return encodeUrl(path);
        }
    }

    /**
     * Any exception yields "", the same result as an empty input.
     */
    private static String encodeUrl(String path){
        try {
            // Encodes the whole URL, then restores spaces as %20 and keeps ':', '/', '?', '&', '=',
            // '#' and existing '%' escapes literal, so "a b?x=1" becomes "a%20b?x=1".
            return URLEncoder.encode(path, "utf-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%26", "&")
                    .replaceAll("%3D", "=")
                    .replaceAll("%23", "#")
                    .replaceAll("%25", "%");
        } catch (Exception e) {
        }
        return "";
    }

    public static String getBaseHost() {
        String url;
        // A switch on a null String throws NullPointerException, so the environment must be set.
        // Unknown values fall to the default host.
        switch (QbankConfig.INSTANCE.getEnvironment()) {
            case "release": //线上包
                url = "http://tu.quizhost.example";
                break;
            case "test": //测试包
                url = "http://tu.test.quizhost.example";
                break;
            case "rdtest": //测试包
                url = "http://tu.quizhost.example";
                break;
            default:
                url = "http://tu.quizhost.example";
                break;
        }
        return url;
    }
}
