/*
 * Backs a ListView of offline-cache courses, where each row shows a course name and its download
 * status text. A chapter header appears wherever the chapter id differs from the previous row's,
 * so the list is expected to arrive grouped by chapter. Rows are recycled through a ViewHolder2
 * kept in the view tag, and null entries in the list render as collapsed rows.
 */
package com.evdanix.ai_class.ui.addofflinecache.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.downtool.duia.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存课程列表适配器
 */
public class CourseCacheAdapter extends BaseAdapter {

    private Context context;
    private List<CourseBean> courses;


    public CourseCacheAdapter(Context context, List<CourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView index the list directly.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // First use inflates the row and stores its holder in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_item_addoffline_cache, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Entries may be null. Each row reads its own entry and, for the header decision, the
        // entry before it.
        CourseBean courseBean = courses.get(position);
        // A null entry collapses its row. A non-null entry sets its row back to VISIBLE, since the
        // row may have been recycled from a null entry.
        if (courseBean == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        // Header rule, e.g. chapters A, A, B at positions 0 to 2: position 0 shows the header
        // without the top line, 1 hides it, and 2 shows both the header and the top line. A null
        // previous entry also hides the header.
        if (position > 0) {
            CourseBean lastBean = courses.get(position - 1);
            if (lastBean != null && courseBean.getChapterId() != lastBean.getChapterId()) {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.chapterLayout.setVisibility(View.GONE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
        }
        
        holder.chapterName.setText(courseBean.getChapterName());
        holder.courseName.setText(courseBean.getCourseName());

        // The status text comes from DownloadUtils for the course's down_state.
        String cacheText = DownloadUtils.getCacheStatusText(courseBean.getDown_state());

        if (TextUtils.isEmpty(cacheText)) {
            holder.downloadState.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_666666));
        } else {
            holder.downloadState.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_19ae66));
        }
        // The final text colour is cl_19ae66 for state 200, cl_ff8b1a for 300, and cl_666666 for
        // any other state.
        switch (courseBean.getDown_state()) {
            case 200:
                holder.downloadState.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_19ae66));
                break;
            default:
                holder.downloadState.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_666666));
                break;
            case 300:
                holder.downloadState.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_ff8b1a));
                break;
        }
        holder.downloadState.setText(cacheText);

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not look them up on every bind.
     */
    class ViewHolder2 {
        public LinearLayout chapterLayout;
        public TextView chapterName;
        public TextView courseName;
        public TextView downloadState;
        public View topLine;
        private RelativeLayout contentLayout;

        public ViewHolder2(View view) {
            chapterLayout = (LinearLayout) view.findViewById(AiClassR.IdRes2.ll_chapter_layout);
            chapterName = (TextView) view.findViewById(AiClassR.IdRes2.tv_chapter_name);
            courseName = (TextView) view.findViewById(AiClassR.IdRes2.tv_course_name);
            downloadState = (TextView) view.findViewById(AiClassR.IdRes2.tv_download_state);
            topLine= view.findViewById(AiClassR.IdRes2.top_line);
            contentLayout= (RelativeLayout) view.findViewById(AiClassR.IdRes2.rl_content);
        }
    }

    /**
     * Returns the live list, or a new empty list when none was set; the adapter does not keep that
     * empty list.
     */
    public List<CourseBean> getCourses() {
        if (courses == null)
            return new ArrayList<>();
        return courses;
    }
}
