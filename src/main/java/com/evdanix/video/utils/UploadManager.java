/*
 * Keeps per-lecture watch records in a local database and syncs them with a server through RxJava
 * requests. saveUploadData writes or updates a record, gives it the LOACAL sync state and sets the
 * isUpdateUpload preference. uploadUpdatedRecords later reads the LOACAL records, posts them, and
 * on success moves them to UPLOADED. downloadWatchHistory pulls server records page by page and
 * stores them, keeping its time cursor either in preferences or in the lastUpdateTime field. The
 * other methods read stored records back to build titles, watch-history rows, counts and the last
 * lecture watched; release clears the subscriptions registered with DownloadManager.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.format.DurationFormat;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    private Context context;
    /**
     * Holds the batch read by the most recent uploadUpdatedRecords call. Each call replaces it.
     */
    private List<UploadBean> uploadList;
    /**
     * Since-time cursor for the non-mode-1 download request. It starts at 1 and is reloaded from
     * the DAO only while the isUpdateDown preference is true.
     */
    private long lastUpdateTime = 1;

    public UploadManager(Context context) {
        this.context = context;
    }

    /**
     * Sends one playback event as a one-element JSON array, straight from its arguments. The local
     * database and the isUpdateUpload flag are not involved, so this path is separate from the
     * batch sync in uploadUpdatedRecords.
     */
    public void uploadWatchHistory(UserVideoInfo userVideoInfo, long chapterId, long lectureId, int timeProgress, int isFinish,int progress,long updateDate,String serialNumber,int videoType,long videoTime,int beginSign) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("userId", userVideoInfo.getUserId());
            object.put("courseId", userVideoInfo.getCourseId());
            object.put("chapterId", chapterId);
            object.put("lectureId", lectureId);
            object.put("appType", ActionDispatcher.getInstance().getAppType());
            object.put("timeProgress", timeProgress);
            object.put("isFinish",isFinish);
            object.put("progress", progress);
            object.put("updateDate", updateDate);
            // dataType 1 marks this single live event. The batch records in uploadUpdatedRecords
            // send 0.
            object.put("dataType", 1);
            object.put("serialNumber",serialNumber);
            // Shifts the VIP value up by one, so a getIsVipCourse() of 0 is sent as 1 and 1 is
            // sent as 2.
            object.put("courseType", userVideoInfo.getIsVipCourse() + 1);
            object.put("skuId", userVideoInfo.getRskuId());
            object.put("playType", 2);
            object.put("videoType",videoType);
            object.put("videoTime",videoTime);
                object.put("beginSign",beginSign);
            jsonArray.put(object);
            int currentVersion = ActionDispatcher.getInstance().getAppVersion(ApplicationHolder.getApplication());
            // The result is only logged and errors are dropped. The disposable is not registered
            // with DownloadManager, so release does not reach this request.
            ApiClient.getApiService(ApplicationHolder.getApplication()).uploadVideoHistory(userVideoInfo.userId,
                    jsonArray.toString(), PreferenceUtils.get(ApplicationHolder.getApplication(),"videoChannel","debug"), currentVersion,
                    NetworkUtils2.getNetworkType(ApplicationHolder.getApplication()), 1)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((BaseModle) o);
                }
                public void handleResult(BaseModle<Object> reportBaseBean) {
                    Log.e("UploadManager", "uploadVideoHistoryTj:"+reportBaseBean.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {

        }

    }

    public void uploadUpdatedRecords(final int userId) {
           // Runs only while isUpdateUpload is true. saveLecture sets that flag each time it
           // stores a record, and a successful upload clears it.
           if (PreferenceUtils.get(ApplicationHolder.getApplication(), "isUpdateUpload", false)) {
            // Kept in a field because the result callback later walks this same list to mark
            // records as uploaded. A record saved at or after readTime is newer than the one sent.
            final long readTime = System.currentTimeMillis();
            // Selects the records whose sync state is LOACAL, ordinal 1, which is the state
            // saveLecture writes.
            uploadList = UploadBeanDao.getInstance().findAllUpdateData(ApplicationHolder.getApplication(),SyncState.LOACAL.ordinal());
            JSONArray uploadArray = new JSONArray();
            for (UploadBean uploadBean : uploadList) {
                try {
                    // Records with progress "0" are not sent. A record whose progress is null
                    // throws here, is caught below and is skipped the same way, yet it is still
                    // marked by the success loop.
                    if (!uploadBean.getProgress().equals("0")) {
                        JSONObject recordJson = new JSONObject();
                        recordJson.put("userId", uploadBean.getUserId());
                        recordJson.put("courseId", uploadBean.getCourseId());
                        recordJson.put("lectureId", uploadBean.getLectureId());
                        recordJson.put("appType", ActionDispatcher.getInstance().getAppType());
                        recordJson.put("timeProgress", uploadBean.getTimeProgress());
                        recordJson.put("progress", uploadBean.getProgress());
                        recordJson.put("isFinish", uploadBean.getIsFinish());
                        recordJson.put("updateDate", uploadBean.getUpdateTime());
                        recordJson.put("skuId", uploadBean.getSkuId());
                        recordJson.put("dataType", 0);
                        uploadArray.put(recordJson);
                    }
                } catch (Exception e) {
                }
            }
            int currentVersion = ActionDispatcher.getInstance().getAppVersion(ApplicationHolder.getApplication());
            // When nothing is sendable the method returns before any request. The flag stays true
            // and the records stay LOACAL, so the next call reads them again.
            if (uploadArray.length() == 0) return;
            Observable<BaseModle<Object>> alterObservable=null;
            // Mode 1 posts to the API service with channel, version and network type. Any other
            // mode posts only the user id and the JSON to the video service.
            if (VideoConfig.mode == 1) {
                alterObservable=ApiClient.getApiService(ApplicationHolder.getApplication())
                        .uploadVideoHistory(userId, uploadArray.toString(), PreferenceUtils.get(ApplicationHolder.getApplication(),"videoChannel","vendor"), currentVersion,
                                NetworkUtils2.getNetworkType(ApplicationHolder.getApplication()), 1);
            } else {
                alterObservable=ApiClient.getVideoService(ApplicationHolder.getApplication()).uploadTakingHistory(userId, uploadArray.toString());
            }
            Observer observer=new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registered under the key "upload" so that release, through
                    // DownloadManager.clearAll, reaches it.
                    DownloadManager.getInstance().addDisposable("upload", d);
                }

                @Override
                public void onNext(Object o) {
                    handleResult((BaseModle) o);
                }
                public void handleResult(BaseModle<Object> reportBaseBean) {
                    // Only states 0 and -1 are handled. Any other state leaves the records and the
                    // flag unchanged and fires no VideoHelper callback.
                    switch (reportBaseBean.getState()) {
                        case 0:
                            // The flag is cleared before the loop, because the loop may set it
                            // again for a record that changed while the request was out.
                            PreferenceUtils.put(ApplicationHolder.getApplication(), "isUpdateUpload", false);
                            // Marks every record that was read for this batch as uploaded,
                            // including those skipped for progress "0". That is the only place
                            // they leave the local state. A record saved again while the request
                            // was out stays local and sets the flag again, so it is sent next time.
                            for (UploadBean uploadBean : uploadList) {
                                UploadBean saved = UploadBeanDao.getInstance().findUploadBeanByLectureId(uploadBean.getLectureId(), userId, ApplicationHolder.getApplication());
                                if (saved != null && saved.getUpdateTime() >= readTime) {
                                    PreferenceUtils.put(ApplicationHolder.getApplication(), "isUpdateUpload", true);
                                    continue;
                                }
                                UploadBeanDao.getInstance().updateUploadBean(uploadBean.getLectureId(),userId,SyncState.UPLOADED.ordinal(),ApplicationHolder.getApplication());
                            }
                            VideoHelper.getInstance().onCompletedUpload(true);
                            break;
                        case -1:
                            if (!TextUtils.isEmpty(reportBaseBean.getStateInfo())) {
                                Log.e("UploadManager", "uploadVideoHistory  server exception:" + reportBaseBean.getStateInfo());
                            }
                            VideoHelper.getInstance().onCompletedUpload(false);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A transport error leaves the flag set and the records LOACAL, so the same
                    // batch is read again on the next call.
                    e.printStackTrace();
                    VideoHelper.getInstance().onErrorUpload(e);
                    Log.e("UploadManager", "uploadVideoHistory  onError:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            // The request runs on the io scheduler, and the result is handled on a new thread that
            // also does the database updates.
            alterObservable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(observer);
        }
    }

    // Sync state of a locally stored watch record
    private enum SyncState{
        /**
         * Stored as ordinals in the isUpdate column: DOWNLOAD 0, LOACAL 1, UPLOADED 2. Reordering
         * these constants changes what already-stored rows mean.
         */
        DOWNLOAD,LOACAL,UPLOADED
    }

    /**
     * Fetches server records that are newer than a stored time cursor and saves them locally. A
     * full page of 100 or more makes the method call itself again with the same map.
     */
    public void downloadWatchHistory(final int userId, Map<?, Integer> map) {
            StringBuilder builder = new StringBuilder();
            if (map != null) {
                Set<? extends Map.Entry<?, Integer>> set = map.entrySet();
                for (Iterator<? extends Map.Entry<?, Integer>> iterator = set.iterator(); iterator.hasNext(); ) {
                    Map.Entry<?, Integer> e = iterator.next();
                    // Joins the map values in iteration order, each followed by a comma. For
                    // values 3 and 7 the string is "3,7,". Only the non-mode-1 requests send it.
                    builder.append(e.getValue());
                    builder.append(",");
                }
            }
        Observable<BaseModle<List<UploadBean>>> observableDown=null;
        // Per-user cursor for mode 1, defaulting to 1. It is advanced in the result handler below.
        long savedUpdateTime=PreferenceUtils.get(ApplicationHolder.getApplication(),"updatedowntime"+userId,1L);
            Log.e("UploadManager", "downloadVideoHistory  updateTime:"+ lastUpdateTime +" type:"+3);
        try {
            if (VideoConfig.mode == 1) {
                observableDown=ApiClient.getApiService(ApplicationHolder.getApplication()).getTakingHistory(userId,savedUpdateTime,ActionDispatcher.getInstance().getAppType());
            } else {
                // Once a page has been saved, isUpdateDown is true, and the cursor comes from the
                // DAO's stored DOWNLOAD-state time with request type 3. Before that, the
                // lastUpdateTime field is sent with type 4.
                if(PreferenceUtils.get(ApplicationHolder.getApplication(), "isUpdateDown", false)){
                    lastUpdateTime= UploadBeanDao.getInstance().getUploadUpdateTime(ApplicationHolder.getApplication(),SyncState.DOWNLOAD.ordinal(),userId);
                    observableDown=ApiClient.getVideoService(ApplicationHolder.getApplication()).downloadVideoHistory(builder.toString(), userId,lastUpdateTime ,3);
                }else{
                    observableDown=ApiClient.getVideoService(ApplicationHolder.getApplication()).downloadVideoHistory(builder.toString(), userId,lastUpdateTime ,4);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        Observer observer=new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered under the key "dowload", so release clears it along with the others.
                DownloadManager.getInstance().addDisposable("dowload", d);
            }

            @Override
            public void onNext(Object o) {
                handleResult((BaseModle) o);
            }
            private void handleResult(BaseModle<List<UploadBean>> reportBaseBean) {
                switch (reportBaseBean.getState()) {
                    case 0:
                        List<UploadBean> list=reportBaseBean.getResInfo();
                        // An empty or null page stores nothing and leaves both cursors as they
                        // are, but it still reports success.
                        if (list!= null && list.size() > 0) {
                            PreferenceUtils.put(ApplicationHolder.getApplication(), "isUpdateDown", true);
                            for(UploadBean uploadBean:list){
                                // In mode 2 the downloaded watched time is reset to "0" before
                                // saving.
                                if(VideoConfig.mode==2){
                                    uploadBean.setTimeProgress("0");
                                }
                                uploadBean.setUserId(userId);
                            }
                            UploadBeanDao.getInstance().saveData(ApplicationHolder.getApplication(), list);
                            // The update time of the last element in the response becomes the
                            // mode-1 cursor for the next request.
                            PreferenceUtils.put(ApplicationHolder.getApplication(),"updatedowntime"+userId,list.get(list.size()-1).getUpdateTime());

                        }
                        // Paging: a page of 100 records triggers another request, while a page of
                        // 40 stops. Each page also fires onCompletedDownload(true) below.
                        if (list != null && list.size() >= 100) {
                            downloadWatchHistory(userId, map);
                        }
                        VideoHelper.getInstance().onCompletedDownload(true);
                        break;
                    case -1:
                        if (!TextUtils.isEmpty(reportBaseBean.getStateInfo())) {
                            Log.e("UploadManager", "downloadVideoHistory server exception:" +reportBaseBean.getStateInfo());
                        }
                        VideoHelper.getInstance().onCompletedDownload(false);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                VideoHelper.getInstance().onErrorDownload(e);
                Log.e("UploadManager", "downloadVideoHistory onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
       // No request is made when building it failed above.
       if(observableDown!=null) {
           observableDown.subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                   .subscribe(observer);
       }
    }


    /**
     * Writes the playback position and progress of a lecture into the lecture list and the watch
     * record for userId, then marks the record for upload.
     */
    public void saveUploadData(final Course course, final Lecture lecture, final long duration, final int userId, final int skuId) {
        // Emits the lecture once and never calls onComplete. All the work happens in the
        // observer's onNext.
        Observable observable = Observable.create(new ObservableOnSubscribe<Lecture>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Lecture> e) throws Exception {
                e.onNext(lecture);
            }
        });

        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                DownloadManager.getInstance().addDisposable("savedate", d);
            }

            @Override
            public void onNext(Object o) {
                saveLecture((Lecture) o);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("UploadManager", "saveUploadData onError " + e.toString());
            }

            @Override
            public void onComplete() {
            }
            private void saveLecture(Lecture lecture) {
                // Position and progress go into the lecture list database before the watch record
                // is touched.
                VideoListDao.getInstence(ApplicationHolder.getApplication())
                        .updateLectureVideoPosition(lecture.videoPosition, lecture.id, ApplicationHolder.getApplication());
                VideoListDao.getInstence(ApplicationHolder.getApplication())
                        .updateLectureProgress(lecture.progress, lecture.id, ApplicationHolder.getApplication());
                Chapters chapters = VideoListDao.getInstence(ApplicationHolder.getApplication()).getChapterByLectureId(ApplicationHolder.getApplication(), lecture.getId());

                // Watch records are keyed by lecture id and user id. A missing one is built from
                // scratch.
                UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lecture.getId(), userId, ApplicationHolder.getApplication());
                if (uploadBean==null) {
                    uploadBean = new UploadBean();
                    uploadBean.setAppType(ActionDispatcher.getInstance().getAppType());
                    uploadBean.setLectureId(lecture.getId());
                    uploadBean.setUserId(userId);
                    // A fresh record gets duration as its watched time. If it already had a value,
                    // duration is added to it; for example, 30000 with a stored 12000 gives
                    // "42000".
                    if (TextUtils.isEmpty(uploadBean.getTimeProgress())) {
                        uploadBean.setTimeProgress(String.valueOf(duration));
                    } else {
                        long totalTime = duration + Long.parseLong(uploadBean.getTimeProgress());
                        uploadBean.setTimeProgress(String.valueOf(totalTime));
                    }
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    // isFinish is only ever raised to 1 here, so a later save with lower progress
                    // keeps it finished.
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                } else {
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    // An existing record's watched time is replaced by duration, not added to it.
                    uploadBean.setTimeProgress(String.valueOf(duration));
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                }
                // Chapter, lecture and course details are filled only while the title is empty.
                // For a record with a title they are set once and not refreshed.
                if(TextUtils.isEmpty(uploadBean.getTitle())) {
                    if (chapters != null) {
                        uploadBean.setChapterName(chapters.getChapterName());
                        uploadBean.setChapterOrder(chapters.getChapterOrder());
                    }
                    uploadBean.setLectureOrder(lecture.getLectureOrder());
                    if (course != null) {
                        uploadBean.setTitle(course.getTitle());
                    }
                    uploadBean.setVideoLength(lecture.getVideoLength());
                    uploadBean.setLectureName(lecture.getLectureName());
                }
                // The skuId is overwritten on every save, even when the details above are skipped.
                uploadBean.setSkuId(skuId);
                Log.e("UploadManager", " onCreate watchtime： " + lecture.videoPosition);
                // watchDate is set once, the first time videoPosition reaches 120000 (2*60*1000).
                // It uses the same formatDate string that countTodayWatchVideos matches on.
                if(lecture.videoPosition>=2*60*1000&&uploadBean.getWatchDate()==null){
                    uploadBean.setWatchDate(NetworkUtils2.formatDate(System.currentTimeMillis()));
                }
                uploadBean.setCourseId(lecture.getCourseId());
                // The flag and the LOACAL state are the pair that uploadUpdatedRecords reads.
                // Without both, this record is not uploaded.
                PreferenceUtils.put(ApplicationHolder.getApplication(), "isUpdateUpload", true);
                uploadBean.setIsUpdate(SyncState.LOACAL.ordinal());
                UploadBeanDao.getInstance().add(ApplicationHolder.getApplication(), uploadBean);
                PlayStateDao.getInstence().saveData(ApplicationHolder.getApplication(),lecture,userId);
            }
        };
        // The observeOn result is not used, so the record is written on the calling thread before
        // this returns; VideoListPager uploads the records right after and needs it stored.
        observable.observeOn(Schedulers.newThread());
        observable.subscribe(observer);
    }

    /**
     * Returns the lecture of the newest record among the given courses for the user, or null. The
     * list is cast to List<Integer> without checking its elements.
     */
    public Lecture findLastLecture(List<?> courseIds, int userId) {
        if (courseIds != null) {
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationHolder.getApplication(), (List<Integer>) courseIds, userId);
                if (uploadBean != null) {
                    return VideoListDao.getInstence(ApplicationHolder.getApplication()).getLectureByLectureId(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                }
        }
        return null;
    }

    /**
     * Returns the stored playVideoTime only if playvideoDate falls today. Otherwise, or when a
     * preference read throws, it returns 0.
     */
    public long getTodayPlayTime(Context context) {
        try {
        boolean isToday = NetworkUtils2.isToday(PreferenceUtils.get(context, "playvideoDate", 0L));
        if (isToday) {
            return PreferenceUtils.get(ApplicationHolder.getApplication(), "playVideoTime", 0L);
        }}catch (Exception e){

        }
        return 0;
    }

    /**
     * Counts records whose watchDate equals the formatted date string, across all users.
     */
    public int countTodayWatchVideos(long date) {
        String time = NetworkUtils2.formatDate(date);
        return UploadBeanDao.getInstance().getWatchTodayVideoNum(ApplicationHolder.getApplication(), time);
    }
    /**
     * Same count, limited to userId.
     */
    public int countTodayWatchVideos(long date, int userId) {
        String time = NetworkUtils2.formatDate(date);
        return UploadBeanDao.getInstance().getWatchTodayVideoNum(ApplicationHolder.getApplication(), time,userId);
    }
    /**
     * 获取课程最后一条观看记录的章节标题和观看时长
     *
     * @param context
     * @param id      courseId
     * @return
     */
    public String getLastVideoInfo(Context context, int id) {
        // Reads the newest record for the course without filtering by user, unlike the overload
        // below.
        UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationHolder.getApplication(), id);
        if (uploadBean != null) {
            // If the record carries its own video length and a lecture order above 0, the title is
            // built from the record alone. Otherwise the lecture is looked up and the title comes
            // from the list database.
            if(!TextUtils.isEmpty(uploadBean.videoLength)&&uploadBean.getLectureOrder()>0){
                int currentTime = ActionDispatcher.getInstance().getVideoDuration(uploadBean);
                // The duration is in milliseconds and is reduced to whole seconds before
                // formatting; for example, 125400 becomes 125.
                String time = DurationFormat.formatDuration(currentTime / 1000);
                String title = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + time;
                return title;
            }else{
                Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                if(lecture!=null) {
                    int currentTime = ActionDispatcher.getInstance().getWatchDuration(lecture, uploadBean);
                    String time = DurationFormat.formatDuration(currentTime / 1000);
                    return VideoListDao.getInstence(ApplicationHolder.getApplication()).getChapterLectureTitle(context, lecture.getId()) + time;
                }
            }

        }
        // Returns null when there is no record, or when the fallback lecture lookup fails.
        return null;
    }



     /**
     * 获取最后观看课程标题
     * @param context
     * @param id courseId
     * @return
     */public String getLastVideoInfo(Context context, int id,int userId) {
         // Same as the overload above, but only the user's own records are considered.
         UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationHolder.getApplication(), id,userId);
         if (uploadBean != null) {
             Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + id+" userId:"+userId);
             if(!TextUtils.isEmpty(uploadBean.getVideoLength())&&uploadBean.getLectureOrder()>0){
                 int currentTime = ActionDispatcher.getInstance().getVideoDuration(uploadBean);
                 String time = DurationFormat.formatDuration(currentTime / 1000);
                 String title = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + time;
                 return title;
             }else {
                 Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                 if (lecture != null) {
                     Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + id + " userId:" + userId);
                     int currentTime = ActionDispatcher.getInstance().getWatchDuration(lecture, uploadBean);
                     String time = DurationFormat.formatDuration(currentTime / 1000);
                     return VideoListDao.getInstence(context).getChapterLectureTitle(context, lecture.getId()) + time;
                 }
             }
         }
         return null;
     }
    /**
     * 获取观看记录
     *
     * @param userIds
     * @return
     */
    public List<VideoWatchHistory> getWatchHistory(List<Integer> userIds, int userId) {
        // Returns null, not an empty list, when the user has no records.
        List<UploadBean> beans = UploadBeanDao.getInstance().findAllUploadBean(ApplicationHolder.getApplication(), userIds, userId);
        if (beans != null && beans.size() > 0) {
            return toWatchHistories(beans, 0);
        }

        return null;
    }

    /**
     * 获取观看记录
     *
     * @param userId
     * @return
     */
    public List<VideoWatchHistory> getWatchHistory(int userId) {
        // Returns null, not an empty list, when there are no records.
        List<UploadBean> beans = UploadBeanDao.getInstance().findAllUploadBean(ApplicationHolder.getApplication(), userId);
        if (beans != null && beans.size() > 0) {
            return toWatchHistories(beans, 0);
        }

        return null;
    }

    public UploadBean getLastUploadBean(Context context, int courseId) {
        return UploadBeanDao.getInstance().findLastOneByCourseId(context, courseId);
    }

    /**
     * 返回所有的uploadBean
     *
     * @param userId
     * @return
     */
    public List<UploadBean> getUploadBeans(int userId, int courseId) {
        //没课程的时候返回userId
        if (courseId == 0) {
            // A courseId of 0 means no course filter, so all of the user's records are returned.
            return UploadBeanDao.getInstance().findListUploadBean(ApplicationHolder.getApplication(), userId);
        }
        return UploadBeanDao.getInstance().findListUploadBean(ApplicationHolder.getApplication(), userId, courseId);
    }

    public List<UploadBean> getUploadBeansBySkuId(int userId, int courseId, int courseType) {
        //没课程的时候返回userId
        if (courseId == 0) {
            // Again, a courseId of 0 drops the course filter and keeps only the user and
            // courseType filters.
            return UploadBeanDao.getInstance().findListUploadBeanBySkuId(ApplicationHolder.getApplication(), userId, courseType);
        }
        return UploadBeanDao.getInstance().findListUploadBeanBySkuId(ApplicationHolder.getApplication(), userId, courseId, courseType);
    }

    /**
     * Turns stored records into display rows, joining each one with its course, lecture and
     * chapter from the list database.
     */
    private List<VideoWatchHistory> toWatchHistories(List<UploadBean> beans, int index) {
        List<VideoWatchHistory> watchHistories = new ArrayList<>();
        // An index of 0, or one past the list size, means every record. For example, index 0 with
        // 5 records converts all 5, and index 2 converts the first 2.
        if (index == 0 || index > beans.size()) {
            index = beans.size();
        }
        for (int i = 0; i < index; i++) {
            UploadBean uploadBean = beans.get(i);
            android.util.Log.e("UploadManager", "str1:" + uploadBean.getLectureId() + " courseId" + uploadBean.getCourseId());
            Course c = VideoListDao.getInstence(ApplicationHolder.getApplication()).getCourseById(ApplicationHolder.getApplication(),-1, uploadBean.getCourseId());
            // Records whose course is not found locally are skipped silently, so the result can be
            // shorter than index.
            if (c != null) {
                android.util.Log.e("UploadManager", "str1:" + c.getTitle() + " courseId" + c.getId());
                VideoWatchHistory watchHistory = new VideoWatchHistory();
                watchHistory.setCoverUrl(c.getImage());
                watchHistory.setTitle(c.getTitle());
                watchHistory.setCourseId(c.getId());
                Lecture lecture = VideoListDao.getInstence(ApplicationHolder.getApplication()).getLectureByLectureId(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                Chapters chapter = VideoListDao.getInstence(ApplicationHolder.getApplication()).getChapterByLectureId(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                // Without a local lecture the row is dropped. Without a chapter the row is kept
                // but has no chapter title, order or name.
                if (lecture != null) {
                    if (chapter != null) {
                        watchHistory.setChartTitle("第" + chapter.getChapterOrder() + "部分/讲座" + lecture.getLectureOrder() + ":" + lecture.getLectureName());
                        watchHistory.setChapterOrder(chapter.getChapterOrder());
                        watchHistory.setChapterName(chapter.getChapterName());
                    }
                    watchHistory.setChapterId(lecture.getChapterId());
                    watchHistory.setLectureId(lecture.getId());
                    watchHistory.setLectureName(lecture.getLectureName());
                    watchHistory.setLectureOrder(lecture.getLectureOrder());
                    int duration = ActionDispatcher.getInstance().getWatchDuration(lecture, uploadBean);
                    watchHistory.setDuration(duration);
                    String watchTime = "";
                    // A progress of exactly "100" shows a completed label instead of the formatted
                    // duration.
                    if (uploadBean.getProgress().equals("100")) {
                        watchTime = "已学习完成";
                    } else {
                        watchTime = DurationFormat.formatDuration(duration / 1000);
                    }
                    watchHistory.setWatchTime(watchTime);
                    watchHistories.add(watchHistory);
                }
            }
        }
        return watchHistories;
    }
    public void updateUserId(int oldId) {
        // Only the old id is passed; the DAO call decides which user the records move to.
        UploadBeanDao.getInstance().updateUploadBeanUserId(oldId,ApplicationHolder.getApplication());
    }


    /**
     * Clears everything registered with DownloadManager, which includes the "upload", "dowload"
     * and "savedate" subscriptions made here.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
        DownloadManager.getInstance().clearAll();
    }
}
