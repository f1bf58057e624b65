/*
 * Lists downloaded TextDownBean records in a RecyclerView, showing each title, a start date read
 * from its custom JSON and its size in megabytes. In edit mode a tap flips the bean's onCheck flag
 * between 1 and 0, redraws every row and posts event code 7 when all beans are ticked or 6
 * otherwise. Outside edit mode the tap goes to the AdapterView-style click listener with the row
 * position.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TkPdfAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TextDownBean> beans;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private boolean editMode = false;

    public TkPdfAdapter(Context context, final List<TextDownBean> beans, android.widget.AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.beans = beans;
    }

    public List<TextDownBean> getBeans(){
        // When CommonUtils2.hasItems reports no items the field is replaced by a new ArrayList, so
        // a caller adding to the returned list fills the same list this adapter draws.
        if(!CommonUtils2.hasItems(beans)){
            beans = new ArrayList<>();
        }
        return  beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemHolder, so this cast holds.
        bindItem((ViewHolder) holder,position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.offline_item_tk_pdf, parent, false),viewType);
    }

    public void bindItem(ViewHolder holder, int position) {
        final TextDownBean bean = this.beans.get(position);
        // Concatenating with an empty string turns a null title into the text null instead of
        // failing.
        holder.nameView.setText("" + bean.getTitle());
        // -1 means no start time, and the time view is then cleared so a recycled holder does not
        // keep an earlier row's date.
        long start_time = -1;
            if(CommonUtils2.isNotEmpty(bean.getCustomJson())){
                // fastjson's getLongValue gives 0 when startDateTime is absent, which then falls
                // to the cleared branch below.
                start_time = JSON.parseObject(bean.getCustomJson())
                        .getLongValue("startDateTime");
            }
        if(start_time > 0){
            holder.timeView.setText(DateUtils2.formatMillis(start_time, "yyyy-MM-dd"));
        }else{
            holder.timeView.setText("");
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        // Example: a count length of 1572864 bytes is 1.5 MiB and shows as 1.5M.
        double countM = (double) bean.getCountLength() / 1024 / 1024;
        holder.sizeView.setText("" + df.format(countM) + "M");
            if(editMode){
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(bean.getOnCheck() == 1 ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
            }else{
                holder.checkView.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position, so it acts on whatever bean sits at
            // that index when tapped.
            BindingClickHelper.bindClickDefault(holder.itemView, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    if(editMode){
                        // Any onCheck value other than 1 becomes 1; the full redraw then refreshes
                        // this row's mark.
                        beans.get(position).setOnCheck(beans.get(position).getOnCheck() == 1 ? 0 : 1);
                        notifyDataSetChanged();
                        if(isAllChecked()){
                            EventBusHelper.post(new MyClassRecordEventBean(7));
                        }else{
                            EventBusHelper.post(new MyClassRecordEventBean(6));
                        }
                    }else{
                        if(itemClickListener != null){
                            // Parent and view are passed as null and the id as 0, so the listener
                            // can rely only on the position.
                            itemClickListener.onItemClick(null,null,position,0);
                        }
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null bean list.
        return beans.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Receives the viewType argument from createItemHolder, not a row position.
         */
        int position;
        View itemView;
        TextView nameView;
        TextView timeView;
        TextView sizeView;
        ImageView checkView;

        public ViewHolder(View itemView,final int position)  {
            super(itemView);
            this.position = position;
            this.itemView = itemView;
            nameView  = (TextView)itemView.findViewById(R.id.tv_name);             // 记录名
            timeView  = (TextView)itemView.findViewById(R.id.tv_time);             // 时间
            sizeView  = (TextView)itemView.findViewById(R.id.tv_size);             // 缓存大小
            checkView = (ImageView)itemView.findViewById(R.id.iv_check);           // 选中标记
        }
    }

    public void setEditMode(boolean editMode){
        // Does not redraw; the caller must refresh the list for check marks to appear or vanish.
        this.editMode = editMode;
    }

    /**
     * Returns true for an empty or missing list, since the flag starts true; only an onCheck of
     * exactly 0 counts as unticked.
     */
    private boolean isAllChecked(){

        boolean flag = true;
        if(CommonUtils2.hasItems(beans)){
            for(TextDownBean textDownBean : beans){
                if(textDownBean.getOnCheck() == 0){
                    flag = false;
                }
            }
        }
        return flag;
    }
}
