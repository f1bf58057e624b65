package duia.living.sdk.core.helper.common;

/**
 * Text helpers of the live room.
 */
public class StringUtils {

    /**
     * A null text or the literal "null" becomes "".
     */
    public static String subStrNull(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }
}
