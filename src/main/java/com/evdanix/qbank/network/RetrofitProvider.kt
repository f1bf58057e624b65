/*
 * Builds and caches the Retrofit clients for three hosts, each using Gson conversion and RxJava2
 * call adapters. Each host is chosen from QbankConfig's environment name when its Retrofit is
 * first built, so later environment changes do not affect clients that already exist. Requests
 * from getBaseService and getOldService first pass through QueryParamInterceptor, which adds
 * common query parameters, then through the shared RequestInspector, a request logger and an HTTP
 * logger. The ketang client uses only the RequestInspector. All three clients share one
 * RequestInspector instance.
 */
package com.evdanix.qbank.network

import android.util.Log
import com.evdanix.tool_core.helper.ServerTimeHelper
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    /**
     * Each Retrofit is built on the first call of its getter and kept for the life of the process.
     * The getters only check for null, and nothing here resets these fields.
     */
    private var baseRetrofit: Retrofit? = null
    private var oldRetrofit: Retrofit? = null
    private var ketangRetrofit: Retrofit? = null
    /**
     * Created once by getRequestInspector and added to every client built below.
     */
    private var requestInspector: RequestInspector? = null

    /**
     * Every call returns a new proxy from Retrofit.create, but all proxies share the cached
     * Retrofit and its OkHttpClient.
     */
    fun getKetangService(): QbankBaseService {
        if (ketangRetrofit == null) {
            val gson = GsonBuilder().create()
            val baseUrl = getKetangBaseUrl()
            // Only the inspector and a 30-second connect timeout are set. This client adds no
            // common query parameters and logs nothing.
            val client = OkHttpClient.Builder()
                    .addInterceptor(getRequestInspector()).connectTimeout(30, TimeUnit.SECONDS)
            ketangRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return ketangRetrofit!!.create(QbankBaseService::class.java)
    }


    fun getBaseService(): QbankBaseService {
        if (baseRetrofit == null) {
            val gson = GsonBuilder().create()
            val baseUrl = getNtkBaseUrl()
            // OkHttp runs application interceptors in the order they are added. So the common
            // parameters are already in the URL when RequestInspector and both loggers see the
            // request.
            val client = OkHttpClient.Builder()
                    .addInterceptor(QueryParamInterceptor())
                    .addInterceptor(getRequestInspector())
                    .addInterceptor(RequestLogInspector())
                    .addInterceptor(getLogInterceptor()).connectTimeout(30, TimeUnit.SECONDS)
            baseRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return baseRetrofit!!.create(QbankBaseService::class.java)
    }

    /**
     * Same client setup as getBaseService, but aimed at the ntiku host and exposing LemmaApi
     * instead of QbankBaseService.
     */
    fun getOldService(): LemmaApi {
        if (oldRetrofit == null) {
            val gson = GsonBuilder().create()
            val baseUrl = getNtikuBaseUrl()
            val client = OkHttpClient.Builder()
                    .addInterceptor(QueryParamInterceptor())
                    .addInterceptor(getRequestInspector())
                    .addInterceptor(RequestLogInspector())
                    .addInterceptor(getLogInterceptor()).connectTimeout(30, TimeUnit.SECONDS)
            oldRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return oldRetrofit!!.create(LemmaApi::class.java)
    }

    fun getRequestInspector(): RequestInspector {
        if (requestInspector == null) {
            // Maps the inspector's key constants to the parameter names handed to
            // RequestInspector. The map and the secret are fixed when the instance is first
            // created.
            val signParams = HashMap<String, String>()
            signParams["KEY_TOKEN"] = "signtoken"
            signParams["KEY_SIGN"] = "signature"
            signParams["KEY_PLATFORM"] = "platform"
            signParams["KEY_APP_VERSION"] = "version"
            requestInspector = RequestInspector(signParams, "YOUR_SIGN_SECRET")
        }
        return requestInspector!!
    }

    /**
     * In the test and rdtest environments (BODY level) every request and response body is written
     * to logcat under the QbankHttp tag; other environments log nothing.
     */
    fun getLogInterceptor(): HttpLoggingInterceptor {
        // A new interceptor is built on every call, with its level read from the environment at
        // that moment.
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d("QbankHttp", message)
        })
        httpLoggingInterceptor.setLevel(when (QbankConfig.instance.getEnvironment()) {
            "test", "rdtest" -> HttpLoggingInterceptor.Level.BODY
            else -> HttpLoggingInterceptor.Level.NONE
        })
        return httpLoggingInterceptor
    }

    /**
     * ntk 服务 base url
     */
    private fun getNtkBaseUrl(): String {
        var envTitle: String = ""
        // Only release uses HTTPS. Any other environment name leaves the result empty, and
        // Retrofit.Builder.baseUrl throws on a string that is not a valid URL, so building the
        // client fails.
        when (QbankConfig.instance.getEnvironment()) {
            "release" -> envTitle = "https://ntk.api.edu-host.example/"
            "test" -> envTitle = "http://ntk.test.edu-host.example/"
            "rdtest" -> envTitle = "http://ntk.rd.edu-host.example/"
        }
        return envTitle
    }

    private fun getKetangBaseUrl(): String {
        var envTitle: String = ""
        // Same environment mapping and empty fallback as getNtkBaseUrl.
        when (QbankConfig.instance.getEnvironment()) {
            "release" -> envTitle = "https://ketang.api.edu-host.example/"
            "test" -> envTitle = "http://ketang.api.test.edu-host.example/"
            "rdtest" -> envTitle = "http://ketang.api.rd.edu-host.example/"
        }
        return envTitle
    }

    private fun getNtikuBaseUrl(): String {
        var envTitle: String = ""
        when (QbankConfig.instance.getEnvironment()) {
            "release" -> envTitle = "https://ntiku.api.edu-host.example/"
            "test" -> envTitle = "http://ntiku.test.edu-host.example/"
            "rdtest" -> envTitle = "http://ntiku.rd.edu-host.example/"
        }
        return envTitle
    }

    /**
     * 给请求地址追加 skuId、userId、createTime 公共参数
     */
    class QueryParamInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var mRequest = chain.request()
            val mBody = mRequest.body()
            // dropLastWhile removes a trailing empty piece, so a URL ending in a bare "?" counts
            // as having no query. Any further "?" inside the query is rejoined below. For example,
            // ".../papers/list?page=2" becomes
            // ".../papers/list?page=2&skuId=…&userId=…&createTime=…".
            val urlArray = (mRequest.url().toString()).split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val urlStr: String = if (urlArray.size == 1) {
                "${urlArray[0]}?${appendCommonParams("")}"
            } else {
                "${urlArray[0]}?${appendCommonParams(urlArray.drop(1).joinToString("?"))}"
            }
            // Only the URL is replaced. The original method and body are passed on, so JSON bodies
            // reach the server unchanged.
            mRequest = mRequest.newBuilder().method(mRequest.method(), mBody).url(urlStr).build()
            return chain.proceed(mRequest)
        }

        /**
         * Returns origin's parameters plus skuId, userId and createTime. A parameter already
         * present is never overwritten, and the values are appended as returned, without URL
         * encoding.
         */
        @Throws(UnsupportedEncodingException::class)
        fun appendCommonParams(origin: String?): String {
            if (origin == null || origin == "") {
                // With no existing query, the three parameters make up the whole string, with no
                // leading ampersand.
                val withSku = "${origin}" + "skuId=" + QbankConfig.instance.getUserType()
                val withUser = withSku + "&userId=" + QbankUserInfo.instance.getUserId()
                return withUser + "&createTime=" + ServerTimeHelper.getServerTime()
            } else {
                var originParam: String = origin
                // The check is a plain substring match on the whole query, so the name appearing
                // anywhere, even inside another key or a value, also skips the append.
                if (!originParam.contains("skuId")) {
                    originParam += "&skuId=" + QbankConfig.instance.getUserType()
                }
                if (!originParam.contains("userId")) {
                    originParam += "&userId=" + QbankUserInfo.instance.getUserId()
                }
                if (!originParam.contains("createTime")) {
                    originParam += "&createTime=" + ServerTimeHelper.getServerTime()
                }
                return originParam
            }
        }
    }
}
