/*
 * Draws its text one character at a time so that each line except the last line of a paragraph is
 * stretched to the full inner width, and cuts the text off with "..." at a maximum line count.
 * onMeasure first lets TextView measure, then calls splitLines, which splits the text on newlines
 * and lets wrapParagraph fill the shared lines list and record each paragraph's last line index in
 * paragraphEndLines. onMeasure sizes the height from the number of lines and onDraw reads the same
 * two lists, so lines must be split during measuring before any draw. The align setting only moves
 * paragraph-end lines, since the other lines fill the width anyway.
 */
package com.evdanix.ai_class.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdanix.ai_class.AiClassR;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {
    /**
     * 最多显示的行数，非正数表示不限制
     */
    private int maxLines = 2;

    public AlignTextView(Context context) {
        super(context);
        TextView mContext = this;
        mContext.setTextIsSelectable(false);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView mContext = this;
        mContext.setTextIsSelectable(false);
        lineSpacingMultiplier = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android",
                "lineSpacingMultiplier", 1);
        if (attrs != null) {
            // The maxL attribute replaces maxLines when present; otherwise 2 is kept, and a value
            // not above 0 turns the limit off in wrapParagraph.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AiClassR.StyleableRes.AlignTextView);
            int attrsnum = typedArray.getIndexCount();
            for (int i = 0; i < attrsnum; i++) {
                if (typedArray.getIndex(i) == AiClassR.StyleableRes.AlignTextView_maxL) {
                    this.maxLines = typedArray.getInteger(typedArray.getIndex(i),2);
                }
            }
            typedArray.recycle();
        }
        //获取自定义属性和默认值
        int[] attrsArray = new int[]{
                android.R.attr.lineSpacingExtra
        };
        // lineSpacingExtra is read as a pixel size, 0 when the attribute is not set.
        TypedArray numArray = context.obtainStyledAttributes(attrs, attrsArray);
        this.lineSpacingExtra = numArray.getDimensionPixelSize(0, 0);
        numArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first: it sets getMeasuredWidth, which wrapParagraph uses as
        // the wrap width and which is kept as the final width below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Mode and size come from heightMeasureSpec, so width and widthMode hold the height
        // constraint.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // 按行分割
            this.splitLines();
            setMeasuredDimension(getMeasuredWidth(), width);
        } else {
            // 按行分割
            this.splitLines();
            int lineHeight = this.getLineHeight();
            // Height is the line count times the line height, with no padding added: 3 lines at a
            // line height of 40 give 120, and under AT_MOST with a size of 100 the result is 100.
            int height = (int) (this.lines.size() * lineHeight);
            if (widthMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(getMeasuredWidth(), Math.min(width, height));
            } else {
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 对齐绘制
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fontHeight is the baseline offset of the first line, taken from the text size adjusted
        // by the font metrics.
        float fontHeight = this.getTextSize() - (fm.bottom - fm.descent + fm.ascent - fm.top);
        // When the gravity bit tested by 0x1000 is clear, the baseline moves halfway back toward
        // the full text size.
        if ((getGravity() & 0x1000) == 0) {
            fontHeight += (this.getTextSize() - fontHeight) / 2;
        }
        int paddingTop = this.getPaddingTop();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        float width = this.getMeasuredWidth() - paddingLeft - paddingRight;
        for (int i = 0; i < this.lines.size(); i++) {
            // Each line sits one getLineHeight below the previous one; the top padding is added
            // when drawing.
            float lineY = fontHeight + i * this.getLineHeight();
            String line = lines.get(i);
            float paddingLeftTemp = paddingLeft;
            // wi is the free space left on the line; with an inner width of 300 and a 10-character
            // line measuring 270, wi is 30 and each of the 9 gaps gets about 3.33 extra pixels.
            float wi = width - paint.measureText(line);
            // Extra gap between characters so the line fills the width. A 1-character line has
            // no gap between characters, so the gap is 0.
            float w = line.length() > 1 ? wi / (line.length() - 1) : 0;
            // Paragraph-end lines keep natural spacing and are shifted instead: with wi 30, center
            // alignment adds 15 to the left edge, right alignment adds 30 and left alignment adds
            // nothing.
            if (paragraphEndLines.contains(i)) {
                // 段落末行，不拉伸
                w = 0;
                if (this.align == Alignment.ALIGN_CENTER) {
                    paddingLeftTemp += (wi / 2);
                } else if (this.align == Alignment.ALIGN_RIGHT) {
                    paddingLeftTemp += wi;
                }
            }
            for (int j = 0; j < line.length(); j++) {
                // A character's x is its index times the extra gap plus the natural width of the
                // characters before it, so the added gaps total exactly wi at the last character.
                float x = j * w + paint.measureText(line.substring(0, j));
                canvas.drawText(String.valueOf(line.charAt(j)), x + paddingLeftTemp, lineY + paddingTop, paint);
            }
        }
    }

    public enum Alignment {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    // 需要显示的文本按行分割后的集合
    private List<String> lines = new ArrayList<>();
    // 段落结束的行索引
    private List<Integer> paragraphEndLines = new ArrayList<>();

    private Alignment align = Alignment.ALIGN_LEFT;
    private float lineSpacingMultiplier = 1f;
    private float lineSpacingExtra = 0f;


    /**
     * 设置文本在view上的对齐方式
     */
    public void setAlign(Alignment align) {
        this.align = align;
        this.invalidate();
    }

    /**
     * Text of the last split; when getText equals it, splitLines keeps the current lines and
     * paragraph indexes without rewrapping.
     */
    String lastText;

    private void splitLines() {

        // 要显示的文本内容
        String text = this.getText().toString();


        if(text.equals(lastText)){
            return;
        }


        // 画笔
        TextPaint paint = this.getPaint();

        // 文本包裹之前，先清空
        this.lines.clear();
        this.paragraphEndLines.clear();

        // 按段落分割字符串，先分段落后考虑每行文字数目
        String[] paragraphs = text.split("\\n");
        // String.split drops trailing empty strings: "a\n\nb" gives "a", "" and "b", while "a\n\n"
        // gives only "a", so trailing newlines add no blank lines.
        for (String paragraph : paragraphs) {
            this.wrapParagraph(paint, paragraph);
        }
    }

    /**
     * Appends the wrapped lines of one paragraph to lines and then records the index of its last
     * line in paragraphEndLines; any exception is caught and logged, leaving whatever lines were
     * already added.
     */
    private void wrapParagraph(Paint paint, String paragraph) {

        try {
            // 空字符串
            if (paragraph.length() == 0) {
                // An empty paragraph, from consecutive newlines, takes one line holding "\n" so
                // the blank line still uses vertical space, within maxLines.
                if (maxLines <= 0 || lines.size() < maxLines) {
                    this.lines.add("\n");
                }
                // This early return skips paragraphEndLines, so a blank line is never treated as a
                // paragraph end.
                return;
            }

            // 根据view的宽度减去左右的padding的到可绘制区域的宽度
            int width = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();

            // 一行的字符串
            StringBuilder line = new StringBuilder();
            // 当前行的起始下标和当前字符下标
            int start = 0, count = 0;
            // start is where the current line begins in the paragraph, count the next character to
            // try, and line holds the characters accepted so far.
            while (count < paragraph.length()) {

                if(maxLines>0) {
                    // The check runs before each character, so it fires only while text is still
                    // left: the line at index maxLines - 1 loses its last three characters and
                    // gets "...", then wrapping stops, turning a second line "abcdefgh" into
                    // "abcde..." when maxLines is 2.
                    if (lines.size() >= maxLines) {
                        String lastLine = lines.get(maxLines-1);
                        paint.measureText("...");
                        lines.remove(maxLines-1) ;
                        lines.add(lastLine.substring(0,Math.max(0, lastLine.length()-3)) + "...");
                        break;
                    }
                    // 逐字加入，直到超出可绘制宽度，换行
                    if (paint.measureText(paragraph.substring(start, count + 1)) > width) {
                        // The line is closed and, through count-- followed by count++, the same
                        // character is tried again as the first of the next line.
                        this.lines.add(line.toString());
                        line = new StringBuilder();
                        start = count;
                        // 超宽的字符留到下一行重新计算
                        count--;
                    } else {
                        line.append(paragraph.charAt(count));
                    }
                }else {
                    // 逐字加入，直到超出可绘制宽度，换行
                    if (line.length() > 0 && paint.measureText(paragraph.substring(start, count + 1)) > width) {
                        // The line.length() > 0 guard keeps at least one character per line, so a
                        // single character wider than the view goes on its own line instead of
                        // being retried without end.
                        this.lines.add(line.toString());
                        line = new StringBuilder();
                        start = count;
                        // 超宽的字符留到下一行重新计算
                        count--;
                    } else {
                        line.append(paragraph.charAt(count));
                    }
                }
                // 字符移动
                count++;
            }
            // 最后剩余部分
            if ((line.length() > 0&&lines.size()<maxLines)||maxLines<=0) {
                this.lines.add(line.toString());
            }
            // 记录段落结束的行索引
            this.paragraphEndLines.add(this.lines.size() - 1);
        } catch (Exception e) {
            Log.e("LG", "计算班级长度的时候出现问题");
        }
    }


}
