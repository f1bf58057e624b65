package com.evdanix.tool_core.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * HTML text helpers: the plain text of an HTML fragment, or the styled text to show it.
 */
public class HtmlUtils {

    /** The text without tags and with entities decoded; "" for null. */
    public static String stripHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return fromHtml(html).toString().trim();
    }

    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
