package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay client is present, so every
 * payment answers unpaid (resultStatus 4000, order payment failed). Nothing is charged.
 */
public class PayTask {
    private static final String RESULT_STATUS = "4000";
    private static final String MEMO = "支付宝未接入";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }
}
