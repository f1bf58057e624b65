/*
 * Builds a spannable whose whole text is drawn as a single bitmap image.
 */
package duia.living.sdk.chat.tools;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Spans of the chat input.
 */
public class ChatInputUtils {

    /**
     * The text drawn as the given picture.
     */
    public static CharSequence convetToSpan(String str, Bitmap bitmap) {
        // A null string becomes empty text, and empty text or a null bitmap gives a plain span
        // with no image.
        SpannableString span = new SpannableString(str == null ? "" : str);
        if (bitmap != null && span.length() > 0) {
            span.setSpan(new ImageSpan(AppContext.getApplication(), bitmap), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
