/*
 * Null and parse helpers: a throwing or logging non-null check, integer parsing with a default for
 * null, and string cleanup that turns empty or null text into "" and strips every "null"
 * substring.
 */
package duia.living.sdk.core.helper.common;

import android.text.TextUtils;
import android.util.Log;

public class LivingObjectHelper {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    /**
     * Throws only when isNeedCrash is true. Otherwise it logs the message and still returns the
     * null.
     */
    public static <T> T requireNonNull(T obj, String message, boolean isNeedCrash) {
        if (obj == null) {
            if (isNeedCrash) {
                LivingObjectHelper.requireNonNull(obj, message);
            } else {
                Log.e("LivingObjectHelper", message);
            }
        }
        return obj;
    }

    public static int requireIntNull(Object obj) {
        // A null gives 0. Any non-numeric text makes Integer.parseInt throw NumberFormatException.
        return obj == null ? 0 : Integer.parseInt(String.valueOf(obj));
    }

    public static int requireIntNull(Object obj, int def) {
        return obj == null ? def : Integer.parseInt(String.valueOf(obj));
    }

    public static String requireStrNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // Removes each "null" substring anywhere in the text, so "nullabc" becomes "abc".
            if (str.contains("null")) {
                return str.replace("null", "");
            }
            return str;
        }
    }
}
