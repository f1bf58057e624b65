package com.evdanix.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The onboarding guide's settings: the application, app type, environment and the host's
 * listener for SKU changes and the end of the guide.
 */
public class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();

    private Application application;
    private int appType;
    private String env;
    private GuideListener listener;

    public interface GuideListener {
        void onPageChanged(int sku);

        void onGuideFinish(Activity context);
    }

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, int appType, String env, GuideListener listener) {
        this.application = application;
        this.appType = appType;
        this.env = env;
        this.listener = listener;
    }

    public Context getContext() {
        return application;
    }

    public GuideListener getListener() {
        return listener;
    }
}
