/*
 * Answers are written as text files in a folder under the app's cache directory, one file per
 * request key. cacheKey builds the key, and cacheFile turns it into a path by hashing it. putCache
 * overwrites the file, and getCache or getCacheObject read it back; getCacheObject also parses it
 * with Gson into the type that the TypeToken names.
 */
package com.evdanix.duiba.base_core.http.cache

import android.util.Log
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.MessageDigest

/**
 * Cache of API answers: HttpCacheInterceptor stores each successful answer under its URL and
 * parameters; the observers read it back when a request fails.
 */
object HttpCacheHelper {
    private const val TAG = "HttpCacheHelper"
    private const val CACHE_DIR = "duiba_http_cache"

    /** URL without query plus the parameters sorted by name: the same request gives the same key. */
    fun cacheKey(url: String, params: Map<String, Any?>?): String {
        // Example: "/api/list?x=1" with b=2 and a=null gives "/api/list?a=&b=2". The URL's own
        // query is dropped, so it counts only when passed in params, and empty params leave a
        // trailing "?".
        val sorted = (params ?: emptyMap()).toSortedMap()
        return url.substringBefore('?') + "?" + sorted.entries.joinToString("&") { "${it.key}=${it.value ?: ""}" }
    }

    fun putCache(url: String, params: Map<String, Any?>?, body: String) {
        try {
            val file = cacheFile(cacheKey(url, params)) ?: return
            file.parentFile?.mkdirs()
            file.writeText(body)
        } catch (e: Exception) {
            Log.e(TAG, "putCache " + Log.getStackTraceString(e))
        }
    }

    fun getCache(url: String, params: Map<String, Any?>?): String? {
        val file = cacheFile(cacheKey(url, params)) ?: return null
        return if (file.exists()) file.readText() else null
    }

    fun <T> getCacheObject(url: String, params: Map<String, Any?>?, typeToken: TypeToken<T>): T? {
        return try {
            val json = getCache(url, params) ?: return null
            Gson().fromJson<T>(json, typeToken.type)
        } catch (e: Exception) {
            Log.e(TAG, "getCacheObject " + Log.getStackTraceString(e))
            null
        }
    }

    /**
     * When reading the application context throws IllegalStateException, the result is null, so
     * putCache does nothing and both reads return null.
     */
    private fun cacheFile(key: String): File? {
        val context = try {
            ApplicationHelper.mAppContext
        } catch (e: IllegalStateException) {
            return null
        }
        // Hashing the key turns any URL into a fixed-length hex file name.
        return File(File(context.cacheDir, CACHE_DIR), md5(key))
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
