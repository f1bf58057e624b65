/*
 * Base RecyclerView adapter for banner pages. It holds the list and reports one item per element.
 * On each bind it attaches the click listener, then hands the element and the list size to the
 * subclass's onBindView. onCreateViewHolder delegates straight to onCreateHolder.
 */
package com.android.duia.courses.customize.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.customize.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner: one page per element of the list; subclasses create the page view and bind
 * an element to it. A tap on a page is handed to the banner's listener with that element.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> listener;

    /**
     * A null list keeps the empty default. A non-null list is kept by reference, not copied, so
     * later changes to it show only after a notify call.
     */
    public BannerAdapter(List<T> datas) {
        if (datas != null) {
            mDatas = datas;
        }
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    public int getRealCount() {
        return mDatas.size();
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final T data = mDatas.get(position);
        // The click handler is attached only when a listener exists at bind time, and it captures
        // that bind's position. Pages bound earlier pick up a later listener only when they are
        // bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnBannerClick(data, position);
                }
            });
        }
        onBindView(holder, data, position, mDatas.size());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
