/*
 * Gives callers one shared entry point to downloaded-course storage and download control. The
 * first getInstance call builds a single manager, and its constructor wraps the application
 * context from ApplicationHolder in a LocalDownloadDataSource. Each public method then passes its
 * arguments unchanged, in the same order, to that data source and returns its result, so the
 * manager keeps no other state.
 */
package com.evdanix.video.download.manager;

import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

/**
 * <p>功能：下载任务管理类</p>
 */
public class DownloadTaskManager {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DownloadTaskManager instance;
    /**
     * Assigned once in the constructor; every method below delegates to it.
     */
    private DownloadDataSource dataSource;

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. The application must already be held by
     * ApplicationHolder, because the data source reads storage state and online config from that
     * context while it is being constructed.
     */
    private DownloadTaskManager() {
        dataSource = new LocalDownloadDataSource(ApplicationHolder.getApplication());
    }

    public void release() {
        dataSource.release();
    }

    public List<DownLoadCourse> queryCourses(int videoType) {
        return dataSource.queryCourses(videoType);
    }

    public List<DownLoadVideo> queryVideos(int userId, int courseId) {
        return dataSource.queryVideos(userId, courseId);
    }

    public List<DownLoadVideo> queryVideosByCourse(int courseId) {
        return dataSource.queryVideosByCourse(courseId);
    }

    public List<DownloadInfoBean> queryDownloadInfos(int courseId) {
        return dataSource.queryDownloadInfos(courseId);
    }

    public void saveDownloadInfos(List<DownloadInfoBean> downloadinfoList ) {
        dataSource.saveDownloadInfos(downloadinfoList);
    }

    /**
     * The third argument is passed on unchanged as the data source's third parameter; which action
     * runs depends on the bean's state.
     */
    public void startTask(DownloadInfoBean bean, ResultListener resultListener, int courseId) {
        dataSource.startTask(bean, resultListener, courseId);
    }

    public void removeTask(int courseId) {
        dataSource.removeTask(courseId);
    }

    public void setDownloadListener(ResultListener resultListener, int courseId) {
        dataSource.setDownloadListener(resultListener, courseId);
    }

    public void saveVideos(List<DownLoadVideo> videos ) {
        dataSource.saveVideos(videos);
    }

    public void saveCourses(List<DownLoadCourse> courses) {
        dataSource.saveCourses(courses);
    }

    public void startDownload(int video_type, int chapterId, int courseId, String courseName, String coursePicPath, ErrorListener errorListener) {
        dataSource.startDownload(video_type, chapterId, courseId, courseName, coursePicPath, errorListener);
    }

    /**
     * Same as startDownload except that flag is passed through, whereas the data source's
     * startDownload always starts with false.
     */
    public void requestVideoUrl(boolean flag, int video_type, int chapterId, int courseId, String courseName, String coursePicPath, ErrorListener errorListener) {
        dataSource.requestVideoUrl(flag, video_type, chapterId, courseId, courseName, coursePicPath, errorListener);
    }

    public List<DownloadInfoBean> convertBeans(List<com.evdanix.videotransfer.entity.DownloadInfoBean> lists) {
        return dataSource.convertBeans(lists);
    }

    public DownloadInfoBean toDownloadInfo(com.evdanix.videotransfer.entity.DownloadInfoBean downloadInfoBean) {
        return dataSource.toDownloadInfo(downloadInfoBean);
    }
}
