/*
 * Drives the study calendar screen: it keeps the shown year and month, builds each month's day
 * grid with CalendarDayBuilder, fills it with sign-in and course data fetched through the model,
 * and pushes each result to the view. Month data is cached under a year-and-month key, and per-day
 * course lists under a "year-month-day" key. bindMonthData also fills the day cache from month
 * data, so loadDay and getDayCourses often need no request. Requests are asynchronous and their
 * callbacks update the view whenever they arrive. The load requests ignore failures, while signIn
 * and loadCourseInfo show a toast.
 */
package com.evdanix.ai_class.ui.studycalendar.presenter;

import android.util.SparseArray;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.entity.CalendarDayCourseBean;
import com.evdanix.ai_class.entity.CalendarDayDataBean;
import com.evdanix.ai_class.entity.CalendarMonthDataBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.ai_class.ui.studycalendar.contract.StudyCalendarContract;
import com.evdanix.ai_class.ui.studycalendar.model.StudyCalendarModelImpl;
import com.evdanix.ai_class.ui.studycalendar.utils.CalendarDayBuilder;
import com.evdanix.ai_class.ui.studycalendar.utils.LruCache2;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.user.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StudyCalendarPresenter {
    // 年的有效范围 2000-2050
    private final int maxYear = 2050;
    private final int minYear = 2000;
    /**
     * Shown year and month. month stays within 1..12 because nextMonth and prevMonth wrap at 13
     * and 0.
     */
    private int year;
    private int month;

    private CalendarDayBuilder dayBuilder;
    private StudyCalendarContract.StudyCalendarView view;
    private StudyCalendarContract.StudyCalendarModel model;
    private AiClassModel courseModel;

    //<年+月, CalendarMonthDataBean>
    private LruCache2<String, CalendarMonthDataBean> monthCache;
    //<year-month-day,List<CalendarCourseBean>>
    private LruCache2<String, List<CalendarCourseBean>> courseCache;


    public StudyCalendarPresenter(StudyCalendarContract.StudyCalendarView view) {
        this.view = view;
        model = new StudyCalendarModelImpl();
        courseModel = new AiClassModel();
        // Holds up to 12 months and 30 days. Past that, the least recently read or written entry
        // is dropped, and a dropped month or day is simply requested again.
        monthCache = new LruCache2<>(12);
        courseCache = new LruCache2<>(30);
        dayBuilder = new CalendarDayBuilder();
        // Starts on the current month. The date strings are parsed to ints, and a non-numeric
        // value would throw NumberFormatException.
        year = Integer.valueOf(DateUtils2.getCurrentYear());
        month = Integer.valueOf(DateUtils2.getCurrentMonth());

    }


    /**
     * 加载日历页面
     */
    public void loadCalendar() {
        // The header shows at once. The three requests below run independently, so their callbacks
        // can land in any order. A fresh month response and the sign-in response both set the
        // continuous and total sign-in counts, so whichever arrives last decides what is shown.
        view.showMonth(year, month);
        loadMonth(year, month);
        loadSignInInfo();
        loadShareMsg();
    }

    /**
     * 加载下个月日历
     */
    public void nextMonth() {
        // Stops at December 2050. For example, from December 2049 the step gives month 13, which
        // wraps to January 2050.
        if (year == maxYear && month == 12) return;
        month += 1;
        if (month == 13) {
            month = 1;
            year += 1;
        }
        loadMonth(year, month);
    }

    /**
     * 加载前个月日历
     */
    public void prevMonth() {
        // Stops at January 2000. From January 2001, month 0 wraps to December 2000.
        if (year == minYear && month == 1) return;
        month -= 1;
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        loadMonth(year, month);
    }

    /**
     * 获取用户打卡信息
     */
    public void loadSignInInfo() {
        // The user id is cast to int here, as in every request of this class that carries it, so
        // only its low 32 bits are sent.
        model.requestDakaInfo((int) UserSession.getUserId(), new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Object o) {
                bindSignInfo((DakaInfoEntity) o);
            }

            @Override
            public void onException(BaseModel iModel) {

            }

            public void bindSignInfo(DakaInfoEntity entity) {
                view.showTotalSignDays(entity.getSignInDayTotal());
                view.showContinuitySignDays(entity.getSignInDay());
                // Sign-in state 2 shows the signed state. Any other value, including unknown ones,
                // shows the enabled state.
                if (entity.getSignInState() == 2) {
                    view.showDakaSigned();
                } else {
                    view.showDakaEnabled();
                }
                view.showDakaInfo(entity);
            }
        });
    }

    /**
     * 用户签到
     */
    public void signIn() {
        model.requestDaka((int) UserSession.getUserId(), new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.ai_calendar_sign_in_fail));
            }

            @Override
            public void onSuccess(Object o) {
                handleSignIn((String) o);
            }

            @Override
            public void onException(BaseModel iModel) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.ai_calendar_sign_in_fail));
            }

            /**
             * 签到成功的处理
             */
            public void handleSignIn(String entity) {
                view.showDakaSuccess(true);
                // After a successful sign-in the info is fetched again, so the counts and signed
                // state come from the server instead of being bumped locally.
                loadSignInInfo();
            }
        });
    }

    /**
     * 点击某天加载数据
     */
    public void loadDay(final int year, final int month, final int day) {
        // The key has no zero padding: 2024, 3, 5 gives "2024-3-5", the same form bindMonthData
        // writes. The same string is parsed with the yyyy-MM-dd pattern to get the request time.
        final String dateKey = year + "-" + month + "-" + day;
        long time = DateUtils2.parseDateToMillis(dateKey, "yyyy-MM-dd");
        List<CalendarCourseBean> courseList = courseCache.get(dateKey);
        // A cached day skips the request and only calls refreshDayView.
        if (courseList != null) {
            refreshDayView();
            return;
        }
        model.requestDayData((int) UserSession.getUserId(), time, new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Object o) {
                handleDayData((CalendarDayDataBean) o);
            }

            @Override
            public void onException(BaseModel iModel) {

            }

            public void handleDayData(CalendarDayDataBean calendarDayDataBean) {
                // Empty or missing course lists are neither cached nor shown, so selecting such a
                // day requests it again each time.
                if (CommonUtils2.isListNotEmpty(calendarDayDataBean.getCourses())) {
                    courseCache.put(dateKey, calendarDayDataBean.getCourses());
                    refreshDayView();
                }
            }
        });
    }

    /**
     * 获取某天的课程
     */
    public List<CalendarCourseBean> getDayCourses(int year, int month, int day) {
        String dateKey = year + "-" + month + "-" + day;
        // Returns null for a day not yet cached or already evicted.
        List<CalendarCourseBean> courseList = courseCache.get(dateKey);
        return courseList;
    }

    /**
     * 刷新某天
     */
    public void refreshDayView() {
        view.loadSelectedDayCourses();
    }

    /**
     * 点击课程加载课程状态
     */
    public void loadCourseInfo(final CalendarCourseBean course) {
        // The class must already be in AiClassListHelper's list. Otherwise a data-error toast is
        // shown and no request is made.
        ClassListBean classBean = AiClassListHelper.findClassById(course.getClassId());
        if (classBean == null) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.data_error_tip));
            return;
        }
        courseModel.loadLessonState(course.getCourseId(), classBean.getClassStudentId(), classBean.getClassTypeId(), new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.ai_str_duia_d_net_error_tip));
            }

            @Override
            public void onSuccess(Object o) {
                handleCourseInfo((CourseExtraInfoBean) o);
            }

            @Override
            public void onException(BaseModel iModel) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.ai_str_duia_d_net_error_tip));
            }

            public void handleCourseInfo(CourseExtraInfoBean bean) {
                // The class student id found above is passed on together with the lesson state and
                // the clicked course.
                view.onCourseClick(bean, course, classBean.getClassStudentId());
            }
        });
    }

    /**
     * 加载某月日历打卡数据
     */
    public void loadMonth(final int year, final int month) {
        // The key is the year followed by the month: 2024 and 3 give "20243". bindMonthData builds
        // the same key.
        String monthKey = year + "" + month;
        CalendarMonthDataBean monthDataBean = monthCache.get(monthKey);
        // On a hit the grid is rebuilt from cached data with no request, and the sign-in counts
        // are not refreshed on this path.
        if (monthDataBean != null) {
            bindMonthData();
            return;
        }
        // On a miss the bare grid and header appear right away. An error or exception leaves this
        // bare grid in place.
        view.showCalendarDays(dayBuilder.buildMonthDays(year, month));
        view.showMonth(year, month);
        // The 1-based month is passed as month - 1, the same shift CalendarDayBuilder applies for
        // CalendarUtils, to get the month's start and end times.
        model.requestMonthData((int) UserSession.getUserId(), DateUtils2.getMonthStartMillis(month - 1, year), DateUtils2.getMonthEndMillis(month - 1, year), new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Object o) {
                handleMonthData((CalendarMonthDataBean) o);
            }

            @Override
            public void onException(BaseModel iModel) {

            }

            public void handleMonthData(CalendarMonthDataBean calendarMonthDataBean) {
                // Cached under this request's year and month. bindMonthData then draws whichever
                // month the year and month fields hold at that moment.
                monthCache.put(year + "" + month, calendarMonthDataBean);
                bindMonthData();
                view.showContinuitySignDays(calendarMonthDataBean.getSign().getSignInDay());
                view.showTotalSignDays(calendarMonthDataBean.getSign().getSignInDayTotal());
            }

        });
    }

    /**
     * 获取打卡分享后的绘图文字
     */
    public void loadShareMsg() {
        model.requestDakaShareMsg(new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Object o) {
                handleShareMsg((DakaShareMsgEntity) o);
            }

            @Override
            public void onException(BaseModel iModel) {

            }

            public void handleShareMsg(DakaShareMsgEntity dakaShareMsgEntity) {
                view.showShareMsg(dakaShareMsgEntity);
            }
        });
    }

    /**
     * 绑定月打卡数据
     */
    private void bindMonthData() {
        // A fresh grid is built on every call, so flags from an earlier bind never carry over.
        List<CalendarDayBean> mDays = dayBuilder.buildMonthDays(year, month);
        List<CalendarDayCourseBean> courses;
        String monthKey = year + "" + month;
        CalendarMonthDataBean courseBean = monthCache.get(monthKey);
        view.showMonth(year, month);

        // With no cached data, or with neither courses nor sign-ins, the plain grid is shown.
        if (courseBean == null || !(CommonUtils2.isListNotEmpty(courseBean.getCourses()) || CommonUtils2.isListNotEmpty(courseBean.getSign().getSignInList()))) {
            view.showCalendarDays(mDays);
            return;
        }
        courses = courseBean.getCourses();
        if (courses == null) courses = new ArrayList<>();
        // Indexes the month's course entries by day number. If two entries share a day, the later
        // one wins.
        SparseArray<CalendarDayCourseBean> dayBeans = new SparseArray<>();
        for (CalendarDayCourseBean dayCourseBean : courses) {
            dayBeans.put(dayCourseBean.getDay(), dayCourseBean);
        }

        List<Integer> signDays = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(courseBean.getSign().getSignInList())) {
            // Only the day of month is kept, in the device's default time zone, so a timestamp on
            // the 5th marks cell 5.
            for (long item : courseBean.getSign().getSignInList()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(item);
                signDays.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        for (CalendarDayBean day : mDays) {
            if (day.getDay() == 0) continue;
            CalendarDayCourseBean dayCourse = dayBeans.get(day.getDay());
            if (dayCourse != null && dayCourse.getDay() > 0) {
                day.setHasCourse(true);
            }
            // Writing each day's list into courseCache under the year-month-day key lets loadDay
            // and getDayCourses answer that day without a request.
            if (dayCourse != null && CommonUtils2.isListNotEmpty(dayCourse.getDayCourse())) {
                day.setCourses(dayCourse.getDayCourse());
                String dateKey = day.getYear() + "-" + day.getMonth() + "-" + day.getDay();
                courseCache.put(dateKey, dayCourse.getDayCourse());
            }
            //设置天数为是否已打卡
            day.setSigned(signDays.contains(day.getDay()));
        }
        view.showCalendarDays(mDays);
    }
}
