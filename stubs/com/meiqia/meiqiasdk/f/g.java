// Stand-in under the minified name com.meiqia.meiqiasdk.f.g (Meiqia SDK, not served; the real
// class is not known): g.a(context) gives the SDK's conversation state, a() the agent currently
// serving the chat. With no Meiqia service no agent ever joins, so a() answers null.
package com.meiqia.meiqiasdk.f;

import android.content.Context;

public class g {

    private static g instance;

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    public Object a() {
        return null;
    }
}
