/*
 * Parses a JSON array of video recordings, gives each a type from its ids, and bulk-saves them to
 * the shared class database in one transaction, replacing rows that have the same key.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoRecordingImporter {

    public static void importVideoRecordings(String json) {
        try {
            List<VideoRecordingBean> beans = new Gson().fromJson(json, new TypeToken<List<VideoRecordingBean>>(){}.getType());
            // A null or empty parse result returns without touching the database.
            if (!CommonUtils2.isListNotEmpty(beans)) {
                return;
            }
            for (VideoRecordingBean bean : beans) {
                // The null check comes first so that unboxing a missing id cannot throw. Example:
                // class 42 with schedule course 42 gets type 3, while 43 or null gets type 1.
                if (bean.getClassScheduleCourseId() != null
                        && bean.getClassId() == bean.getClassScheduleCourseId().longValue()) {
                    bean.setType(3);
                } else {
                    bean.setType(1);
                }
            }
            DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().insertOrReplaceInTx(beans);
        } catch (Exception e) {
            // Parse and database errors are rethrown unchecked, so the caller sees the failure
            // instead of a silent skip.
            throw new RuntimeException("Failed to import video recordings", e);
        }
    }

}
