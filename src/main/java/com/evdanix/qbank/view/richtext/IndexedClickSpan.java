package com.evdanix.qbank.view.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * Clickable blank of a fill-in question (missing class, written from QbankTianKongTextView): the
 * blank is drawn in the given colour, without underline; the subclass handles the tap.
 */
public abstract class IndexedClickSpan extends ClickableSpan {

    private final int color;

    public IndexedClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
