/*
 * Implements the download data source on top of the local video and course DAOs, the lecture list
 * DAO and the VideoDownloadUtils downloader. Query methods read rows for a video type, course or
 * chapter, refresh study counts and lengths from local lectures and copy each row into the
 * transfer entity types. startTask, removeTask and setDownloadListener drive the downloader, and
 * the save methods delete files and rows. Beans sent to the downloader from this class are copied
 * through toVideoDownloadInfo, and nodeType is fixed when the instance is built.
 */
package com.evdanix.video.download.manager;

import android.content.Context;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.ResIds;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.videotransfer.callback.DownloadCallback;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>功能：本地下载数据源实现</p>
 */
public class LocalDownloadDataSource implements DownloadDataSource {

    /**
     * Used for DAO lookups, string resources, network and storage checks and the node switcher.
     */
    private Context context;
    /**
     * Set from StorageUtils2.isSdCardEnabled once at construction; startTask asks StorageUtils2
     * again instead of reading this field.
     */
    private boolean cacheOnSd = false;
    /**
     * Passed to DownloadNodeSwitcher.switchNode when a failed download is retried in startTask.
     */
    private int nodeType = 0;             //由在线配置 datares 决定：空或"1"为1，否则为2
    public LocalDownloadDataSource(Context context) {
        this.context = context;
        cacheOnSd = StorageUtils2.isSdCardEnabled(context);

        // A null result here would throw NullPointerException at the isEmpty call below.
        String datares = OnlineConfigManager.getInstance().getConfig(context, "datares");

        if(datares.isEmpty()){
            nodeType = 1;
        }else if (datares.equals("1")) {
            nodeType = 1;
        }else{
            nodeType = 2;
        }


    }

    /**
     * Builds one DownLoadCourse per distinct course id among the downloaded videos of the given
     * type, in the order the ids first appear; for example, videos with course ids 5, 5, 7 give
     * course 5 then course 7. The picture path, sku and diccode fields come from the first video
     * seen for each course, and both id and courseId get the course id. A null or empty DAO result
     * gives an empty list.
     */
    @Override
    public List<DownLoadCourse> queryCourses(int videoType) {
        List<DownLoadCourse> courses = new ArrayList<>();
        List<com.evdanix.videotransfer.entity.DownLoadVideo> videos = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        if (videos != null && videos.size() > 0) {
            Set<Object> seenCourseIds = new HashSet<>();
            for (com.evdanix.videotransfer.entity.DownLoadVideo video : videos) {
                // Set.add returns false for an id already seen, which skips the later videos of
                // that course.
                if (!seenCourseIds.add(video.getCourseId())) {
                    continue;
                }
                DownLoadCourse course = new DownLoadCourse();
                course.setId(video.getCourseId());
                course.setCourseId(video.getCourseId());
                course.setPicpath(video.getCoursePicPath());
                course.setSkuId(video.getSkuId());
                course.setDiccodeId(video.getDiccodeId());
                course.setDiccodeName(video.getDiccodeName());
                course.setDiccodeId(video.getDiccodeId());
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * Acts on the bean's state: 2 or 3 starts it through clickStart, 0 or 1 pauses it through
     * clickPuase, 4 runs the retry logic below, and any other state does nothing and calls no
     * listener. For states 0 to 4 the listener's onCancel runs afterwards even when the downloader
     * call threw; the one exception is state 4 without network, which calls onFail instead. The
     * downloader receives a copy made by toVideoDownloadInfo, so bean changes must be made before
     * that copy is taken.
     */
    @Override
    public void startTask(DownloadInfoBean bean, ResultListener resultListener, int videoType) {
        DownloadNodeSwitcher downloadNodeSwitcher = DownloadNodeSwitcher.getInstance(context,resultListener);

        switch (bean.getStateInte()) {
            case 2:
            case 3:
                try {
                    VideoDownloadUtils.getInstance().clickStart(toVideoDownloadInfo(bean));
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                break;
            case 0:
            case 1:
                try {
                    VideoDownloadUtils.getInstance().clickPuase(toVideoDownloadInfo(bean));
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                break;
            case 4:
                // With no network the listener gets onFail with the no-network string, and
                // onCancel is skipped because break leaves the switch first.
                if (!NetworkUtils2.isNetworkAvailable(context)) {//判断有无网络
                    if (resultListener != null) {
                        resultListener.onFail(context.getString(ResIds.StringRes2.ssx_no_net));
                    }
                    break;
                }
                try {
                    // Inside case 4 the state is 4, so this test picks between the retry path and
                    // the plain restart by comparing 4 with VideoDownloadUtils.ERROR.
                    if (bean.getStateInte() == VideoDownloadUtils.ERROR) {
                        Log.e("DownloadManager"," new download activity :"+bean.getIsSwitchNode());
                        // The flag is reset to 0 and the state set to 2 before the copy for
                        // clickAction is made, so the downloader receives a bean already marked as
                        // restarting.
                        if(bean.getIsSwitchNode() == 2){//isSwitchNode为2时更新保存路径并开始下载
                            bean.setIsSwitchNode(0);
                            bean.setStateInte(2);
                            // parseInt throws NumberFormatException on a non-numeric video id; the
                            // catch below logs it, and onCancel still runs.
                            Lecture video = VideoListDao.getInstence(context).getLectureByLectureId(context, Integer.parseInt(bean.getVideoId()));
                            // Without an SD card, the path is updated only when internal storage
                            // is available; otherwise the old save path is kept. Without a local
                            // lecture the old save path is kept as well.
                            if (video != null && !StorageUtils2.isSdCardEnabled(context)) {
                                if (StorageUtils.isStorageAvailable(context)) {
                                    // For example, lecture id 42 gives that lecture's cache path
                                    // followed by /42.mp4; the DAO row is updated with false as
                                    // its third argument, where the SD branch below passes true.
                                    String path = CachePathUtils.getCachePath(context, video) + "/" + video.getId() + ".mp4";
                                    bean.setFileSavePath(path);
                                    DownLoadVideoDao.getInstance().updateVideoPath(video.getId(), path, false);
                                }
                            } else if (video != null) {
                                String path = CachePathUtils.getCachePath(context, video, true) + "/" + video.getId() + ".mp4";
                                File file = new File(bean.getFileSavePath());
                                // The path and row are rewritten unless the bean already points at
                                // this SD path and the file exists, so an existing file in the
                                // expected place is kept.
                                if (!(bean.getFileSavePath().equals(path) && file.exists())) {
                                    bean.setFileSavePath(path);
                                    DownLoadVideoDao.getInstance().updateVideoPath(video.getId(), path, true);
                                }
                            }
                            // Cleared before each direct restart, both here and in the plain
                            // restart below.
                            PreferenceUtils.putBoolean(context, "isShowFeedBack", false);
                            VideoDownloadUtils.getInstance().clickAction(toVideoDownloadInfo(bean));
                        }else{
                            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                            bean.setStateInte(VideoDownloadUtils.START);
                            // Any other isSwitchNode value marks the bean as started and hands it
                            // to the node switcher with the configured nodeType, instead of
                            // restarting it directly.
                            downloadNodeSwitcher.switchNode(toVideoDownloadInfo(bean),nodeType);// 切换节点
                        }
                    } else {
                        // Plain restart: state 2 and isSwitchNode 1 are set on the bean before it
                        // is copied for clickAction.
                        bean.setStateInte(2);
                        bean.setIsSwitchNode(1);
                        PreferenceUtils.putBoolean(context, "isShowFeedBack", false);
                        VideoDownloadUtils.getInstance().clickAction(toVideoDownloadInfo(bean));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                }
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                break;
        }

    }

    @Override
    public List<DownloadInfoBean> queryDownloadInfos(int videoType) {
        List<DownloadInfoBean> result = new ArrayList<>();
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infoBeens = VideoDownloadUtils.getInstance().queryAllDowninfo(videoType);
        if (infoBeens != null && infoBeens.size() > 0) {
            for (com.evdanix.videotransfer.entity.DownloadInfoBean bean : infoBeens) {
                result.add(toDownloadInfo(bean));
            }
        }
        return result;
    }

    /**
     * For each bean, deletes the downloaded-video row by the numeric video id, queues a converted
     * copy and removes the bean from the caller's list; clickDelete then gets all queued copies in
     * one call. A bean for which any step throws stays in the caller's list, so afterwards that
     * list holds only those beans.
     */
    @Override
    public void saveDownloadInfos(List<DownloadInfoBean> downloadInfoList ) {
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> downloadInfobeanList = new ArrayList<>();
        for (Iterator<DownloadInfoBean> it = downloadInfoList.iterator(); it.hasNext(); ) {
            DownloadInfoBean downloadinfo = it.next();
            try {
                DownLoadVideoDao.getInstance().deleteOneById(Integer.valueOf(downloadinfo.getVideoId()));
                downloadInfobeanList.add(toVideoDownloadInfo(downloadinfo));
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping over the same list.
                it.remove();
            } catch (Exception e) {
            }
        }
        VideoDownloadUtils.getInstance().clickDelete(downloadInfobeanList);
    }

    /**
     * Pauses every download that the downloader reports as in progress for the type; any exception
     * is swallowed, so callers get no sign of failure.
     */
    @Override
    public void removeTask(int videoType) {
        try {
            VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(videoType));
        } catch (Exception e) {
        }
    }

    /**
     * Starts every in-progress download for the type through clickStartAll, then calls onCancel on
     * the listener when one is given; the listener is used only for that one call.
     */
    @Override
    public void setDownloadListener(ResultListener resultListener, int videoType) {
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> temp = VideoDownloadUtils.queryAllDowninginfo(videoType);
        VideoDownloadUtils.getInstance().clickStartAll(temp);
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    /**
     * For each video, deletes the file at getFilePath and then the row by getDuiaId; the log line
     * prints getId, not the id used for the delete.
     */
    @Override

    /**
     * 删除返回的列表数据
     */
    public void saveVideos(List<DownLoadVideo> videos ) {
        for (DownLoadVideo video : videos) {
            String videoFilePath = video.getFilePath();
            Log.e("deleteFileAndDBbyDicId","  videoFilePath:"+videoFilePath+ " videoId:"+video.getId());
            FileUtils.deleteFile(videoFilePath);
            DownLoadVideoDao.getInstance().deleteOneById(video.getDuiaId());
        }
    }

    /**
     * Deletes each course's downloads through DownloadCleaner, by diccode id when that id is
     * positive and by course id otherwise; for example, diccodeId 0 with courseId 12 deletes by
     * course 12.
     */
    @Override
    public void saveCourses(List<DownLoadCourse> courses) {
        for (DownLoadCourse course : courses) {
            if (course.getDiccodeId() > 0) {
                DownloadCleaner.deleteByDicId(context, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), course.getDiccodeId());
            } else {
                DownloadCleaner.deleteByCourseId(context, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), course.getCourseId());
            }
        }
    }

    /**
     * A positive chapterId selects the chapter-sorted query for that chapter within the course;
     * zero or a negative value selects the course-sorted query. Only videos with a local lecture
     * are returned. For each of those, the study count and length are first updated from the
     * lecture, both in the DAO and on the row, before the row is copied.
     */
    @Override
    public List<DownLoadVideo> queryVideos(int courseId, int chapterId) {
        List<com.evdanix.videotransfer.entity.DownLoadVideo> videos;
        if (chapterId > 0) {
            videos = DownLoadVideoDao.getInstance().findAllDownLoadSortByChapter(chapterId, courseId);
        } else {
            videos = DownLoadVideoDao.getInstance().findAllDownLoadSortByCourseId(courseId);
        }
        List<DownLoadVideo> results = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            Lecture localLecture = VideoListDao.getInstence(context).getLectureByLectureId(context, videos.get(i).getDuiaId());
            if (localLecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(videos.get(i).getDuiaId(), localLecture);
                videos.get(i).setStudyNum(localLecture.studyNum);
                videos.get(i).setVideoLength(localLecture.videoLength);
                results.add(toDownLoadVideo(videos.get(i)));
            }
        }
        return results;
    }

    /**
     * Unlike queryVideos, every video of the type is returned. Study count and length are
     * refreshed only for videos that have a local lecture; the rest are copied as stored.
     */
    @Override
    public List<DownLoadVideo> queryVideosByCourse(int videoType) {
        List<com.evdanix.videotransfer.entity.DownLoadVideo> downLoadVideos = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        List<DownLoadVideo> videos = new ArrayList<>();
        for (int i = 0; i < downLoadVideos.size(); i++) {
            Lecture localLecture = VideoListDao.getInstence(context).getLectureByLectureId(context, downLoadVideos.get(i).getDuiaId());
            if (localLecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downLoadVideos.get(i).getDuiaId(), localLecture);
                downLoadVideos.get(i).setStudyNum(localLecture.studyNum);
                downLoadVideos.get(i).setVideoLength(localLecture.videoLength);
            }
            videos.add(toDownLoadVideo(downLoadVideos.get(i)));
        }
        return videos;
    }

    /**
     * Sets these parameters on the shared starter and starts it with false; requestVideoUrl
     * follows the same path with the caller's flag. Because the parameters are stored on a shared
     * instance just before the start, the set call must come first.
     */
    @Override
    public void startDownload(int video_type, int chapterId, int courseId, String courseName, String coursePicPath, ErrorListener errorListener) {
        VideoDownloadStarter videoDownloadStarter = VideoDownloadStarter.getInstance(context);
        videoDownloadStarter.setDownloadParams(errorListener, video_type, chapterId, courseId, courseName, coursePicPath);
        videoDownloadStarter.startDownload(false);
    }

    @Override
    public void requestVideoUrl(boolean flag, int video_type, int chapterId, int courseId, String courseName, String coursePicPath, ErrorListener errorListener) {
        VideoDownloadStarter videoDownloadStarter = VideoDownloadStarter.getInstance(context);
        videoDownloadStarter.setDownloadParams(errorListener, video_type, chapterId, courseId, courseName, coursePicPath);
        videoDownloadStarter.startDownload(flag);
    }

    /**
     * Copies every field into a new transfer bean; the listener is passed as the same reference.
     */
    @Override
    public DownloadInfoBean toDownloadInfo(com.evdanix.videotransfer.entity.DownloadInfoBean downloadInfoBean) {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setAutoRename(downloadInfoBean.getAutoRename());
        bean.setAutoResume(downloadInfoBean.getAutoResume());
        bean.setBakUrl(downloadInfoBean.getBakUrl());
        bean.setCountLength(downloadInfoBean.getCountLength());
        bean.setCourseId(downloadInfoBean.getCourseId());
        bean.setCurrentNode(downloadInfoBean.getCurrentNode());
        bean.setDiccodeId(downloadInfoBean.getDiccodeId());
        bean.setVideoType(downloadInfoBean.getVideoType());
        bean.setVideoSubject(downloadInfoBean.getVideoSubject());
        bean.setVideoSize(downloadInfoBean.getVideoSize());
        bean.setVideoId(downloadInfoBean.getVideoId());
        bean.setStateInte(downloadInfoBean.getStateInte());
        bean.setSkuId(downloadInfoBean.getSkuId());
        bean.setReadLength(downloadInfoBean.getReadLength());
        bean.setProgress(downloadInfoBean.getProgress());
        bean.setPicpath(downloadInfoBean.getPicpath());
        bean.setIsSwitchNode(downloadInfoBean.getIsSwitchNode());
        bean.setId(downloadInfoBean.getId());
        bean.setFileSavePath(downloadInfoBean.getFileSavePath());
        bean.setFileName(downloadInfoBean.getFileName());
        bean.setFileLength(downloadInfoBean.getFileLength());
        bean.setDownloadUrl(downloadInfoBean.getDownloadUrl());
        bean.setDiccodeName(downloadInfoBean.getDiccodeName());
        bean.setSelected(downloadInfoBean.getSelected());
        bean.setListener(downloadInfoBean.getListener());
        return bean;
    }



    public com.evdanix.videotransfer.entity.DownloadInfoBean toVideoDownloadInfo(DownloadInfoBean bean) {
        com.evdanix.videotransfer.entity.DownloadInfoBean videoBean = new com.evdanix.video.bean.DownloadInfoBean();
        if (bean != null) {
            videoBean.setAutoRename(bean.isAutoRename());
            videoBean.setAutoResume(bean.isAutoResume());
            videoBean.setVideoType(bean.getVideoType());
            videoBean.setVideoSubject(bean.getVideoSubject());
            videoBean.setVideoSize((bean.getVideoSize()));
            videoBean.setVideoId(bean.getVideoId());
            videoBean.setSwitchNode(bean.getIsSwitchNode());
            videoBean.setStateInte(bean.getStateInte());
            videoBean.setSkuId(bean.getSkuId());
            videoBean.setSelected(bean.getSelected());
            videoBean.setListener((DownloadCallback) bean.getListener());
            videoBean.setReadLength(bean.getReadLength());
            videoBean.setProgress(bean.getProgress());
            videoBean.setPicpath(bean.getPicpath());
            videoBean.setIsSwitchNode(bean.getIsSwitchNode());
            videoBean.setId(bean.getId());
            videoBean.setFileSavePath(bean.getFileSavePath());
            videoBean.setFileName(bean.getFileName());
            videoBean.setFileLength((bean.getFileLength()));
            videoBean.setDownloadUrl(bean.getDownloadUrl());
            videoBean.setDiccodeName(bean.getDiccodeName());
            videoBean.setDiccodeId(bean.getDiccodeId());
            videoBean.setCurrentNode(bean.getCurrentNode());
            videoBean.setCourseId(bean.getCourseId());
            videoBean.setCountLength((bean.getCountLength()));
            videoBean.setBakUrl(bean.getBakUrl());
        }
        return videoBean;
    }

    @Override
    public List<DownloadInfoBean> convertBeans(List<com.evdanix.videotransfer.entity.DownloadInfoBean> lists) {
        List<DownloadInfoBean> results = new ArrayList<>();
        if (lists != null && lists.size() > 0) {
            for (com.evdanix.videotransfer.entity.DownloadInfoBean bean : lists) {
                results.add(toDownloadInfo(bean));
            }
        }
        return results;
    }

    // One Video
    public DownLoadVideo toDownLoadVideo(com.evdanix.videotransfer.entity.DownLoadVideo video) {
        // Copies every field into a new DownLoadVideo. queryVideos and queryVideosByCourse call
        // this after refreshing study count and length, so the copy carries the refreshed values.
        DownLoadVideo downLoadVideo = new DownLoadVideo();
        downLoadVideo.setChapterId(video.getChapterId());
        downLoadVideo.setVideoType(video.getVideoType());
        downLoadVideo.setVideoSize(video.getVideoSize());
        downLoadVideo.setVideoPath(video.getVideoPath());
        downLoadVideo.setVideoLength(video.getVideoLength());
        downLoadVideo.setUserId(video.getUserId());
        downLoadVideo.setTitle(video.getTitle());
        downLoadVideo.setStudyNum(video.getStudyNum());
        downLoadVideo.setSkuId(video.getSkuId());
        downLoadVideo.setIsSavedSD(video.getIsSavedSD());
        downLoadVideo.setMyChapterId(video.getMyChapterId());
        downLoadVideo.setLecturePath(video.getLecturePath());
        downLoadVideo.setId(video.getId());
        downLoadVideo.setFilePath(video.getFilePath());
        downLoadVideo.setFileLength(video.getFileLength());
        downLoadVideo.setDuiaId(video.getDuiaId());
        downLoadVideo.setDownloadState(video.getDownloadState());
        downLoadVideo.setDiccodeName(video.getDiccodeName());
        downLoadVideo.setDiccodeId(video.getDiccodeId());
        downLoadVideo.setCoursePicPath(video.getCoursePicPath());
        downLoadVideo.setCourseId(video.getCourseId());
        downLoadVideo.setChapterName(video.getChapterName());
        return downLoadVideo;
    }

    /**
     * Does nothing, and DownloadTaskManager.release calls only this method.
     */
    @Override
    @Deprecated
    public void release() {
    }
}
