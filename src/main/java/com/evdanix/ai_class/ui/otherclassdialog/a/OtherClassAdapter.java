/*
 * Binds a list of class entries to ListView rows, reusing each inflated row through a holder kept
 * in the row's tag. Tapping a row posts a sticky event that carries the entry and this adapter's
 * page tag, and the hosting fragment handles it. Page tag 0 shows the entry's class date, and any
 * other tag shows a fixed finished label. The list is held by reference, so the owner changes its
 * contents and then calls notifyDataSetChanged.
 */
package com.evdanix.ai_class.ui.otherclassdialog.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.ai_class.ui.otherclassdialog.c.ItemClickEvent;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;

import java.util.List;

public class OtherClassAdapter extends BaseAdapter {
    /**
     * Shared with the fragment that builds this adapter, and getCount reads its current size on
     * every call.
     */
    private List<OtherClassBean> classes;
    private LayoutInflater inflater;
    /**
     * Set to 0 for the ongoing tab or 1 for the finished tab, and it picks both the date text and
     * the tag sent with each tap.
     */
    private int pageTag;
    private int skuId;

    public OtherClassAdapter(List<OtherClassBean> classes, int pageTag, int skuId) {
        this.inflater = LayoutInflater.from(AppContext.getApplication());
        this.classes = classes;
        this.pageTag = pageTag;
        this.skuId = skuId;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 vh;
        // A null convertView means a new row: inflate it and store a holder in its tag so later
        // binds skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_otherclass, parent, false);
            vh = new ViewHolder2(convertView);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries the holder set when it was first inflated.
            vh = (ViewHolder2) convertView.getTag();
        }
        final OtherClassBean bean = classes.get(position);

        // The listener is set again on every bind so a recycled row posts the entry at its current
        // position, not the one it showed before.
        BindingClickHelper.bindClickDefault(vh.contentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.postStickyEvent(new ItemClickEvent(bean, pageTag));
            }
        });
        vh.teacherName.setText("老师：" + bean.getUsername());
        vh.className.setText("班号：" + bean.getClassNo());
        // Example: with pageTag 0 the date field shows getClassDate(), and with pageTag 1 it shows
        // the fixed finished text.
        if (pageTag == 0) {
            vh.date.setText(bean.getClassDate());
        } else {
            vh.date.setText("已结课");
        }
        return convertView;
    }

    /**
     * Holds the row's view lookups, made once when the row is inflated.
     */
    class ViewHolder2 {
        public TextView teacherName;
        public TextView date;
        public TextView className;
        public ConstraintLayout contentLayout;

        public ViewHolder2(View v) {
            teacherName = v.findViewById(R.id.tv_teacher_name);
            date = v.findViewById(R.id.tv_date);
            className = v.findViewById(R.id.tv_classname);
            contentLayout = v.findViewById(R.id.c_content_layout);
        }
    }
}
