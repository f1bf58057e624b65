/*
 * show checks that the lesson has a pdf url, then opens a two-button confirm dialog; only the
 * right button calls addToCache, which makes the class's folder, skips a file already queued,
 * builds the download task, stores a TextDownBean and updates the caller's map and listener.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.ToastUtils;

import java.io.File;
import java.util.Map;

/**
 * Asks whether to cache a lesson's courseware (its pdf) and, on yes, adds the download to the
 * text-down manager and a TextDownBean record (download type 0, class courseware) keyed by the
 * course id, as the chapter list reads them back.
 */
public class CourseCacheDialogHelper {

    /** Download type of class courseware (CoursePresenter.getDownloadedTexts reads type 0). */
    public static final int DOWN_TYPE_COURSEWARE = 0;

    /**
     * Supplies both the fragment manager for the dialog and the app files directory for the
     * download path.
     */
    private final FragmentActivity activity;

    public CourseCacheDialogHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show(final CourseBean course, final ChapterBean chapter, final TextDownBeanDao textDownBeanDao,
                     final String className, final String classNo, final String classImg, final int classTypeId,
                     final int classId, final Map<Long, TextDownBean> textDownMap, final TextDownManager textDownManager,
                     final OnCourseCacheListener listener) {
        // A missing course or empty pdf url only shows a toast; no dialog is opened and nothing is
        // stored.
        if (course == null || TextUtils.isEmpty(course.getPdfUrl())) {
            ToastUtils.showToast("暂无课件");
            return;
        }
        TwoBtTitleDialog.newInstance(true, true, Gravity.CENTER)
                .setTitle("是否缓存本节课件？")
                .setLeftText("取消")
                .setRightText("缓存")
                .setRightListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is queued or saved until the user taps the right-hand 缓存 button.
                        addToCache(course, chapter, textDownBeanDao, className, classNo, classImg, classTypeId,
                                classId, textDownMap, textDownManager, listener);
                    }
                })
                .show(activity.getSupportFragmentManager(), "course_cache");
    }

    void addToCache(CourseBean course, ChapterBean chapter, TextDownBeanDao textDownBeanDao, String className,
                    String classNo, String classImg, int classTypeId, int classId,
                    Map<Long, TextDownBean> textDownMap, TextDownManager textDownManager, OnCourseCacheListener listener) {
        // One folder per class inside the app's private files directory; if it neither exists nor
        // can be made, the method stops after a toast.
        File dir = new File(activity.getFilesDir(), "courseware" + File.separator + classId);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showToast("缓存失败");
            return;
        }
        // Example: classId 12 and courseId 345 give <files>/courseware/12/345.pdf.
        String filePath = new File(dir, course.getCourseId() + ".pdf").getAbsolutePath();
        // The path is the duplicate key, so the same lesson of the same class is not queued twice.
        if (textDownManager.findTask(filePath) != null) {
            ToastUtils.showToast("已在缓存列表中");
            return;
        }
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setCourseId(course.getCourseId());
        task.setClasstype(classTypeId);
        task.setClassId(classId);
        task.setClassname(className);
        task.setClassImg(classImg);
        task.setDownUrl(course.getPdfUrl());
        task.setDownType(DOWN_TYPE_COURSEWARE);
        // Uses the passed chapter's name when given, else the chapter name stored on the course.
        task.setChapterName(chapter == null ? course.getChapterName() : chapter.getChapterName());
        task.setCourseName(course.getCourseName());
        task.setCourseOrder(classNo);
        task.setFilepath(filePath);
        task.setTitle(course.getCourseName());
        textDownManager.addTask(task);

        TextDownBean bean = new TextDownBean(task);
        // Saved with state 0 when queued; insertOrReplace overwrites an existing row with the same
        // key.
        bean.setDownState(0);
        textDownBeanDao.insertOrReplace(bean);
        if (textDownMap != null) {
            // The cast is required: an int cannot box to the map's Long key type.
            textDownMap.put((long) course.getCourseId(), bean);
        }
        ToastUtils.showToast("已加入缓存");
        // Both callbacks run in this order, and only after the task, the record and the map are
        // updated.
        if (listener != null) {
            listener.onCacheChanged();
            listener.onComplete();
        }
    }
}
