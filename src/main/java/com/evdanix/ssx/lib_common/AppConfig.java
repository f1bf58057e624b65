/*
 * Holds the app-wide settings in one instance, created when the class loads and reached through
 * getInstance or getConfig. Chained setters fill the context, environment, channel, name, app type
 * and debug flag; the other fields keep their initial values, and the getters hand all of them
 * out. A SsxView handler is also kept here, and the bridge and action handler built below forward
 * login, logout and action events to it.
 */
package com.evdanix.ssx.lib_common;

import android.content.Context;

import com.evdanix.ssx.lib_common.ssx.view.SsxView;

/**
 * App-level settings of the ssx app (environment "release"/"rdtest"/"test", app type, channel,
 * names), read by the ssx screens and API clients. The Application fills it at start.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Context context;
    /**
     * Stays "release" until setEnvironment is called, so any getter read before the Application
     * start-up sees the release value.
     */
    private String environment = "release";
    private String channel = "";
    private String appName = "";
    private String version = "";
    private String wxAppId = "";
    private int appType = 0;
    private int clientType = 1;
    private int skuType = 0;
    private int skuId = 0;
    private int appSku = 0;
    private int skuCode = 0;
    private String buildType = "release";
    private boolean debug = false;
    private String loginAppId = "";
    private String sdkAppId = "";
    private String sdkAppKey = "";
    private String qbankAppKey = "";
    private String xnGroupId = "";
    private String xnKey = "";
    private String xnAccount = "";
    /**
     * Read each time a bridge or action handler method runs, not when that object is built, so a
     * handler set later is still reached; while it is null, those calls do nothing.
     */
    private SsxView pthHandler;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static AppConfig getConfig() {
        return INSTANCE;
    }

    public AppConfig setContext(Context context) {
        // Keeps the application context rather than the given one, so this process-long instance
        // never holds on to an activity; a null argument throws a NullPointerException here.
        this.context = context.getApplicationContext();
        return this;
    }

    public AppConfig setEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppConfig setAppType(int appType) {
        this.appType = appType;
        return this;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * getEnv and getApiEnv below return the same field as getEnvironment, so all three always
     * agree.
     */
    public String getEnv() {
        return environment;
    }

    public String getApiEnv() {
        return environment;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getAppType() {
        return appType;
    }

    public int getClientType() {
        return clientType;
    }

    public int getSkuType() {
        return skuType;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getAppSku() {
        return appSku;
    }

    public int getSkuCode() {
        return skuCode;
    }

    public String getBuildType() {
        return buildType;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public String getSdkAppKey() {
        return sdkAppKey;
    }

    public String getQbankAppKey() {
        return qbankAppKey;
    }

    public String getXnGroupId() {
        return xnGroupId;
    }

    public String getXnKey() {
        return xnKey;
    }

    public String getXnAccount() {
        return xnAccount;
    }

    public SsxView getPthHandler() {
        return pthHandler;
    }

    public void setPthHandler(SsxView pthHandler) {
        this.pthHandler = pthHandler;
    }

    /**
     * The bridge to the Mandarin-test handler: a login refreshes it and a logout resets it.
     */
    public ServiceBridge getServiceBridge() {
        // Builds a new bridge on each call; every instance reads the current handler, so they all
        // behave alike.
        return new ServiceBridge() {
            @Override
            public void notifyLogin() {
                if (pthHandler != null) {
                    pthHandler.onRefresh();
                }
            }

            @Override
            public void syncLogin() {
                // Does the same as notifyLogin: a refresh of the handler.
                if (pthHandler != null) {
                    pthHandler.onRefresh();
                }
            }

            @Override
            public void notifyLogout() {
                // A logout calls onReset instead of onRefresh, so the handler can clear its state
                // rather than reload it.
                if (pthHandler != null) {
                    pthHandler.onReset();
                }
            }
        };
    }

    /**
     * The handler of the actions the app's receivers get, passed on to the Mandarin-test handler
     * as its message.
     */
    public ActionHandler getActionHandler() {
        return new ActionHandler() {
            @Override
            public void handleAction(String action) {
                if (pthHandler != null) {
                    // The action name itself, for example a login or logout action, is what the
                    // handler receives as its message.
                    pthHandler.showMessage(action);
                }
            }
        };
    }
}
