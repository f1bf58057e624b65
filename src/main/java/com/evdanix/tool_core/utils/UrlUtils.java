/*
 * Turns a relative or absolute address into an encoded URL string. Input containing "http" or
 * "Http" is treated as complete and only encoded. Other input is joined after a prefix, with one
 * slash added when it lacks a leading one, and then encoded through encodeUrl. Empty or null input
 * gives "".
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.ApiUrls;

import java.net.URLEncoder;

public class UrlUtils {

    /**
     * Here path is the prefix and host is the part appended. Path "base" with host "items" gives
     * "base/items", and host "/items" gives the same result.
     */
    public static String buildUrl(@Nullable String host, String path) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (host.contains("http") || host.contains("Http")) {
            return encodeUrl(host);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(path);
            if (!host.startsWith("/")) {
                sb.append("/");
            }
            sb.append(host);
            return encodeUrl(sb.toString());
        }
    }

    public static String buildUrl(@Nullable String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (host.contains("http") || host.contains("Http")) {
            return encodeUrl(host);
        } else {
            StringBuffer sb = new StringBuffer();
            // The prefix comes from ApiUrls.getTuHostUrl() instead of a caller-given value.
            sb.append(ApiUrls.getTuHostUrl());
            if (!host.startsWith("/")) {
                sb.append("/");
            }
            sb.append(host);
            return encodeUrl(sb.toString());
        }
    }

    /**
     * Encodes everything, then restores ":", "/", "?", "=", "&", "#" and existing percent escapes
     * and turns "+" into "%20", so "a b/c?x=1" becomes "a%20b/c?x=1". If encoding throws, the
     * result is "".
     */
    private static String encodeUrl(String url){
        String strURL="";
        try {
            strURL = URLEncoder.encode(url, "utf-8");
            strURL = strURL.replaceAll("\\+", "%20");
            strURL = strURL.replaceAll("%3A", ":").replaceAll("%2F", "/");
            strURL = strURL.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&")
                    .replaceAll("%23", "#");
            strURL = strURL.replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
        }catch (Exception e){
        }
        return strURL;
    }
}
