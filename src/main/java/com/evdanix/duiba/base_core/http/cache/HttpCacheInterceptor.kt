/*
 * For a 2xx answer, it merges the query parameters and any form fields into one map. It then saves
 * the body under the URL with its query removed, matching what cacheKey builds.
 */
package com.evdanix.duiba.base_core.http.cache

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stores the body of every successful answer in HttpCacheHelper, keyed by the URL and the
 * request's query or form parameters.
 */
class HttpCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.isSuccessful) {
            val params = LinkedHashMap<String, Any?>()
            val url = request.url()
            for (name in url.queryParameterNames()) {
                params[name] = url.queryParameter(name)
            }
            val body = request.body()
            // A form field overrides a query parameter of the same name, because it is put into
            // the map later.
            if (body is FormBody) {
                for (i in 0 until body.size()) {
                    params[body.name(i)] = body.value(i)
                }
            }
            val baseUrl = url.newBuilder().query(null).build().toString()
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response.
            HttpCacheHelper.putCache(baseUrl, params, response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }
}
