/*
 * Turns a possibly relative image path into a full, percent-encoded URL. The base host is chosen
 * by the current AppConfig environment.
 */
package com.android.duia.courses.calendar

import com.evdanix.config.AppConfig
import java.net.URLEncoder

/**
 * 图片Url帮助类
 */
internal class ImageUrlHelper {
    companion object {
        fun buildImageUrl(url: String?): String {
            // Null or empty input yields an empty string and no base URL.
            if (url.isNullOrEmpty()) {
                return ""
            }
            // Only URLs starting with an http or https scheme count as absolute; anything else is
            // joined to the base URL.
            return if (url.startsWith("http://", true) || url.startsWith("https://", true)) {
                encodeUrl(url)
            } else {
                val sb = StringBuffer()
                sb.append(getBaseUrl())
                // Adds exactly one separator, so "a.png" and "/a.png" both join as base +
                // "/a.png".
                if (!url.startsWith("/")) {
                    sb.append("/")
                }
                sb.append(url)
                encodeUrl(sb.toString())
            }
        }

        private fun encodeUrl(url: String): String {
            var fullUrl = ""
            try {
                fullUrl = URLEncoder.encode(url, "utf-8")
                // 将编码后的+号替换成%20，并还原":"和"/"
                fullUrl = Regex(pattern = "\\+").replace(fullUrl, "%20")
                fullUrl = Regex(pattern = "%3A").replace(fullUrl, ":")
                fullUrl = Regex(pattern = "%2F").replace(fullUrl, "/")
                fullUrl = Regex(pattern = "%3F").replace(fullUrl, "?")
                fullUrl = Regex(pattern = "%3D").replace(fullUrl, "=")
                fullUrl = Regex(pattern = "%26").replace(fullUrl, "&")
                // Restoring %25 last keeps existing escapes. "%20" encodes to "%2520", which no
                // earlier pattern matches, then becomes "%20" again.
                fullUrl = Regex(pattern = "%25").replace(fullUrl, "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fullUrl
        }
        private fun getBaseUrl(): String {

            // Unknown environments fall back to the release host.
            return when (AppConfig.getEnvironment()) {
                AppConfig.ENV_RELEASE -> "http://img.example"
                AppConfig.ENV_RD -> "http://img-dev.example"
                AppConfig.ENV_TEST -> "http://img-qa.example"
                else -> "http://img.example"
            }
        }
    }
}
