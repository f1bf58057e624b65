/*
 * Shows a horizontal strip of public class items on the home list, with a "more" text and a "more"
 * icon beside it. The constructor wires the recycler once: it adds a spacing decoration, a
 * horizontal linear layout and a single adapter. After that, bind only hands new items to that
 * adapter. Tapping either "more" view posts a tab-switch event on the default EventBus, for
 * whatever subscriber handles it.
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

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.HomeLiveAdapter;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveViewHolder extends AbsHolder<List<PublicClassBean>> implements View.OnClickListener {


    private HomeLiveAdapter liveAdapter;
    private RecyclerView liveRecycler;
    private TextView moreTextView;
    private ImageView moreImageView;

    public LiveViewHolder(View view) {
        super(view);
        this.liveRecycler = view.findViewById(AppResources.Ids.ssx_rv_home_live);
        this.moreTextView = view.findViewById(AppResources.Ids.ssx_tv_home_live_more);
        this.moreImageView = view.findViewById(AppResources.Ids.ssx_iv_live_more);
        this.moreTextView.setOnClickListener(this);
        this.moreImageView.setOnClickListener(this);
        liveRecycler.addItemDecoration(new HorizontalSpacingDecoration());
        liveRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter starts with no list and lives as long as the holder, so every later bind
        // reuses it instead of building a new one.
        liveAdapter = new HomeLiveAdapter(view.getContext(), null);
        liveRecycler.setAdapter(liveAdapter);
    }

    @Override
    public void bind(Context context, List<PublicClassBean> data) {
        liveAdapter.setItems(data);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == AppResources.Ids.ssx_tv_home_live_more || id == AppResources.Ids.ssx_iv_live_more) {
            // Both "more" views post the same event, built with (1, 1). The id check ignores any
            // other view this listener might be set on.
            SwitchTabEvent switchTabEvent = new SwitchTabEvent(1,1);
            EventBus.getDefault().post(switchTabEvent);
        }
    }


    // outer spacing only before the first and after the last item
    private class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // Both the position and the item count come from the layout manager. With five items,
            // position 0 gets left spacing, position 4 gets right spacing, and positions 1 to 3
            // get none.
            final int currentPosition = parent.getLayoutManager().getPosition(view);
            final int lastPosition = parent.getLayoutManager().getItemCount()- 1;
            final float density = view.getContext().getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels, rounding to the nearest pixel: at density 1.5 this is
            // (int)(15 + 0.5) = 15, and at density 2.0 it is 20.
            final int spacing = (int) ((10 * density) + 0.5f);

            // A single item is both position 0 and last, so only this branch runs. It gets both
            // left and right spacing.
            if (currentPosition == 0) {
                outRect.left = spacing;
                outRect.right = (currentPosition == lastPosition) ? spacing : 0;
            }
            else if (currentPosition == lastPosition) {
                outRect.right = spacing;
                outRect.left=0;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
