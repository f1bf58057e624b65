package com.meiqia.meiqiasdk.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Meiqia SDK (com.meiqia:meiqiasdk): lifecycle callbacks of the SDK's chat screen.
 */
public interface MQActivityLifecycleCallback {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);
}
