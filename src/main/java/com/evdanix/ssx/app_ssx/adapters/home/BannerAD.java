/*
 * Binds advertising entries into a banner carousel. Each page is a full-size ImageView created in
 * code, into which Glide loads the ad image with rounded corners. The corner radius is given in dp
 * and converted to pixels on each load.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.customize.banner.adapter.BannerAdapter;
import com.bumptech.glide.Glide;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2;

import java.util.List;

public class BannerAD extends BannerAdapter<AdvertisingVo, BannerAD.BannerViewHolder> {
    private Context context;
    /**
     * Radius in dp; the constructor always overwrites this default.
     */
    private int radius = 1;

    public BannerAD(List<AdvertisingVo> mDatas, Context context, int radius) {
        super(mDatas);
        this.context = context;
        this.radius = radius;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, AdvertisingVo data, int position, int size) {
        loadImage(holder, data, position, size);
    }

    /**
     * 加载图片逻辑。
     */
    public void loadImage(BannerViewHolder holder, AdvertisingVo data, int position, int size) {
        // Multiplies the dp radius by screen density and truncates the result: 8 at density 2.0
        // gives 16 px, and 3 at density 1.5 gives 4 px.
        Glide.with(context).load(UrlUtils.buildUrl(data.getImage())).transform(new RoundedCornersTransform2((int) (radius * context.getResources().getDisplayMetrics().density))).into(holder.imageView);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        BannerViewHolder(@NonNull View view) {
            super(view);
            // The cast holds because the holder's view is always the ImageView created in
            // onCreateHolder.
            this.imageView = (ImageView) view;
        }
    }

}
