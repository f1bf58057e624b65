/*
 * Serves a remote stream through a local HTTP handler. A request whose URI carries a url parameter
 * opens a RemoteSource at the byte offset taken from its Range header, wraps it in a CacheReader,
 * copies the reader's headers onto the response, and streams the body from the entity's writeTo
 * callback. The reader, offset, query parameters, output stream and closed flag are shared by
 * handle, that callback and resumeWrite, so each instance serves one stream at a time. When a
 * write fails for a reason other than the peer going away, resumeWrite reopens the source at the
 * reader's position and keeps writing into the same output.
 */
package com.bokecc.sskt.base.drm;

import android.util.Log;

import com.bokecc.sskt.base.drm.util.HttpUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

class UserSession implements HttpRequestHandler {

    /**
     * Counts resume attempts for the current body write; writeTo sets it back to zero each time it
     * starts.
     */
    int retryCount;
    private long rangeStart;
    /**
     * Set by disconnect and cleared by markOpen or reset; while true, handle answers with a
     * plain-text body and writes stop.
     */
    private boolean closed = false;
    private Map<String, String> queryParams;
    private CacheReader reader;
    private HttpResponse response;
    private HttpRequest request;
    /**
     * A value of -1 lets resumeWrite retry without limit.
     */
    int maxRetries = -1;
    /**
     * Kept so that disconnect can close the body stream and resumeWrite can go on writing into it.
     */
    OutputStream output;

    void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void markOpen() {
        closed = false;
    }

    private void reset() {
        // disconnect closes the previous request's output and sets closed, so the flag must be
        // cleared afterwards or this request could not stream.
        disconnect();
        rangeStart = 0;
        reader = null;
        closed = false;
    }

    /**
     * Serves the stream named by the request's url parameter, honouring a Range header.
     *
     * @param request  request message
     * @param response response message
     * @throws HttpException
     * @throws IOException
     */
    @Override
    public void handle(HttpRequest request, final HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        try {
            String uri = request.getRequestLine().getUri();
            if (!uri.contains("url") || closed) {
                response.setEntity(new StringEntity("url不存在", "UTF-8"));
                return;
            }
            reset();

            this.response = response;
            this.request = request;
            String range;
            if (request.containsHeader("Range")) {
                range = request.getFirstHeader("Range").getValue();
                if (range != null && range.indexOf("=") > 0) {
                    // For "bytes=500-" the text between '=' and '-' is "500", so rangeStart
                    // becomes 500; "bytes=-500" yields an empty string and a 400, and a value with
                    // no '-' throws an exception that the outer catch turns into a 400.
                    range = range.substring(range.indexOf("=") + 1, range.indexOf("-"));
                    try {
                        rangeStart = Long.parseLong(range);
                    } catch (NumberFormatException e) {
                        response.setStatusCode(400);    //illegal request
                        return;
                    }
                }
            }

            //get params in request
            try {
                // With no '?', indexOf returns -1 and the whole URI is parsed as the query.
                queryParams = parseQuery(uri.substring(
                        uri.indexOf("?") + 1, uri.length()));
            } catch (NullPointerException e) {
                response.setStatusCode(400);    //illegal request
                return;
            }
            RemoteSource remoteSource = new RemoteSource();
            if (!remoteSource.open(queryParams.get("url"), rangeStart)) {
                response.setStatusCode(400);    //illegal request
                return;
            }

            reader = new CacheReader(remoteSource);
            if (!reader.prepare(rangeStart, 0)) {
                response.setStatusCode(400);    //illegal request
                return;
            }

            // Only a positive offset gives 206, so "bytes=0-" is answered with 200.
            response.setStatusCode(rangeStart > 0 ? 206 : 200);
            for (Map.Entry<String, String> entry : reader.getHeaders().entrySet()) {
                response.addHeader(entry.getKey(), entry.getValue());
            }
            // Formats Last-Modified in GMT, with Locale.US so day and month names stay in English
            // whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Last-Modified
            if (remoteSource.getLastModified() > 0) {
                response.addHeader("Last-Modified", dateFormat.format(new Date(remoteSource.getLastModified())));
            }

            response.setEntity(new EntityTemplate(new ContentProducer() {
                @Override
                public void writeTo(OutputStream outputStream) throws IOException {
                    retryCount = 0;
                    output = outputStream;
                    if (!closed) {
                        try {
                            reader.writeTo(outputStream);
                        } catch (Exception e) {
                            if (e instanceof SocketException) {
                                if (closed) {
                                    return;
                                }
                                // These messages mean the client has gone, so the output is closed
                                // instead of retried; other socket errors and any other
                                // IOException resume the write.
                                if ((e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("sendto fail")) || e.getLocalizedMessage() != null && (e.getLocalizedMessage().contains("Broken pipe") || e.getLocalizedMessage().contains("Connection reset"))) {
                                    outputStream.close();
                                } else {
                                    resumeWrite();
                                }
                                return;
                            } else if (e instanceof IOException) {
                                resumeWrite();
                            }
                        }
                    }
                }
            }));

        } catch (Exception e) {
            Log.e("sdk", "" + e.getLocalizedMessage());
            response.setStatusCode(400);
        }
    }

    /**
     * "url=a%20b&x" gives url mapped to its value decoded by HttpUtil.urlDecode, and x mapped to
     * ""; a duplicate key keeps its last value, and text after a second '=' in a pair is dropped.
     */
    private Map<String, String> parseQuery(String query) {
        String[] pairs = query.split("&");
        Map<String, String> parsed = new HashMap<>();
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 1) {
                parsed.put(keyValue[0], "");
            } else {
                parsed.put(keyValue[0], HttpUtil.urlDecode(keyValue[1].trim()));
            }
        }
        return parsed;
    }

    /**
     * disconnect the stream, mark the UserSession is closed.
     */
    public void disconnect() {
        closed = true;
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void resumeWrite() {
        // Pre-increment: with maxRetries 2, the third call raises the count to 3 and disconnects;
        // with -1 the count is never raised.
        if (maxRetries != -1 && ++retryCount > maxRetries) {
            disconnect();
            return;
        }

        if (!closed) {
            try {
                // Reopens at the reader's reported position so the client receives the stream from
                // where the last write stopped.
                rangeStart = reader.getPosition();
                RemoteSource remoteSource = new RemoteSource();
                if (!remoteSource.open(queryParams.get("url"), rangeStart)) {
                    response.setStatusCode(400);    //illegal request
                    return;
                }

                reader = new CacheReader(remoteSource);
                if (!reader.prepare(rangeStart, 0)) {
                    response.setStatusCode(400);    //illegal request
                    return;
                }
                reader.writeTo(output);

            } catch (Exception e) {
                if (closed) {
                    return;
                }
                // A vanished client ends the retries by closing the output; any other failure
                // waits and tries again.
                if (e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("sendto fail") || e.getLocalizedMessage() != null && (e.getLocalizedMessage().contains("Broken pipe") || e.getLocalizedMessage().contains("Connection reset"))) {
                    try {
                        output.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                // wait before retrying
                try {
                    // Each retry after the three-second pause is a recursive call counted against
                    // maxRetries, so with -1 it keeps retrying until the session is closed or a
                    // write succeeds.
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException ignored) {
                }
                resumeWrite();

            }
        }
    }
}
