/*
 * ListView adapter for finished cache entries that draws each CacheDownBean as a row with a cover,
 * a name and a cached-file count chosen by cache type. In selection mode, a tap on a row toggles
 * the bean's check flag instead of calling the click listener. Check state lives on the beans
 * themselves. Each notifyDataSetChanged sends the all-checked state to an OfflineCacheActivity
 * host, which keeps its select-all label in step.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存下载完成适配器
 */
public class CacheDownAdapter extends BaseAdapter {
    private Context context;
    private List<CacheDownBean> items;
    /**
     * When true, rows show a check icon and taps toggle selection; changing it does not redraw the
     * list by itself.
     */
    private boolean selectMode = false;
    private OnCacheItemClickListener itemClickListener;

    public CacheDownAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnCacheItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if setItems has not been called, since items is then null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CacheDownViewHolder holder;
        // A new row is inflated and its views looked up once; later rows reuse the holder stored
        // in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.offline_item_finish_download, parent, false);
            holder = new CacheDownViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CacheDownViewHolder) convertView.getTag();
        }

        final CacheDownBean bean = items.get(position);

        // The drivingLine view is hidden only for the first row.
        if (position == 0) {
            holder.drivingLine.setVisibility(View.GONE);
        } else {
            holder.drivingLine.setVisibility(View.VISIBLE);
        }

        // 选择模式
        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            int resId = bean.getOnCheck() ? R.drawable.offline_cache_check
                    : R.drawable.offline_cache_uncheck;
            holder.checkIcon.setImageResource(resId);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Action
        BindingClickHelper.bindClickDefault(holder.contentLayout,
                new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is bound again on every getView so that a recycled row acts
                        // on its current bean. In selection mode, a tap flips the flag and
                        // notifies, which also refreshes the host's select-all text.
                        if (selectMode) {
                            bean.setOnCheck(!bean.getOnCheck());
                            notifyDataSetChanged();
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(view, bean);
                            }
                        }
                    }
                });

        // bind data on view
        if(CommonUtils2.isValidString(bean.getItemImg())){
            // The cover is only set for a valid image string; otherwise it is cleared.
            ImageLoader.setImageSource(holder.coverImage, UrlUtils.buildUrl(bean.getItemImg(), ApiUrls.getTuHostUrl()));
        } else {
            holder.coverImage.setImageURI((Uri) null);
        }
        holder.nameText.setText(bean.getItemName() + "");

        // 缓存回显
        if (bean.getCacheType() == 1) {
            // Type 1 sums all four counts; for example, 3 videos, 2 textbooks, countTk 0 and 1
            // course show 6 files.
            int num = bean.getCountVideo() + bean.getCountTextbook() +
                    bean.getCountTk() + bean.getCountCourse();
            holder.detailText.setText("已缓存：" + num + "个文件");
        } else if (bean.getCacheType() == 2) {
            holder.detailText.setText("已缓存：" + bean.getCountVideo() + "个文件");
        } else if (bean.getCacheType() == 3){
            // Types 3 and 4 replace the cover and name already set above, so the generic binding
            // must stay before this branch.
            ImageLoader.setImageSource(holder.coverImage,R.drawable.offline_cache_mock_cover);
            holder.nameText.setText("模考大赛");
            holder.detailText.setText("已缓存：" + bean.getCountCourse() + "个文件");
        }else if (bean.getCacheType() == 4){
            //电子教材
            ImageLoader.setImageSource(holder.coverImage,R.drawable.offline_cache_integral_cover);
            holder.nameText.setText(bean.getSkuName() + "电子教材");
            holder.detailText.setText("已缓存：" + bean.getCountTextbook() + "个文件");
        }else if (bean.getCacheType() == 5){
            // Type 5 changes only the cover and keeps the item name; the detail is blanked when
            // the textbook count is 0 or less.
            ImageLoader.setImageSource(holder.coverImage,R.drawable.offline_cache_tk_sku_ed);
            int countOfTextBook = bean.getCountTextbook();
            if (countOfTextBook > 0){
                holder.detailText.setText("已缓存：" + countOfTextBook + "个文件");
            } else {
                holder.detailText.setText("");
            }
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the list must be refreshed after switching mode.
     */
    public void setSelectMode(boolean value) {
        selectMode = value;
    }

    public List<CacheDownBean> getCheckedItems() {
        // Returns a new list holding the checked beans themselves, in list order; the list is
        // empty when items is null.
        List<CacheDownBean> list = new ArrayList<>();
        if (items != null) {
            for (CacheDownBean bean : items) {
                if (bean.getOnCheck()) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public boolean toggleSelectAll() {
        // If every row is checked, all are cleared and false is returned; otherwise all are
        // checked and true is returned. With null or empty items, nothing changes and true is
        // returned. The list is not redrawn here.
        boolean isSelectAll = false;
        if (items != null) {
            isSelectAll = isAllChecked();
            for (CacheDownBean bean : items) {
                bean.setOnCheck(!isSelectAll);
            }
        }
        return !isSelectAll;//全选状态
    }

    public boolean isAllChecked() {
        // True only when at least one row is checked and all rows are; for example, 3 of 3 checked
        // gives true, while 2 of 3 and 0 of 0 give false.
        int checkedCount = 0;
        for (CacheDownBean bean : items) {
            if (bean.getOnCheck()) {
                checkedCount += 1;
            }
        }
        return 0 != checkedCount && getCount() == checkedCount;
    }

    public void clearSelection() {
        if (items != null) {
            for (CacheDownBean bean : items) {
                bean.setOnCheck(false);
            }
        }
    }

    /**
     * Keeps the given list reference, including its beans' check flags, and does not redraw.
     */
    public void setItems(List<CacheDownBean> value) {
        items = value;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(context!=null){
            if(context instanceof OfflineCacheActivity){
                ((OfflineCacheActivity)context).updateSelectAllText(isAllChecked());
            }
        }
    }

    class CacheDownViewHolder {
        public View drivingLine;
        public SimpleDraweeView coverImage;
        public TextView nameText;
        public TextView detailText;
        public RelativeLayout contentLayout;
        public ImageView checkIcon;

        public CacheDownViewHolder(View view) {
            drivingLine = view.findViewById(R.id.view_driving);
            coverImage = (SimpleDraweeView) view
                    .findViewById(R.id.sdv_class_bg);
            nameText = (TextView) view.findViewById(R.id.tv_classname);
            detailText = (TextView) view.findViewById(R.id.tv_cache_detail);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_layout);
        }
    }

    public interface OnCacheItemClickListener {
        /**
         * item被点击
         *
         */
        void onItemClick(View view, CacheDownBean clickItem);
    }
}
