/*
 * Starts a new video download. setDownloadParams stores the target video, then startDownload
 * requests its addresses on the remembered line or on the one VideoDownloadUtils picks. The answer
 * list is sorted by definition and supplies the URL for a DownloadInfoBean checked with
 * VideoDownloadUtils.isExist. For a new task, the bean is added, a DownLoadVideo row is saved if
 * none exists, and analytics events are sent. The ErrorListener's onFailed reports each handled
 * outcome as a code: 1 with the file path when added, 2 when the task exists and the video is
 * finished, 3 when it exists unfinished. On an error, an error state or an empty list, one
 * fallback request goes to the other line.
 */
package com.evdanix.video.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：启动下载
 */
public class VideoDownloadStarter {
    private Context context;
    private VideoListDao listDao;
    private UserVideoInfo user;
    private DownLoadVideoDao downloadDao;
    /**
     * Created on the first getInstance call with that caller's context; contexts passed later are
     * ignored. The public constructor still allows separate instances.
     */
    private static VideoDownloadStarter instance;
    private ErrorListener listener;
    private int courseId;
    private int videoId;
    private String diccodeName;
    private int videoType;
    private String fileName;
    /**
     * Only read in the shown code: while it is 0, each start takes its line from
     * VideoDownloadUtils.getVideoLine.
     */
    private int line = 0;
    /**
     * Reset by each startDownload and shared by all requests in flight, so a start allows at most
     * one fallback request.
     */
    private boolean hasRetried = false;
    /**
     * title and chapterName are only copied into the saved DownLoadVideo row; setDownloadParams
     * does not set them.
     */
    private String title;
    private String chapterName;

    public VideoDownloadStarter(Context context) {
        this.context = context;
        listDao = VideoListDao.getInstence(this.context);
        // The user is read at construction and read again each time a download starts.
        user = UserVideoInfoDao.getInstence().getUser(context);
        downloadDao = new DownLoadVideoDao(this.context);
    }

    public static VideoDownloadStarter getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloadStarter(context);
        }
        return instance;
    }

    /**
     * Must run before startDownload. These values become the defaults for the next request, which
     * takes its own copy of them.
     */
    public void setDownloadParams(ErrorListener listener, int courseId, int videoId, int videoType, String diccodeName, String fileName) {
        this.listener = listener;
        this.courseId = courseId;
        this.videoId = videoId;
        this.diccodeName = diccodeName;
        this.videoType = videoType;
        this.fileName = fileName;
    }

    public void startDownload(boolean saveToSd) {
        hasRetried = false;
        user = UserVideoInfoDao.getInstence().getUser(context);
        requestVideoUrl(saveToSd, courseId, videoId, line == 0 ? VideoDownloadUtils.getInstance().getVideoLine(context) : line, 1, user.getSkuId());
    }

    private void requestVideoUrl(final boolean saveToSd, final int cousrseId, final int videoId, final int line, final int resType, final int skuId){
        // Parameters of this request, put back before its result is handled.
        final ErrorListener requestListener = listener;
        final int requestVideoType = videoType;
        final String requestDiccodeName = diccodeName;
        final String requestFileName = fileName;
        Observable<BaseModle<List<VideoUrlBean>>> videoUrlObservable = ApiClient.getVideoService(context).getVideoUrl(cousrseId, videoId, line, resType, 2);
        Observer<BaseModle<List<VideoUrlBean>>> videoUrlObserver = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> o) {
                // Without this, a second setDownloadParams call made while this request was
                // pending would make createDownloadTask use the other video's file name, type and
                // listener.
                setDownloadParams(requestListener, cousrseId, videoId, requestVideoType, requestDiccodeName, requestFileName);
                handleResult(o);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registered with DownloadManager under "popdownloadVideoUrl" so it can be
                // disposed.
                DownloadManager.getInstance().addDisposable("popdownloadVideoUrl", d);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                setDownloadParams(requestListener, cousrseId, videoId, requestVideoType, requestDiccodeName, requestFileName);
                if (!hasRetried) {
                    hasRetried = true;
                    requestVideoUrl(saveToSd, cousrseId, videoId, line == 1 ? 2 : 1, resType, skuId);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseModle<List<VideoUrlBean>> modle) {
                // States -1 and 1 lead to the one fallback. Any state other than 0 or those two is
                // ignored.
                switch (modle.getState()) {
                    case -1:
                    case 1:
                        if (!hasRetried) {
                            hasRetried = true;
                            requestVideoUrl(saveToSd, cousrseId, videoId, line == 1 ? 2 : 1, resType, skuId);
                        }
                        break;
                    case 0:
                        if (modle.getResInfo() != null && modle.getResInfo().size() > 0) {
                            // Orders the list by ascending getVideoDefinition. Example:
                            // definitions [3, 1, 2] become [1, 2, 3], and index 1 (definition 2)
                            // is taken if its URL is not empty.
                            Comparator<VideoUrlBean> comparator = new Comparator<VideoUrlBean>() {
                                //排序  根据代码里的getVideoDefinition来排序
                                @Override
                                public int compare(VideoUrlBean v1, VideoUrlBean v2) {
                                    if (v1.getVideoDefinition() < v2.getVideoDefinition()) {
                                        return -1;
                                    } else if (v1.getVideoDefinition() == v2.getVideoDefinition()) {
                                        return 0;
                                    } else if (v1.getVideoDefinition() > v2.getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            // Sorts the response's own list in place; the sort is stable, so
                            // entries with equal definition keep their order.
                            Collections.sort(modle.getResInfo(), comparator);
                            String url = "";
                            //超清 标清的顺序排列 如果超清为空则取标清
                            if (modle.getResInfo().size() > 1 && modle.getResInfo().get(1) != null && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {
                                url = modle.getResInfo().get(1).getVideoUrl();
                            } else {
                                url = modle.getResInfo().get(0).getVideoUrl();
                            }
                            // The line that answered is stored in the task and in the analytics
                            // event.
                            createDownloadTask(url, saveToSd, line, skuId);
                        } else {
                            if (!hasRetried) {
                                hasRetried = true;
                                requestVideoUrl(saveToSd, cousrseId, videoId, line == 1 ? 2 : 1, resType, skuId);
                            }
                        }
                        break;
                }
            }
        };
        videoUrlObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoUrlObserver);
    }

    private void createDownloadTask(String Url, boolean saveToSd, int line, int skuId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoId", String.valueOf(videoId));
        map.put("skuId", String.valueOf(skuId));
        map.put("line", String.valueOf(line));
        MobclickAgent.onEvent(context, "video_down_add", map);

        String videoUrl = Url;
        // 下载路径设置
        String downloadPath = CachePathUtils.getDownloadDir(context, courseId, saveToSd == true) + "/" + videoId + ".mp4";
        CachePathUtils.preparePath(downloadPath);
        Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + downloadPath + " videourl：" + videoUrl + " sku：" + user.getSkuId() + " userid：" + user.getUserId());

        VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
        DownloadInfoBean uperapi2DownTaskInfo = new DownloadInfoBean();
        uperapi2DownTaskInfo.setDownloadUrl(videoUrl);
        uperapi2DownTaskInfo.setVideoSize("0");
        uperapi2DownTaskInfo.setFileName(this.fileName);
        uperapi2DownTaskInfo.setFileSavePath(downloadPath);
        uperapi2DownTaskInfo.setVideoId(String.valueOf(videoId));
        uperapi2DownTaskInfo.setAutoResume(true);
        uperapi2DownTaskInfo.setAutoRename(false);
        uperapi2DownTaskInfo.setSkuId(user.getSkuId());
        // The task and the saved row both carry -1 as the code id.
        uperapi2DownTaskInfo.setDiccodeId(-1);
        uperapi2DownTaskInfo.setDiccodeName(this.diccodeName);
        uperapi2DownTaskInfo.setPicpath(null);
        uperapi2DownTaskInfo.setCourseId(courseId);
        uperapi2DownTaskInfo.setCurrentNode(line);
        uperapi2DownTaskInfo.setVideoType(videoType);
        // A result of 3, or any value other than 1 and 2, calls no listener at all.
        int isExist = videoDownloadUtils.isExist(uperapi2DownTaskInfo);
        //1：添加成功  2：下载任务已存在，3：存在任务组件不成功
        if (isExist == 1) {
            VideoDownloadUtils.addDownTaskInfo(uperapi2DownTaskInfo);
            //向数据库中保存下载视频的信息
            if (!downloadDao.findBoolean(Integer.valueOf(videoId))) {
                DownLoadVideo d = new DownLoadVideo();
                d.setDuiaId(videoId);
                d.setTitle(title);
                d.setSkuId(user.getSkuId());
                d.setDiccodeId(-1);
                d.setDiccodeName(diccodeName);
                d.setChapterName(chapterName);
                d.setCourseId(courseId);
                d.setUserId(user.getUserId());
                d.setIsSavedSD(saveToSd == true);
                d.setFilePath(downloadPath);
                // The state is stored as the string "false", not a boolean.
                d.setDownloadState("false");
                d.setVideoType(videoType);
                d.setId(videoId);
                downloadDao.add(d);
            }
            TrackReporter.addVideoDownload(user.getUserId(), String.valueOf(videoId), diccodeName, user.getSkuId(), 0);

            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("video_down_num_all", "全部用户");
            map2.put("video_down_num_user", user.isVipUser() ? "vip" : "非vip");
            map2.put("video_down_num_sku", String.valueOf(user.getSkuId()));
            MobclickAgent.onEvent(context, "video_down_num", map2);
            // onFailed also signals success here; code 1 comes with the file path.
            listener.onFailed(1, downloadPath);
        } else if (isExist == 2) {
            // A finished video gives code 2, and one still in progress gives code 3.
            if (downloadDao.findVideoDownFinish(Integer.valueOf(videoId)))
                listener.onFailed(2, null);
            else
                listener.onFailed(3, null);
        }
    }
}
