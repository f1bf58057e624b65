package com.evdanix.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one entry of the content navigation row of the play screen: its title and the
 * indicator under the chosen one.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View indicator;

    public MyViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(ResIds.IdRes2.tv_navigat_title);
        indicator = itemView.findViewById(ResIds.IdRes2.v_navigat_indicator);
    }
}
