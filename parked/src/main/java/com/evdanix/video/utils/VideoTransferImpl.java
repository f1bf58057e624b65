package com.evdanix.video.utils;

import com.evdanix.video.download.manager.DownloadTaskManager;
import com.evdanix.videotransfer.VideoDownloadService;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

/**
 * Implements the download service by passing each call to the shared download task manager.
 * Download-state updates and pause-all go through the action dispatcher instead, so those two
 * calls bypass the task manager.
 */
public class VideoTransferImpl implements VideoDownloadService {
    @Override
    public void downloadVideo(boolean isVideo, int courseId, int lectureId, int skuId, String lectureName, String courseName, ErrorListener callBack) {
        // The flag, ids and names are passed through unchanged; errors are reported through the
        // given listener.
        DownloadTaskManager.getInstance().downloadVideo(isVideo, courseId, lectureId, skuId, lectureName, courseName, callBack);
    }

    @Override
    public List<DownloadInfoBean> getDownloadInfos(int userId) {
        return DownloadTaskManager.getInstance().getDownloadInfos(userId);
    }

    @Override
    public void setResultListener(ResultListener resultListener, int userId) {
        DownloadTaskManager.getInstance().setResultListener(resultListener,userId);
    }

    @Override
    public void startDownload(DownloadInfoBean downloadInfoBean, ResultListener resultListener, int userId) {
        DownloadTaskManager.getInstance().startDownload(downloadInfoBean,resultListener,userId);
    }

    @Override
    public void removeDownloadCourse(int courseId) {
        DownloadTaskManager.getInstance().removeDownloadCourse(courseId);
    }

    @Override
    public void addDownloadTasks(List<DownloadInfoBean> downloadInfoBeen) {
        DownloadTaskManager.getInstance().addDownloadTasks(downloadInfoBeen);
    }

    @Override
    public List<DownLoadVideo> getDownloadVideos(int courseId, int skuId) {
        return DownloadTaskManager.getInstance().getDownloadVideos(courseId,skuId);
    }

    @Override
    public List<DownLoadVideo> getFinishedVideos(int skuId) {
        return DownloadTaskManager.getInstance().getFinishedVideos(skuId);
    }

    @Override
    public void saveDownloadCourses(List<DownLoadCourse> downCourseBeanList) {
        DownloadTaskManager.getInstance().saveDownloadCourses(downCourseBeanList);
    }

    @Override
    public void deleteVideos(List<DownLoadVideo> downLoadVideoList) {
        DownloadTaskManager.getInstance().deleteVideos(downLoadVideoList);
    }

    @Override
    public List<DownLoadCourse> getDownloadCourses(int userId) {
        return DownloadTaskManager.getInstance().getDownloadCourses(userId);
    }

    @Override
    public void updateDownloadState(int courseId, int lectureId, int skuId) {
        // Routed through the dispatcher rather than the task manager, so any state handling there
        // applies.
        ActionDispatcher.getInstance().updateDownloadState(courseId,lectureId,skuId);
    }

    @Override
    public void pauseAllDownloads() {
        // Pauses all downloads through the dispatcher, not per user or per course.
        ActionDispatcher.getInstance().pauseAll();
    }
}
