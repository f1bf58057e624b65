/*
 * Implements VideoDownloadService by forwarding each call to the app's download components.
 * Queries, task starts and saves go to DownloadTaskManager, bulk start and delete go to
 * VideoDownloadUtils, and state changes go to ActionDispatcher. The two page methods start
 * activities from the application context.
 */
package com.evdanix.video.utils;

import android.content.Intent;

import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.download.manager.DownloadTaskManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.VideoDownloadService;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoTransferImpl implements VideoDownloadService {
    @Override
    public void downloadVideo(boolean isVideo, int courseId, int lectureId, int skuId, String lectureName, String courseName, ErrorListener callBack) {
        // Returns at once; the URL request and the task it creates are handled inside
        // DownloadTaskManager, and failures go to callBack.
        DownloadTaskManager.getInstance().requestVideoUrl(isVideo, courseId, lectureId, skuId, lectureName, courseName, callBack);
    }

    @Override
    public List<DownloadInfoBean> getDownloadInfos(int userId) {
        return DownloadTaskManager.getInstance().queryDownloadInfos(userId);
    }

    @Override
    public void setResultListener(ResultListener resultListener, int userId) {
        DownloadTaskManager.getInstance().setDownloadListener(resultListener,userId);
    }

    @Override
    public void startDownload(DownloadInfoBean downloadInfoBean, ResultListener resultListener, int userId) {
        DownloadTaskManager.getInstance().startTask(downloadInfoBean,resultListener,userId);
    }

    @Override
    public void removeDownloadCourse(int courseId) {
        DownloadTaskManager.getInstance().removeTask(courseId);
    }

    @Override
    public void addDownloadTasks(List<DownloadInfoBean> downloadInfoBeen) {
        DownloadTaskManager.getInstance().saveDownloadInfos(downloadInfoBeen);
    }

    @Override
    public List<DownLoadVideo> getDownloadVideos(int courseId, int skuId) {
        return DownloadTaskManager.getInstance().queryVideos(courseId,skuId);
    }

    @Override
    public List<DownLoadVideo> getFinishedVideos(int skuId) {
        return DownloadTaskManager.getInstance().queryVideosByCourse(skuId);
    }

    @Override
    public void saveDownloadCourses(List<DownLoadCourse> downCourseBeanList) {
        DownloadTaskManager.getInstance().saveCourses(downCourseBeanList);
    }

    @Override
    public void deleteVideos(List<DownLoadVideo> downLoadVideoList) {
        // Passes the list to DownloadTaskManager.saveVideos.
        DownloadTaskManager.getInstance().saveVideos(downLoadVideoList);
    }

    @Override
    public List<DownLoadCourse> getDownloadCourses(int userId) {
        return DownloadTaskManager.getInstance().queryCourses(userId);
    }

    @Override
    public void updateDownloadState(int courseId, int lectureId, int skuId) {
        ActionDispatcher.getInstance().updateDownloadState(courseId,lectureId,skuId);
    }

    @Override
    public void pauseAllDownloads() {
        ActionDispatcher.getInstance().pauseAll();
    }

    @Override
    public void addVideoDownload(boolean saveSD, int courseId, int videoId, int dataType, String workGuId, String extraData, ErrorListener listener) {
        // Reuses requestVideoUrl, with saveSD, videoId, dataType, workGuId and extraData in the
        // same positions that downloadVideo fills with isVideo, lectureId, skuId, lectureName and
        // courseName.
        DownloadTaskManager.getInstance().requestVideoUrl(saveSD, courseId, videoId, dataType, workGuId, extraData, listener);
    }

    /**
     * Goes on with the unfinished videos of the courses.
     */
    @Override
    public void startCourseDownload(List<DownLoadCourse> courses) {
        List<DownloadInfoBean> beans = new ArrayList<>();
        // Keeps each in-progress download whose course id matches a given course. If two courses
        // share an id, the same download is added twice.
        for (DownloadInfoBean bean : VideoDownloadUtils.queryAllDowninginfo()) {
            for (DownLoadCourse course : courses) {
                if (bean.getCourseId() == course.getCourseId()) {
                    beans.add(bean);
                }
            }
        }
        VideoDownloadUtils.getInstance().clickStartAll(beans);
    }

    @Override
    public void startAllDownloads(ResultListener listener, int dataType) {
        // The listener is not passed on; only the dataType filter selects which downloads are
        // started.
        VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo(dataType));
    }

    @Override
    public void cancelAllDownloads(int dataType) {
        VideoDownloadUtils.getInstance().clickDelete(VideoDownloadUtils.queryAllDowninginfo(dataType));
    }

    @Override
    public void openDownloadingPage() {
        Intent intent = new Intent(ApplicationHolder.getApplication(), NewDownloadActivity.class);
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * Opens the cached videos of one course.
     */
    @Override
    public void openTransferCourse(int diccodeId, int courseId, int skuId) {
        Intent intent = new Intent(ApplicationHolder.getApplication(), NewHasCacheActivity.class);
        // The cache page reads these three extras by these exact keys.
        intent.putExtra("diccodeId", diccodeId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("skuId", skuId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }
}
