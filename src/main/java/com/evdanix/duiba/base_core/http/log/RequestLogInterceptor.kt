/*
 * Writes one debug log line per call, giving the method, URL, answer code and elapsed ms.
 */
package com.evdanix.duiba.base_core.http.log

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method, URL, answer code and time.
 */
class RequestLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The clock starts before proceed, so the figure covers the network and any later
        // interceptors; if proceed throws, nothing is logged.
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        Log.d("RequestLog", "${request.method()} ${request.url()} -> ${response.code()} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
