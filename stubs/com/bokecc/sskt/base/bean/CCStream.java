// Stand-in for com.bokecc.sskt.base.bean.CCStream (CC interactive-classroom SDK, not served): a
// media stream of the classroom. There is no classroom service here, so a stream has no media:
// attaching it to a renderer fails with StreamException.
package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

public class CCStream {

    private final String streamId;
    private final int streamType;

    public CCStream(String streamId, int streamType) {
        this.streamId = streamId;
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        throw new StreamException("stream " + streamId + " has no media: no classroom service");
    }

    public void detach(CCSurfaceRenderer renderer) throws StreamException {
    }

    public void detach() throws StreamException {
    }
}
