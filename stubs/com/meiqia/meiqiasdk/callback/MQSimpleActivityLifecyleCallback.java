package com.meiqia.meiqiasdk.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Meiqia SDK (com.meiqia:meiqiasdk): a chat-screen lifecycle callback that does
 * nothing unless overridden.
 */
public class MQSimpleActivityLifecyleCallback implements MQActivityLifecycleCallback {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
