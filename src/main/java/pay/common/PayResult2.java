/*
 * Copies the three entries of Alipay's payV2 result map into fields; a null map or a missing key
 * leaves that field null.
 */
package pay.common;

import java.util.Map;

/**
 * Alipay result given as a Map (payV2): resultStatus, result, memo.
 */
public class PayResult2 {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult2(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Unlike ZfbPayResult, values are taken as they are, with no braces to strip.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
