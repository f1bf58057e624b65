/*
 * Splits an Alipay result string on ';' and keeps, for each known key, the text inside its braces;
 * a null string leaves all three fields null.
 */
package pay.clientZfb;

/**
 * Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class ZfbPayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public ZfbPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * For key memo, "memo={ok}" gives "ok"; a part without the braces gives "".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return "";
        }
        return content.substring(prefix.length(), content.length() - 1);
    }
}
