/*
 * Declares the entry points the host app uses to drive the video module. It starts with a one-time
 * init taking sku, debug flag, user id and token, followed by login and logout. It also covers
 * setting the api urls, opening the player for a class video, reading, uploading and downloading
 * watch history, and toggling the 234G cache and auto-cache flags.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.callback.VideoTongjiCallback;
import com.evdanix.videotransfer.callback.VideoTransferCallback;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;
import java.util.Map;

public interface VideoPlayerApi {
    //初始化
    void init(int skuId, boolean debugModel, String uid, String userToken, boolean isAutoUploadHistory);

    //切换，登录，退出登陆
    void login(boolean is234GCache);

    void quitLogin();

    void setClassVideoTongjiCallback(int skus, VideoTongjiCallback videoTongjiCallback);

    boolean updateVideoSqlData();

    void uploadVideoHistory(int skus);

    void gotoVideoPlay(boolean isFree, boolean isTest, int skus, int classId, int videoId, int skuChildType, int summaryId);

    List<UploadBean> getVideoWatchInfo(int videoId, int skuChildType);

    List<UploadBean> getVideoWatchInfo(int videoId, int skuChildType, int isUpload);

    void downloadVideoHistory(int videoId, Map<?, Integer> episodeMap, VideoTransferCallback videoTransferCallback);

    /**
     * Takes uid and videoId as strings, unlike the int ids used by the other methods.
     */
    int getVideposition(String uid, String videoId);

    void setAllow234GCache(boolean allow234GCache);

    void setAllowCacheAuto(boolean allowCacheAuto);

    void initApiUrl(String homeApi, String baseUrl, String funUrl, String otherUrl);

    void videoCacheStartOrPause();
}
