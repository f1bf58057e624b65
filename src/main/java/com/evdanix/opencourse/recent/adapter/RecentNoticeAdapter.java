/*
 * Shows a RecyclerView list that mixes date title rows (String items) with open-class rows
 * (OpenClassesEntity items). getItemViewType picks a layout id from the item's type, and
 * onCreateViewHolder inflates that id. ViewHolder looks up only the views of that layout, and
 * bindViewHolder fills them according to the class's state. Each click is reported to the
 * ResultCallback with the position, a payload and an action code. The caller's list is kept by
 * reference and returned by getItems, so changes to it are what the adapter shows.
 */
package com.evdanix.opencourse.recent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.image.BitmapUtils;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.other.ResultCallback;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecentNoticeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ResultCallback listener;
    /**
     * Holds String titles and OpenClassesEntity rows in display order; any item that is not an
     * entity is cast to String when bound.
     */
    private List<Object> items ;
    // The layout ids double as view types
    private static final int titleViewType = R.layout.oci_item_home_recent_notice_title;
    private static final int openCourseViewType = R.layout.oci_item_home_open_course;

    public RecentNoticeAdapter(Context context, List<Object> items, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Returns the same list object the adapter renders, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it is passed straight to inflate. attachToRoot is false
        // because RecyclerView attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder genHolder, final int position) {
        // Branches on the type stored in the holder, which getItemViewType derived from the same
        // item, so the cast below matches the item.
        if(genHolder.viewType == openCourseViewType){
            final OpenClassesEntity e = (OpenClassesEntity) items.get(position);
            // The avatar is requested at the width and height of the view's layout params, and the
            // same default drawable is passed for both drawable arguments.
            BitmapUtils.setBitmap(context, genHolder.teacherAvatar, Uri.parse(UrlUtils.buildUrl(e.getTeacherOriImg())),
                    genHolder.teacherAvatar.getLayoutParams().width,genHolder.teacherAvatar.getLayoutParams().height ,
                    context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class),
                    context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class),
                    false, 0,0 ,0);

            genHolder.nameText.setText(e.getTitle());
            genHolder.timeText.setText(e.getStartTime()+"-"+e.getEndTime());
            genHolder.subNumText.setTextColor(genHolder.defaultSubNumColors);
            // States 0, 1 and 2 get subscription, live and replay icons with their click handlers.
            // Any other value leaves the icons and click from whatever this holder last showed.
            switch (e.getStates()) {
                case 0:
                    bindSubscribeState(genHolder, position, e);
                    break;
                case 1:
                    ImageLoader.setResourceImage(genHolder.stateIcon, R.drawable.oci_v489_ic_home_open_class_living);
                    genHolder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_living);
                    BindingClickHelper.bindClickDefault(genHolder.stateIcon, new ActivityCallbacks.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("RecentNoticeAdapter", "点击直播");
                            // Live click: reports the item with action code 2.
                            listener.onResult(position, items.get(position), 2);
                        }
                    });
                    break;
                case 2:
                    // Only the replay state sets this color. Other states get the layout's
                    // default color, which is restored before the switch.
                    genHolder.subNumText.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
                    genHolder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_replay);
                    genHolder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_replay);
                    BindingClickHelper.bindClickDefault(genHolder.stateIcon, new ActivityCallbacks.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replay click: reports the entity with action code 3.
                            listener.onResult(position,e,3);
                        }
                    });
                    break;
            }
            StringBuffer sb = new StringBuffer();
            // The count is shortened by formatSubscribeNum and then followed by the localized
            // subscribe suffix; for example, 12 becomes "12" plus the suffix.
            sb.append(formatSubscribeNum(e.getSubscribeNum())).append(context.getString(R.string.oci_home_open_class_subscribe));
            genHolder.subNumText.setText(sb.toString());
            // Every class row, whatever its state, reports a replay-icon click with the entity and
            // action code 0.
            BindingClickHelper.bindClickDefault(genHolder.replayIcon, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(position,e,0);
                }
            });
        }else{
            // Title rows carry the date string built by RecentNoticeModel.groupByDate.
            String title = (String) items.get(position);
            genHolder.titleText.setText(title);
        }

    }
    /**
     * Sets icons for state 0. The subscribed icon is chosen when getState() is 1. The click sends
     * true or false for "currently subscribed" with action code 1, read at click time so it
     * reflects a state changed later by the presenter.
     */
    private void bindSubscribeState(ViewHolder genHolder,final int position, final OpenClassesEntity e){
        genHolder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_living);
        if(e.getState() == 1){
            genHolder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_sub);
        } else {
            genHolder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_unsub);
        }
        BindingClickHelper.bindClickDefault(genHolder.stateIcon, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(position,e.getState() == 1,1);
            }
        });
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return items.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [title, entity] gives titleViewType at 0 and openCourseViewType at 1.
        if(items.get(position) instanceof OpenClassesEntity){
            return openCourseViewType;
        }
        return titleViewType;
    }
    /**
     * Only the fields of the inflated layout are looked up; the other layout's fields stay null,
     * so bindViewHolder must branch on viewType before touching them.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType ;
        View rootView;
        SimpleDraweeView teacherAvatar; //老师头像
        SimpleDraweeView stateIcon;//课程状态icon
        ImageView typeIcon;//课程类型icon
        TextView timeText; // 课程上课时间
        TextView nameText; //课程名称
        TextView subNumText;//预约人数
        ColorStateList defaultSubNumColors;
        ImageView replayIcon;
        TextView titleText;//标题文本

        public ViewHolder(View view,int viewType) {
            super(view);
            this.viewType = viewType ;
            this.rootView =  view;
            if(viewType == RecentNoticeAdapter.openCourseViewType){
                teacherAvatar = view.findViewById(R.id.dv_open_teacher);
                stateIcon = view.findViewById(R.id.iv_open_course_state);
                typeIcon = view.findViewById(R.id.iv_course_type);
                timeText = view.findViewById(R.id.tv_course_time);
                nameText = view.findViewById(R.id.tv_course_name);
                subNumText = view.findViewById(R.id.tv_open_sub_num);
                // Captured once from the inflated layout so every later bind can restore the
                // default colors after a replay row greyed them.
                defaultSubNumColors = subNumText.getTextColors();
                replayIcon = view.findViewById(R.id.iv_open_course_replace);
            }else{
                titleText = view.findViewById(R.id.tv_recent_notice_content_title);
            }
        }
    }
    //处理订阅人数
    public static String formatSubscribeNum(int num){
        // Integer division truncates: 9999 gives "9999", 10000 gives "1万+" and 25999 gives "2万+".
        if(num > 9999){
            return (num/10000)+"万+";
        }
        return num+"";
    }

}
