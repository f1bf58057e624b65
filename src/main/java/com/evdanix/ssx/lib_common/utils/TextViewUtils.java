/*
 * Sizes a TextView's text and width to fit the screen width minus 220dp and the view's own
 * padding.
 */
package com.evdanix.ssx.lib_common.utils;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 按可用宽度调整文字大小和控件宽度
     *
     * @param tvmain
     * @param maxSzie
     * @param minSize
     */
    public static void fitTextSize(TextView tvmain, int maxSzie, int minSize) {

        TextPaint paint = tvmain.getPaint();
        // The text is first measured at minSize; if it fits, only the width is set and the view's
        // text size is not changed.
        paint.setTextSize(DensityUtils.dp2px(minSize));
        float textWidth = paint.measureText(tvmain.getText().toString());
        //铺满可用宽度
        int availableWidth = DensityUtils.getScreenWidth(tvmain.getContext()) - DensityUtils.dp2px(220) - tvmain.getPaddingLeft() - tvmain.getPaddingRight();
        // availableWidth already excludes the padding, so the padding is added back when setting
        // the view width.
        int horizontalPadding = tvmain.getPaddingLeft() + tvmain.getPaddingRight();
        // When the minSize text overflows, the view switches to maxSzie and the width is capped:
        // with 500px available and 600px of text, the width becomes 500 plus the padding.
        if (textWidth > availableWidth) {
            paint.setTextSize(DensityUtils.dp2px(maxSzie));
            textWidth = paint.measureText(tvmain.getText().toString());
            if (textWidth > availableWidth) {
                tvmain.setWidth(availableWidth + horizontalPadding);
            } else {
                tvmain.setWidth((int) textWidth + horizontalPadding);
            }
            tvmain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxSzie);
        } else {
            tvmain.setWidth((int) textWidth + horizontalPadding);
        }
    }
}
