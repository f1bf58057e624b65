/*
 * Shows the free video course section of the home list: a vertical list of at most three courses
 * under a header image and a free-video image. Both images and every course row open
 * VideoListActivity. Each bind copies the incoming list into a new FreeVideoAdapter. That adapter
 * inflates one row layout per item, fills in the title, counts and a Glide-loaded cover, and hides
 * the divider under the last row shown.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoClassHolder extends AbsHolder<List<VideoCourses>> {


    private ImageView freeVideoImage;
    private ImageView headImage;

    private RecyclerView videoRecycler;

    public VideoClassHolder(View view) {
        super(view);
        this.freeVideoImage = view.findViewById(AppResources.Ids.ssx_iv_free_video);
        this.headImage = view.findViewById(AppResources.Ids.ssx_iv_item_free_video_head);
        this.videoRecycler = view.findViewById(AppResources.Ids.ssx_rv_item_free_video);

        freeVideoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.getContext().startActivity(new Intent(view.getContext(), VideoListActivity.class));
            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.getContext().startActivity(new Intent(view.getContext(), VideoListActivity.class));
            }
        });
        videoRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));

    }

    @Override
    public void bind(Context context, List<VideoCourses> data) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach this adapter. data must be non-null, because the ArrayList copy constructor throws
        // on null.
        FreeVideoAdapter adapter = new FreeVideoAdapter(context, new ArrayList<>(data));
        videoRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private  static class FreeVideoAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<VideoCourses> videos;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always creates a FreeVideoViewHolder,
            // whatever the view type.
            bindItem((FreeVideoViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        FreeVideoAdapter(Context context, ArrayList<VideoCourses> videos) {
            this.context = context;
            this.videos = videos;
        }

        @NonNull
        public FreeVideoViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent so the row gets correct layout params, but with
            // attachToRoot set to false, since RecyclerView adds the row itself.
            return new FreeVideoViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutIds.ssx_item_free_video_home, parent, false));
        }

        public void bindItem(@NonNull FreeVideoViewHolder holder, int position) {

            holder.titleView.setText(videos.get(position).getTitle());
            // The participant count and the chapter and lecture counts are formatted with the
            // CHINA locale into the row's text views.
            holder.attentionsView.setText(String.format(Locale.CHINA,"%d人参与", videos.get(position).getStudentsNum()));
            holder.infoView.setText(String.format(Locale.CHINA, "%d章%d节", videos.get(position).getChapterNum(), videos.get(position).getLectureNum()));
            // The cover URL goes through UrlUtils.buildUrl. The placeholder shows while the image
            // loads, and dontAnimate skips Glide's transition.
            Glide.with(holder.coverImage)
                    .load(UrlUtils.buildUrl(this.videos.get(position).getCoverUrl()))
                    .dontAnimate()
                    .placeholder(AppResources.DrawableIds.ssx_video_pla)
                    .into(holder.coverImage);
            // This compares against the capped count, not the list size: with five videos, only
            // rows 0 to 2 show, and row 2 hides its divider. INVISIBLE keeps the divider's space
            // in the layout, and the else branch makes it visible again on recycled rows.
            if (position == getItemCount() - 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind. It captures this position, opens
            // VideoListActivity, then calls SsxLoginHelper.playVideoCourse with the course at that
            // position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), VideoListActivity.class));
                    SsxLoginHelper.playVideoCourse(context, videos.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the list at three rows; an empty list shows no rows.
            return Math.min(videos.size(), 3);
        }
    }

    static class FreeVideoViewHolder extends  RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;
        private TextView titleView;
        private ImageView  coverImage;
        private TextView infoView;
        private TextView attentionsView;
        private View     dividerView;

        FreeVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per inflated row and reused each time the row is
            // rebound.
            this.itemLayout    = itemView.findViewById(AppResources.Ids.ssx_cl_item_free_video_item);
            this.titleView      = itemView.findViewById(AppResources.Ids.ssx_tv_item_free_video_title);
            this.coverImage     = itemView.findViewById(AppResources.Ids.ssx_iv_item_free_video_cover);
            this.infoView       = itemView.findViewById(AppResources.Ids.ssx_tv_item_free_video_information);
            this.attentionsView = itemView.findViewById(AppResources.Ids.ssx_tv_item_free_video_attentions);
            this.dividerView    = itemView.findViewById(AppResources.Ids.ssx_v_item_free_video_divider);
        }
    }

}
