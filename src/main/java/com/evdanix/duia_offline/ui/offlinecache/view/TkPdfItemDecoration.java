/*
 * Adds a 10 dp gap below every RecyclerView item, converting dp to pixels with the parent's
 * context; the other offsets keep the values the superclass sets.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.util.DensityUtil2;

public class TkPdfItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom=DensityUtil2.dp2px(parent.getContext(),10.0F);
    }
}
