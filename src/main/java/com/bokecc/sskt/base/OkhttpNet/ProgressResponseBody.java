/*
 * Wraps an OkHttp response body so that reading its bytes reports progress to a ProgressListener,
 * while content type and length come straight from the wrapped body. source() builds one buffered
 * source, only on its first call, over a forwarding source. Each read through it calls
 * onProgressStart before the first report, then onProgressChanged with the running byte total
 * after each chunk, and onProgressFinish when the wrapped source returns -1.
 */
package com.bokecc.sskt.base.OkhttpNet;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody upstreamBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody upstreamBody, ProgressListener progressListener) {
        this.upstreamBody = upstreamBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return upstreamBody.contentType();
    }

    @Override
    public long contentLength() {
        return upstreamBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Cached so every caller reads the same stream and shares one running total; a fresh
            // forwarding source per call would restart the count at 0 and fire onProgressStart
            // again.
            bufferedSource = Okio.buffer(source(upstreamBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            boolean startPending = true;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                if (totalBytesRead == 0L && startPending) {
                    // A negative content length, which OkHttp uses for unknown, is passed on as
                    // -1. For example, 1000 known bytes read as 600 then 400 give start(1000),
                    // changed(600, 1000), changed(1000, 1000), then finish on the -1 read.
                    progressListener.onProgressStart(contentLength() < 0 ? -1 : contentLength());
                    startPending = false;
                }
                // An empty body still gets onProgressStart and then onProgressFinish on its first
                // read; the -1 is returned without touching the total.
                if (bytesRead == -1) {
                    progressListener.onProgressFinish();
                    return bytesRead;
                } else if (contentLength() < 0) {
                    totalBytesRead += bytesRead;
                    progressListener.onProgressChanged(totalBytesRead, -1);
                } else {
                    totalBytesRead += bytesRead;
                    progressListener.onProgressChanged(totalBytesRead, contentLength());
                }
                return bytesRead;
            }
        };
    }
}
