/*
 * Writes two debug log lines per call, one before and one after the network proceeds.
 */
package com.evdanix.signature;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url and the answer's code.
 */
public class RequestLogInspector implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("RequestLog", request.method() + " " + request.url());
        // If proceed throws, the exception propagates and the second log line is never written.
        Response response = chain.proceed(request);
        Log.d("RequestLog", response.code() + " " + request.url());
        return response;
    }
}
