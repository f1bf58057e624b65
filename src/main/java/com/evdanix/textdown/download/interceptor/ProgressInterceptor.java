/*
 * An OkHttp interceptor that passes each response through unchanged except for its body. The body
 * is replaced by a wrapper whose source counts bytes as the consumer reads them. On each read it
 * reports the running total, the wrapped body's declared length and an end-of-stream flag to the
 * callback. Progress therefore follows how far the body has been read by whoever consumes it, not
 * how far it has arrived over the network.
 */
package com.evdanix.textdown.download.interceptor;

import com.evdanix.textdown.download.callback.DownloadProgressCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that the callback hears how many bytes have been read.
 */
public class ProgressInterceptor implements Interceptor {
    private final DownloadProgressCallback callback;

    public ProgressInterceptor(DownloadProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), callback)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressCallback callback;
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The counting source is built once and cached, so repeated source() calls share
                // one counter; wrapping again would restart the count at zero.
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source in) {
            return new ForwardingSource(in) {
                long read = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // End of stream returns -1, which is not added. For example, reads of 8192,
                    // 8192, 3000 and then -1 report 8192, 16384, 19384 and 19384, with done true
                    // only on the last call.
                    read += n != -1 ? n : 0;
                    // With a null callback the bytes are still counted and passed through; only
                    // the report is skipped.
                    if (callback != null) {
                        // The total comes from the wrapped body and is -1 when the length is
                        // unknown.
                        callback.onProgress(read, body.contentLength(), n == -1);
                    }
                    return n;
                }
            };
        }
    }
}
