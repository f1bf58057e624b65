// Stand-in for org.webrtc.JniCommon (WebRTC Android library, not served). No WebRTC native library
// is loaded here, so there is no native reference to release.
package org.webrtc;

public class JniCommon {

    public static void nativeReleaseRef(long refCountedPointer) {
    }
}
