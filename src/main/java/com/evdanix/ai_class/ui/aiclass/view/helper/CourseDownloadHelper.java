/*
 * Unlike the lesson helper there is no confirm dialog: addToCache checks the url, makes the class
 * folder, skips a path already queued, then adds the task, saves the record and updates the map
 * and listener.
 */
package com.evdanix.ai_class.ui.aiclass.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.ui.aiclass.other.OnCourseCacheListener;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.helper.ToastUtils;

import java.io.File;
import java.util.Map;

/**
 * Adds a mock exam's courseware (its ppt/pdf url) to the offline cache: a download task for the
 * text-down manager and a TextDownBean record (download type 2, keyed by the mock exam id) that
 * the class home reads back.
 */
public class CourseDownloadHelper {

    /** Download type of mock-exam courseware in TextDownBean (CourseHomeRepository reads type 2). */
    public static final int DOWN_TYPE_MOCK = 2;

    /**
     * Used only for the app's private files directory.
     */
    private final Context context;

    public CourseDownloadHelper(Context context) {
        this.context = context;
    }

    public void addToCache(MockExamBean mockExam, TextDownBeanDao textDownBeanDao, String className, String classNo,
                           String classImg, int classTypeId, int classId, Map<Long, TextDownBean> textDownMap,
                           TextDownManager textDownManager, OnCourseCacheListener listener) {
        // A missing exam or empty ppt url ends with a toast and nothing stored.
        if (mockExam == null || TextUtils.isEmpty(mockExam.getPptUrl())) {
            ToastUtils.showToast("暂无课件");
            return;
        }
        File dir = new File(context.getFilesDir(), "courseware" + File.separator + classId);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showToast("缓存失败");
            return;
        }
        // The mock_ prefix keeps these files apart from lesson pdfs in the same class folder: mock
        // id 7 gives mock_7.pdf, lesson 7 gives 7.pdf.
        String filePath = new File(dir, "mock_" + mockExam.getId() + ".pdf").getAbsolutePath();
        // The same path means already queued, so the exam is not added twice.
        if (textDownManager.findTask(filePath) != null) {
            ToastUtils.showToast("已在缓存列表中");
            return;
        }
        TextDownTaskInfo task = new TextDownTaskInfo();
        // The exam id goes into the task's course id field, and no chapter name is set.
        task.setCourseId(mockExam.getId());
        task.setClasstype(classTypeId);
        task.setClassId(classId);
        task.setClassname(className);
        task.setClassImg(classImg);
        task.setDownUrl(mockExam.getPptUrl());
        task.setDownType(DOWN_TYPE_MOCK);
        task.setCourseName(mockExam.getName());
        task.setCourseOrder(classNo);
        task.setFilepath(filePath);
        task.setTitle(mockExam.getName());
        textDownManager.addTask(task);

        TextDownBean bean = new TextDownBean(task);
        bean.setDownState(0);
        // Saved with state 0; insertOrReplace overwrites a row with the same key.
        textDownBeanDao.insertOrReplace(bean);
        if (textDownMap != null) {
            // Keyed by the exam id, cast to long to match the map's key type.
            textDownMap.put((long) mockExam.getId(), bean);
        }
        ToastUtils.showToast("已加入缓存");
        if (listener != null) {
            listener.onCacheChanged();
            listener.onComplete();
        }
    }
}
