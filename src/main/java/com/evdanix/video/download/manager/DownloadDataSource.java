/*
 * Declares what a download backend provides: building and running download tasks, asking for a
 * video's address, and saving and querying course, video and download-info records by sku or
 * course.
 */
package com.evdanix.video.download.manager;

import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import java.util.List;

/**
 * Every fully qualified DownloadInfoBean in this interface names the same class as the import.
 */
public interface DownloadDataSource {

    /**
     * 获取升级后的DownloadInfo
     */
    com.evdanix.videotransfer.entity.DownloadInfoBean toDownloadInfo(DownloadInfoBean bean);

    /**
     * 设置下载监听器
     */
    void setDownloadListener(ResultListener resultListener,int downloadSize);

    /**
     * 释放下载manager资源
     */
    void release();

    /**
     * Gives no return value; any outcome reaches the caller only through the ErrorListener.
     */
    void startDownload(int skuId,int chapterId ,int lectureId, String fileName, String chapterName, ErrorListener listener);

    /**
     * Runs an existing bean as a task. Results come back through the ResultListener, and linenum
     * picks the line.
     */
    void startTask(com.evdanix.videotransfer.entity.DownloadInfoBean bean, ResultListener listener, int linenum);

    List<com.evdanix.videotransfer.entity.DownloadInfoBean> queryDownloadInfos(int skuId);

    /**
     * Both the parameter and the result use the same DownloadInfoBean class.
     */
    List<com.evdanix.videotransfer.entity.DownloadInfoBean> convertBeans(List<DownloadInfoBean> allfile);

    /**
     * Each save method pairs with the query method of the same record type just below it.
     */
    void saveDownloadInfos(List<com.evdanix.videotransfer.entity.DownloadInfoBean> downloadInfos);

    void saveCourses(List<DownLoadCourse> courses);

    List<DownLoadCourse> queryCourses(int skuId);

    void saveVideos(List<DownLoadVideo> videos);

    List<DownLoadVideo> queryVideos(int skuId, int courseId);

    /**
     * Works like startDownload but also takes the user id, a node and whether to save to the SD
     * card.
     */
    void requestVideoUrl(boolean saveToSd, int mUserId, int lectureId, int currentNode, String fileName, String lectureName, ErrorListener listener);

   List<DownLoadVideo> queryVideosByCourse(int courseId);

    /**
     * Tasks are keyed by video id, the same id the query results carry.
     */
    void removeTask(int videoId);
}
