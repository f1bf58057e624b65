// Stand-in for Badoo's android-weak-handler (com.badoo.mobile:android-weak-handler, not served):
// a main-looper Handler whose messages go to the given callback.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }
}
