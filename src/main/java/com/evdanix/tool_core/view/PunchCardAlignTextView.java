/*
 * Replaces TextView's own line layout and drawing with a character-by-character one. splitLines
 * breaks the text at newlines into paragraphs and wraps each to the width between the paddings,
 * keeping at most four lines and putting an ellipsis on the fourth when characters remain to be
 * placed. onMeasure must build those lines before the height is known, and onDraw then draws each
 * character at its own position. Lines inside a paragraph are stretched to the full width, while
 * each paragraph's final line keeps its natural spacing and is placed by the chosen AlignMode.
 */
package com.evdanix.tool_core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class PunchCardAlignTextView extends TextView {

    /**
     * Wrapped lines for drawing, rebuilt by splitLines and never more than maxLines.
     */
    private List<String> lines = new ArrayList<>();
    /**
     * Indexes into lines of the final line of each non-empty paragraph; onDraw gives these natural
     * spacing and an alignment offset instead of stretching them.
     */
    private List<Integer> justifiedLines = new ArrayList<>();
    private AlignMode alignment = AlignMode.ALIGN_LEFT;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private final int maxLines = 4;
    String lastText;

    public PunchCardAlignTextView(Context context) {
        super(context);
        // 禁用长按选中复制
        setTextIsSelectable(false);
    }

    public PunchCardAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 禁用长按选中复制
        setTextIsSelectable(false);

        // Read by name from the platform namespace with a default of 1.0; lineSpacingExtra comes
        // in pixels with a default of 0.
        lineSpacingMultiplier = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineSpacingMultiplier", 1.0f);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.lineSpacingExtra});
        lineSpacingExtra = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first because wrapping reads getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), heightSize);
            splitLines();
        } else {
            // Height is the line count times getLineHeight, with no vertical padding, and AT_MOST
            // caps it. Example: 3 lines at 40 px give 120, and an AT_MOST limit of 100 gives 100.
            splitLines();
            int height = lines.size() * getLineHeight();

            if (heightMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(getMeasuredWidth(), Math.min(heightSize, height));
            } else {
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fontHeight adds the gap below the descent to the gap above the ascent, and round starts
        // as the text size less that. When the gravity bit tested below is clear, round moves
        // halfway toward the text size. Example: size 40 and fontHeight 4 give 36, then 36 + (40 -
        // 36) / 2 = 38. Each baseline is the line index times line height, plus round, plus top
        // padding.
        float fontHeight = fm.bottom - fm.descent + fm.ascent - fm.top;
        float round = getTextSize() - fontHeight;

        if ((getGravity() & 0x1000)==0) {
            round += ((getTextSize() - round) / 2);
        }
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int showWidth = getMeasuredWidth() - (paddingLeft + paddingRight);

        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            float y = (lineIndex * getLineHeight()) + round;
            String line = lines.get(lineIndex);
            float x = paddingLeft;
            float totalWidth = paint.measureText(line);
            float padLength = showWidth - totalWidth;
            float diffLength = padLength / (line.length() - 1);
            // A paragraph's final line is not stretched: centre shifts it by half the leftover
            // width, right by all of it, and left not at all.
            if (justifiedLines.contains(lineIndex)) {
                diffLength = 0;
                if (alignment == AlignMode.ALIGN_CENTER) {
                    x += padLength / 2;
                } else if (alignment == AlignMode.ALIGN_RIGHT) {
                    x += padLength;
                }
            }
            // Each character is drawn alone at the measured width of the text before it plus its
            // share of the extra gaps, so spacing within the line stays natural.
            for (int charIndex = 0; charIndex < line.length(); charIndex++) {
                String str = line.substring(charIndex, charIndex + 1);
                float strLength = paint.measureText(line.substring(0, charIndex));
                float dx = (charIndex * diffLength) + strLength;
                canvas.drawText(str, x + dx, y + paddingTop, paint);
            }
        }
    }

    /**
     * Sets how the last line of each paragraph is aligned and redraws.
     *
     * @param align the alignment mode
     */
    public void setAlign(AlignMode align) {
        this.alignment = align;
        invalidate();
    }

    private void splitLines() {
        // Newlines split paragraphs; a trailing newline adds no paragraph because String.split
        // drops trailing empty strings.
        String text = getText().toString();

        //文本未改，不需要重新设置内容
        if (text.equals(lastText)) {
            return;
        }

        TextPaint paint = getPaint();
        lines.clear();
        justifiedLines.clear();
        String[] paragraphs = text.split("\\n");
        for (String paragraph : paragraphs) {
            wrapLine(paint, paragraph);
        }
    }

    private void wrapLine(Paint paint, String paragraph) {
        // An empty paragraph stores a newline line while room remains and is not recorded in
        // justifiedLines.
        if (paragraph.length() == 0) {
            // it is an empty line
            if (lines.size() < maxLines) {
                lines.add("\n");
            }
            return;
        } else {
            int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int startIndex = 0;
            int endIndex = 0;
            StringBuilder currentLine = new StringBuilder();
            // Each pass measures from startIndex through endIndex. When the text no longer fits,
            // the built line is stored, the next line starts at this character, and endIndex--
            // makes the loop measure it again. Example: with room for 3 characters, "abcde" gives
            // "abc" then "de".
            for (; endIndex < paragraph.length(); endIndex++) {
                if (lines.size() < maxLines) {
                    if (paint.measureText(paragraph.substring(startIndex, endIndex + 1)) > maxWidth) {
                        lines.add(currentLine.toString());
                        currentLine = new StringBuilder();
                        startIndex = endIndex;
                        endIndex--;
                    } else {
                        currentLine.append(paragraph.charAt(endIndex));
                    }
                } else {
                    // Reached only when four lines are stored and characters remain. The fourth
                    // line loses up to three trailing characters and gets "..."; for example
                    // "abcdefgh" becomes "abcde...", and a line of two characters becomes just
                    // "...".
                    String endStr = lines.get(maxLines - 1);
                    float endStrWidth = paint.measureText("...");
                    lines.remove(maxLines - 1);
                    lines.add(endStr.substring(0, Math.max(0, endStr.length() - 3)) + "...");
                    break;
                }
            }
            // The unfinished remainder is kept only while room remains.
            if (currentLine.length() > 0 && lines.size() < maxLines) {
                lines.add(currentLine.toString());
            }
        }
        // Marks the last stored line as this paragraph's final line; when lines were already full,
        // this marks the fourth line again.
        justifiedLines.add(lines.size() - 1);
    }

    /**
     * Placement for each paragraph's final line; ALIGN_LEFT adds no offset.
     */
    public enum AlignMode {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }
}
