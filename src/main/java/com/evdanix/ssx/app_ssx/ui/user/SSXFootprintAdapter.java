/*
 * Binds footprint commodities to list rows that show a cover, title, description, current price,
 * struck-through original price and a cart button. setItems stores the caller's list directly and
 * refreshes, so the activity and this adapter share one list. Row taps open a screen chosen by
 * commodity type, and cart taps go to the CartClickListener registered with setListener.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import pay.clientZfb.PayClient;

import java.util.List;

public class SSXFootprintAdapter extends RecyclerView.Adapter{

    /**
     * Null until setItems is first called; getItemCount reports zero in that case, so no bind
     * happens.
     */
    private List<CommodityInnerVo> items;
    private CartClickListener listener;

    public interface CartClickListener{
        void onCartClick(int position,int comId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @NonNull
    public FootprintHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new FootprintHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.ssx_item_footprint,parent,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FootprintHolder) viewHolder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(@NonNull final FootprintHolder holder, final int position) {
        final CommodityInnerVo item = items.get(position);
        RequestOptions options = new RequestOptions().placeholder(AppResources.DrawableIds.ssx_forum_cat_pla);

        // Covers bypass both the memory cache and the disk cache, so every bind fetches the image
        // again while the placeholder is shown.
        ImageLoader.with(holder.itemView.getContext()).load(UrlUtils.buildUrl(item.coverUrl))
                .skipMemoryCache(true)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.coverView);
        holder.titleView.setText(item.name);
        holder.subTitleView.setText(item.description);
        holder.priceView.setText("￥"+item.costPrice);
        // The original price is hidden when it equals the cost price; otherwise it is shown with
        // the strike-through set up in the holder.
        if(item.costPrice ==item.originalPrice){
            holder.oldPriceView.setVisibility(View.GONE);
        }else{
            holder.oldPriceView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setText("￥"+item.originalPrice);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 6 opens goods detail and type 4 opens book detail, both with the item id as
                // a string; any other type falls back to the book shop for the SKU stored in
                // preferences.
                if(item.comType ==6){
                    MessageNavigator.openGoodsDetail(holder.itemView.getContext(),String.valueOf(item.id), PayClient.SourceType.other);
                }else if(item.comType ==4){
                    MessageNavigator.openBookDetail(holder.itemView.getContext(),String.valueOf(item.id), PayClient.SourceType.other);
                }else{
                    SsxLoginHelper.openBookShop(holder.itemView.getContext(),"" + SsxPreferences.getCurrentSku(holder.itemView.getContext()));
                }
            }
        });
        // Only type 4 rows show the cart button; visibility is set in both branches because a
        // recycled holder may carry the other state.
        if (item.comType == 4)
            holder.cartView.setVisibility(View.VISIBLE);
        else
            holder.cartView.setVisibility(View.GONE);
        // The listener is read at click time, so one set after binding still receives taps; the
        // bound position is captured, and with no listener the tap does nothing.
        holder.cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCartClick(position, item.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items ==null?0:items.size();
    }

    public void setItems(List<CommodityInnerVo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    class FootprintHolder extends RecyclerView.ViewHolder{
        ImageView coverView;
        TextView titleView;
        TextView subTitleView;
        TextView priceView;
        TextView oldPriceView;
        ImageView cartView;
        public FootprintHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(AppResources.Ids.ssx_iv_footprint);
            titleView = itemView.findViewById(AppResources.Ids.ssx_tv_footprint_title);
            subTitleView  = itemView.findViewById(AppResources.Ids.ssx_tv_footprint_sub_title);
            priceView = itemView.findViewById(AppResources.Ids.ssx_tv_price);
            oldPriceView = itemView.findViewById(AppResources.Ids.ssx_tv_old_price);
            oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            cartView = itemView.findViewById(AppResources.Ids.ssx_iv_shopping_cart);
        }
    }

    public void setListener(CartClickListener listener) {
        this.listener = listener;
    }
}
