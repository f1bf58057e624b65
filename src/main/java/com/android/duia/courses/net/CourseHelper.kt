/*
 * Builds Retrofit implementations of CoursesApi over one OkHttpClient held in the companion
 * object. The client starts with only RequestInspector; destroy() clears it, and the next
 * makeRequest or makeLiveDataRequest call runs manualInitial to build a new one. Both factory
 * methods choose the base URL from AppConfig.environment() and fall back to the release host for
 * any unknown value. They differ only in the call adapter: RxJava2 types or LiveData. A new
 * Retrofit instance is built on every call, but all of them share the current client.
 */
package com.android.duia.courses.net

import com.evdanix.config.AppConfig
import com.evdanix.signature.RequestInspector
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class CourseHelper private constructor() {

    companion object{
        /**
         * Nullable and mutable so destroy() can drop it; this first instance has no logging
         * interceptor, unlike one built by manualInitial.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .build()

        @JvmStatic
        fun destroy(){
            // Only clears the reference, so requests built after this lazily get a new client.
            client = null
        }

        @JvmStatic
        fun makeLiveDataRequest(): CoursesApi {
            if (client == null) {
                manualInitial()
            }
            // CoursesApi methods used through this instance must return LiveData<X>, since
            // LiveDataCallAdapterFactory throws for any other return type.
            return Retrofit.Builder()
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .baseUrl(when (AppConfig.environment()) {
                        AppConfig.ENV_RELEASE -> "https://ketang.api.evdanix.com/"
                        AppConfig.ENV_RD -> "http://ketang.api.rd.evdanix.com/"
                        AppConfig.ENV_TEST -> "http://ketang.api.test.evdanix.com/"
                        else -> "https://ketang.api.evdanix.com/"
                    })
                    .build()
                    .create(CoursesApi::class.java)
        }

        @JvmStatic
        fun makeRequest(): CoursesApi {
            // After destroy() the client is rebuilt here, this time with logging (BODY in the test
            // and rd environments) as well as RequestInspector.
            if (client == null) {
                manualInitial()
            }
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(when (AppConfig.environment()) {
                    AppConfig.ENV_RELEASE -> "https://ketang.api.evdanix.com/"
                    AppConfig.ENV_RD -> "http://ketang.api.rd.evdanix.com/"
                    AppConfig.ENV_TEST -> "http://ketang.api.test.evdanix.com/"
                    else -> "https://ketang.api.evdanix.com/"
                })
                .build()
                .create(CoursesApi::class.java)
        }

        /**
         * Replaces client unconditionally, so a direct call also swaps out a client that is still
         * set.
         */
        @JvmStatic
        fun manualInitial() {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY only in the test and rd environments; all other environments log nothing.
            loggingInterceptor.level = when (AppConfig.environment()) {
                AppConfig.ENV_TEST, AppConfig.ENV_RD -> HttpLoggingInterceptor.Level.BODY // 定制日志格式，设置日志Level
                else -> HttpLoggingInterceptor.Level.NONE
            }
            // Application interceptors run in the order added, so the logger sees each request
            // after RequestInspector has handled it.
            client = OkHttpClient.Builder()
                    .addInterceptor(RequestInspector())
                    .addInterceptor(loggingInterceptor) // 记录日志
                    .build()
        }
    }

}
