/*
 * Builds Retrofit proxies of FlashApi for two host families, with the host picked from the current
 * environment, and all of them share one OkHttpClient kept in the companion object.
 * makeOrderRequest and makeRequest each build a fresh Retrofit and proxy on every call, and each
 * first calls manualInitial if the shared client is null. manualInitial sets up logging, the
 * RequestInspector interceptor, a call timeout and hostname verification. destroy clears the
 * shared reference, so the next factory call builds a new client.
 */
package com.android.duia.flash.net

import com.evdanix.config.AppConfig
import com.evdanix.signature.RequestInspector
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FlashHelper {


    companion object {
        //单例OkHttpClient
        private var client: OkHttpClient? = null

        /**
         * 手动释放client
         */
        @JvmStatic
        fun destroy() {
            // Proxies built earlier keep the client their Retrofit was given, so they go on
            // working after this reset.
            client = null
        }

        @JvmStatic
        fun makeOrderRequest(): FlashApi {
            // Creates the client lazily, so callers never need to call manualInitial first.
            if (client == null)
                manualInitial()
            // A new Retrofit and proxy are built on every call; only the OkHttpClient is reused.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl(when (AppConfig.getEnvironment()) {
                        // Test and rd use plain http, and any unrecognised environment falls back
                        // to the release https host.
                        AppConfig.ENV_RELEASE -> "https://sku.eduplatform.example/"
                        AppConfig.ENV_TEST -> "http://sku.test.eduplatform.example/"
                        AppConfig.ENV_RD -> "http://sku.rd.eduplatform.example/"
                        else -> "https://sku.eduplatform.example/"
                    })
                    .build()
            return retrofit.create(FlashApi::class.java)
        }

        @JvmStatic
        fun makeRequest(): FlashApi {
            if (client == null)
                manualInitial()
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl(when (AppConfig.getEnvironment()) {
                        // Same environment mapping as makeOrderRequest, but for the unify API host
                        // family.
                        AppConfig.ENV_RELEASE -> "https://unify.api.eduplatform.example/"
                        AppConfig.ENV_TEST -> "http://unify.api.test.eduplatform.example/"
                        AppConfig.ENV_RD -> "http://unify.api.rd.eduplatform.example/"
                        else -> "https://unify.api.eduplatform.example/"
                    })
                    .build()
            return retrofit.create(FlashApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            // BODY level logs full request and response bodies, including headers, only in the test
            // and rd environments; all other environments log nothing.
            val logging = HttpLoggingInterceptor()
            logging.level = when (AppConfig.getEnvironment()) {
                AppConfig.ENV_TEST, AppConfig.ENV_RD -> HttpLoggingInterceptor.Level.BODY
                else -> HttpLoggingInterceptor.Level.NONE
            }
            // Application interceptors run in the order added, so the logging interceptor sees the
            // request as RequestInspector passes it on. The 7-second call timeout bounds the whole
            // call. Hostname checks go to the platform's default verifier.
            client = OkHttpClient.Builder()
                    .addInterceptor(RequestInspector())
                    .addInterceptor(logging)
                    .callTimeout(7L, TimeUnit.SECONDS)
                    .hostnameVerifier { hostname, session ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                    }
                    .build()
        }
    }
}
