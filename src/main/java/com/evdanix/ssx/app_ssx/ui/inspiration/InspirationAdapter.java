/*
 * Binds inspiration pictures into RecyclerView rows and loads each image through ImageLoader with
 * a placeholder. Each image gets a fixed column width, with its height scaled by the picture's own
 * aspect ratio. The adapter owns its item list: setItems replaces the contents and addItems
 * appends, and both refresh every row. Tapping a row hands the whole list and the tapped position
 * to the registered OnItemClickListener2.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;
import com.evdanix.ssx.lib_common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InspirationAdapter extends RecyclerView.Adapter {

    /**
     * Column width in pixels is the screen width minus three 10dp gaps, split into two. With a
     * 1080-pixel screen and dp2px(10) of 30, that gives (1080 - 90) / 2 = 495.
     */
    private int itemWidth = (int) ((DensityUtils.screenWidth - DensityUtils.dp2px(10.0F) * 3) / 2.0);

    /**
     * The click listener receives this same list instance, so a receiver sees later setItems or
     * addItems changes.
     */
    List<PicCategoriesList> items = new ArrayList<>();

    OnItemClickListener2 listener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.ssx_item_inspiration, null, false));
    }

    /**
     * Clears the owned list and copies the given items in, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void setItems(List<PicCategoriesList> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItems(List<PicCategoriesList> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder pictureHolder = (PictureViewHolder) holder;
        PicCategoriesList item = items.get(position);

        // Adding 0.0 forces floating-point division: a 990-pixel-wide picture with itemWidth 495
        // gives a ratio of 2.0.
        double ratio = (item.getPictureWidth() + 0.0)/itemWidth;

        // A near-zero ratio, such as a picture width of 0, would divide by zero below. That case
        // falls back to the image size from the item layout and lets the loader pick the size.
        if (Math.abs(ratio) > 0.0000001) {
            ViewGroup.LayoutParams params = pictureHolder.imageView.getLayoutParams();
            int w = itemWidth;
            // Height keeps the picture's aspect ratio, so a 990x1320 picture at ratio 2.0 gets
            // 1320 / 2.0 = 660.
            int h = (int) (item.getPictureHeight() / ratio);

            params.width = w;
            params.height = h;

            pictureHolder.imageView.setLayoutParams(params);

            // override makes the loader decode at exactly the w by h computed above.
            ImageLoader.with(pictureHolder.imageView).load(item.getPictureUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(AppResources.DrawableIds.zhaolinggan_zhanwei)
                    .override(w, h)
                    .into(pictureHolder.imageView);
        } else {
            // Restores the size captured when the holder was built, because a recycled holder may
            // still carry a size set by an earlier bind.
            ViewGroup.LayoutParams params = pictureHolder.imageView.getLayoutParams();
            params.width = pictureHolder.defaultWidth;
            params.height = pictureHolder.defaultHeight;
            pictureHolder.imageView.setLayoutParams(params);
            ImageLoader.with(pictureHolder.imageView)
                    .load(item.getPictureUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(AppResources.DrawableIds.zhaolinggan_zhanwei)
                    .into(pictureHolder.imageView);
        }

        pictureHolder.titleView.setText(item.getTitle());

        pictureHolder.viewCountView.setText(""+item.getViewCount());
        pictureHolder.shareCountView.setText(""+item.getShareCount());
        pictureHolder.likeCountView.setText(""+item.getLikeCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener2 {
        void onItemClick(List<PicCategoriesList> inspirations, int position);
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        TextView viewCountView;
        TextView shareCountView;
        TextView likeCountView;
        /**
         * The image size from the item layout, read in the constructor before any bind changes the
         * layout params.
         */
        int defaultWidth, defaultHeight;

        public PictureViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(AppResources.Ids.ssx_iv_picture);
            defaultWidth = imageView.getLayoutParams().width;
            defaultHeight = imageView.getLayoutParams().height;
            titleView = itemView.findViewById(AppResources.Ids.tv_inspiration_title);
            viewCountView=itemView.findViewById(AppResources.Ids.tv_inspirations_see);
            shareCountView=itemView.findViewById(AppResources.Ids.tv_inspirations_share);
            likeCountView=itemView.findViewById(AppResources.Ids.tv_inspirations_like);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter is updating, and the listener receives it unchanged.
                        listener.onItemClick(items, getAdapterPosition());
                    }
                }
            });

        }
    }
}
