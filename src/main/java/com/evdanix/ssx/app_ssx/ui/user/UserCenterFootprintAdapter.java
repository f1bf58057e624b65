/*
 * Keeps its own copy of the items. setTracks replaces the copy wholesale and rebinds every row, so
 * later changes to the caller's list do not show until setTracks is called again. Each click
 * reports the item and position bound to the row, and only when a listener is set.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's footprint strip: the goods the user viewed lately, cover and name; a tap goes to
 * the listener.
 */
public class UserCenterFootprintAdapter extends RecyclerView.Adapter<UserCenterFootprintAdapter.Holder> {

    public interface OnItemClickListener2 {
        void onItemClick(UserTrackVo userTrackVo, int position);
    }

    /**
     * This list is never null and is the only source for getItemCount and binding.
     */
    private final List<UserTrackVo> tracks = new ArrayList<>();
    private OnItemClickListener2 listener;

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void setTracks(List<UserTrackVo> list) {
        // A null list empties the strip.
        tracks.clear();
        if (list != null) {
            tracks.addAll(list);
        }
        // A full refresh with no diffing. It also rebinds every row, which renews the position
        // captured in each click listener.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.ssx_item_user_center_footprint, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The item and position are captured at bind time. They stay correct because the data only
        // changes through setTracks, which rebinds everything.
        final UserTrackVo track = tracks.get(position);
        holder.name.setText(track.name);
        // The cover path goes through UrlUtils.buildUrl before loading.
        ImageLoader.with(holder.itemView.getContext()).load(UrlUtils.buildUrl(track.coverUrl)).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(track, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Looks up the two views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(AppResources.Ids.ssx_iv_user_center_footprint);
            name = itemView.findViewById(AppResources.Ids.ssx_tv_user_center_footprint);
        }
    }
}
