/*
 * Keeps its own copy of the items in dataList. setDataList replaces that copy and refreshes every
 * row, subclasses inflate rows with inflateView, and onBindViewHolder passes each bind straight to
 * onBindItemHolder.
 */
package com.evdanix.mock.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The caller's items are copied, so later changes to that list do not reach the adapter until
     * it is set again; null leaves the adapter empty.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The parent only supplies layout params, and the RecyclerView attaches the row itself.
     */
    protected View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
