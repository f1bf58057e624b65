/*
 * Declares four asynchronous requests: two paged record lists, a record-content lookup and a video
 * permission check. Each delivers its outcome through the MVPModelCallbacks passed in rather than
 * a return value.
 */
package com.evdanix.ai_class.ui.learningrecord.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

public interface LearningRecordModel {
    void getBbsRecords(int pageNum, int pageSize, MVPModelCallbacks callback);
    void getTikuRecords(int pageNum,int pageSize,MVPModelCallbacks callback);
    void getRecordContent(int id,int catgory,MVPModelCallbacks callback);
    void verifyVideoPermission(int courseId, int userId, MVPModelCallbacks callback);
}
