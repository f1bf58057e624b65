// Stand-in for com.bokecc.sskt.base.drm.CacheReader (CC classroom SDK, not served): reads the
// decrypted media of a RemoteSource into the proxy's response. It can only be prepared on an
// open source, which the stand-in RemoteSource never is.
package com.bokecc.sskt.base.drm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

class CacheReader {

    private final RemoteSource source;
    private long position;

    CacheReader(RemoteSource source) {
        this.source = source;
    }

    boolean prepare(long start, long end) {
        position = start;
        return source.isOpen();
    }

    Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    void writeTo(OutputStream outputStream) throws IOException {
        if (!source.isOpen()) {
            throw new IOException("source not open");
        }
    }

    long getPosition() {
        return position;
    }
}
