/*
 * Binds a list of picture entries to rows that are as wide as the screen. Each row shows one image
 * with its title and its view, share and like counts. replaceData swaps in a whole new list and
 * redraws. onBindViewHolder sizes the image so the picture keeps its aspect ratio at screen width.
 * When the picture's width can't be used, it falls back to the image size from the layout.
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

public class InspirationDetailAdapter extends RecyclerView.Adapter {
  /**
   * The adapter owns this list. replaceData copies entries into it rather than keeping the
   * caller's list, so later changes to that list don't show until replaceData is called again.
   */
  List<PicCategoriesList> pictures;
  private int itemWidth;

  public InspirationDetailAdapter() {
    pictures = new ArrayList<>();
    /**
     * 图片宽度为屏幕宽度
     */
    itemWidth = DensityUtils.screenWidth;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new InspirationViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.ssx_item_inspiration_detail, null, false));
  }

  /**
   * A null list is ignored and the current items stay. An empty list clears them.
   */
  public void replaceData(List<PicCategoriesList> pictureList) {
    if (pictureList == null) {
      return;
    }
    pictures.clear();
    pictures.addAll(pictureList);
    notifyDataSetChanged();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    InspirationViewHolder holder = (InspirationViewHolder) viewHolder;
    PicCategoriesList details = pictures.get(position);
    // This is the scale factor from the picture's reported width to screen width, and adding 0D
    // forces floating-point division. For example, a 2160x1440 picture on a 1080-pixel screen
    // gives a ratio of 2.0 and a drawn height of 1440 / 2.0 = 720.
    double ratio = (details.getPictureWidth() + 0D) / itemWidth;
    // A zero width would divide the height by zero, so that case takes the else branch.
    if (Math.abs(ratio) > 0.0000001D) {
      ViewGroup.LayoutParams lp = holder.pictureView.getLayoutParams();
      int height = (int) (details.getPictureHeight() / ratio);
      lp.width = itemWidth;
      lp.height = height;
      holder.pictureView.setLayoutParams(lp);
      // override makes the loader decode at exactly the box computed above, matching the layout
      // params just set.
      ImageLoader.with(holder.pictureView)
          .load(details.getPictureUrl())
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
          .placeholder(AppResources.Drawables.zhaolinggan_zhanwei)
          .override(itemWidth, height)
          .into(holder.pictureView);
    } else {
      // A recycled holder may still carry the scaled size from an earlier row, so the sizes read
      // from the inflated layout are restored here.
      ViewGroup.LayoutParams lp = holder.pictureView.getLayoutParams();
      lp.width = holder.defaultWidth;
      lp.height = holder.defaultHeight;
      holder.pictureView.setLayoutParams(lp);
      ImageLoader.with(holder.pictureView)
          .load(details.getPictureUrl())
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
          .placeholder(AppResources.Drawables.zhaolinggan_zhanwei)
          .into(holder.pictureView);
    }
    holder.titleView.setText(details.getTitle());
    // Appending an empty string turns each count into a string for display.
    holder.viewCountView.setText(details.getViewCount() + "");
    holder.shareCountView.setText(details.getShareCount() + "");
    holder.likeCountView.setText(details.getLikeCount() + "");
  }

  @Override public int getItemCount() {
    return pictures.size();
  }

  class InspirationViewHolder extends RecyclerView.ViewHolder {

    ImageView pictureView;
    TextView titleView, viewCountView, shareCountView, likeCountView;
    int defaultWidth, defaultHeight;

    public InspirationViewHolder(View itemView) {
      super(itemView);
      pictureView = itemView.findViewById(AppResources.Ids.ssx_iv_picture);
      // These are read once per holder, before any bind changes the params, so they remain valid
      // as the fallback size.
      defaultWidth = pictureView.getLayoutParams().width;
      defaultHeight = pictureView.getLayoutParams().height;
      titleView = itemView.findViewById(AppResources.Ids.tv_inspiration_title);
      viewCountView = itemView.findViewById(AppResources.Ids.tv_inspirations_see);
      shareCountView = itemView.findViewById(AppResources.Ids.tv_inspirations_share);
      likeCountView = itemView.findViewById(AppResources.Ids.tv_inspirations_like);
    }
  }
}
