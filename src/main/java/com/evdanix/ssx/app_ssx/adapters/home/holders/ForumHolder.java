/*
 * Renders the home forum section: a horizontal strip of forum categories, a vertical list of top
 * posts and an image that opens the forum home. The constructor sets up layout managers, spacing
 * and the image click once. bind installs new adapters for each item and hides the category strip
 * when it has no topics.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.BBSCategoryAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.BBSTopAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.umeng.analytics.MobclickAgent;

public class ForumHolder extends AbsHolder<ForumBean> {
    private RecyclerView categoryList;
    private RecyclerView topList;
    private ImageView freeForumImage;
    private BBSTopAdapter topAdapter;
    private BBSCategoryAdapter categoryAdapter;
    public ForumHolder(View itemView) {
        super(itemView);
        categoryList = itemView.findViewById(AppResources.Ids.rv_home_bbs_module);
        topList = itemView.findViewById(AppResources.Ids.rv_home_bbs_tops);
        freeForumImage=itemView.findViewById(AppResources.Ids.ssx_iv_free_forum);
        // Added once here rather than in bind, since RecyclerView keeps every decoration added and
        // rebinding would stack extra offsets.
        categoryList.addItemDecoration(new EdgeSpacingDecoration());
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), RecyclerView.HORIZONTAL, false));
        topList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), RecyclerView.VERTICAL, false));
        freeForumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens the forum home from the image's own context.
                MobclickAgent.onEvent(freeForumImage.getContext(), "syluntan");

                Intent intent=new Intent(freeForumImage.getContext(), ForumHomeActivity.class);
                freeForumImage.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public void bind(final Context context, ForumBean data) {
        // A null topic list and an empty one both hide the strip; the adapter below is still set
        // with whatever list came in.
        if (data.getTopicBeans() != null && !data.getTopicBeans().isEmpty()) {
            categoryList.setVisibility(View.VISIBLE);
        } else {
            categoryList.setVisibility(View.GONE);
        }
        topAdapter = new BBSTopAdapter(context, data.getHot3Beans());
        topList.setAdapter(topAdapter);
        categoryAdapter = new BBSCategoryAdapter(context, data.getTopicBeans());
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * Gives the first category a 20dp left inset, the last a 20dp right inset, and the rest 15dp
     * on the right, each converted to pixels and rounded to nearest.
     */
    private class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int left = (int) (20 * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
            int right = (int) (15 * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
            // With a single item only this branch runs, so it gets 20dp left and 15dp right; at
            // density 3 left is (int)(60 + 0.5) = 60px and right is 45px.
            if (position == 0) {
                outRect.left = left;
                outRect.right = right;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = left;
                outRect.left = 0;
            }else{
                outRect.left = 0;
                outRect.right = right;
            }
        }
    }

}
