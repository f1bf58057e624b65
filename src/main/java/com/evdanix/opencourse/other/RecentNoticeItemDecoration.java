/*
 * Draws section headers for a RecyclerView: each item whose section title differs from the
 * previous position's gets a white band with the title, and a band at the top stays pinned while
 * scrolling. Titles come from the SectionTitleProvider, which must return a non-null title for
 * each adapter position, because titles are measured and compared with equals. When the next
 * section reaches the top, the pinned band shrinks with the first child, so the new header appears
 * to push it off.
 */
package com.evdanix.opencourse.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.util.DensityUtil2;
import com.evdanix.opencourse.R;

public class RecentNoticeItemDecoration extends RecyclerView.ItemDecoration {
    private int screenWidth;
    private int headerHeight;
    private float textPadding;

    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Paint.FontMetrics fontMetrics;
    private Rect textBounds = new Rect();

    private SectionTitleProvider titleProvider;

    public RecentNoticeItemDecoration(Context context, SectionTitleProvider provider) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.cl_ffffff));

        // Each header band is 40dp tall, and its text starts 15dp from the left edge.
        headerHeight = DensityUtil2.dp2px(context, 40);
        textPadding = DensityUtil2.dp2px(context, 15);

        titleProvider = provider;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.cl_333333));
        textPaint.setTextAlign(Paint.Align.LEFT);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);

        // Font metrics are read once, after the text size is set, and their descent places every
        // baseline below.
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int k = 0; k < childCount; k++) {
            View view = parent.getChildAt(k);

            int top = view.getTop();
            int bottom = top + headerHeight;
            int position = parent.getChildAdapterPosition(view);

            String title = titleProvider.getSectionTitle(position);
            textPaint.getTextBounds(title, 0, title.length(), textBounds);

            if (isSectionStart(position)) {//position是section的第一个位置
                c.drawRect(0, top, screenWidth, bottom, backgroundPaint);
                float x0 = textPadding;
                // The baseline sits the font descent plus 8dp above the band's bottom, so the
                // text's lowest point is 8dp above the band's lower edge.
                float y0 = bottom - fontMetrics.descent - DensityUtil2.dp2px(view.getContext(), 8);
                c.drawText(title, x0, y0, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Nothing is pinned when no child is attached, such as with an empty list.
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(child);
        String title = titleProvider.getSectionTitle(position);
        // When the first visible child's bottom is within the header height and the next position
        // starts a new section, the band is cut to end at that bottom. For example, with a 120px
        // header and the child's bottom at 80px, the band covers 0 to 80 and the title moves up by
        // 40px.
        if (child.getBottom() <= headerHeight && isSectionStart(position + 1)) {//即将被顶飞
            c.drawRect(0, 0, screenWidth, child.getBottom(), backgroundPaint);
            c.drawText(title, textPadding, child.getBottom() - fontMetrics.descent - DensityUtil2.dp2px(parent.getContext(), 8), textPaint);
        } else {//顶部 不会留白
            c.drawRect(0, 0, screenWidth, headerHeight, backgroundPaint);
            c.drawText(title, textPadding, headerHeight - fontMetrics.descent - DensityUtil2.dp2px(parent.getContext(), 8), textPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // result is not used; no extra offset is applied
        isSectionStart(position);
    }

    /**
     * Position 0 always starts a section. Any other position starts one when its title differs, by
     * equals, from the one before.
     */
    private boolean isSectionStart(int position) {
        if (position == 0) return true;
        String preTitle = this.titleProvider.getSectionTitle(position - 1);
        String curTitle = this.titleProvider.getSectionTitle(position);
        return !preTitle.equals(curTitle);
    }

    /**
     * Supplies the section title for an adapter position; consecutive positions with equal titles
     * form one section.
     */
    public interface SectionTitleProvider {
        String getSectionTitle(int position);
    }
}
