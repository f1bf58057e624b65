/*
 * Predicts the pixel height a TextView would give a text at a given width before layout. It builds
 * a StaticLayout with the view's paint, line spacing and font padding. Text running past the
 * view's maxLines is cut to those lines and laid out again, and vertical padding is added to the
 * result.
 */
package com.evdanix.permission_pop.library;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public class TextHeightMeasurer {

    public static int measureTextHeight(TextView textView, CharSequence text, int usableWidth) {
        int maxLines = textView.getMaxLines();
        StaticLayout staticLayout = null;

        // Horizontal padding comes off the given width; for example, 600 usable with 16 padding on
        // each side lays out at 568.
        int textWidth = usableWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint textPaint = textView.getPaint();
        staticLayout = new StaticLayout(text, textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());

        int finalHeight = 0;

        // For example, with maxLines 3 and a 5-line layout, the else branch measures only the text
        // before line index 3.
        if (staticLayout.getLineCount() <= maxLines) {
            finalHeight = staticLayout.getHeight();
        } else {
            //staticLayout.getLineStart(maxLines): the index of the first character after the last visible line
            int lastLineStart = staticLayout.getLineStart(maxLines);
            // Cuts one character before the first hidden line starts, which removes the final
            // character of the last visible line.
            int lastLineEnd = lastLineStart - 1;
            CharSequence sub = text.subSequence(0, lastLineEnd);
            staticLayout = new StaticLayout(sub, textPaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
            finalHeight = staticLayout.getHeight();
        }

        // StaticLayout covers only the text, so the view's top and bottom padding are added
        // afterwards.
        finalHeight += textView.getPaddingTop() + textView.getPaddingBottom();
        return (int) (finalHeight);
    }
}
