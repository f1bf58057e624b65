/*
 * ListView adapter for in-progress course downloads. Each ClassDowningBean becomes a row with a
 * name, a size, percentage progress, a status label from DownloadUtils, and a status color and
 * icon. In selection mode, taps toggle the bean's check flag, and each notifyDataSetChanged
 * reports the all-checked state to a MyClassCacheDownloadingActivity host. setItems carries check
 * marks across list refreshes by matching file names.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程缓存下载 ，下载中的适配器
 */
public class ClassDowningAdapter extends BaseAdapter {

    private Context context;
    private List<ClassDowningBean> items;
    private boolean selectMode = false;
    private OnDowningItemClickListener itemClickListener;

    public ClassDowningAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnDowningItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows are read from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassDowningViewHolder holder;
        // A row is inflated and its views found once; recycled rows reuse the holder stored in the
        // tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_offline_downloading, parent, false);
            holder = new ClassDowningViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassDowningViewHolder) convertView.getTag();
        }

        final ClassDowningBean bean = items.get(position);

        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(bean.getOnCheck() ?
                    R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        }
        else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Rebound on each getView so that a recycled row acts on its current bean. A tap in
        // selection mode flips the check and notifies; otherwise it goes to the listener, if one
        // is set.
        BindingClickHelper.bindClickDefault(holder.contentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    bean.setOnCheck(!bean.getOnCheck());
                    notifyDataSetChanged();
                }
                else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, bean);
                    }
                }
            }
        });

        holder.nameText.setText(bean.getCourseName());

        int progress = 0;
        // Progress is start over end as a truncated percentage and stays 0 when end is 0 or less;
        // for example, start 3145728 and end 10485760 give 30.
        if (bean.getEnd() > 0) {
            progress = (int) ((double)bean.getStart()/bean.getEnd()*100);
        }
        // The pattern #0.0 keeps one decimal and at least one integer digit, so 3145728 bytes
        // shows as 3.0M and 524288 as 0.5M.
        DecimalFormat df = new DecimalFormat("#0.0");// 格式化小数，不足的补0
        double startSize = bean.getStart() / 1024.0 / 1024.0;// 返回的是byte ,换成MB
        double endSize = bean.getEnd() / 1024.0 / 1024.0;
        holder.sizeText.setText(df.format(startSize) + "M/" + df.format(endSize) + "M");

        holder.progressBar.setProgress(progress);
        // Only the color and icon are set here. Codes 100, 200, 300, 500 and 13 each have a style,
        // while 400 and any other code leave the row's current style untouched.
        switch (bean.getStatus()) {
            case 100: // 等待中
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
                holder.stateIcon.setImageResource(R.drawable.offline_cache_time);
                break;

            case 200: // 进行中
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_topic_cl));
                holder.stateIcon.setImageResource(R.drawable.offline_cache_download);
                break;

            case 300: // 停止
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
            case 400: // 完成

                break;
            case 500: // 错误
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
            case 13: // 解压失败
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
        }

        // The text comes from the cache-status table, so codes outside it show an empty label.
        String state = DownloadUtils.getCacheStatusText(bean.getStatus());
        holder.stateText.setText(state);

        // The last row shows cutLine2 and hides cutLine1, and every other row does the reverse;
        // for example, with 5 rows only position 4 gets cutLine2.
        if (position+1 == getCount()){
            holder.cutLine1.setVisibility(View.GONE);
            holder.cutLine2.setVisibility(View.VISIBLE);
        }else {
            holder.cutLine1.setVisibility(View.VISIBLE);
            holder.cutLine2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectMode(boolean value) {
        // Unlike the finished-cache adapter, switching mode here redraws at once.
        selectMode = value;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public List<ClassDowningBean> getCheckedItems() {
        // A new list of the checked beans themselves, in list order; it is empty for null items.
        List<ClassDowningBean> list = new ArrayList<>();
        if (items != null) {
            for (ClassDowningBean bean : items) {
                if (bean.getOnCheck()) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    /**
     * Sets every flag but does not redraw; a notifyDataSetChanged is needed to show the change.
     */
    public void selectAll() {
        if (items != null) {
            for (ClassDowningBean bean : items) {
                    bean.setOnCheck(true);
            }
        }
    }

    /**
     * Returns false if items is null, which is possible because notifyDataSetChanged calls this.
     */
    public boolean isAllChecked() {
        // For example, 4 of 4 checked gives true, while 3 of 4, or an empty list, gives false.
        int checkedCount = 0;
        if (items == null) {
            return false;
        }
        for (ClassDowningBean bean : items) {
            if (bean.getOnCheck()) {
                checkedCount += 1;
            }
        }
        return 0 != checkedCount && getCount() == checkedCount;
    }

    /**
     * Clears every flag without redrawing.
     */
    public void clearSelection() {
        if (items != null) {
            for (ClassDowningBean bean : items) {
                bean.setOnCheck(false);
            }
        }
    }

    /**
     * Only beans checked in the old list with a non-empty file name are carried over, and each new
     * bean with an equal file name is checked, duplicates included. Unchecked old beans never
     * clear a new bean's flag, and new beans with no match keep the flag they came with. For
     * example, old a (checked) and b (unchecked) with new, unchecked a, b and c leave only the new
     * a checked.
     */
    public void setItems(List<ClassDowningBean> value) {
        //恢复选中状态
        if (items != null){
            for(ClassDowningBean bean1 : items){
                if (bean1 != null){
                    //选中
                    if (bean1.getOnCheck()){
                        if (!TextUtils.isEmpty(bean1.getFileName())){
                            for(ClassDowningBean bean2 : value){
                                //选中状态同步
                                if (TextUtils.equals(bean1.getFileName(),bean2.getFileName())){
                                    bean2.setOnCheck(bean1.getOnCheck());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list is replaced only after the check states are copied, because the loop reads the
        // old list; no redraw happens here.
        items = value;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(context!=null){
            if(context instanceof MyClassCacheDownloadingActivity){
                ((MyClassCacheDownloadingActivity)context).updateSelectAllText(isAllChecked());
            }
        }
    }

    class ClassDowningViewHolder {
        public ImageView checkIcon;
        public ImageView stateIcon;
        public TextView sizeText;
        public TextView stateText;
        public TextView nameText;
        public ProgressBar progressBar;
        public LinearLayout contentLayout;
        View cutLine1;
        View cutLine2;

        public ClassDowningViewHolder(View view) {
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
            sizeText = (TextView) view.findViewById(R.id.tv_download_size);
            stateText = (TextView) view.findViewById(R.id.tv_download_state);
            nameText = (TextView) view.findViewById(R.id.tv_course_name);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_downloading_progress);
            contentLayout = (LinearLayout) view.findViewById(R.id.rl_content_layout);
            cutLine1 = view.findViewById(R.id.view_cut_line1);
            cutLine2 = view.findViewById(R.id.view_cut_line2);
        }
    }

    public interface OnDowningItemClickListener {
        /**
         * item被点击
         *
         */
        void onItemClick(View view, ClassDowningBean clickItem);
    }
}
