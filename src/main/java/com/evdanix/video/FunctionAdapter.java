/*
 * Shows at most four function entries. Each has an icon loaded through FrescoImageHelper, a title,
 * and a divider that is hidden on the last item shown. getItemCount caps the count, so entries
 * past the fourth are never bound.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.utils.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class FunctionAdapter extends BaseRecyclerAdapter<NavigatEntity, FunctionAdapter.FunctionItemHolder> {
    private Context context;
    public FunctionAdapter(Context context){
        super(context);
        this.context=context;
    }

    @Override
    public int getItemCount() {
        int ncount=items.size();
        // For example, 6 items give 4, 3 items give 3, and 0 items give 0.
        return ncount>4?4:ncount;
    }

    @Override
    protected void  bindItem(FunctionAdapter.FunctionItemHolder holder, int position){
        FrescoImageHelper.loadImage(context,holder.icon,items.get(position).getImageUrl());
        holder.titleText.setText(items.get(position).getTitle());
        //第四个和最后一个不显示分割线
        if (position==3||position==items.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public FunctionAdapter.FunctionItemHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return  new FunctionAdapter.FunctionItemHolder(LayoutInflater.from(context).inflate(ResIds.LayoutRes.video_item_functionmore, null));
    }
    /**
     * Looks up the icon, title and divider views once for each inflated item view.
     */
    class FunctionItemHolder extends RecyclerView.ViewHolder{
         SimpleDraweeView icon;
        TextView titleText;
        FrameLayout divider;
        public FunctionItemHolder(View itemView) {
            super(itemView);
            icon=(SimpleDraweeView)itemView.findViewById(ResIds.IdRes2.sv_functionitem);
            titleText=(TextView)itemView.findViewById(ResIds.IdRes2.tv_function);
            divider=(FrameLayout)itemView.findViewById(ResIds.IdRes2.fl_div);
        }
    }
}
