/*
 * Adds a right gap of 10 dp after the last item of a RecyclerView and no gap after any other item.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;

public class VirtualTestDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position comes from the layout manager; with 5 items, only position 4 gets the gap.
        int position = parent.getLayoutManager().getPosition(view);
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = DensityUtils.dp2px(10.0F);
        } else {
            outRect.right = 0;
        }
    }
}
