/*
 * Resolves server base URLs for the current API environment and normalizes URLs before they are
 * loaded or shown. Most getters map ApiEnvHelper.API_ENV (release, test, pre-test) onto a
 * Constants value and fall back to the release value for any other setting. The bang server
 * address is resolved once, preferring the online config value, and is kept in the companion's
 * mutable fields; baseUrl, baseUrl_APP and duiaBangNoLoginUrl all build on it. The helper
 * functions add a missing scheme, complete relative image paths against tuBaseUrl, and
 * percent-encode or decode URLs while keeping their delimiters readable.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.onlineconfig.core.OnlineConfigManager
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class HttpUrlUtils {
    companion object {
        val WEB_VIEW_FAILURE_URL = "about:blank"//webView加载失败url

        val BANG_SERVER_URL_ONLIN_KEY = "bang_server_url_onlin_key"//标记对照表在线服务器地址的key，上面标签对应value就是服务器地址配置
        var ALREADY_GET_BANG_SERVER_URL = false//标记是否已经获取了在线对照表Url
        var BANG_SERVER_URL_ONLIN = ""//在线服务器地址

        val duiaBangBaseServerUrl: String
            get() {
                // Resolution happens only on the first read. Later reads return the stored value
                // as is, so a change to API_ENV or to the online config has no effect until
                // ALREADY_GET_BANG_SERVER_URL is set back to false.
                if (!ALREADY_GET_BANG_SERVER_URL) {
                    val apiOnlineUrl =
                        OnlineConfigManager.getInstance().getConfigValue(ApplicationHelper.mAppContext, BANG_SERVER_URL_ONLIN_KEY)
                    if (TextUtils.isEmpty(apiOnlineUrl)) {//为空则使用默认服务器地址配置
                        // If API_ENV matches none of the three environments, BANG_SERVER_URL_ONLIN
                        // keeps its previous value, and the flag below is still set.
                        if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//正式
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL
                        } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_TEST
                        } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//预测试
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_READY
                        }
                    } else {//在线配置的对照表地址，优先使用
                        BANG_SERVER_URL_ONLIN = apiOnlineUrl
                    }
                    ALREADY_GET_BANG_SERVER_URL = true
                    return BANG_SERVER_URL_ONLIN
                } else {//标记已经获取过在线对照表，直接返回
                    return BANG_SERVER_URL_ONLIN
                }

            }

        //-----api-------------api----------api----------api----------
        val baseUrl: String
            get() = duiaBangBaseServerUrl + Constants.DUIABANG_API

        /**
         * baseUrl and baseUrl_APP are plain concatenations, so reading either one triggers the
         * one-time resolution of duiaBangBaseServerUrl if it has not happened yet. HttpServer uses
         * baseUrl for the 120000 ms timeout.
         */
        val baseUrl_APP: String
            get() = duiaBangBaseServerUrl + Constants.DUIABANG_APP

        /**
         * completionTuRelativePathUrl uses this as the prefix for image paths that are neither
         * "//tu." nor "://tu." forms.
         */
        val tuBaseUrl: String
            get() {
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//正式
                    return Constants.API_SERVER_TU_URL
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试
                    return Constants.API_SERVER_URL_TU_TEST
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//预测试
                    return Constants.API_SERVER_URL_TU_READY
                }
                return Constants.API_SERVER_TU_URL
            }

        //-----tiku-------------tiku----------tiku----------tiku----------
        val tiKuBaseUrl: String
            get() {
                val environment = ApiEnvHelper.API_ENV
                if (environment == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//正式
                    return Constants.API_SERVER_TIKU_URL
                } else if (environment == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试
                    return Constants.API_SERVER_TIKU_TEST
                } else if (environment == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//预测试
                    return Constants.API_SERVER_TIKU_READY
                }
                return Constants.API_SERVER_TIKU_URL
            }

        //-----duiaUrl-------------duiaUrl----------duiaUrl----------duiaUrl----------
        val duiaUrl: String
            get() {
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//正式
                    return Constants.DUIA_URL
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试
                    return Constants.DUIA_URL_TEST
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//预测试
                    return Constants.DUIA_URL_RDTEST
                }
                return Constants.DUIA_URL
            }

        val keTang: String
            get() {
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//正式
                    return Constants.DUIAKETANG_URL
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试
                    return Constants.DUIAKETANG_URL_TEST
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//预测试
                    return Constants.DUIAKETANG_URL_RDTEST
                }
                return Constants.DUIAKETANG_URL
            }


        val duiaNoLoginUrl: String
            get() {
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    return Constants.DUIA_NO_LOGIN_URL
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    return Constants.DUIA_NO_LOGIN_URL_TEST
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    return Constants.DUIA_NO_LOGIN_URL_RDTEST
                }
                return Constants.DUIA_NO_LOGIN_URL
            }

        val duiaBangNoLoginUrl: String
            get() {
                // Reading this also triggers the bang server resolution. Any resolved address
                // without ".duiabang." in it, for example one supplied by the online config, falls
                // back to the generic duiaNoLoginUrl for the same environment.
                if (!duiaBangBaseServerUrl.contains(".duiabang.")) {
                    return duiaNoLoginUrl
                }
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    return Constants.DUIA_BANG_NO_LOGIN_URL
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    return Constants.DUIA_BANG_NO_LOGIN_URL_TEST
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    return Constants.DUIA_BANG_NO_LOGIN_URL_RDTEST
                }
                return Constants.DUIA_BANG_NO_LOGIN_URL
            }

        /**
         * 检测url是否是http开头
         * @param url 要检测的url
         * @return 修复后的url
         */
        fun checkStartHttpUrl(url: String): String {
            var url = url
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = StringBuilder().append("http://").append(url).toString()
            }
            return url
        }

        /**
         * 检测图库相关url是否是完整路径
         * @param tuUrl 要检测的url
         * @return 修复后的url
         */
        fun checkTuUrlIsCompleteAlsoCompletion(tuUrl: String?): String {
            var url = tuUrl
            // Null or empty input returns the empty string before any completion or encoding is
            // done.
            if (TextUtils.isEmpty(url)) {
                return ""
            }
            //说明url是半路径，需要拼接完整地址http://host/sourse形式
            if (url != null && !url.startsWith("http")) {
                url = completionTuRelativePathUrl(url)
            }
            if (url == null) {
                url = ""
            }
            url = replaceChineseEncode(url)
            return url
        }

        /**
         * 中文href参数转url地址
         * @param url 原href地址
         * @return 转码后的href地址（一般用于webview显示的产品url）
         */
        fun replaceChineseEncode(url: String?): String {
            var chineseUrl = ""
            if (url != null) {
                try {
                    // URLEncoder uses form encoding, which turns spaces into +; rewriting + to %20
                    // gives the path-style escape. A literal + in the input was already encoded as
                    // %2B, so this rewrite does not touch it.
                    chineseUrl = URLEncoder.encode(url, "utf-8")
                        .replace("\\+".toRegex(), "%20")
                } catch (e: UnsupportedEncodingException) {
                    chineseUrl = url
                    e.printStackTrace()
                }

                chineseUrl = chineseUrl
                    .replace("%3A".toRegex(), ":") //:
                    .replace("%2F".toRegex(), "/") ///
                    .replace("%3F".toRegex(), "?") //?
                    .replace("%3D".toRegex(), "=")
                    .replace("%40".toRegex(), "@") //@
                    .replace("%26".toRegex(), "&") //&
                    .replace("%23".toRegex(), "#") //#
                    .replace("%25".toRegex(), "%") //%
            }
            return chineseUrl
        }

        /**
         * 将url地址转化为文本地址
         * @param url m转码后的href地址（一般用于webview显示的产品url）
         * @return 原href地址
         */
        fun replaceChineseDecode(url: String?): String {
            if (url != null) {
                var cxtUrl: String? = ""
                try {
                    cxtUrl = url
                        .replace("%20".toRegex(), "\\+")
                        .replace(":".toRegex(), "%3A")
                        .replace("/".toRegex(), "%2F")
                        .replace("\\?".toRegex(), "%3F")
                        .replace("=", "%3D")
                        .replace("@", "%40")
                    // Only UnsupportedEncodingException is caught here; an
                    // IllegalArgumentException from a malformed escape, such as a trailing "%",
                    // reaches the caller.
                    return URLDecoder.decode(cxtUrl, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    return url
                }

            }
            // Null input gives the empty string, the same as replaceChineseEncode does.
            return ""
        }


        /**
         * url 半路径时，需要补全为完整路径
         * @param relativePathUrl 半路径时，需要补全为完整路径
         * @return 完整路径
         */
        private fun completionTuRelativePathUrl(relativePathUrl: String?): String {
            // The "//tu." form gets "http:" and the "://tu." form gets "http" put in front. Any
            // other input is appended to tuBaseUrl after dropping one leading slash, e.g.
            // "/img/a.png" becomes tuBaseUrl + "img/a.png".
            if (relativePathUrl != null && relativePathUrl.startsWith("//tu.")) {//url是//tu.开头的形式
                return StringBuilder().append("http:").append(relativePathUrl).toString()
            } else if (relativePathUrl != null && relativePathUrl.startsWith("://tu.")) {//url是://tu.开头的形式
                return StringBuilder().append("http").append(relativePathUrl).toString()
            } else {//url是/sourse形式
                var relativePathUrl = relativePathUrl
                if (relativePathUrl != null && relativePathUrl.startsWith("/")) {
                    relativePathUrl = relativePathUrl.substring(1, relativePathUrl.length)
                }
                return StringBuilder().append(tuBaseUrl).append(relativePathUrl).toString()
            }
        }


        /**
         * 没有http开头的url地址，增加http
         * @param relativePathUrl
         * @return
         */
        private fun completionNoHttpUrl(relativePathUrl: String): String {
            return StringBuilder().append("http:").append(relativePathUrl).toString()
        }
    }
}
