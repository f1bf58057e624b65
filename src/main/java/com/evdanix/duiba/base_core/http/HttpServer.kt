/*
 * Builds and caches Retrofit service proxies for the app's HTTP APIs. createBaseService looks up a
 * Retrofit instance in the shared mRetrofits map, building it on first use with an OkHttp client
 * whose last interceptor rewrites response bodies, and then returns retrofit.create for the
 * requested interface. The check and the build happen under a lock on the HttpServer class, so
 * concurrent first calls build at most one instance per key.
 */
package com.evdanix.duiba.base_core.http

import android.util.Log
import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.duiba.base_core.http.log.RequestLogInterceptor
import com.evdanix.signature.RequestInspector
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HttpServer {
    companion object {
        // <baseUrl,Retrofit>
        var mRetrofits: HashMap<String, Retrofit>? = HashMap()
        /**
         * Timeouts are in milliseconds, and the same value is applied to read, connect and write.
         */
        var readTimeNormal: Long = 10 * 1000
        var readTimeSendTopic: Long = 120 * 1000
        val NO_PAGING_IS_REQUIRED_SIZE = 1000

        fun <T> createBaseService(
            baseType: String,
            domainInterFace: Class<T>,
            timeout: Long = readTimeNormal
        ): T {
            val cacheKey = "$baseType#$timeout"
            synchronized(HttpServer::class) {
                // Retrofit instances are cached per baseType and timeout, so each timeout gets
                // its own client.
                if (mRetrofits?.get(cacheKey) == null) {
                    try {
                        val gson = GsonBuilder()
                            .create()
                        // Application interceptors run in the order they are added, so the
                        // anonymous body rewriter sits innermost and the cache, inspector and log
                        // interceptors all see its rewritten response.
                        val client = OkHttpClient.Builder()
                            .addInterceptor(HttpCacheInterceptor())
                            .addInterceptor(RequestInspector())
                            .addInterceptor(RequestLogInterceptor())
                                .addInterceptor(object : Interceptor{
                                    override fun intercept(chain: Interceptor.Chain): Response {
                                        val response = chain.proceed(chain.request())
                                        val mediaType = response.body()!!.contentType()
                                        // string() reads the whole body into memory and consumes
                                        // the original stream, so a new body has to be attached
                                        // before returning.
                                        var content = response.body()!!.string()
                                        // A trailing resInfo of -1 or of an empty string becomes
                                        // JSON null, e.g. {"code":0,"resInfo":-1} becomes
                                        // {"code":0,"resInfo":null}. The match needs the closing
                                        // brace right after the value, so a resInfo that is not
                                        // the last field is left as it is.
                                        if(content.contains("resInfo\":-1}")){
                                            content=content.replace("resInfo\":-1}","resInfo\":null}")
                                        }
                                        if(content.contains("resInfo\":\"\"}")){
                                            content=content.replace("resInfo\":\"\"}","resInfo\":null}")
                                        }
                                        // Keeping the original media type means the new body is
                                        // encoded with that type's charset.
                                        val body = ResponseBody.create(mediaType, content)
                                        return response.newBuilder().body(body).build()
                                    }
                                })
                                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build()
                        Log.e("time", timeout.toString())
                        Log.e("time", baseType)
                        var realBaseType = baseType
                        // A timeout equal to readTimeSendTopic (120000 ms) swaps the base URL for
                        // HttpUrlUtils.baseUrl; the instance is cached under the caller's
                        // baseType together with the timeout.
                        if (timeout == readTimeSendTopic) {
                            realBaseType = HttpUrlUtils.baseUrl
                        }
                        Log.e("time", realBaseType)
                        // Scalars is registered before Gson, so String and primitive return types
                        // are read as plain text and every other type goes through Gson.
                        val retrofit = Retrofit.Builder()
                            .baseUrl(realBaseType)
                            .client(client)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                        mRetrofits?.put(cacheKey, retrofit)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Because the exception is rethrown, nothing is put in the map, so the
                        // next call with the same key tries to build again.
                        throw e
                    }

                }
            }
            val retrofit = mRetrofits?.get(cacheKey)
            // If building threw, the exception was rethrown above and this line is not reached.
            return retrofit!!.create(domainInterFace)
        }

    }
}
