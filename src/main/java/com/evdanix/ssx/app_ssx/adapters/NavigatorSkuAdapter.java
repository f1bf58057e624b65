/*
 * Shows the side-menu list of SKUs as rows with a cover image and a name, and tracks one selected
 * row through each bean's selected flag. A row click clears every flag, marks the tapped bean,
 * reports it to the listener and redraws the whole list. Bind then reads the flag to colour the
 * name. Dividers separate runs of consecutive rows that share a category-teacher value.
 */
package com.evdanix.ssx.app_ssx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

// 仅仅是侧滑界面的sku
public class NavigatorSkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null after construction, because a null list passed in is replaced with an empty one;
     * getSkuList hands out this same list, so changes made through it show up here.
     */
    private List<BigMainBean> skuList;
    /**
     * While no listener is set, clicks do nothing at all, not even selection.
     */
    private OnSkuSelectedListener clickListener;

    public NavigatorSkuAdapter(Context context, List<BigMainBean> skuList) {
        this.context = context;
        this.skuList = skuList;
        if (this.skuList==null){
            this.skuList=new ArrayList<>();

        }
    }

    public List<BigMainBean> getSkuList() {
        return skuList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_slidingmenu_select_sku, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        SkuViewHolder holder = (SkuViewHolder) viewHolder;
        BigMainBean bigMainBean = skuList.get(position);
        // 底部分割线
        if (position == skuList.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            if (skuList.get(position + 1).getCategoryTeacher() == bigMainBean.getCategoryTeacher()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        // App type 8 shows the virtual SKU name instead of the regular SKU name.
        if(8 == AppConfig.getInstance().getAppType()){
            holder.skuNameView.setText(bigMainBean.getVirtualSkuName());
        }else{
            holder.skuNameView.setText(bigMainBean.getSkuName());
        }
        Glide.with(context).load(UrlUtils.buildUrl(skuList.get(position).getCoverUrl())).into(holder.coverView);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NavigatorSkuAdapter.this.clickListener !=null){
                    // Clearing first keeps at most one selected row. notifyDataSetChanged then
                    // rebinds every row, so the previously selected row loses the theme colour.
                    clearSelection();
                    skuList.get(position).setSelected(true);
                    NavigatorSkuAdapter.this.clickListener.onSkuSelected( skuList.get(position).getSku(),position,skuList.get(position));
                    notifyDataSetChanged();
                }
            }
        });
        // Colour is set on every bind because holders are reused. The selected row uses the theme
        // colour and all others are white.
        if (bigMainBean.isSelected()){
            holder.skuNameView.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        }else{
            holder.skuNameView.setTextColor(Color.WHITE);
        }
    }

    private void clearSelection() {
        for (BigMainBean bigMainBean : skuList) {
            bigMainBean.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return skuList == null ? 0 : skuList.size();
    }

    public void setClickListener(OnSkuSelectedListener listener) {
        this.clickListener = listener;
    }

    class SkuViewHolder extends RecyclerView.ViewHolder {

         TextView categoryNameView;
         ImageView coverView;
         TextView skuNameView;
         LinearLayout skuLayout;
         View dividerView;
         LinearLayout itemLayout;

        SkuViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_home_navi_item);
            categoryNameView = view.findViewById(R.id.slidingmenu_item_categoryname_tv);
            coverView = view.findViewById(R.id.slidingmenu_item_sku_iv);
            skuNameView = view.findViewById(R.id.slidingmenu_item_skuname_tv);
            skuLayout = view.findViewById(R.id.slidingmenu_item_sku_ll);
            dividerView = view.findViewById(R.id.slidingmenu_item_divider_v);
        }
    }

    public interface OnSkuSelectedListener {
        void onSkuSelected(int sku, int position,BigMainBean data);
    }
}
