package com.evdanix.mock;

import android.content.Context;

import com.evdanix.config.AppConfig;
import com.tencent.mars.xlog.Log;

/**
 * Entry of the mock-exam module: keeps the host's callback (sharing, goods list, PDF records) and
 * tells the module's environment and API address. The mock exam screens themselves are not part
 * of this app, so the open/start calls only log the request.
 */
public class MockExamLauncher {
    private static final String TAG = "MockExamLauncher";
    private static volatile MockExamLauncher instance;
    private MockShareCallback shareHelper;

    private MockExamLauncher() {
    }

    public static MockExamLauncher getInstance() {
        if (instance == null) {
            synchronized (MockExamLauncher.class) {
                if (instance == null) {
                    instance = new MockExamLauncher();
                }
            }
        }
        return instance;
    }

    public static void init(MockShareCallback callback) {
        getInstance().shareHelper = callback;
    }

    public MockShareCallback getShareHelper() {
        return shareHelper;
    }

    public String getEnvironment() {
        switch (AppConfig.getApiEnv()) {
            case AppConfig.ENV_TEST:
                return "test";
            case AppConfig.ENV_RD:
                return "rdtest";
            default:
                return "release";
        }
    }

    public String getBaseUrl() {
        switch (getEnvironment()) {
            case "test":
                return "http://ketang.api.test.edu.example/";
            case "rdtest":
                return "http://ketang.api.rd.edu.example/";
            default:
                return "https://ketang.api.edu.example/";
        }
    }

    /** mockType 0 = mock exam, 1 = score estimate. */
    public void openMock(Context context, int mockType, int skuCode) {
        logOpen("openMock", mockType, skuCode);
    }

    public void openLimitedMock(Context context, int mockType, int skuCode) {
        logOpen("openLimitedMock", mockType, skuCode);
    }

    public void openUnavailableMock(Context context, int mockType, int skuCode) {
        logOpen("openUnavailableMock", mockType, skuCode);
    }

    public void startMock(Context context, int mockType, int skuId) {
        logOpen("startMock", mockType, skuId);
    }

    public void startLimitedMock(Context context, int mockType, int skuId) {
        logOpen("startLimitedMock", mockType, skuId);
    }

    public void showMockEntry(Context context, int mockType, int skuId) {
        logOpen("showMockEntry", mockType, skuId);
    }

    private void logOpen(String what, int mockType, int sku) {
        Log.i(TAG, what + " mockType=" + mockType + " sku=" + sku + ": the mock exam screens are not in this app");
    }
}
