package duia.living.sdk.living.chat.kit;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Map;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * Turns chat texts of the rooms into what the chat list shows: emoji keys become pictures,
 * Gensee's HTML is cleaned.
 */
public class ChatKitTools {

    /**
     * Gensee rich text with its emotion pictures (&lt;IMG src="emotion..."&gt;) drawn from the
     * Gensee emoji set.
     */
    public static Spanned parseByHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Map<String, Drawable> map = ChatResourceManager.get().getDuiaGenseeEMap();
                Drawable drawable = map == null ? null : map.get(source);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        }, null);
    }

    /**
     * Plain text whose emoji keys ("[em2_01]", "[微笑]"...) are drawn as their pictures.
     */
    public static Spanned parseByMe(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Map<String, Drawable> map = ChatResourceManager.get().getAllEMap();
        if (map == null || text == null) {
            return builder;
        }
        for (Map.Entry<String, Drawable> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.isEmpty() || entry.getValue() == null) {
                continue;
            }
            int from = text.indexOf(key);
            while (from >= 0) {
                Drawable drawable = entry.getValue().getConstantState() == null
                        ? entry.getValue() : entry.getValue().getConstantState().newDrawable();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(drawable), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(key, from + key.length());
            }
        }
        return builder;
    }

    /**
     * Removes line breaks and the HTML entities for spaces and angle brackets the rooms send.
     */
    public static String strToDenoise(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").replace("\n", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Gensee replay text: every HTML tag but the emotion pictures is dropped.
     */
    public static String genseeDenoise(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("(?i)<(?!img\\b)[^>]*>", "");
    }

    /**
     * The message as sent, with its sender's extra data (CC custom ua) read into it: a ua holding
     * "VIP" marks a VIP sender.
     */
    public static DuiaChatMessage parseUa(DuiaChatMessage message) {
        if (message != null && message.getCcCustomUa() != null && message.getCcCustomUa().contains("VIP")) {
            message.setVipState(1);
        }
        return message;
    }
}
