/*
 * Shows two or three navigation entries at most, depending on ActionDispatcher's app type, as
 * image-only rows. Entries titled "吐槽" use their own layout and holder, and all others use the
 * navigation holder. Images load through FrescoImageHelper with a placeholder chosen by holder
 * type and content code. Entries whose content equals either VideoConfig hidden value load no
 * image.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class FunctionNavigationAdapter extends BaseRecyclerAdapter<NavigatEntity,RecyclerView.ViewHolder> {
    private Context context;

    public FunctionNavigationAdapter(Context context){
        super(context);
        this.context=context;
    }

    @Override
    public int getItemCount() {
        int nCount=items.size();
        // App type 24 caps the count at 2 and any other type at 3; for example, 5 items give 2 or
        // 3, and 1 item gives 1.
        if (ActionDispatcher.getInstance().getAppType()==24){
            nCount=nCount>2?2:nCount;
        }else {
            nCount=nCount>3?3:nCount;
        }
        return nCount;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Every entry needs non-null content, since equals is called on it here.
        if (items.get(position).getContent().equals(VideoConfig.HIDDEN_CONTENT)||items.get(position).getContent().equals(VideoConfig.HIDDEN_CONTENT_ALT)){
            //这两类内容不加载图片
        }else {
            // The Tucao holder is checked first, so its placeholder applies whatever its content
            // code is. The later branches cast to NavigationViewHolder, which holds because
            // getItemViewType gives type 0 to every title other than "吐槽".
            if(holder instanceof TucaoViewHolder){
                // icon.getWidth() and getHeight() stay 0 until the view has been laid out.
                FrescoImageHelper.loadImage(context,((TucaoViewHolder) holder).icon,FrescoImageHelper.getImageUri(items.get(position).getImageUrl()),
                        ((TucaoViewHolder) holder).icon.getWidth(),((TucaoViewHolder) holder).icon.getHeight(),context.getResources().getDrawable(ResIds.DrawableRes2.sple_6_3x),
                        context.getResources().getDrawable(ResIds.DrawableRes2.sple_6_3x), false,  0,0,0);
            }else if (items.get(position).getContent().equals("106")){
                FrescoImageHelper.loadImage(context,((NavigationViewHolder)holder).icon,FrescoImageHelper.getImageUri(items.get(position).getImageUrl()),
                        ((NavigationViewHolder)holder).icon.getWidth(),((NavigationViewHolder)holder).icon.getHeight(),context.getResources().getDrawable(ResIds.DrawableRes2.sple_1_3x),
                        context.getResources().getDrawable(ResIds.DrawableRes2.sple_1_3x), false,  0,0,0);
            }else if (items.get(position).getContent().equals("107")){
                FrescoImageHelper.loadImage(context,((NavigationViewHolder)holder).icon,FrescoImageHelper.getImageUri(items.get(position).getImageUrl()),
                        ((NavigationViewHolder)holder).icon.getWidth(),((NavigationViewHolder)holder).icon.getHeight(),context.getResources().getDrawable(ResIds.DrawableRes2.sple_3_3x),
                        context.getResources().getDrawable(ResIds.DrawableRes2.sple_3_3x), false,  0,0,0);
            }else {
                FrescoImageHelper.loadImage(context,((NavigationViewHolder)holder).icon,FrescoImageHelper.getImageUri(items.get(position).getImageUrl()).toString());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null title. "吐槽" maps to type 1 and everything else to type 0,
        // and onCreateViewHolder turns each type into the matching holder.
        if (items.get(position).getTitle().equals("吐槽")){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            return new NavigationViewHolder(LayoutInflater.from(context).inflate(ResIds.LayoutRes.video_item_functionnavigation,null));
        }else {
            return new TucaoViewHolder(LayoutInflater.from(context).inflate(ResIds.LayoutRes.video_item_functiontucao,null));
        }
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(ResIds.IdRes2.sv_function);
        }
    }

    /**
     * Reads the same sv_function id as NavigationViewHolder but from the video_item_functiontucao
     * layout.
     */
    class TucaoViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon;

        public TucaoViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(ResIds.IdRes2.sv_function);
        }
    }
}
