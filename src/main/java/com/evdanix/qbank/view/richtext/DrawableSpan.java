package com.evdanix.qbank.view.richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span of the rich question text (missing class, written from QbankRichTextView): draws the
 * given drawable in place of an image tag; verticalAlignment as in ImageSpan (0 = bottom).
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
