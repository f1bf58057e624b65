/*
 * Shows a month grid of study days with sign-in counts and the courses of the selected day, and
 * acts as the view side of a presenter pairing. The presenter pushes the month title, day cells,
 * sign-in totals, sign-in state and share message in through the StudyCalendarView callbacks.
 * Clicks on the month arrows, tip, sign-in button, day cells and course items go back to the
 * presenter or to helper classes. The sign-in info and share message are cached in fields, and the
 * sign-in button and success dialog read them later. The presenter must exist before
 * initDataAfterView starts loading, and the adapter must exist before initListener registers on
 * it.
 */
package com.evdanix.ai_class.ui.studycalendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.ImmersionBarHelper;
import com.evdanix.ai_class.hepler.StudyRecordReporter;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.AiClassDialogHelper;
import com.evdanix.ai_class.ui.studycalendar.adapter.StudyCalendarAdapter;
import com.evdanix.ai_class.ui.studycalendar.adapter.StudyCalendarCourseAdapter;
import com.evdanix.ai_class.ui.studycalendar.contract.StudyCalendarContract;
import com.evdanix.ai_class.ui.studycalendar.presenter.StudyCalendarPresenter;
import com.evdanix.ai_class.ui.studycalendar.weiget.DakaSuccessDialogNew;
import com.evdanix.ai_class.ui.studycalendar.weiget.StudyCalendarTipDialog;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.TitleView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyCalendarActivity extends DActivity implements StudyCalendarContract.StudyCalendarView, StudyCalendarAdapter.OnDaySelectedListener {

    TitleView titleView;
    RecyclerView calendarRv;
    ImageView previousMonthIv, nextMonthIv, tipIv, dakaIv;
    TextView monthTv, totalDayTv, continuityDayTv;
    TextView courseEmptyTv;
    RecyclerView courseRv;
    ViewGroup rootView;
    StudyCalendarAdapter adapter;
    StudyCalendarCourseAdapter courseAdapter;
    StudyCalendarPresenter presenter;
    /**
     * Null until the presenter delivers it through showShareMsg; until then showDakaSuccess keeps
     * its default texts.
     */
    DakaShareMsgEntity shareMsg;
    /**
     * Null until showDakaInfo runs; the sign-in button checks it before use and reloads it when it
     * is missing.
     */
    DakaInfoEntity dakaInfo;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_study_calendar;
    }

    @Override
    public void initDataBeforeView() {
        // Created here so it already exists when initDataAfterView calls loadCalendar.
        presenter = new StudyCalendarPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        rootView = FBIA(R.id.study_calendar_root_v);
        titleView = FBIA(R.id.study_calendar_tiv);
        calendarRv = FBIA(R.id.study_calendar_rv);
        courseRv = FBIA(R.id.study_calendar_course_rv);
        previousMonthIv = FBIA(R.id.study_calendar_previous_month_iv);
        nextMonthIv = FBIA(R.id.study_calendar_next_month_iv);
        monthTv = FBIA(R.id.study_calendar_month_tv);
        tipIv = FBIA(R.id.study_calendar_tip_iv);
        dakaIv = FBIA(R.id.study_calendar_daka_iv);
        totalDayTv = FBIA(R.id.study_calendar_total_day_tv);
        continuityDayTv = FBIA(R.id.study_calendar_continuity_day_tv);
        courseEmptyTv = FBIA(R.id.study_calendar_course_empty_tv);
    }

    @Override
    public void initDataAfterView() {
        // The day adapter is built here, and initListener registers the day listener on it, so
        // this step has to run before initListener or that call would hit a null adapter.
        adapter = new StudyCalendarAdapter(this);
        calendarRv.setAdapter(adapter);
        courseAdapter = new StudyCalendarCourseAdapter(this);
        courseRv.setAdapter(courseAdapter);
        // Loading starts only after both adapters are attached, because the view callbacks write
        // into them.
        presenter.loadCalendar();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Seven columns lay the day cells out in weeks; vertical scrolling is switched off so the
        // grid does not scroll by itself.
        calendarRv.setLayoutManager(new GridLayoutManager(this, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Scrolling is disabled here too, so the course list does not scroll by itself.
        courseRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        titleView.setTitle(getString(R.string.ai_calendar_title), R.color.cl_d3af62);
        titleView.setBgColor(R.color.cl_000000);
        titleView.setLeftImageView(R.drawable.ai_v488_ic_calendar_back, new TitleView.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(previousMonthIv, this);
        BindingClickHelper.bindClick(nextMonthIv, this);
        BindingClickHelper.bindClick(tipIv, this);
        BindingClickHelper.bindClick(dakaIv, this);
        adapter.setOnDaySelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        applyTransition();
        if (id == R.id.study_calendar_previous_month_iv) {
            presenter.prevMonth();
            // After the presenter switches month, the selected day is carried over to the new
            // month and clamped to its length.
            refreshSelectedDay();
        } else if (id == R.id.study_calendar_next_month_iv) {
            presenter.nextMonth();
            refreshSelectedDay();
        } else if (id == R.id.study_calendar_tip_iv) {
            new StudyCalendarTipDialog().show(getSupportFragmentManager(), "");
        } else if (id == R.id.study_calendar_daka_iv) {
            // Without sign-in info this click only shows a retry toast and refetches. The sign-in
            // info is always refetched, the share message only when it is also missing, and no
            // sign-in is sent.
            if (dakaInfo == null) {
                ToastUtils.showShort("数据获取失败，请重试");
                presenter.loadSignInInfo();
                if (shareMsg == null) {
                    presenter.loadShareMsg();
                }
                return;
            }
            // A state of 2 means today is already signed, so the success dialog opens without a
            // second sign-in request. Any other state sends the sign-in.
            if (dakaInfo.getSignInState() == 2) {
                showDakaSuccess(false);
            } else {
                presenter.signIn();
            }
        }
    }

    // Builds the transition sets only; they are not started here.
    private void applyTransition() {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(500);
        Fade fadeIn = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(fadeIn);
        transitionSet.addTransition(fadeOut);
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.excludeChildren(RecyclerView.class, true);
        transitionSet.excludeTarget(calendarRv, true);

        TransitionSet transitionSet2 = new TransitionSet();
        transitionSet2.addTransition(new Fade(Fade.IN));
        transitionSet2.addTransition(new Fade(Fade.OUT));
        transitionSet2.setDuration(500);
    }

    @Override
    public void showCalendarDays(List<CalendarDayBean> days) {
        adapter.setDays(days);
    }

    @Override
    public void showMonth(int year, int month) {
        monthTv.setText(getString(R.string.ai_calendar_month_format, year, month));
    }

    @Override
    public void showTotalSignDays(int totalSignDays) {
        totalDayTv.setText(getString(R.string.ai_calendar_total_sign, totalSignDays));
    }

    @Override
    public void showContinuitySignDays(int continuityDays) {
        continuityDayTv.setText(getString(R.string.ai_calendar_continuity_sign, continuityDays));
    }

    public void showCourses(List<CalendarCourseBean> courses) {
        courseAdapter.setCourses(courses);
    }

    @Override
    public void loadSelectedDayCourses() {
        // Reads the adapter's selected year, month and day, asks the presenter for the courses on
        // that date, and fills the course list with them.
        showCourses(presenter.getDayCourses(adapter.getSelectedYear(), adapter.getSelectedMonth(), adapter.getSelectedDay()));
    }

    @Override
    public void showDakaEnabled() {
        dakaIv.setVisibility(View.VISIBLE);
        dakaIv.setImageResource(R.drawable.ai_v468_calendar_click_daka);
    }

    @Override
    public void showDakaSigned() {
        dakaIv.setVisibility(View.VISIBLE);
        dakaIv.setImageResource(R.drawable.ai_v468_calendar_yidaka);
    }

    @Override
    public void showDakaSuccess(boolean justSigned) {
        // The defaults are the share button text, an empty title and an empty image URL; each is
        // replaced only by a non-empty value from shareMsg, so a missing message or a blank field
        // keeps its default.
        String button = "分享", title = "", imgUrl = "";
        if (shareMsg != null) {
            if (!TextUtils.isEmpty(shareMsg.getTitle())) {
                title = shareMsg.getTitle();
            }
            if (!TextUtils.isEmpty(shareMsg.getButton())) {
                button = shareMsg.getButton();
            }
            if (!TextUtils.isEmpty(shareMsg.getImgUrl())) {
                imgUrl = shareMsg.getImgUrl();
            }
        }
        // When justSigned is true the day count shown is signInDay plus one, so a stored 4 shows
        // as 5, while the total is passed unchanged; dakaInfo must be non-null here.
        DakaSuccessDialogNew.newInstance(justSigned ? dakaInfo.getSignInDay() + 1 : dakaInfo.getSignInDay(), dakaInfo.getSignInDayTotal(), button, title, imgUrl).show(getSupportFragmentManager(), null);
    }

    @Override
    public void showDakaInfo(DakaInfoEntity dakaInfoEntity) {
        this.dakaInfo = dakaInfoEntity;
        // Stores the info for the sign-in button and the success dialog, then lets the day adapter
        // mark today's cell from it.
        adapter.markTodaySigned(dakaInfoEntity);
    }

    @Override
    public void showShareMsg(DakaShareMsgEntity shareMsg) {
        this.shareMsg = shareMsg;
    }

    @Override
    public void onCourseClick(CourseExtraInfoBean course, CalendarCourseBean courseDetail, int month) {
        // A null course means no courseware. courseDetail is read only after this check and must
        // then be non-null.
        if (course == null) {
            ToastUtils.showToast("老师未上传课件");
            return;
        }
        // State 2 routes by classroom type: an interview class (matched case-insensitively) of
        // type 2 only shows a toast, any other interview class reports as a course, and a
        // non-interview class reports as a lecture. For example, state 2, "interview_class" and
        // type 1 lead to reportCalendarCourse. State 3 reports as a video, and any other state
        // does nothing.
        if (courseDetail.getState() == 2) {
            if ("INTERVIEW_CLASS".equalsIgnoreCase(courseDetail.getClassRoomType())) {
                if (courseDetail.getType() == 2) {
                    ToastUtils.showToast("请到官网上课");
                    return;
                }
                StudyRecordReporter.reportCalendarCourse(course, courseDetail, month);
            } else {
                StudyRecordReporter.reportCalendarLecture(course, courseDetail, month);
            }
        } else if (courseDetail.getState() == 3) {
            StudyRecordReporter.reportCalendarVideo(course, courseDetail, month);
        }
    }

    @Override
    public void onDaySelected(CalendarDayBean day) {
        applyTransition();
        // A day with courses shows the list. It reuses courses already held on the day bean, and
        // it asks the presenter to load that date when that list is null or empty. A day without
        // courses shows the empty text instead.
        if (day.isHasCourse()) {
            courseRv.setVisibility(View.VISIBLE);
            courseEmptyTv.setVisibility(View.GONE);
            if (CommonUtils2.isListNotEmpty(day.getCourses())) {
                courseAdapter.setCourses(day.getCourses());
            } else {
                presenter.loadDay(day.getYear(), day.getMonth(), day.getDay());
            }
        } else {
            courseRv.setVisibility(View.GONE);
            courseEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives CalendarCourseBean events on the main thread with priority 1. The class must be
     * found by id, and a true result from the class dialog helper ends handling there. A course in
     * state 1 gets a not-started toast, and any other state asks the presenter for the course
     * info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onItemClick(CalendarCourseBean courseBean) {
        ClassListBean classListBean = AiClassListHelper.findClassById(courseBean.getClassId());
        if (classListBean == null) {
            ToastUtils.showToast(getString(R.string.data_error_tip));
            return;
        }
        if (AiClassDialogHelper.showAiClassDialog(this, classListBean.getClassId(), classListBean.getOrderId(), classListBean.getClassStudentId(),
                classListBean.getServiceStatus(), classListBean.getDropoutStatus(), classListBean.getAgreementStatus(), classListBean.getAgreementType(),
                getSupportFragmentManager())) {
            return;
        }
        if (courseBean.getState() == 1) {
            ToastUtils.showShort("课程未开始");
        } else {
            presenter.loadCourseInfo(courseBean);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.applyImmersionBar(mImmersionBar, R.color.cl_000000);
    }

    private void refreshSelectedDay() {
        // Assumes the adapter already holds the new month's days and that the list is not empty,
        // since get(size - 1) needs at least one entry; the year and month are taken from that
        // last entry.
        List<CalendarDayBean> days = adapter.getDays();
        CalendarDayBean lastDay = days.get(days.size() - 1);
        // Keeps the selected day number if the new month reaches it, otherwise clamps it to the
        // last day. For example, with the 31st selected, moving to a month ending on the 30th
        // selects the 30th.
        if (lastDay.getDay() >= adapter.getSelectedDay()) {
            adapter.setSelectedDate(lastDay.getYear(), lastDay.getMonth(), adapter.getSelectedDay());
        } else {
            adapter.setSelectedDate(lastDay.getYear(), lastDay.getMonth(), lastDay.getDay());
        }
    }
}
