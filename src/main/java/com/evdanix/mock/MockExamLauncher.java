package com.evdanix.mock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.config.AppConfig;
import com.evdanix.mock.view.OpenMockActivity;

/**
 * Entry of the mock-exam module: keeps the host's callback (sharing, goods list, PDF records) and
 * tells the module's environment and API address. The open/start calls open the SKU's open mock
 * page (OpenMockActivity).
 */
public class MockExamLauncher {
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

    /** mockType 0 = mock exam, 1 = score estimate: the SKU's open mock page. */
    public void openMock(Context context, int mockType, int skuCode) {
        openMockPage(context, mockType, skuCode, false, false, true);
    }

    public void openLimitedMock(Context context, int mockType, int skuCode) {
        openMockPage(context, mockType, skuCode, true, false, true);
    }

    /** The SKU has no open mock (the home config's mock or estimate flag is off): the page says so. */
    public void openUnavailableMock(Context context, int mockType, int skuCode) {
        openMockPage(context, mockType, skuCode, false, false, false);
    }

    /** The home config says start the exam directly: the paper opens once the page has loaded it. */
    public void startMock(Context context, int mockType, int skuId) {
        openMockPage(context, mockType, skuId, false, true, true);
    }

    public void startLimitedMock(Context context, int mockType, int skuId) {
        openMockPage(context, mockType, skuId, true, true, true);
    }

    /** The entry page of the mock (the user enters the paper from it). */
    public void showMockEntry(Context context, int mockType, int skuId) {
        openMockPage(context, mockType, skuId, false, false, true);
    }

    private void openMockPage(Context context, int mockType, int sku, boolean limited, boolean startNow, boolean available) {
        Intent intent = new Intent(context, OpenMockActivity.class);
        intent.putExtra(OpenMockActivity.EXTRA_MOCK_TYPE, mockType);
        intent.putExtra(OpenMockActivity.EXTRA_SKU, sku);
        intent.putExtra(OpenMockActivity.EXTRA_LIMITED, limited);
        intent.putExtra(OpenMockActivity.EXTRA_START_NOW, startNow);
        intent.putExtra(OpenMockActivity.EXTRA_AVAILABLE, available);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
