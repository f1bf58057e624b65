/*
 * List adapter for the message list that binds each MyNewsBean to a row view that may be reused. A
 * row is inflated only when no view can be recycled, and its holder is cached in the view's tag.
 * Each bind sets the title, the content with HTML stripped and a relative date. It then colours
 * the title and picks the icon by the read flag. Finally it toggles between two bottom divider
 * views so the last row looks different.
 */
package com.evdanix.ai_class.ui.mynews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.HtmlUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private List<MyNewsBean> beans;
    private LayoutInflater inflater;
    /**
     * Both title colours are resolved once in the constructor, so getView does not look them up
     * for every row.
     */
    private int unreadColor;
    private int readColor;

    public NewsAdapter(List<MyNewsBean> beans) {
        this.beans = beans;
        // The inflater and colours come from the application context, not from an activity.
        inflater = LayoutInflater.from(AppContext.getApplication());
        unreadColor = ContextCompat.getColor(AppContext.getApplication(), AiClassR.ColorRes2.cl_333333);
        readColor = ContextCompat.getColor(AppContext.getApplication(), AiClassR.ColorRes2.cl_999999);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only for a
        // newly inflated row.
        if (convertView == null) {
            // Inflated with no parent, so the item layout's root layout parameters are not
            // applied.
            convertView = inflater.inflate(AiClassR.LayoutRes.ai_item_mynews, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        MyNewsBean bean = beans.get(position);
        holder.noticeText.setText(bean.getNotice());
        //把html标签去掉
        String content = bean.getContent();
        // Tags are removed before display so the raw HTML markup does not appear in the row.
        content = HtmlUtils.stripHtml(content);
        holder.contentText.setText(content);
        String date = bean.getDate();
        //日期计算
        date = DateUtils2.formatRelativeDate(date);
        holder.dateText.setText(date);

        // A readSign of 0 means unread. Any other value is treated as read.
        if(bean.getReadSign() == 0){
            //未读
            holder.noticeText.setTextColor(unreadColor);
            holder.icon.setImageResource(AiClassR.DrawableRes2.ai_v3_0_mynews_news);
        }else{
            //已读
            holder.noticeText.setTextColor(readColor);
            holder.icon.setImageResource(AiClassR.DrawableRes2.ai_v3_0_mynews_news_gray);
        }

        // Example: with 5 items, only position 4 hides the first divider and shows the second.
        // Both branches set both views because a recycled row keeps the previous row's visibility.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomLineSecond.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomLineSecond.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so the lookups happen once per inflated row.
     */
    class ViewHolder2 {
        public TextView noticeText;
        public TextView contentText;
        public TextView dateText;
        private ImageView icon;
        private View bottomLine;
        private View bottomLineSecond;

        public ViewHolder2(View view) {
            noticeText = (TextView) view.findViewById(AiClassR.IdRes2.tv_notice);
            dateText = (TextView) view.findViewById(AiClassR.IdRes2.tv_date);
            contentText = (TextView) view.findViewById(AiClassR.IdRes2.tv_content);
            bottomLine = view.findViewById(AiClassR.IdRes2.bottom_line);
            bottomLineSecond = view.findViewById(AiClassR.IdRes2.bottom_line1);
            icon = (ImageView) view.findViewById(AiClassR.IdRes2.iv_left);
        }
    }

}
