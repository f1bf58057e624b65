/*
 * Works in two passes. getItemOffsets reserves headerHeight of space above each group's first
 * item, and onDrawOver then paints headers into that space after the children are drawn, so the
 * headers cover content. Group boundaries come only from comparing neighbouring ids through the
 * callback. Items of one group must therefore be adjacent, or each run of them gets its own
 * header.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers of a vertical list: the first item of each group (by SectionCallback.getGroupId)
 * gets a header with the group's title above it, and the header of the group at the top stays
 * pinned there, pushed up by the next group's header.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        long getGroupId(int position);

        String getGroupTitle(int position);
    }

    private final SectionCallback callback;
    private final int headerHeight;
    private final int textLeft;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickyDecoration(Context context, SectionCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // The sizes are given in dp and converted to pixels. At density 3, headerHeight is 108 px
        // and textLeft is 48 px.
        headerHeight = (int) (36 * density);
        textLeft = (int) (16 * density);
        backgroundPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF333333);
        // scaledDensity is used so the title follows the user's font size setting, unlike the box
        // sizes.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group. Any other position starts one when its id differs from
        // the id just before it.
        return position == 0 || callback.getGroupId(position) != callback.getGroupId(position - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offset.
        if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The item count is taken from the state so that the position + 1 check stays within the
        // adapter's data.
        int itemCount = state.getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Only the first visible child draws the pinned header. It uses that child's group
            // title even when the child is not a group start.
            if (i == 0) {
                // the header of the top group stays at the top until the next group's header meets it
                int bottom = Math.max(headerHeight, child.getTop());
                // When the next item opens a new group and this child ends above the pinned
                // header's bottom, the header follows the child's bottom up. A child bottom of 80
                // draws the header from -28 to 80, which slides it off.
                if (position + 1 < itemCount && isGroupStart(position + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(canvas, left, right, bottom, callback.getGroupTitle(position));
            } else if (isGroupStart(position)) {
                // Every other group start gets its header drawn in its own offset space, ending at
                // the child's top.
                drawHeader(canvas, left, right, child.getTop(), callback.getGroupTitle(position));
            }
        }
    }

    private void drawHeader(Canvas canvas, int left, int right, int bottom, String title) {
        canvas.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The ascent is negative and the descent positive, so subtracting their mean centres the
        // glyphs on the box's middle line.
        float baseline = bottom - headerHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(title == null ? "" : title, left + textLeft, baseline, textPaint);
    }
}
