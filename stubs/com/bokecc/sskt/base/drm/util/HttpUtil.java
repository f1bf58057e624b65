// Stand-in for com.bokecc.sskt.base.drm.util.HttpUtil (CC classroom SDK, not served): URL
// decoding of the local DRM proxy's query values.
package com.bokecc.sskt.base.drm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HttpUtil {

    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
