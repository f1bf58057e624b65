/*
 * Lists cached lecture items as rows. Each row has a chapter header that appears only where a new
 * chapter run starts, and a check icon that shows in selection mode. Check state lives on each
 * DownTaskItem itself, so getCheckedCourses, toggleSelectAll, isAllSelected and clearSelection
 * read or write the same flags the rows display. setCourses, setSelectionMode, toggleSelectAll and
 * clearSelection do not refresh anything; the caller must then call notifyDataSetChanged, which
 * also pushes the select-all state to a hosting MyClassCacheActivity.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;

import java.util.ArrayList;
import java.util.List;

public class ChapterCacheAdapter extends BaseAdapter {
    /**
     * Null until setCourses is called; getCount treats null as an empty list. Null entries inside
     * the list are skipped by the selection helpers.
     */
    private List<DownTaskItem> courses;
    private Context context;
    private OnItemClickListener2 listener;
    private boolean selectionMode = false;  // 是否处于选择模式，默认为false

    public ChapterCacheAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;

        if (convertView == null) {
            // The row is inflated without a parent, and the holder is stored as its tag so a
            // recycled row skips the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // 加载数据
        final DownTaskItem item = courses.get(position);

        // A null entry hides the recycled row; the same view may come back later for a non-null
        // item and is made visible again here.
        if (item == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);

        // 与上一条章节不同时显示章节标题
        if (position > 0) {
            DownTaskItem downTaskItem = courses.get(position - 1);
            if (downTaskItem != null && downTaskItem.getChapterName() != null && !downTaskItem.getChapterName().equals(item.getChapterName())) {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.VISIBLE);
            } else {
                // topLine is hidden together with the header.
                holder.topLine.setVisibility(View.GONE);
                holder.chapterLayout.setVisibility(View.GONE);
            }
        } else {
            // The first row always shows its header, but never the divider line above it.
            holder.topLine.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
        }

        // 处理选择模式的显示
        if (selectionMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(item.isOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }


        holder.chapterName.setText(item.getChapterName());
        holder.courseName.setText(item.getCourseName());

        // 加载点击事件
        BindingClickHelper.bindClickDefault(holder.contentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    // 在选择模式下，切换选中状态
                    item.setOnCheck(!item.isOnCheck()); // 切换选中状态
                    // Calling the overridden notifyDataSetChanged redraws the check icons and also
                    // updates the activity's select-all control.
                    notifyDataSetChanged(); // 刷新显示
                } else {
                    // 非选择模式下，调用外部点击监听器
                    if (listener != null) {
                        listener.onItemClick(view, item);
                    }
                }
            }
        });

        return convertView;
    }

    // 设置选择模式
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    // 获取当前选择模式
    public boolean isSelectionMode() {
        return selectionMode;
    }

    // 获取被选中的课程
    public List<DownTaskItem> getCheckedCourses() {
        // Returns a new list in adapter order. It is empty when courses is null or nothing is
        // checked.
        List<DownTaskItem> checkedCourses = new ArrayList<>();
        if (courses != null) {
            for (DownTaskItem course : courses) {
                if (course != null && course.isOnCheck()) {
                    checkedCourses.add(course);
                }
            }
        }
        return checkedCourses;
    }

    /**
     * Checks every non-null item unless all are already checked, in which case it unchecks them.
     * It returns the resulting all-selected state. Example: with 2 of 3 items checked, all 3
     * become checked and it returns true. When courses is null it returns false.
     */
    public boolean toggleSelectAll() {
        boolean isAllSelected = false;
        if (courses != null) {
            isAllSelected = isAllSelected(); // 判断当前选择状态
            for (DownTaskItem course : courses) {
                if (course != null) {
                    course.setOnCheck(!isAllSelected); // 如果当前是全选，则设为未选中，否则设为选中
                }
            }
        }
        return !isAllSelected; // 返回新的全选状态
    }


    /**
     * Null entries count toward neither total, so a list with no non-null items, or with none
     * checked, gives false. Example: 3 non-null items, all checked, give 3 == 3 and return true.
     */
    public boolean isAllSelected() {
        int checkedCount = 0;
        int itemCount = 0;
        for (DownTaskItem course : courses) {
            if (course == null) {
                continue;
            }
            itemCount++;
            if (course.isOnCheck()) {
                checkedCount++;
            }
        }
        return checkedCount != 0 && itemCount == checkedCount;
    }


    /**
     * Only resets the flags.
     */
    public void clearSelection() {
        if (courses != null) {
            for (DownTaskItem course : courses) {
                if (course != null) {
                    course.setOnCheck(false); // 清空选择
                }
            }
        }
    }

    // 加载数据
    public void setCourses(List<DownTaskItem> courses) {
        this.courses = courses;
    }

    // 手动调用 notifyDataSetChanged 后 去更新 全选按钮的 “选中状态”
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The select-all state is pushed only when the adapter was built with that activity as its
        // Context.
        if (context instanceof MyClassCacheActivity) {
            ((MyClassCacheActivity) context).setSelectAllChecked(isAllSelected());
        }
    }

    // ViewHolder 内部类
    class ViewHolder2 {
        public LinearLayout chapterLayout;
        public TextView chapterName;
        public TextView courseName;
        public TextView downloadState;
        public View topLine;
        private RelativeLayout contentLayout;
        public ImageView checkIcon; // 选中状态图标

        public ViewHolder2(View convertView) {
            chapterLayout = (LinearLayout) convertView.findViewById(R.id.ll_chapter_layout);
            chapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            downloadState = (TextView) convertView.findViewById(R.id.tv_download_state);
            topLine = (View) convertView.findViewById(R.id.top_line);
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_check); // 初始化选中状态图标
        }
    }

    // 点击事件接口
    public interface OnItemClickListener2 {
        void onItemClick(View view, DownTaskItem item);
    }
}
