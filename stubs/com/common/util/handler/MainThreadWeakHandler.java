// Stand-in for the vendor-internal com.common.util.handler.MainThreadWeakHandler (not served):
// runs the posted work on the main thread.
package com.common.util.handler;

import android.os.Handler;
import android.os.Looper;

public class MainThreadWeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
