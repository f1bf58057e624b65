/*
 * Callbacks the learning-record presenter makes on its view: delivering records, ending refresh,
 * returning the upload permission result, and handing over course extra info to open an answer
 * page or course room.
 */
package com.evdanix.ai_class.ui.learningrecord.view;

import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.videotransfer.entity.UploadBean;

public interface LearnRecordView {
    void showRecords(Object records);
    void finishRefresh();
    void onUploadFinished(boolean result, UploadBean uploadBean);
    void startAnswerPage(TikuRecordBeanV3 bean, CourseExtraInfoBean infoBean);
    void openCourseRoom(CourseExtraInfoBean bean, VideoRecordingBean infoBean);
    void setStateView(int type);
}
