/*
 * Backs a calendar grid of day cells in a RecyclerView. setDays supplies the cells, and
 * bindViewHolder draws each one by comparing it with the adapter's selected date and today's date.
 * A click on a real day moves the selection, rebinds every cell and reports the new day to the
 * OnDaySelectedListener. Both dates start as the current date read in the constructor.
 * setSelectedDate moves the selection without telling the listener, and markTodaySigned updates
 * the sign-in mark on today's cell. Once per setDays call, the listener also hears of the selected
 * day the first time its cell is bound while a listener is set.
 */
package com.evdanix.ai_class.ui.studycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so each callback below casts its holder to
 * CalendarDayViewHolder, the only holder type createDayViewHolder makes.
 */
public class StudyCalendarAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The selected date, compared field by field with each cell's year, month and day; it starts
     * equal to today.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Today's date, set only in the constructor and used to pick the today style and the cell
     * markTodaySigned updates.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private List<CalendarDayBean> days;

    /**
     * Adapter position of the first bound cell found selected; it is assigned only while it still
     * holds -1.
     */
    private int selectedPosition = -1;
    private OnDaySelectedListener listener;

    /**
     * True once the listener has been told of the selected day for the current list; setDays sets
     * it back to false.
     */
    private boolean selectionNotified = false;


    @Override
    public int getItemCount() {
       return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CalendarDayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createDayViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      handleViewAttached((CalendarDayViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      handleViewDetached((CalendarDayViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      handleViewRecycled((CalendarDayViewHolder) holder);
    }


    /**
     * 日期选择监听
     */
    public interface OnDaySelectedListener {
        void onDaySelected(CalendarDayBean daySelected);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    public StudyCalendarAdapter(Context context) {
        this.context = context;
        // Selection starts on today; the DateUtils2 strings are parsed to ints so they can be
        // compared with the bean fields.
        selectedYear = Integer.valueOf(DateUtils2.getCurrentYear());
        selectedMonth = Integer.valueOf(DateUtils2.getCurrentMonth());
        selectedDay = Integer.valueOf(DateUtils2.getCurrentDay());
        todayYear = Integer.valueOf(DateUtils2.getCurrentYear());
        todayMonth = Integer.valueOf(DateUtils2.getCurrentMonth());
        todayDay = Integer.valueOf(DateUtils2.getCurrentDay());
        days = new ArrayList<>();
    }




    public void setDays(List<CalendarDayBean> days) {
        // Cleared so that the next bind of the selected cell reports it to the listener again for
        // the new list.
        selectionNotified=false;
        // The list is held as given, not copied, so later changes the caller makes to it show up
        // on the next bind.
        this.days = days;
        notifyDataSetChanged();
    }


    /**
     * Updates only the cell matching today; if today is not in the current list, nothing changes
     * and no refresh happens. Sign-in state 2 means signed (DakaInfoEntity); any other value clears the mark.
     */
    public void markTodaySigned(DakaInfoEntity dakaInfoEntity) {
        for (CalendarDayBean bean : days) {
            if ((bean.getYear() == todayYear) && (bean.getMonth() == todayMonth) && (bean.getDay() == todayDay)) {
                bean.setSigned(dakaInfoEntity.getSignInState() == 2);
                notifyDataSetChanged();
                // Stops at the first match, so only one cell changes and only one refresh is
                // posted.
                break;
            }
        }
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public List<CalendarDayBean> getDays() {
        // Gives back an empty list in place of null; that list is new and is not stored in the
        // adapter.
        return this.days == null ? (new ArrayList<CalendarDayBean>()) : this.days;
    }

    public void setSelectedDate(int year, int month, int day) {
        this.selectedDay = day;
        this.selectedMonth = month;
        this.selectedYear = year;
        // Refreshes every cell but leaves selectionNotified alone and calls no listener, so the
        // caller must react to the change itself.
        notifyDataSetChanged();
    }







    public CalendarDayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        return new CalendarDayViewHolder(LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_item_study_calendar, parent, false));
    }

    /**
     * 绑定日期的显示状态与点击选择
     */
    public void bindViewHolder(CalendarDayViewHolder holder, int position) {
        // Reads the day by the holder's adapter position; this same value is what selectedPosition
        // records.
        final int adapterPosition=holder.getAdapterPosition();
        final CalendarDayBean day=days.get(adapterPosition);
        // A day of 0 marks a blank padding cell in the grid; everything is hidden and any earlier
        // click listener is removed.
        if (day.getDay()==0){
            holder.dayText.setVisibility(View.GONE);;
            holder.signIcon.setVisibility(View.GONE);
            holder.hasCourseIcon.setVisibility(View.GONE);
            holder.hasCourseSelectedIcon.setVisibility(View.GONE);
            holder.selectedBackground.setVisibility(View.GONE);
            BindingClickHelper.bindClick(holder.itemView,null);
            return;
        }

        holder.dayText.setVisibility(View.VISIBLE);
        holder.dayText.setText(String.valueOf(day.getDay()));
        // Example: with both the selection and today on day 10 of the shown month, isSelected and
        // isToday are both true; the first branch below wins, so the cell shows the selected
        // course icon and no today background, even when the day has no course.
        boolean isSelected = (selectedMonth == day.getMonth()) && (selectedYear == day.getYear()) && (selectedDay == day.getDay());
        boolean isToday = (todayMonth == day.getMonth()) && (todayYear == day.getYear()) && (todayDay == day.getDay());
        boolean hasCourse=day.isHasCourse();
        boolean isDaka=day.isSigned();
        // The branches are exclusive and ordered selected, today, has-course, plain; each sets all
        // three indicator views, so a reused cell keeps none of its earlier look.
        if (isSelected) {
            holder.hasCourseIcon.setVisibility(View.GONE);
            holder.hasCourseSelectedIcon.setVisibility(View.VISIBLE);
            holder.selectedBackground.setVisibility(View.GONE);
        } else if (isToday) {
            holder.hasCourseIcon.setVisibility(View.GONE);
            holder.hasCourseSelectedIcon.setVisibility(View.GONE);
            holder.selectedBackground.setVisibility(View.VISIBLE);
        } else if (hasCourse){
            holder.hasCourseIcon.setVisibility(View.VISIBLE);
            holder.hasCourseSelectedIcon.setVisibility(View.GONE);
            holder.selectedBackground.setVisibility(View.GONE);
        } else {
            holder.hasCourseIcon.setVisibility(View.GONE);
            holder.hasCourseSelectedIcon.setVisibility(View.GONE);
            holder.selectedBackground.setVisibility(View.GONE);
        }
        //记录选中日期的位置
        if (isSelected && selectedPosition == -1) {
            selectedPosition = adapterPosition;
        }

        // Text colour and sign drawable follow from the visibility just set: the selected branch
        // uses cl_ffffff with the signed-selected drawable, the today branch cl_e1bb69, and the
        // rest cl_333333, these last two with the signed-unselected drawable.
        if (holder.hasCourseSelectedIcon.getVisibility()==View.VISIBLE){
            holder.dayText.setTextColor(context.getResources().getColor(AiClassR.ColorRes2.cl_ffffff));
            holder.signIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_calendar_signed_selected);
        }else {
            if (holder.selectedBackground.getVisibility()==View.VISIBLE){
                holder.dayText.setTextColor(context.getResources().getColor(AiClassR.ColorRes2.cl_e1bb69));

                holder.signIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_calendar_signed_unselected);
            }else {
                holder.dayText.setTextColor(context.getResources().getColor(AiClassR.ColorRes2.cl_333333));
                holder.signIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_calendar_signed_unselected);
            }
        }
        // The drawable is picked above, but whether the sign icon appears depends only on the
        // bean's signed flag.
        if (isDaka){
            holder.signIcon.setVisibility(View.VISIBLE);
        }else {
            holder.signIcon.setVisibility(View.GONE);
        }

        // Day 0 has already returned, so only values outside 1 to 31 reach the else branch and
        // lose their click listener.
        if (day.getDay() > 0 && day.getDay() < 32) {
            BindingClickHelper.bindClick(holder.itemView, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the date that is already selected does nothing: no refresh and no
                    // callback.
                    if (!((selectedYear==day.getYear())&&(selectedMonth==day.getMonth())&&(selectedDay==day.getDay()))){
                        selectedDay= day.getDay();
                        selectedMonth= day.getMonth();
                        selectedYear= day.getYear();
                        // Rebinding every cell clears the old selection and draws the new one
                        // before the listener hears of it.
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onDaySelected(day);
                        }
                    }
                }
            });
        } else {
            BindingClickHelper.bindClick(holder.itemView,null);
        }

        // Fires at most once per setDays; if no listener is set yet, the flag stays false, so a
        // later bind of the selected cell can still report it.
        if (!selectionNotified && isSelected && listener != null) {//initial selection
            selectionNotified = true;
            listener.onDaySelected(day);
        }
    }


    public void handleViewRecycled(CalendarDayViewHolder holder) {
        // The three handle methods only run RecyclerView.Adapter's default behaviour; the
        // lifecycle overrides above delegate to them with the concrete holder type.
        super.onViewRecycled(holder);

    }

    public void handleViewDetached(CalendarDayViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    public void handleViewAttached(CalendarDayViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }




    /**
     * 日历item
     */
    class CalendarDayViewHolder extends RecyclerView.ViewHolder {

        TextView dayText;
        ImageView signIcon;
        View selectedBackground;;
        View hasCourseIcon;
        View hasCourseSelectedIcon;
        /**
         * Each view is looked up once when the cell is inflated, so binding does not search the
         * layout again.
         */
        public CalendarDayViewHolder(View itemView) {
            super(itemView);
            dayText= itemView.findViewById(AiClassR.IdRes2.calendar_item_day_num_tv);
            signIcon= itemView.findViewById(AiClassR.IdRes2.calendar_item_sign_iv);
            selectedBackground= itemView.findViewById(AiClassR.IdRes2.calendar_item_selected);
            hasCourseIcon= itemView.findViewById(AiClassR.IdRes2.calendar_item_has_course);
            hasCourseSelectedIcon= itemView.findViewById(AiClassR.IdRes2.calendar_item_has_course_selected);
        }
    }

}
