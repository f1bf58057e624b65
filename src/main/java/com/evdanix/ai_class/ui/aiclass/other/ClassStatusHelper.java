package com.evdanix.ai_class.ui.aiclass.other;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.helper.ServerTimeHelper;

/**
 * Reads a class's study state off its ClassListBean: where the server time stands against the
 * class period, whether it is an interview (face-to-face) class, and its course type.
 */
public class ClassStatusHelper {

    public static final String INTERVIEW_CLASS = "INTERVIEW_CLASS";

    /**
     * 0 not started yet, 1 ended (past the student's stop time), 2 in its study period.
     */
    public static int getClassStatus(ClassListBean bean) {
        if (bean == null) {
            return 1;
        }
        long now = ServerTimeHelper.getServerTime();
        if (bean.getClassStartTime() > 0 && now < bean.getClassStartTime()) {
            return 0;
        }
        if (bean.getClassStudentStopTime() > 0 && now > bean.getClassStudentStopTime()) {
            return 1;
        }
        return 2;
    }

    /**
     * Same scale as getClassStatus: 0 while the class has not started.
     */
    public static int getStatus(ClassListBean bean) {
        return getClassStatus(bean);
    }

    /**
     * 1 for an interview class, whose main course is booked by appointment; 0 otherwise.
     */
    public static int getClassMode(ClassListBean bean) {
        return bean != null && INTERVIEW_CLASS.equalsIgnoreCase(bean.getClassesRoomType()) ? 1 : 0;
    }

    /**
     * The class's course type (线下课 1, 在线课 2).
     */
    public static int getClassType(ClassListBean bean) {
        return bean == null ? 0 : bean.getClassCourseType();
    }

    /**
     * 0 not an interview class, 1 interview class held in a big classroom (runs in the app),
     * 2 interview class in a small classroom (attended on the website).
     */
    public static int getInterviewTag(ClassListBean bean) {
        if (getClassMode(bean) != 1) {
            return 0;
        }
        return bean.isClassroomIsBig() ? 1 : 2;
    }

    public static int getTag(ClassListBean bean) {
        return getInterviewTag(bean);
    }
}
