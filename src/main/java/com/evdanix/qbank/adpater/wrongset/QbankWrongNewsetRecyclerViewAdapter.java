/*
 * Puts the inner adapter's rows first and the footer views after them, so a position below the
 * inner count maps to the same inner position unchanged and everything from that count on is a
 * footer. Each footer gets its own view type from its index, which lets onCreateViewHolder find
 * the view again, and the observer set up in the constructor mirrors inner changes onto this
 * adapter.
 */
package com.evdanix.qbank.adpater.wrongset;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps a list adapter and adds footer rows (the load-more footer of the wrong-question, record
 * and paper lists) below its items. Changes of the inner adapter are passed on, so callers may
 * notify either one.
 */
public class QbankWrongNewsetRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view types are this base plus the footer's index; inner view types must stay outside
     * that range or onCreateViewHolder would treat them as footers.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private final ArrayList<View> footerViews = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public QbankWrongNewsetRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Inner positions equal outer positions because footers only follow the items, so ranges
        // are passed on as they are.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return innerAdapter;
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            return;
        }
        footerViews.add(footer);
        // Called after the add, so getItemCount() - 1 is the new footer's position; with 10 items
        // and no earlier footer that is position 10.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View footer) {
        int index = footerViews.indexOf(footer);
        if (index >= 0) {
            footerViews.remove(index);
            // The removed footer sat at the inner count plus its index, e.g. 10 + 0 for the first
            // footer below 10 items.
            notifyItemRemoved(innerAdapter.getItemCount() + index);
        }
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /** The first footer, or null when none was added. */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    private boolean isFooter(int position) {
        return position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // With 10 inner items, position 11 is footer index 1 and gets TYPE_FOOTER_BASE + 1.
            return TYPE_FOOTER_BASE + (position - innerAdapter.getItemCount());
        }
        return innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int footerIndex = viewType - TYPE_FOOTER_BASE;
        if (footerIndex >= 0 && footerIndex < footerViews.size()) {
            View footer = footerViews.get(footerIndex);
            // A view can have only one parent, so the footer is detached from wherever it still
            // sits before it becomes a holder's item view; RecyclerView items also need
            // RecyclerView.LayoutParams.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers hold ready-made views, so there is nothing to bind.
        if (!isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forwarded so the inner adapter gets the same attach call it would get if set on a
        // RecyclerView directly.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
