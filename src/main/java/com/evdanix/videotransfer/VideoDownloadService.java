/*
 * Declares the download-management contract for course videos. It covers reading and saving course
 * and video records, queuing download tasks for a whole course or for one video, and setting a
 * video's state by user and video id. It also starts, pauses and cancels downloads, with a
 * ResultListener or ErrorListener receiving failures. Several queries and bulk actions are split
 * by a dataType or classId argument, and two methods open the downloading and cached-course pages.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

public interface VideoDownloadService {
    //往数据库添加的视频
    List<DownLoadVideo> getDownloadVideos(int userId, int classId);

    void saveDownloadCourses(List<DownLoadCourse> coursesBean);

    List<DownloadInfoBean> getDownloadInfos(int classId);

    void addDownloadTasks(List<DownloadInfoBean> downloadInfoBeans);

    void updateDownloadState(int userId, int videoId, int state);

    List<DownLoadCourse> getDownloadCourses(int dataType);

    void removeDownloadCourse(int classId);

    void startDownload(DownloadInfoBean downloadInfoBean, ResultListener listener, int dataType);

    /**
     * Takes one video's playback parameters directly, whereas addVideoDownload identifies the
     * video by course and video ids.
     */
    void downloadVideo(boolean isFree, int videoId, int videoLength, int definitionId, String videoQuality, String videoPath, ErrorListener listener);

    void setResultListener(ResultListener listener, int userId);

    void pauseAllDownloads();

    List<DownLoadVideo> getFinishedVideos(int classId);

    void deleteVideos(List<DownLoadVideo> videos);

    /**
     * Queues one lecture video of a course for download; failures go to the listener.
     */
    void addVideoDownload(boolean saveSD, int courseId, int videoId, int dataType, String workGuId, String extraData, ErrorListener listener);

    void startCourseDownload(List<DownLoadCourse> courses);

    void startAllDownloads(ResultListener listener, int dataType);

    void cancelAllDownloads(int dataType);

    //打开正在下载页面
    void openDownloadingPage();

    //打开已缓存课程页面
    void openTransferCourse(int diccodeId, int courseId, int skuId);
}
