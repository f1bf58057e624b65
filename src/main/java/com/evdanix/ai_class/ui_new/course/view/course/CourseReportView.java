/*
 * Callback through which a presenter hands a loaded class learn report to its view.
 */
package com.evdanix.ai_class.ui_new.course.view.course;

import com.evdanix.ai_class.entity.ClassLearnReportBean;

public interface CourseReportView {

    void showLearnReport(ClassLearnReportBean learnReportBean);

}
