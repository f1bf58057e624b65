/*
 * Pins the header of the section being scrolled through. After the rows are drawn, findSection
 * walks back from the first visible row to the nearest row the adapter marks as a header, and
 * dispatchDraw paints that header's view at the list's top padding. pinnedView and pinnedPosition
 * cache that view between frames. Nothing is pinned unless the adapter implements PinnedSection.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (chapter headers) stay pinned at the top while the rows under them
 * scroll: the header of the section of the first visible row is drawn over the list.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of the list: tells which rows are section headers.
     */
    public interface PinnedSection {
        boolean isPinnedSection(int position);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: with headers at 0 and 5 and first visible row 7, this gives 5. The start is clamped
     * to the last row, so an empty adapter, or one without PinnedSection, yields -1.
     */
    private int findSection(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSection)) {
            return -1;
        }
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (((PinnedSection) adapter).isPinnedSection(position)) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = findSection(getFirstVisiblePosition());
        // Skipped when the header row is itself the first visible row and its top has not scrolled
        // above the list, since the real row is then fully shown.
        if (section < 0 || getChildCount() == 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // The width is exact inside the side padding and the height is unspecified, so the header
        // keeps its natural height.
        pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
