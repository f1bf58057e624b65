/*
 * Builds signed, Base64-wrapped JSON tracking bodies and lazily creates a Retrofit client that
 * posts them to two tracking endpoints. A caller passes AiServerPublicParams to buildTrackJson,
 * wraps the resulting string with buildRequestBody, and sends that body through trackActivityTime
 * or trackOclick on activityViewingHoursHttpApi. The host comes from ApiEnvHelper.API_ENV only
 * when the client is first built, so later environment changes don't reach the cached client. A
 * null input at either build step yields null.
 */
package com.evdanix.v2tongji.tracking

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.signature.MD5
import com.evdanix.signature.RequestLogInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.tencent.mars.xlog.Log
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 活动统计
 */
class ActivityViewingHoursServer {
    /**
     * activityTime统计和oclick统计的接口
     */
    interface ActivityViewingHoursHttpApi {
        /**
         * activityTime统计
         */
        @Headers("Content-Type: application/json", "Accept: application/json")
        @POST("track/v2/activityTime")
        fun trackActivityTime(@Body requestBody: RequestBody): Call<Any>

        /**
         * oclick统计
         */
        @Headers("Content-Type: application/json", "Accept: application/json")
        @POST("track/v2/oclick")
        fun trackOclick(@Body requestBody: RequestBody): Call<Any>
    }

    /**
     * Everything lives in the companion, so all callers share one client instance.
     */
    companion object {
        /**
         * 延迟加载HttpApi,在第一次调用的时候才进行实例化,并缓存起来留到下一次调用的时候用
         */
        val activityViewingHoursHttpApi: ActivityViewingHoursHttpApi by lazy { createHttpApi() }

        /**
         * 签名算法的秘钥
         */
        private const val SIGNATURE_SECRET = "<signature-secret>"
        /**
         * 日志tag
         */
        private const val TAG = "ActivityViewingHours"

        /**
         * @return 使用retrofit创建HttpApi
         */
        fun createHttpApi(): ActivityViewingHoursHttpApi {
            val gson = GsonBuilder().create()
            //okHttp
            val builder = OkHttpClient.Builder()
            // RequestLogInspector runs as an application interceptor once per call, while Stetho
            // is registered as a network interceptor and sees each actual network request.
            builder.addInterceptor(RequestLogInspector())
            builder.addNetworkInterceptor(StethoInterceptor())
            val okHttpClient=builder.build()
            //retrofit
            val retrofitBuilder = Retrofit.Builder()
            // Retrofit requires the base URL to end with a slash for relative paths such as
            // track/v2/activityTime, and every branch of baseUrl does.
            retrofitBuilder.baseUrl(baseUrl)
            retrofitBuilder.client(okHttpClient)
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
            val retrofit = retrofitBuilder.build()

            return retrofit.create(ActivityViewingHoursHttpApi::class.java)
        }

        /**
         * @return API接口域名
         */
        val baseUrl: String
            get() {
                val apiEnv = ApiEnvHelper.API_ENV
                val baseUrl: String
                // Any unrecognised environment value falls through to the same host as release.
                if (apiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {//线上环境
                    baseUrl = "https://api.tracking.example/"
                } else if (apiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {//开发环境
                    baseUrl = "http://api.rd.tracking.example/"
                } else if (apiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {//测试环境
                    baseUrl = "http://api.test.tracking.example/"
                } else {
                    baseUrl = "https://api.tracking.example/"
                }
                return baseUrl
            }

        /**
         * @param publicParams 公共参数
         * @return post请求的到请求体
         */
        fun buildTrackJson(publicParams: AiServerPublicParams?): String? {

            // With null params nothing is signed; the null result then makes buildRequestBody
            // return null too.
            if (publicParams == null) {
                Log.d(TAG, " getAiServerParmastrackJson() aiServerPublicParmas = " + publicParams)
                return null
            }
            //构造请求参数
            val params = PublicParamsFactory.toParamMap(publicParams)
            //构造签名算法的原文
            val strBuilder = StringBuilder()
            // The signing source is key=value pairs joined by & in the iteration order of the map
            // from toParamMap, e.g. {a=1, b=2} becomes a=1&b=2&.
            for ((key, value) in params) {
                strBuilder.append(key).append("=").append(value).append("&")
            }
            // Removes the trailing &; an empty map leaves the builder empty, and this check skips
            // the deletion.
            if (strBuilder.contains("&")) {
                strBuilder.deleteCharAt(strBuilder.length - 1)
            }
            Log.d(TAG, "getAiServerParmastrackJson() aiServerPublicParmas = $strBuilder")
            // The secret is appended with no separator, after the log line, so the logged source
            // omits it.
            strBuilder.append(SIGNATURE_SECRET)
            //签名算法
            val signature = MD5.GetMD5Code(strBuilder.toString())
            // The signature is added only after hashing, so it is not part of its own source.
            params["signature"] = signature
            //扩展字段
            val jsonObjParmas: JSONObject
            // extendParam is added after signing, so it is not covered by the signature.
            jsonObjParmas = JSONObject(params)
            val extendParam = publicParams.extendParam
            if (extendParam != null) {
                jsonObjParmas.put("extendParam", extendParam)
            }
            //构造加固的请求参数
            val trackJsonData = jsonObjParmas.toString()
            //base64编码
            Log.d(TAG, "getAiServerParmastrackJson() trackJsonData = $trackJsonData")
            val bita = trackJsonData.toByteArray()
            // NO_WRAP keeps the encoding on one line with no newline characters inside the JSON
            // string value.
            val ency = android.util.Base64.encodeToString(bita, android.util.Base64.NO_WRAP)
            val base64Parmar = ency
            //构造加固的请求参数
            val trackJson = JSONObject()
            // The final body has the single key track holding the Base64 text of the signed JSON.
            trackJson.put("track", base64Parmar)
            Log.d(TAG, "getAiServerParmastrackJson() trackJson = " + trackJson.toString())
            return trackJson.toString()
        }

        /**
         * @param postString post请求的请求体
         * @return post请求的请求体
         */
        fun buildRequestBody(postString: String?): RequestBody? {
            if (postString == null) {
                return null
            }
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            return RequestBody.create(mediaType, postString.toString())
        }
    }

}
