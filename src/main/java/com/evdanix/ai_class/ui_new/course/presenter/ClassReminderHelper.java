/*
 * Turns a chapter list into timer entries for upcoming purchased lessons. It flattens every
 * chapter's courses and looks up the class of the first course. For at most five future courses it
 * builds two TimeMangerEntity records each: a no-dialog one whose id ends in "_tip", and a dialog
 * one whose id is the plain course id. All records go to TimerManagerHelper in a single
 * addEntities call. CoursePresenter runs it on a background thread.
 */
package com.evdanix.ai_class.ui_new.course.presenter;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.TimerManagerHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级提醒
 */
public class ClassReminderHelper {
    public static void scheduleReminders(List<ChapterBean> chapters) {
        List<CourseBean> courses = new ArrayList<>();
        for (ChapterBean chapter : chapters) {
            List<CourseBean> courseBeans = chapter.getCourseList();
            courses.addAll(courseBeans);
        }
        // With no courses, or when no class is found below, the method returns before addEntities
        // is called.
        if (!CommonUtils2.isListNotEmpty(courses)) {
            return;
        }
        // The first course's classId decides the class status used for every course in the list.
        ClassListBean classListBean = AiClassListHelper.findClassById(courses.get(0).getClassId());
        if (classListBean == null) {
            return;
        }
        List<TimeMangerEntity> entities = new ArrayList<>();
        long serviceTime = ServerTimeHelper.getServerTime();
        int counter = 0;
        for (CourseBean course : courses) {
            // Only courses that pass the filter and start in the future count toward the limit.
            // For example, with two past courses followed by six future ones, the first two are
            // skipped and five future courses are scheduled, giving ten entities.
            if (counter >= 5) {
                break;
            }
            if (course.getType() != 99 && course.getCourseIsBuy()) {
                // The start time is the course date parsed as yyyy-MM-dd with the start-time
                // string then applied on that day. A course starting exactly at the server time is
                // still kept.
                long startTime = DateUtils2.parseDateToMillis(course.getCourseDate(), "yyyy-MM-dd");
                startTime = DateUtils2.parseTimeOnDate(startTime, course.getCourseStartTime());
                if (startTime < serviceTime) {
                    continue;
                }
                counter++;
                TimeMangerEntity timeTip = new TimeMangerEntity();
                timeTip.setId(course.getCourseId() + "_tip");
                timeTip.setRealTime(startTime);
                // 599 * 1000 evaluates to 599000, and only the tip entry gets a delayed time.
                timeTip.setDelayedTime(599 * 1000);
                timeTip.setNoShowDialog(true);
                entities.add(timeTip);
                TimeMangerEntity timeDialog = new TimeMangerEntity();
                timeDialog.setId(course.getCourseId() + "");
                timeDialog.setNoShowDialog(false);
                // Course type 1 gets dialog type 3 when the class status is nonzero and 2
                // otherwise. Type 2 always gets 2. Any other type leaves the dialog type unset.
                if (course.getType() == 1) {
                    if (ClassStatusHelper.getStatus(classListBean) != 0) {
                        timeDialog.setType(3);
                    } else {
                        timeDialog.setType(2);
                    }
                } else if (course.getType() == 2) {
                    timeDialog.setType(2);
                }
                timeDialog.setChapterName(course.getChapterName());
                timeDialog.setTitle("上课提醒");
                timeDialog.setContent(course.getCourseName());
                timeDialog.setShowTime(course.getCourseStartTime() + "-" + course.getCourseEndTime());
                timeDialog.setAction("进入教室");
                timeDialog.setRealTime(startTime);
                entities.add(timeDialog);
            }
        }
        TimerManagerHelper.getInstance().addEntities(entities);
    }
}
