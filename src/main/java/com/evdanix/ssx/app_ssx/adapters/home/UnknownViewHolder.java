/*
 * Holder for a placeholder row that inflates the unknown_item layout with no parent, so the
 * layout's root layout parameters are not applied.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;

public class UnknownViewHolder extends RecyclerView.ViewHolder {
    public UnknownViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(AppResources.LayoutIds.unknown_item, null, false));
    }
}
