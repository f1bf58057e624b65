/*
 * Parses an HttpExchange once into its method, host, path, decoded query, lowercased headers,
 * UTF-8 body and a field map, which handlers then read through the accessors. The host comes from
 * an absolute request URI, or else from the Host header with its port removed. Fields come from a
 * url-encoded form or from the parts of a multipart body, where a file part gives only its file
 * name, and param looks in them before the query. number parses through double and truncates, so
 * "3.9" gives 3, while a missing, empty or malformed value gives the fallback.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the app sent it through the proxy: host, path, query, and the body's fields (a form, the text
 * parts of a multipart body, or a JSON body).
 */
public final class Request {

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final Map<String, String> headers;
    private final String body;

    Request(String method, String host, String path, Map<String, String> query, Map<String, String> form,
            Map<String, String> headers, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.form = form;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceFirst(":\\d+$", "");
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = headers.getOrDefault("content-type", "");
        Map<String, String> form = new LinkedHashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form = decode(body);
        } else if (type.startsWith("multipart/")) {
            form = multipart(body, type);
        }
        return new Request(exchange.getRequestMethod(), host, uri.getPath() == null ? "/" : uri.getPath(),
                decode(uri.getRawQuery()), form, headers, body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> decode(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The text parts of a multipart body by name; a file part gives its file name. */
    private static Map<String, String> multipart(String body, String type) {
        Map<String, String> map = new LinkedHashMap<>();
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return map;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(split + 4);
            map.put(name.group(1), file.find() ? file.group(1) : value.replaceFirst("\r\n$", ""));
        }
        return map;
    }

    public String method() {
        return method;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    public Map<String, String> query() {
        return query;
    }

    public Map<String, String> form() {
        return form;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String body() {
        return body;
    }

    /** The body as JSON, or null when it is none. */
    public JsonElement json() {
        try {
            return body.isEmpty() ? null : JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    /** A field of the form (or multipart body), else of the query; null when the request has neither. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    public String param(String name, String otherwise) {
        String value = param(name);
        return value == null ? otherwise : value;
    }

    /** A numeric field, or {@code otherwise} when it is missing or not a number. */
    public long number(String name, long otherwise) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? otherwise : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public int integer(String name, int otherwise) {
        return (int) number(name, otherwise);
    }
}
