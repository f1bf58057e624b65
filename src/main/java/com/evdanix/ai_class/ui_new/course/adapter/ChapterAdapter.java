/*
 * Fills a ListView with chapter names from a list of ChapterBean. The row whose position equals
 * selectedIndex is drawn bold in one color, and every other row is drawn normal in another.
 * Callers move the highlight through setSelectedPosition, which asks the list to redraw its rows.
 */
package com.evdanix.ai_class.ui_new.course.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    private List<ChapterBean> chapters;
    /**
     * This is the position to highlight. It is not checked against the list size, so a value such
     * as -1 highlights no row.
     */
    private int selectedIndex;
    LayoutInflater inflater;

    public ChapterAdapter(Context context, List<ChapterBean> chapters,
                          int selectedIndex) {
        inflater = LayoutInflater.from(context);
        this.chapters = chapters;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 0 rows, so the ListView draws nothing rather than
        // indexing into it.
        if (CommonUtils2.isListNotEmpty(chapters)) {
            return chapters.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public ChapterBean getChapter(int position) {
        // This returns null for a null or empty list. An index outside a non-empty list still
        // throws from List.get.
        if (CommonUtils2.isListNotEmpty(chapters)) {
            return chapters.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // Each inflated row keeps its holder in the view tag, so findViewById runs once per row
        // rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_chapter_name, null);
            holder = new ChapterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        ChapterBean chapterBean = chapters.get(position);
        if (chapterBean != null) {
            holder.nameView.setText(chapterBean.getChapterName());
            // Both branches set color and typeface, because a recycled row may still carry the
            // other style.
            if (selectedIndex == position) {
                holder.nameView.setTextColor(CommonUtils2.getResColor(R.color.cl_13110f));
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.nameView.setTextColor(CommonUtils2.getResColor(R.color.cl_806242));
            }
        }
        return convertView;
    }

    class ChapterViewHolder {

        private TextView nameView;

        public ChapterViewHolder(View convertView) {
            nameView = convertView.findViewById(R.id.tv_chapter_name);
        }
    }

}
