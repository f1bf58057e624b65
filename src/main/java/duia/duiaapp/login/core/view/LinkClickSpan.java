package duia.duiaapp.login.core.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable link inside the guide text: green, not underlined; onClick is the caller's.
 */
public abstract class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF2E7D32"));
        ds.setUnderlineText(false);
    }
}
