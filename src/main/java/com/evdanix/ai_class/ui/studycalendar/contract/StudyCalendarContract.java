/*
 * Declares the two sides of the study calendar pairing. StudyCalendarView is implemented by the
 * activity to receive the month, day cells, sign-in counts, sign-in state, share message and
 * course clicks. StudyCalendarModel holds requests for month data, day data, sign-in info, the
 * share message and the sign-in itself, and each request delivers its result through an
 * MVPModelCallbacks rather than a return value.
 */
package com.evdanix.ai_class.ui.studycalendar.contract;

import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.entity.CalendarDayDataBean;
import com.evdanix.ai_class.entity.CalendarMonthDataBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface StudyCalendarContract {
    interface StudyCalendarView {
        void showCalendarDays(List<CalendarDayBean> days);

        void showMonth(int year, int month);

        void showDakaEnabled();

        void showTotalSignDays(int totalSignDays);

        void showDakaSigned();

        void showContinuitySignDays(int continuityDays);

        /**
         * Unlike the show methods, this one receives no data; the view pulls the selected date's
         * courses from the presenter itself.
         */
        void loadSelectedDayCourses();

        /**
         * justSigned tells the view whether to count a sign-in made just now on top of the stored
         * day count.
         */
        void showDakaSuccess(boolean justSigned);

        void showDakaInfo(DakaInfoEntity dakaInfoEntity);

        void showShareMsg(DakaShareMsgEntity shareMsg);

        void onCourseClick(CourseExtraInfoBean course, CalendarCourseBean courseDetail, int month);
    }

    interface StudyCalendarModel {
        /**
         * A month is requested as a start time and an end time for one user.
         */
        void requestMonthData(int userId, long startTime, long endTime, MVPModelCallbacks<CalendarMonthDataBean> calendarMonthDataBeanMVPModelCallbacks);

        void requestDayData(int userId, long timeInMillis, MVPModelCallbacks<CalendarDayDataBean> calendarDayDataBeanMVPModelCallbacks);

        void requestDakaInfo(int userId, MVPModelCallbacks<DakaInfoEntity> callbacks);

        void requestDakaShareMsg(MVPModelCallbacks<DakaShareMsgEntity> callbacks);

        /**
         * Sends the sign-in itself; its result arrives as a plain String.
         */
        void requestDaka(int userId, MVPModelCallbacks<String> callbacks);
    }
}
