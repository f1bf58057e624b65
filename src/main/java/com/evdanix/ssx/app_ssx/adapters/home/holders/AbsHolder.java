/*
 * Base for home-list view holders: each subclass looks up its views once, then fills them from one
 * typed item through bind.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsHolder<D> extends RecyclerView.ViewHolder {

    AbsHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Context context, D data);
}
