/*
 * Backs a list of downloaded items stored as TextDownBean records. Each row gets an optional
 * chapter header and, in edit mode, a check mark driven by the bean's onCheck flag, where 1 means
 * checked and 0 means not. Callers switch modes with enterEditMode and exitEditMode, set every
 * flag with checkAll or uncheckAll, and call deleteChecked to remove the flagged rows from the
 * database, the disk and the list. Each of these changes the shared items list in place, calls
 * notifyDataSetChanged and returns that same list. setItems only swaps the reference, so
 * refreshState is what redraws and switches between the content view and the empty view.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CacheListAdapter extends BaseAdapter {
    private Context         context;
    private List<TextDownBean> items;
    private boolean editMode;//是否是可编辑状态
    private boolean selectAll = false;


    public CacheListAdapter(List<TextDownBean> items) {
        this.items = items;
        // Rows are inflated with the application context, so the adapter keeps no reference to an
        // activity.
        context = AppContext.getApplication();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the ListView from asking getItem or getView for
        // any row.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        // Rows are recycled: a new row is inflated and its ViewHolder2 stored as the tag only when
        // no convertView is given; otherwise the holder cached on the recycled row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache,null);
            viewHolder = new ViewHolder2(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        TextDownBean item = items.get(position);
        // The download-state label is hidden on every row, whether or not the item is null.
        viewHolder.downloadState.setVisibility(View.GONE);
        if (item != null) {

            // Because views are recycled, both branches set visibility, so a row with an empty
            // chapter name hides a header left over from an earlier item.
            if (CommonUtils2.isNotEmpty(item.getChapterName())) {
                viewHolder.chapterLayout.setVisibility(View.VISIBLE);
                viewHolder.chapterName.setText(item.getChapterName());
            } else{
                viewHolder.chapterLayout.setVisibility(View.GONE);
            }
            // The check icon shows only in edit mode; onCheck 1 gives the checked image, and any
            // other value gives the unchecked one.
            if (editMode) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                if(item.getOnCheck()==1){
                    viewHolder.checkIcon.setImageResource(R.drawable.offline_cache_check);
                }else{
                    viewHolder.checkIcon.setImageResource(R.drawable.offline_cache_uncheck);
                }
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            viewHolder.courseName.setText(item.getCourseName());
        }
        viewHolder.courseIcon.setImageResource(R.drawable.offline_cache_courseware);

        return convertView;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Clears every flag, redraws, and returns the list the adapter holds, not a copy.
     */
    public List<TextDownBean> uncheckAll() {
        if (items != null) {
            for (int i=0;i<items.size();i++){
                items.get(i).setOnCheck(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Sets every flag to 1, so a following deleteChecked removes all rows; a null list is left
     * alone, but the redraw still happens.
     */
    public List<TextDownBean> checkAll() {
        if (items != null) {
            for (int i=0;i<items.size();i++){
                items.get(i).setOnCheck(1);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Works in two passes. The first scan only collects flagged items, so no removal shifts
     * indexes during the loop. The second deletes each item's database row, its file at
     * getFilePath and the backup file derived from that path, and then all of them leave the list
     * in one removeAll.
     */
    public List<TextDownBean> deleteChecked() {
        List<TextDownBean> removeItems=new ArrayList<>();
        if (items != null) {
            for (int i=0;i<items.size();i++){
                if(items.get(i).getOnCheck()==1) {
                    removeItems.add(items.get(i));
                    // 删除带章节标题的条目时，更新下一个条目的标题信息
                    if(CommonUtils2.isNotEmpty(items.get(i).getChapterName())&&items.size()>i+1){
                        // Only the item right after the removed header is touched, and the size
                        // check skips this at the last position; its display title and info are
                        // copied from its own header fields.
                        items.get(i+1).setDisplayTitle(items.get(i+1).getHeaderTitle());
                        items.get(i+1).setDisplayInfo(items.get(i+1).getHeaderInfo());
                    }
                }

            }

            for (int j=0; j<removeItems.size(); j++){
                // The DAO is fetched on the first deletion and kept in the dao field for later
                // calls.
                if(dao==null){
                    dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                dao.delete(removeItems.get(j));
                FileUtils.deleteFile(removeItems.get(j).getFilePath());
                FileUtils.deleteFile(FileXorUtils.getBackupFileName(removeItems.get(j).getFilePath()));
            }
            items.removeAll(removeItems);
            // With nothing flagged, no database or file work happens and a toast asks the user to
            // choose content to delete; the list is still redrawn.
            if(removeItems.size()==0){
                ToastUtils.showShort((CharSequence) "请选择需要删除的内容！");
            }
            notifyDataSetChanged();
        }
        return items;
    }
 	/**
 	 * Cached greenDAO accessor for TextDownBean rows, null until deleteChecked first needs it.
 	 */
 	TextDownBeanDao dao = null;

    /**
     * Leaving edit mode also clears all flags, so checks do not carry over into the next edit
     * session.
     */
    public List<TextDownBean> exitEditMode() {
        editMode = false;
        if (items != null) {
            for (int i=0;i<items.size();i++){
                items.get(i).setOnCheck(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Each edit session starts with every flag cleared, so nothing is selected at first.
     */
    public List<TextDownBean> enterEditMode() {
        editMode = true;
        if (items != null) {
            for (int i=0;i<items.size();i++){
                items.get(i).setOnCheck(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Replaces the list reference without redrawing; call refreshState or notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<TextDownBean> items){
        this.items = items;
    }

    /**
     * Shows the content view when the list has at least one item, otherwise the empty view with
     * the no-cache image and text, then redraws the rows.
     */
    public void refreshState(ProgressFrameLayout layout, boolean fromMessage) {
        if (items != null && items.size() > 0) {
            layout.showContent();
        } else {
            layout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存","",null);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's looked-up views so that getView does not repeat findViewById on recycled
     * rows.
     */
    class ViewHolder2 {
        public TextView  courseName;
        public TextView  downloadState;
        public TextView  chapterName;
        public ImageView checkIcon;
        public ImageView courseIcon;
        public LinearLayout chapterLayout;

        public ViewHolder2(View view) {
            courseName = (TextView) view.findViewById(R.id.tv_course_name);
            downloadState = (TextView) view.findViewById(R.id.tv_download_state);
            chapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            courseIcon = (ImageView) view.findViewById(R.id.icon_kj);
            chapterLayout = (LinearLayout) view.findViewById(R.id.ll_chapter_layout);
        }
    }
}
