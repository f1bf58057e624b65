/*
 * Binds navigation entries to MyViewHolder rows and sets each title. The selected entry gets a
 * highlight color and a visible indicator; unselected rows get the normal color and a hidden
 * indicator. Both branches set both properties, so a recycled holder never keeps a previous row's
 * state.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;

public class ContentNavigtAdapter extends BaseRecyclerAdapter<NavigatEntity, MyViewHolder>{
    private Context context;

    public ContentNavigtAdapter(Context context){
        super(context);
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        // Inflated with a null parent, so the layout params in the item root's XML are not
        // applied.
        View view= LayoutInflater.from(context).inflate(ResIds.LayoutRes.video_view_contentnavigt_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected void  bindItem(MyViewHolder holder, int position){
        holder.title.setText(items.get(position).getTitle());
        if (items.get(position).isSelect()){//如果是选中的
            holder.title.setTextColor(context.getResources().getColor(ResIds.ColorRes2.navigat_title_sel_tv_color));
            holder.indicator.setVisibility(View.VISIBLE);
        }else {
            holder.title.setTextColor(context.getResources().getColor(ResIds.ColorRes2.navigat_title_nor_tv_color));
            holder.indicator.setVisibility(View.GONE);
        }
    }
}
