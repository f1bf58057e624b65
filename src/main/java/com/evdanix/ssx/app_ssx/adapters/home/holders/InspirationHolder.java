/*
 * Renders the home inspiration section: a horizontal strip of picture categories plus a "more"
 * icon and text. The constructor installs spacing and the layout manager and wires both "more"
 * views to the inspiration screen. bind builds a new adapter for the given categories, whose item
 * clicks open that screen with the tapped index.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.HomeInspirationCategoryAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;

import java.util.List;

public class InspirationHolder extends AbsHolder<List<PicCategories>> {
    private RecyclerView categoryList;
    private ImageView moreIcon;
    private TextView moreText;
    HomeInspirationCategoryAdapter categoryAdapter;

    public InspirationHolder(View itemView) {
        super(itemView);
        categoryList = itemView.findViewById(AppResources.Ids.ssx_rv_home_inspiration_category);
        moreIcon = itemView.findViewById(AppResources.Ids.ssx_iv_inspiration_more);
        moreText=itemView.findViewById(AppResources.Ids.ssx_tv_home_inspiration_more);

        categoryList.addItemDecoration(new CategorySpacingDecoration());
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), RecyclerView.HORIZONTAL, false));
        // The icon and the text use the same route, so either works as the "more" target.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ssx/inspiration/InspirationActivity")
                        .navigation();
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ssx/inspiration/InspirationActivity")
                        .navigation();
            }
        });
    }

    @Override
    public void bind(final Context context, List<PicCategories> data) {
        categoryAdapter = new HomeInspirationCategoryAdapter(context, data);
        categoryAdapter.setListener(new HomeInspirationCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(PicCategories item, int position) {
                // The tapped position travels as the extra_current_index int extra.
                ARouter.getInstance()
                        .build("/ssx/inspiration/InspirationActivity")
                        .withInt("extra_current_index", position)
                        .navigation();
            }
        });
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * Spreads 20dp so the outer edges and each gap between neighbours get about 20dp each. The
     * left inset shrinks and the right grows with position: for 4 items at density 3 (60px),
     * left/right are 60/15, 45/30, 30/45 and 15/60, so every gap sums to 60px.
     */
    private class CategorySpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int position = 0;
            if (layoutManager != null) {
                // Without a layout manager the position stays 0; otherwise getChildLayoutPosition
                // gives the view's laid-out index.
                position = parent.getChildLayoutPosition(view);
            }
            int itemCount = 0;
            if (parent.getAdapter() != null) {
                itemCount = parent.getAdapter().getItemCount();
            }
            // 20dp converted to pixels, with 0.5 added so the cast rounds to nearest.
            int totalSpace = (int) (20 * view.getContext().getResources().getDisplayMetrics().density + 0.5);
            outRect.left = totalSpace * (itemCount - position) / itemCount;
            // Right is derived from left so that one item's right plus the next item's left equals
            // totalSpace; integer division can leave one pixel off.
            outRect.right = totalSpace * (1 + itemCount) / itemCount - outRect.left;
        }
    }
}
