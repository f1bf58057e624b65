/*
 * Callback a course-cache screen implements to receive the filtered course list, or null on
 * failure, and per-course extra info.
 */
package com.evdanix.ai_class.ui.addofflinecache.contract;

import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;

import java.util.List;

/**
 * 离线缓存课程列表 数据接口类
 */

public interface CourseCacheContract {

    interface CourseCacheCallback{
        void onCoursesLoaded(List<CourseBean> courses);
        void onCourseInfoLoaded(CourseBean course, CourseExtraInfoBean info);

    }
}
