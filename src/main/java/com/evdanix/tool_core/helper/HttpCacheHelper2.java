/*
 * Stores HTTP response strings in a disk ACache under a key built from the request URL and its
 * parameters. Callers build the key with buildCacheKey or buildCacheKeyFromQuery and pass it as
 * the url argument of putCache and getCache, so a put and its later get must use the same key
 * form. The cache is one static instance, created when the class is first loaded.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.net.ACache;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络数据缓存辅助工具
 */
public class HttpCacheHelper2 {
    /**
     * The cache uses the HttpCache-duia directory, with 50 * 1024 * 1024 = 52428800 passed as its
     * size argument.
     */
    final static ACache cache = ACache.get(FileUtils.getDiskCacheDir(AppContext.getApplication().getApplicationContext(), "HttpCache-duia"), 50 * 1024 * 1024, 99999);

    /**
     * 默认缓存时间默认七天
     *
     * @param url
     * @param response
     */
    public static void putCache(String url, String response) {
        // 60 * 60 * 24 * 7 = 604800, which is seven days counted in seconds.
        putCache(url, response, 60 * 60 * 24 * 7);
    }

    /**
     * 获取缓存数据 如果没有请求到数据 返回空数据
     *
     * @param url
     * @return
     */
    public static String getCache(String url) {
        String cached = cache.getAsString(url);
        // A miss is reported as "", so callers cannot tell a miss from a cached empty response.
        return cached == null ? "" : cached;
    }

    /**
     * @param url     具体参见buildCacheKey 方法
     * @param maptime 缓存时间
     */
    public static void putCache(String url, String response, int maptime) {
        cache.put(url, response, maptime);
    }

    /**
     * 将 key=value&key=value 形式的参数串解析后生成缓存key
     *
     * @param url
     * @param params
     * @return
     */
    public static String buildCacheKeyFromQuery(String url, String params) {
        Map<String, String> map = null;
        // Pieces with no "=", or with "=" first or last, are skipped. A piece is split at its
        // first "=", so a=b=c stores key a with value b=c, and a repeated key keeps its last
        // value. If the string has no "=" at all, the map stays null and the key is the normalized
        // URL alone.
        if (params != null && !params.isEmpty() && params.contains("=")) {
            map = new HashMap<String, String>();
            String[] paramArray = params.split("&");
            for (String s : paramArray) {
                if (s.contains("=") && !s.startsWith("=") && !s.endsWith("=")) {
                    int i = s.indexOf("=");
                    map.put(s.substring(0, i), s.substring(i + 1));
                }
            }
        }

        return buildCacheKey(url, map);
    }

    /**
     * 生成缓存key
     *
     * @param url 网络请求url，请提供完整url
     * @param map 请求参数，按 key=value 排序后拼接到url之后
     * @return
     */
    public static String buildCacheKey(String url, Map<String, String> map) {
        if (url == null || url.isEmpty()) {
            LogUtils2.logError("url is null");
            return "";
        }
        // The position from lastIndexOf("//") must lie beyond indexOf("http") + 7, so the scheme's
        // own // is left alone while a later one, as in /a//b, becomes /a/b. Only the last doubled
        // slash is collapsed.
        if (url.contains("http://") || url.contains("https://")) {
            int i = url.lastIndexOf("//");
            if (i > url.indexOf("http") + "https://".length() - 1) {
                url = url.substring(0, i) + url.substring(i + 1);
            }
        } else {
            LogUtils2.error("APP_CACHE", "请在进行网络缓存操作时提供完整URL ：\n newKey(String url, Map<String, String> map)\n your url is :" + url);
        }
        if (map != null && !map.isEmpty()) {
            List<String> pairs = new ArrayList<String>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pairs.add(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Each pair is sorted as a whole k=v& string, so the same parameters in any map order
            // give the same key. For example, {b=2, a=1} appends ?a=1&b=2 once the trailing & is
            // removed.
            Collections.sort(pairs);
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : pairs) {
                stringBuilder.append(s);
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            url += "?" + stringBuilder.toString();
        }

        return url;
    }
}
