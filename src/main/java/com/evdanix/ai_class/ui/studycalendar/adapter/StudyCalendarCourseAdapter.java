/*
 * Lists the courses of one calendar day in a RecyclerView. setCourses refills the adapter's own
 * list and refreshes it. Each row shows the course name, its start and end time, and a button
 * whose text and style depend on the course state. Tapping the button posts that course bean on
 * the default EventBus, so the registered subscriber decides what happens next.
 */
package com.evdanix.ai_class.ui.studycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description :日历列表
 */
public class StudyCalendarCourseAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter and never replaced; setCourses refills it in place.
     */
    private List<CalendarCourseBean> courses;

    @Override
    public int getItemCount() {
         return courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }



    public StudyCalendarCourseAdapter(Context context) {
        this.context = context;
        this.courses=new ArrayList<>();
    }





    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_item_study_calendar_course,parent,false));
    }

    public void bindViewHolder(CourseViewHolder holder, int position) {
        int adapterPosition=holder.getAdapterPosition();
        final CalendarCourseBean course=courses.get(adapterPosition);
        holder.titleText.setText(course.getCourseName());
        // Joins the two time values as given; for example, a start of 9:00 and an end of 10:00
        // show as "9:00 - 10:00".
        holder.timeText.setText(course.getStartTime() + " - " + course.getEndTime());
        // States 1 and 2 both show the go-to-classroom text. State 1 gets a stroked round drawable
        // built in code with cl_dcdcdc, while states 2 and 3 share the gradient background and
        // cl_604830 text, and state 3 shows the record text.
        if (course.getState()==1){
            holder.goButton.setText(context.getString(AiClassR.StringRes.ai_calendar_go_classroom));
            holder.goButton.setTextColor(ContextCompat.getColor(context,AiClassR.ColorRes2.cl_ffffff));
            holder.goButton.setBackground(CommonUtils2.createStrokedRoundDrawable(2, 0, AiClassR.ColorRes2.cl_dcdcdc, AiClassR.ColorRes2.cl_dcdcdc));
        }else if (course.getState()==2){
            holder.goButton.setText(context.getString(AiClassR.StringRes.ai_calendar_go_classroom));
            holder.goButton.setTextColor(ContextCompat.getColor(context,AiClassR.ColorRes2.cl_604830));
           holder.goButton.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_calendar_gradient_15);
        }else if (course.getState()==3){
            holder.goButton.setText(context.getString(AiClassR.StringRes.ai_calendar_record));
            holder.goButton.setTextColor(ContextCompat.getColor(context,AiClassR.ColorRes2.cl_604830));
            holder.goButton.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_calendar_gradient_15);
        }

        // 最后一项不显示分割线
        if (adapterPosition >= getItemCount()-1) {
            // With three courses, positions 0 and 1 show the divider and position 2 hides it; both
            // branches set visibility because holders are reused.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // The listener captures this row's bean, and each rebind replaces it with the course now
        // at that position.
        BindingClickHelper.bindClick(holder.goButton, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                // The whole CalendarCourseBean is the event, so subscribers receive it by its
                // type.
                EventBus.getDefault().post(course);
            }
        });
    }

    public void setCourses(List<CalendarCourseBean> courses) {
        // The caller's list is copied, not kept, so later changes to it do not reach the adapter;
        // it must not be null, since addAll would throw.
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }


    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView goButton ;
        TextView titleText;
        View dividerView;
        public CourseViewHolder(View itemView) {
            super(itemView);
            timeText= itemView.findViewById(AiClassR.IdRes2.course_time_tv);
            goButton= itemView.findViewById(AiClassR.IdRes2.course_go_tv);
            titleText= itemView.findViewById(AiClassR.IdRes2.course_title_tv);
            dividerView= itemView.findViewById(AiClassR.IdRes2.course_divider_v);
        }
    }
}
