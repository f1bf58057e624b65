// Stand-in for the APK channel reader the app bundles under the minified name com.h.a.a.g
// (a channel-in-signature-block reader). This build writes no channel into the APK, so there is
// none to read.
package com.h.a.a;

import android.content.Context;

public final class g {
    /** The channel written into the installed APK, or null when it carries none. */
    public static String a(Context context) {
        return null;
    }
}
