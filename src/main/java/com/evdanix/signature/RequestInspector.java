/*
 * Collects the request's existing parameters into a sorted map, adds the platform value "1",
 * hashes them with the secret and writes both the platform and signature parameters back. GET
 * requests are signed through the URL query and form bodies through a rebuilt form. Every other
 * request passes through unsigned.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request: adds the platform and signature parameters (names from the key map) to the
 * query of a GET or to the form of a form POST; the signature is the MD5 of the sorted
 * "key=value&" pairs followed by the secret.
 */
public class RequestInspector implements Interceptor {

    private final Map<String, String> keyNames;
    private final String secret;

    public RequestInspector() {
        this(new HashMap<String, String>(), "");
    }

    public RequestInspector(Map<String, String> keyNames, String secret) {
        this.keyNames = keyNames;
        this.secret = secret;
    }

    /**
     * Looks up the configured parameter name for a key, falling back to the default when the map
     * has no entry.
     */
    private String name(String key, String fallback) {
        String name = keyNames.get(key);
        return name == null ? fallback : name;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String signName = name("KEY_SIGN", "signature");
        String platformName = name("KEY_PLATFORM", "platform");
        TreeMap<String, String> params = new TreeMap<>();
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            // When a query name repeats, OkHttp's queryParameter returns its first value, so only
            // that value enters the signature.
            for (String n : url.queryParameterNames()) {
                params.put(n, url.queryParameter(n));
            }
            // Put into the map before signing so the signature covers the platform value.
            // setQueryParameter then replaces any platform value already in the URL.
            params.put(platformName, "1");
            HttpUrl signed = url.newBuilder()
                    .setQueryParameter(platformName, "1")
                    .setQueryParameter(signName, sign(params))
                    .build();
            return chain.proceed(request.newBuilder().url(signed).build());
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            // Every form pair is copied into the new builder. For duplicate names the TreeMap
            // keeps only the last value for signing, while all pairs are sent.
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
                builder.add(body.name(i), body.value(i));
            }
            params.put(platformName, "1");
            builder.add(platformName, "1");
            // Added after the platform pair, so the signed set matches the form minus the
            // signature itself.
            builder.add(signName, sign(params));
            return chain.proceed(request.newBuilder().method(request.method(), builder.build()).build());
        }
        // JSON, multipart and body-less non-GET requests reach this line and go out without
        // platform or signature.
        return chain.proceed(request);
    }

    /**
     * Joins the pairs in TreeMap key order, which is case-sensitive (uppercase sorts first). For
     * example, {b=2, a=1, platform=1} with secret S hashes "a=1&b=2&platform=1&S".
     */
    private String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(secret);
        return MD5.GetMD5Code(sb.toString());
    }
}
