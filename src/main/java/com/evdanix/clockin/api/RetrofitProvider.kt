/*
 * Builds one Retrofit per base URL and caches it in a map, then hands out service proxies from it.
 * Each Retrofit gets its own OkHttp client with cache, Stetho, request, logging and
 * response-rewriting interceptors. createService fills the map while holding a class-wide lock, so
 * concurrent first calls for one URL build a single instance. ResponseFixInterceptor rewrites
 * certain resInfo values to null before Gson parses the body.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider {
    companion object {

        /**
         * Keyed by the exact baseUrl string, so URLs differing only by a trailing slash get
         * separate entries; entries are never removed.
         */
        private var retrofits: HashMap<String, Retrofit>? = HashMap()
        /**
         * Ten seconds, applied to the read, connect and write timeouts alike.
         */
        private var timeoutMillis: Long = 10 * 1000

        /**
         * timeout only matters when the Retrofit for baseUrl is first built; later calls with
         * another timeout reuse the cached client.
         */
        fun <T> createService(
            baseUrl: String,
            domainInterFace: Class<T>,
            timeout: Long = getTimeoutMillis()
        ): T {
            synchronized(RetrofitProvider::class) {
                if (getRetrofits()?.get(baseUrl) == null) {
                    try {
                        //自定义序列化器
                        val gson = GsonBuilder()
                            .create()

                        // Application interceptors run in the order added on the way out and in
                        // reverse on the way back, so the body rewritten by ResponseFixInterceptor
                        // is what the cache and inspector interceptors see. Stetho, as a network
                        // interceptor, sits closest to the wire.
                        val client = OkHttpClient.Builder()
                            .addInterceptor(HttpCacheInterceptor()) //增加接口缓存机制
                            .addNetworkInterceptor(StethoInterceptor())
                            .addInterceptor(RequestInspector())
                            .addInterceptor(RequestLogInspector())
                            .addInterceptor(ResponseFixInterceptor())
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build()

                        val retrofit = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()

                        getRetrofits()?.put(baseUrl, retrofit!!)
                    } catch (e: Exception) {
                        // On failure nothing is stored for this URL, so a later call builds it
                        // again.
                        e.printStackTrace()
                    }
                }
            }
            // Runs outside the lock; each call yields a new proxy from the cached Retrofit.
            return getRetrofits()?.get(baseUrl)!!.create(domainInterFace)
        }

        //解决底层接口resinfo中信息为-1的问题
        private class ResponseFixInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain?): Response {
                val response = chain?.proceed(chain.request())
                var responseBody = response?.body()

                // string() reads the whole body into memory and consumes it, which is why the
                // response is rebuilt with a fresh body below.
                val content = responseBody!!.string()

                //resInfo内容不对，我把-1修正为null
                var newResponseBodyStr = content
                // Matches only when resInfo is the last field of an object with no whitespace;
                // {"code":0,"resInfo":-1} becomes {"code":0,"resInfo":null}.
                val osNegativeOneStrFull = "resInfo\":-1}"
                if (newResponseBodyStr.contains(osNegativeOneStrFull)) {
                    val needReplaceStr = "resInfo\":-1}"
                    val replaceStr = "resInfo\":null}"
                    newResponseBodyStr = newResponseBodyStr.replace(needReplaceStr, replaceStr)
                }

                //resInfo内容不对，我把""修正为null
                val osEmptyStrFull = "resInfo\":\"\"}"
                // Same rewrite for an empty string, so the field parses as null instead of "".
                if (newResponseBodyStr.contains(osEmptyStrFull)) {
                    val needReplaceStr = "resInfo\":\"\"}"
                    val replaceStr = "resInfo\":null}"
                    newResponseBodyStr = newResponseBodyStr.replace(needReplaceStr, replaceStr)
                }

                // Keeps the original content type; OkHttp encodes the string with that type's
                // charset, or UTF-8 when none is given.
                responseBody = ResponseBody.create(responseBody.contentType(), newResponseBodyStr)
                return response!!.newBuilder().body(responseBody).build()
            }
        }

        fun getRetrofits(): HashMap<String, Retrofit>? {
            return retrofits
        }

        fun getTimeoutMillis(): Long {
            return timeoutMillis
        }
    }
}
