// Stand-in for com.bokecc.sskt.base.drm.RemoteSource (CC classroom SDK, not served): the
// encrypted media source behind the local DRM proxy. There is no CC media service here, so no
// source ever opens and the proxy answers 400.
package com.bokecc.sskt.base.drm;

class RemoteSource {

    private boolean open;

    boolean open(String url, long rangeStart) {
        open = false;
        return open;
    }

    boolean isOpen() {
        return open;
    }

    long getLastModified() {
        return 0;
    }
}
