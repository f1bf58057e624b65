package com.android.duia.flash.util

import com.evdanix.config.AppConfig
import java.net.URLEncoder

/**
 *   处理图片 url 相关的操作
 */
class ImageUrlHelper {

    companion object {

        /**
         * 根据环境生成正确的图片 URL
         */
        fun resolve(url: String?): String {
            // Null and empty input both give an empty string, so callers never receive null.
            if (url.isNullOrEmpty()) return ""

            // Any URL starting with an http or https scheme counts as absolute and gets no host prefix.
            if (url.startsWith("http://", true) || url.startsWith("https://", true))
                return encodeUrl(url)

            val sb = StringBuffer()

            val baseHost = getBaseHost()
            sb.append(baseHost)

            // This keeps exactly one slash between host and path. For example, "a.png" becomes
            // "<host>/a.png".
            if (!url.startsWith("/"))
                sb.append("/")

            sb.append(url)

            return encodeUrl(sb.toString())
        }

        /**
         * 根据当前环境获取基础 HOST
         */
        private fun getBaseHost(): String {
            // Environment codes not listed fall back to the same host as 258546.
            return when (AppConfig.environment()) {
                AppConfig.ENV_TEST -> "http://images-test.example"
                AppConfig.ENV_RD -> "http://images-staging.example"
                AppConfig.ENV_RELEASE -> "http://images.example"
                else -> "http://images.example"
            }
        }

        /**
         * 对 URL 进行 UTF-8 编码，并修正某些特殊字符
         */
        private fun encodeUrl(url: String): String {
            // If encoding throws, the empty string is returned.
            var result = ""
            try {
                result = URLEncoder.encode(url, "utf-8")
                // URLEncoder encodes spaces as '+', so this turns them into %20. Colons, slashes,
                // query and fragment separators and percent signs are then restored so the URL names the same
                // resource.
                result = result.replace("\\+".toRegex(), "%20")
                result = result.replace("%3A".toRegex(), ":")
                result = result.replace("%2F".toRegex(), "/")
                result = result.replace("%3F".toRegex(), "?")
                result = result.replace("%3D".toRegex(), "=")
                result = result.replace("%26".toRegex(), "&")
                result = result.replace("%23".toRegex(), "#")
                result = result.replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }
    }
}
