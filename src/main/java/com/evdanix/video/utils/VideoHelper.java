/*
 * Exposes the video module through VideoPlayerApi as a lazily created singleton. Setup and
 * playback calls pack their arguments, including a new UserVideoInfo stamped with the session user
 * id, and forward them to ActionDispatcher. History queries create a fresh UploadManager on the
 * Application for each call and copy each result into videotransfer entity objects. Upload,
 * download and statistics callbacks live in static fields; registering methods set them, and the
 * on* methods fire them only when they are set. init should run first, because it sets the
 * VideoConfig values and the stored user record that other parts read.
 */
package com.evdanix.video.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.videotransfer.VideoPlayerApi;
import com.evdanix.videotransfer.callback.VideoTongjiCallback;
import com.evdanix.videotransfer.callback.VideoTransferCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VideoHelper implements VideoPlayerApi {
    /**
     * Created on first getInstance call and then shared by all callers.
     */
    private static VideoHelper mInstance;
    /**
     * Static, so a later setClassVideoTongjiCallback call replaces the callback for every user of
     * this class. onTongjiV1Listener reads it.
     */
    private static VideoTongjiCallback videoTjcallback;//视频统计回调
    /**
     * Set only by the two-argument uploadVideoHistory and read by onCompletedUpload and
     * onErrorUpload.
     */
    private static VideoTransferCallback videoUploadCallback;//视频上传历史回调
    /**
     * Set by the three-argument downloadVideoHistory and read by onCompletedDownload and
     * onErrorDownload.
     */
    private static VideoTransferCallback videoDownloadCallback;//视频获取历史上传记录回调

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads racing past the first check from each
     * creating one.
     */
    public static VideoHelper getInstance() {
        if (mInstance == null) {
            synchronized (VideoHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(int appId, boolean isAllow234GCache, String share_icon, String broadCastAction, boolean isLoginOfDownload) {
        // Argument positions map onto AppInitializer.initialize: isAllow234GCache arrives as its
        // isAllowCacheAuto and ends in setCacheAllowed, and isLoginOfDownload arrives as isLoading
        // and is stored on the user record.
        new AppInitializer().initialize(appId, isAllow234GCache, share_icon, broadCastAction, isLoginOfDownload);
    }

    @Override
    public void initApiUrl(String baseApi, String baseTestApi, String baseImageApi, String baseFileApi) {
        ActionDispatcher.getInstance().initApiUrl(baseApi, baseTestApi, baseImageApi, baseFileApi);
    }

    @Override
    public void login(boolean state) {
        ActionDispatcher.getInstance().login(state);
    }

    @Override
    public void quitLogin() {
        ActionDispatcher.getInstance().quitLogin();
    }

    @Override
    public void setAllowCacheAuto(boolean isAllowCacheAuto) {
        ActionDispatcher.getInstance().setAllowCacheAuto(isAllowCacheAuto);
    }

    @Override
    public void setAllow234GCache(boolean isAllow234GCache) {
        ActionDispatcher.getInstance().setAllow234GCache(isAllow234GCache);
    }

    @Override
    public void videoCacheStartOrPause() {
        ActionDispatcher.getInstance().videoCacheStartOrPause();
    }


    @Override
    public void setClassVideoTongjiCallback(int skuId, VideoTongjiCallback v) {
        // The callback stays in the static field and only the skuId goes to the dispatcher.
        videoTjcallback = v;
        ActionDispatcher.getInstance().setSkuId(skuId);
    }

    @Override
    public boolean updateVideoSqlData() {
        return ActionDispatcher.getInstance().updateVideoSqlData();
    }

    /**
     * 视频播放进入
     *
     * @param isShowChapterName 是否显示章节名称
     * @param isDownloadVideo   是否下载到本地
     * @param isVipCourse       是否是VIP课程
     * @param courseId          课程id
     * @param lectureId         传给播放入口的id
     * @param skuId             skuId
     * @param webViewType       跳转类型
     */
    @Override
    public void gotoVideoPlay(boolean isShowChapterName, boolean isDownloadVideo,
                              int isVipCourse, int courseId, int lectureId,
                              int skuId, int webViewType) {

        // Each call builds a new UserVideoInfo, so flags from an earlier launch never leak into
        // this one. lectureId is not stored on the object but passed alongside it to the
        // dispatcher.
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(isShowChapterName);
        userVideoInfo.setIsAllowDownload(isDownloadVideo);
        userVideoInfo.setIsVipCourse(isVipCourse);

        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setWebViewType(webViewType);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        ActionDispatcher.getInstance().gotoVideoPlay(userVideoInfo, lectureId);
    }

    /**
     * 视频播放进入
     *
     * @param isShowChapterName 是否显示章节名称
     * @param isDownloadVideo   是否下载到本地
     * @param isVipCourse       是否是VIP课程
     * @param courseId          课程id
     * @param lectureId         传给播放入口的id
     * @param skuId             skuId
     * @param webViewType       跳转类型
     */
    public void gotoVideoPlay(boolean isShowChapterName, boolean isDownloadVideo,
                              int isVipCourse, int courseId, int lectureId, int skuId,
                              int webViewType, String broadCastAction) {

        // Identical packing to the seven-argument overload, except that the dispatcher overload
        // taking broadCastAction is used.
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(isShowChapterName);
        userVideoInfo.setIsAllowDownload(isDownloadVideo);
        userVideoInfo.setIsVipCourse(isVipCourse);

        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewType);
        ActionDispatcher.getInstance().gotoVideoPlay(userVideoInfo, lectureId, broadCastAction);
    }

    /**
     * 视频播放进入
     *
     * @param isAdVipState      广告视频和vip是否已购买
     * @param isAdVideoBook     是否显示复读本
     * @param isShowChapterName 是否显示章节名称
     * @param isDownloadVideo   是否下载到本地
     * @param isVipCourse       是否是VIP课程
     * @param courseId          课程id
     * @param lectureId         传给播放入口的id
     * @param skuId             skuId
     * @param webViewType       跳转类型
     */
    public void gotoVideoPlay(boolean isShowChapterName, boolean isDownloadVideo,
                              int isVipCourse, int courseId, int lectureId, int skuId,
                              int webViewType, String broadCastAction,
                              boolean isAdVipState, boolean isAdVideoBook) {

        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(isShowChapterName);
        userVideoInfo.setIsAllowDownload(isDownloadVideo);
        userVideoInfo.setIsVipCourse(isVipCourse);

        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewType);
        // Only the two ad-aware overloads set these flags; the other entry points leave
        // UserVideoInfo's defaults.
        userVideoInfo.setIsAdVipState(isAdVipState);
        userVideoInfo.setIsAdVideoBook(isAdVideoBook);
        ActionDispatcher.getInstance().gotoVideoPlay(userVideoInfo, lectureId, broadCastAction);
    }

    /**
     * 视频播放进入
     *
     * @param isAdVipState      广告视频和vip是否已购买
     * @param isAdVideoBook     是否显示复读本
     * @param isShowChapterName 是否显示章节名称
     * @param isDownloadVideo   是否下载到本地
     * @param isVipCourse       是否是VIP课程
     * @param courseId          课程id
     * @param lectureId         传给播放入口的id
     * @param skuId             skuId
     * @param webViewType       跳转类型
     */
    public void gotoVideoPlay(boolean isShowChapterName, boolean isDownloadVideo,
                              int isVipCourse, int courseId, int lectureId, int skuId,
                              int webViewType, boolean isAdVipState, boolean isAdVideoBook) {

        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(isShowChapterName);
        userVideoInfo.setIsAllowDownload(isDownloadVideo);
        userVideoInfo.setIsVipCourse(isVipCourse);

        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setWebViewType(webViewType);
        userVideoInfo.setIsAdVipState(isAdVipState);
        userVideoInfo.setIsAdVideoBook(isAdVideoBook);
        // With no broadCastAction, this uses the two-argument dispatcher entry, like the
        // seven-argument overload.
        ActionDispatcher.getInstance().gotoVideoPlay(userVideoInfo, lectureId);

    }

    /**
     * 视频缓存进入
     *
     * @param isShowChapterName 是否显示章节名称
     * @param isDownloadVideo   是否下载到本地
     * @param isVipCourse       是否是VIP课程
     * @param courseId          课程id
     * @param lectureId         未使用
     * @param skuId             skuId
     * @param webViewType       跳转类型
     */
    public void gotoVideoCache(boolean isShowChapterName, boolean isDownloadVideo,
                               int isVipCourse, int courseId, int lectureId, int skuId,
                               int webViewType) {

        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(isShowChapterName);
        userVideoInfo.setIsAllowDownload(isDownloadVideo);
        userVideoInfo.setIsVipCourse(isVipCourse);

        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewType);

        // Unlike the play entries, no lecture id reaches the dispatcher; only the packed user info
        // does.
        ActionDispatcher.getInstance().gotoVideoCache(userVideoInfo);

    }

    /**
     * 视频统计回调
     *
     * @param courseId   课程id
     * @param videoId    视频id
     * @param stm        开始时间时间戳
     * @param etm        结束时间时间戳
     * @param whichClass 这个课程是哪个平台的课程
     */
    public void onTongjiV1Listener(int courseId, int videoId, long stm, long etm, int whichClass) {
        // Silently does nothing until setClassVideoTongjiCallback has registered a callback. All
        // five values, whichClass included, are passed through unchanged.
        if (videoTjcallback != null)
            videoTjcallback.onPlayRecord(courseId, videoId, stm, etm, whichClass);
    }

    /**
     * 视频播放进度
     *
     * @param videoId   视频id
     * @param studentId 用户id
     */
    @Override
    public int getVideposition(String videoId, String studentId) {
        // Pure delegation; the ids stay strings all the way to the dispatcher.
        return ActionDispatcher.getInstance().getVideoPosition(videoId, studentId);
    }

    /**
     * 视频上传回调
     *
     * @param upFlag 上传是否成功 true：成功 false:失败
     */
    public void onCompletedUpload(boolean upFlag) {
        // The result is dropped if no two-argument uploadVideoHistory call has registered a
        // callback.
        if (videoUploadCallback != null)
            videoUploadCallback.onResult(upFlag);
    }

    /**
     * 视频上传失败回调
     *
     * @param error 错误信息
     */
    public void onErrorUpload(Throwable error) {
        if (videoUploadCallback != null)
            videoUploadCallback.onError(error);
    }

    /**
     * 视频获取上传观看历史下载回调
     *
     * @param succese 是否成功 true：成功 false:失败
     */
    public void onCompletedDownload(boolean succese) {
        // The result is dropped if no three-argument downloadVideoHistory call has registered a
        // callback.
        if (videoDownloadCallback != null)
            videoDownloadCallback.onResult(succese);
    }

    /**
     * 视频获取上传观看历史下载回调
     *
     * @param error 错误信息
     */
    public void onErrorDownload(Throwable error) {
        if (videoDownloadCallback != null)
            videoDownloadCallback.onError(error);
    }

    /**
     * 上传视频历史
     *
     * @param skuId skuId
     */
    public void uploadVideoHistory(int skuId, VideoTransferCallback videoUploadCallback) {
        // The callback is stored before the upload is started, so onCompletedUpload and
        // onErrorUpload have a target by the time they are called. The upload is keyed on the
        // session user id.
        VideoHelper.videoUploadCallback = videoUploadCallback;
        new UploadManager(ApplicationHolder.getApplication()).uploadUpdatedRecords((int) UserSession.getUserId());
    }

    /**
     * 上传视频历史
     *
     * @param skuId skuId
     */
    @Override
    public void uploadVideoHistory(int skuId) {
        // Does not touch videoUploadCallback, which keeps whatever an earlier two-argument call
        // registered.
        new UploadManager(ApplicationHolder.getApplication()).uploadUpdatedRecords((int) UserSession.getUserId());
    }

    /**
     * 下载历史视频
     *
     * @param skuId skuId
     */
    @Override
    public void downloadVideoHistory(int skuId, Map<?, Integer> map, VideoTransferCallback videoDownloadCallback) {
        // The callback is stored before the download starts, and the map is handed to
        // UploadManager together with the session user id.
        VideoHelper.videoDownloadCallback = videoDownloadCallback;
        new UploadManager(ApplicationHolder.getApplication()).downloadWatchHistory((int) UserSession.getUserId(), map);
    }

    public void downloadVideoHistory(int skuId, Map<?, Integer> map) {
    }

    /**
     * 根据课程id获取最新看的视频
     *
     * @param courseId 课程id
     */
    public String getLastVideoInfobyCoureseId(int courseId, int videoCount) {
        // The Application serves both as the UploadManager's constructor argument and as the
        // context passed to the lookup.
        return new UploadManager(ApplicationHolder.getApplication())
                .getLastVideoInfo(ApplicationHolder.getApplication(), courseId, videoCount);
    }

    public String getLastVideoInfobyCoureseId(int videoCount) {
        return new UploadManager(ApplicationHolder.getApplication())
                .getLastVideoInfo(ApplicationHolder.getApplication(), videoCount);
    }

    /**
     * 根据课程id获取最新观看样例
     *
     * @param classId 课程id
     */
    public com.evdanix.videotransfer.entity.UploadBean getLastVideobyCoureseId(int classId) {
        // Copies the module's internal bean into the transfer-layer entity so that callers never
        // see com.evdanix.video.bean types.
        com.evdanix.videotransfer.entity.UploadBean uploadBean = new UploadManager(ApplicationHolder.getApplication())
                .getLastUploadBean(ApplicationHolder.getApplication(), classId);
        // A null from UploadManager, or any exception while copying, gives null. For chapterName,
        // watchDate, videoLength and timeProgress an empty or null source value is stored as "",
        // so callers never see null in those four; every other field is copied as is.
        if (null != uploadBean) {
            try {
                com.evdanix.videotransfer.entity.UploadBean entity = new com.evdanix.videotransfer.entity.UploadBean();
                entity.setChapterOrder(uploadBean.getChapterOrder());
                entity.setLectureOrder(uploadBean.getLectureOrder());
                entity.setSkuId(uploadBean.getSkuId());
                entity.setAppType(uploadBean.getAppType());
                entity.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())? "":uploadBean.getChapterName());
                entity.setCourseId(uploadBean.getCourseId());
                entity.setIsFinish(uploadBean.getIsFinish());
                entity.setLectureName(uploadBean.getLectureName());
                entity.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())? "":uploadBean.getWatchDate());
                entity.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())? "":uploadBean.getVideoLength());
                entity.setUpdateTime(uploadBean.getUpdateTime());
                entity.setTitle(uploadBean.getTitle());
                entity.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())? "":uploadBean.getTimeProgress());
                entity.setProgress(uploadBean.getProgress());
                entity.setLectureId(uploadBean.getLectureId());
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据课程id获取上传观看的课程lesson长度
     *
     * @param classId 课程id
     */
    @Override
    public List<com.evdanix.videotransfer.entity.UploadBean> getVideoWatchInfo(int classId, int videoCount) {
        List<com.evdanix.videotransfer.entity.UploadBean> uploadBeens = new UploadManager(ApplicationHolder.getApplication())
                .getUploadBeans(classId, videoCount);
        // A null or empty source list gives null rather than an empty list. After filtering, the
        // result can still be empty: for example, three beans, one with an empty title, give a
        // list of two. An exception while copying discards the partial list and returns null.
        if (null != uploadBeens && uploadBeens.size() > 0) {
            try {
                List<com.evdanix.videotransfer.entity.UploadBean> entitys = new ArrayList<>();
                for (com.evdanix.videotransfer.entity.UploadBean uploadBean : uploadBeens) {
                    com.evdanix.videotransfer.entity.UploadBean entity = new com.evdanix.videotransfer.entity.UploadBean();
                    entity.setChapterOrder(uploadBean.getChapterOrder());
                    entity.setLectureOrder(uploadBean.getLectureOrder());
                    entity.setSkuId(uploadBean.getSkuId());
                    entity.setAppType(uploadBean.getAppType());
                    entity.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())? "":uploadBean.getChapterName());
                    entity.setCourseId(uploadBean.getCourseId());
                    entity.setIsFinish(uploadBean.getIsFinish());
                    entity.setLectureName(uploadBean.getLectureName());
                    entity.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())? "":uploadBean.getWatchDate());
                    entity.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())? "":uploadBean.getVideoLength());
                    entity.setUpdateTime(uploadBean.getUpdateTime());
                    entity.setTitle(uploadBean.getTitle());
                    entity.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())? "":uploadBean.getTimeProgress());
                    entity.setProgress(uploadBean.getProgress());
                    entity.setLectureId(uploadBean.getLectureId());
                    //跳过章节名或标题为空的记录
                    if(!TextUtils.isEmpty(uploadBean.getChapterName()) && !TextUtils.isEmpty(uploadBean.getTitle())) {
                        entitys.add(entity);
                    }
                }
                return entitys;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据课程id和章节id获取上传观看的课程lesson长度
     *
     * @param classId 课程id
     */
    @Override
    public List<com.evdanix.videotransfer.entity.UploadBean> getVideoWatchInfo(int classId, int videoCount, int chapterId) {
        // Forwards classId as the first argument of getUploadBeansBySkuId, together with the
        // chapter id.
        List<com.evdanix.videotransfer.entity.UploadBean> uploadBeens = new UploadManager(ApplicationHolder.getApplication())
                .getUploadBeansBySkuId(classId, videoCount, chapterId);
        // Unlike the two-argument overload, no records are skipped; beans with an empty chapter
        // name or title are kept, with those fields substituted by "" where the null guards apply.
        // A null or empty source list, or an exception, gives null.
        if (null != uploadBeens && uploadBeens.size() > 0) {
            try {
                List<com.evdanix.videotransfer.entity.UploadBean> entitys = new ArrayList<>();
                for (com.evdanix.videotransfer.entity.UploadBean uploadBean : uploadBeens) {
                    com.evdanix.videotransfer.entity.UploadBean entity = new com.evdanix.videotransfer.entity.UploadBean();
                    entity.setChapterOrder(uploadBean.getChapterOrder());
                    entity.setLectureOrder(uploadBean.getLectureOrder());
                    entity.setSkuId(uploadBean.getSkuId());
                    entity.setAppType(uploadBean.getAppType());
                    entity.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())? "":uploadBean.getChapterName());
                    entity.setCourseId(uploadBean.getCourseId());
                    entity.setIsFinish(uploadBean.getIsFinish());
                    entity.setLectureName(uploadBean.getLectureName());
                    entity.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())? "":uploadBean.getWatchDate());
                    entity.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())? "":uploadBean.getVideoLength());
                    entity.setUpdateTime(uploadBean.getUpdateTime());
                    entity.setTitle(uploadBean.getTitle());
                    entity.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())? "":uploadBean.getTimeProgress());
                    entity.setProgress(uploadBean.getProgress());
                    entity.setLectureId(uploadBean.getLectureId());
                    entitys.add(entity);
                }
                return entitys;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchInfo(int videoCount) {
        List<com.evdanix.video.bean.VideoWatchHistory> watchList = new UploadManager(ApplicationHolder.getApplication())
                .getWatchHistory(videoCount);
        // A null or empty history gives null. An exception during conversion also gives null, but
        // unlike the List-based overload nothing is printed.
        if (watchList != null && watchList.size() > 0) {
            try {
                return getVideoWatchList(watchList);

            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @NonNull
    private static List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchList(List<com.evdanix.video.bean.VideoWatchHistory> watchList) throws JSONException {
        List<com.evdanix.videotransfer.entity.VideoWatchHistory> list = new ArrayList<>();
        for (com.evdanix.video.bean.VideoWatchHistory videoWatchHistory : watchList) {
            com.evdanix.videotransfer.entity.VideoWatchHistory watchHistory = new com.evdanix.videotransfer.entity.VideoWatchHistory();
            watchHistory.setCoverUrl(videoWatchHistory.coverUrl);
            watchHistory.setTitle(videoWatchHistory.title);
            watchHistory.setChapterId(videoWatchHistory.getChapterId());
            watchHistory.setChapterName(videoWatchHistory.getChapterName());
            watchHistory.setChapterOrder(videoWatchHistory.getChapterOrder());
            watchHistory.setWatchTime(videoWatchHistory.getWatchTime());
            watchHistory.setLectureOrder(videoWatchHistory.getLectureOrder());
            watchHistory.setLectureName(videoWatchHistory.getLectureName());
            watchHistory.setLectureId(videoWatchHistory.getLectureId());
            watchHistory.setDuration(videoWatchHistory.getDuration());
            watchHistory.setCourseId(videoWatchHistory.getCourseId());
            watchHistory.setChartTitle(videoWatchHistory.getChartTitle());
            list.add(watchHistory);
        }
        return list;
    }

    /**
     * 获取当前播放视频那一天
     */
    public long getDayPlayVideotime() {
        // Each call builds its own UploadManager, so nothing is cached between calls.
        return new UploadManager(ApplicationHolder.getApplication())
                .getTodayPlayTime(ApplicationHolder.getApplication());
    }

    /**
     * 根据某一天根据天的起始裁剪的时间戳和课程id视频看了多长时间
     *
     * @param day 天的起始时间戳
     */
    public int getTodayWatchVideo(long day, int kemuId) {
        // Per the Javadoc, day is the start-of-day timestamp. The count is also filtered by
        // kemuId; the single-argument overload counts across all of them.
        return new UploadManager(ApplicationHolder.getApplication()).countTodayWatchVideos(day, kemuId);
    }

    public int getTodayWatchVideo(long day) {
        return new UploadManager(ApplicationHolder.getApplication()).countTodayWatchVideos(day);
    }

    /**
     * 根据课程id获取最新看的视频
     *
     * @param skuId 课程id
     */
    public String getLastVideoInfobyCourseId(int skuId, int videoCount) {
        // Same lookup as getLastVideoInfobyCoureseId(int, int): both pass their first argument as
        // the course key to getLastVideoInfo.
        return new UploadManager(ApplicationHolder.getApplication())
                .getLastVideoInfo(ApplicationHolder.getApplication(), skuId, videoCount);
    }

    /**
     * 根据课程id和章节id获取上传观看的课程lesson长度
     *
     * @param skuId 课程id
     */
    public List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchInfo(List<Integer> skuId, int
            videoCount) {
        List<com.evdanix.video.bean.VideoWatchHistory> watchList = new UploadManager(ApplicationHolder.getApplication())
                .getWatchHistory(skuId, videoCount);
        // A null or empty history, or a conversion exception, gives null. The exception is printed
        // before being swallowed.
        if (watchList != null && watchList.size() > 0) {
            try {
                return getVideoWatchList(watchList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据课程id和章节id获取上传观看的课程lesson长度
     *
     * @param skuId 课程id
     */
    public com.evdanix.videotransfer.entity.Lecture getLastNewLecture(List<?> skuId, int videoCount) {
        com.evdanix.videotransfer.entity.Lecture lecture = new UploadManager(ApplicationHolder.getApplication())
                .findLastLecture(skuId, videoCount);
        // A null lecture, or an exception while copying, gives null. chapterId, courseId and
        // videoId are read as fields and the rest through getters.
        if (null != lecture) {
            try {
                com.evdanix.videotransfer.entity.Lecture entity = new com.evdanix.videotransfer.entity.Lecture();
                entity.setChapterId(lecture.chapterId);
                entity.setCourseId(lecture.courseId);
                entity.setVideoId(lecture.videoId);
                entity.setId(lecture.getId());
                entity.setLectureName(lecture.getLectureName());
                entity.setLectureOrder(lecture.getLectureOrder());
                entity.setProgress(lecture.getProgress());
                entity.setCcVideoId(lecture.getCcVideoId());
                entity.setUserId(lecture.getUserId());
                entity.setVideoSize(lecture.getVideoSize());
                entity.setVideoPosition(lecture.getVideoPosition());
                entity.setVideoLength(lecture.getVideoLength());
                entity.setType(lecture.getType());
                entity.setStudyNum(lecture.getStudyNum());
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each step writes one piece of global state (VideoConfig, ActionDispatcher or preferences).
     * initialize runs them in a fixed order.
     */
    public static class AppInitializer {
        public void setAppId(int appId) {
            VideoConfig.appId = appId;
        }

        public void initAppEnv() {
            // Maps AppConfig's environment code to appEnv: 258546 gives 1, 193010 gives 2, and any
            // other code gives 3.
            if (AppConfig.getEnvironment() == 258546) {
                VideoConfig.appEnv = 1;
            } else if (AppConfig.getEnvironment() == 193010) {
                VideoConfig.appEnv = 2;
            } else {
                VideoConfig.appEnv = 3;
            }
            Log.e("VideoHelper", "setAppEnv:" + VideoConfig.appEnv);
            // The same appEnv value is pushed to the dispatcher and to ApiEnvironment, so
            // VideoConfig, the dispatcher and the API layer agree.
            ActionDispatcher.getInstance().setAppEnv(VideoConfig.appEnv);
            new ApiEnvironment().setAppEnv(VideoConfig.appEnv);
        }

        public void initUserParams() {
            // The same AppConfig app type is used for both the app type and the user app type.
            ActionDispatcher.getInstance().initAppType(AppConfig.getAppType());
            ActionDispatcher.getInstance().initUserAppType(AppConfig.getAppType());
        }

        public void setCacheAllowed(boolean isAllowCacheAuto) {
            ActionDispatcher.getInstance().initAllowCache(isAllowCacheAuto);
        }

        public void saveShareIcon(String share_icon) {
            PreferenceUtils.putString(ApplicationHolder.getApplication(), "share_icon", share_icon);
        }

        public void saveVideoChannel() {
            // A null or empty channel is stored as "debug".
            String videoChannel = (TextUtils.isEmpty(AppConfig.getChannel()) ? "debug" : AppConfig.getChannel());
            PreferenceUtils.putString(ApplicationHolder.getApplication(), "videoChannel", videoChannel);
        }

        public void initialize(int appId, boolean isAllowCacheAuto, String shareIcon, String broadCastAction, boolean isLoading) {
            setAppId(appId);
            initAppEnv();
            initUserParams();
            saveVideoChannel();
            setCacheAllowed(isAllowCacheAuto);
            saveShareIcon(shareIcon);

            // Reuses the stored user record if there is one; otherwise a new record with id 1 is
            // created. Either way, broadCastAction and the login flag are overwritten on every
            // initialize and the record is saved back.
            UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
            if (null == userVideoInfo) {
                userVideoInfo = new UserVideoInfo();
                userVideoInfo.setId((long) 1);
            }
            userVideoInfo.setBroadCastAction(broadCastAction);
            userVideoInfo.setLoginOfDownload(isLoading);
            UserVideoInfoDao.getInstence().setUser(ApplicationHolder.getApplication(), userVideoInfo);

        }

    }
}
