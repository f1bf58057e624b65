/*
 * Moves a download onto another line. It asks the video service for fresh addresses of the bean's
 * video, falls back once to the other line (1 and 2 swap) on an error, an error state or an empty
 * answer, and writes the chosen URL and line into the bean. When the line changes, any partial
 * file from the old line is deleted, then the bean goes to VideoDownloadUtils.isHaveDowding and
 * the listener's onCancel is called. The object is a process-wide singleton, and its retried flag
 * is shared by all requests in flight and reset by each switchNode call.
 */
package com.evdanix.video.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.callback.ResultListener;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadNodeSwitcher {
    /**
     * Replaced on every getInstance call, like the listener.
     */
    private Context context;
    /**
     * Lazy singleton: each call replaces the context and listener with the caller's.
     */
    private static DownloadNodeSwitcher instance;
    /**
     * Limits each switchNode call to one fallback request; without it, a service that always fails
     * would bounce between lines forever.
     */
    private boolean retried = false;
    private ResultListener listener;

    private DownloadNodeSwitcher(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Because context and listener are overwritten even when the instance already exists, the last
     * caller's listener gets onCancel for any request still running.
     */
    public static DownloadNodeSwitcher getInstance(Context context, ResultListener listener) {
        if (instance == null) {
            instance = new DownloadNodeSwitcher(context, listener);
        }
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    public void switchNode(DownloadInfoBean bean, int node) {
        // Set before any network call, so it stays true even if both line requests fail.
        PreferenceUtils.putBoolean(context, "isShowFeedBack", true);
        this.retried = false;
        //未切换过则改用另一条线路，否则使用传入的线路
        if (bean.isSwitchNode() == 0) {
            bean.setSwitchNode(1);
            Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + node + " isSwitchNode:" + bean.isSwitchNode());
            // The video id is kept as a string; parseInt throws NumberFormatException if it is not
            // numeric.
            requestVideoUrl(bean, bean.getCourseId(), Integer.parseInt(bean.getVideoId()),
                    node == 1 ? 2 : 1, 1);
        } else {
            bean.setSwitchNode(0);
            Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + node + " isSwitchNode:" + bean.isSwitchNode());
            requestVideoUrl(bean, bean.getCourseId(), Integer.parseInt(bean.getVideoId()), node, 1);
        }
    }

    private void requestVideoUrl(final DownloadInfoBean bean, final int cousrseId, final int videoId, final int line, final int resType) {
        // Line and resType are passed through unchanged, and the trailing 2 is the same for every
        // request.
        Observable<BaseModle<List<VideoUrlBean>>> videoUrlObservable = ApiClient.getVideoService(context).getVideoUrl(cousrseId, videoId, line, resType, 2);
        Observer<BaseModle<List<VideoUrlBean>>> videoUrlObserver = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> o) {
                handleResult(o);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registered under the key "newdownloadVideoUrl" so DownloadManager can dispose of
                // it; each new request uses the same key.
                DownloadManager.getInstance().addDisposable("newdownloadVideoUrl", d);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                if (!retried) {
                    retried = true;
                    requestVideoUrl(bean, cousrseId, videoId, line == 1 ? 2 : 1, resType);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseModle<List<VideoUrlBean>> modle) {
                // States -1 and 1 are handled like an error. Any other value except 0 falls
                // through the switch and does nothing.
                switch (modle.getState()) {
                    case -1:
                    case 1:
                        if (!retried) {
                            retried = true;
                            requestVideoUrl(bean, cousrseId, videoId, line == 1 ? 2 : 1, resType);
                        }
                        break;
                    // Unlike VideoDownloadStarter, the list is not sorted; a null or empty list
                    // is retried on the other line.
                    case 0:
                        if (modle.getResInfo() == null || modle.getResInfo().isEmpty()) {
                            if (!retried) {
                                retried = true;
                                requestVideoUrl(bean, cousrseId, videoId, line == 1 ? 2 : 1, resType);
                            }
                            break;
                        }
                        String url = "";
                        //超清 标清的顺序排列 如果超清为空则取标清
                        if (modle.getResInfo().size() >= 2 && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {
                            url = modle.getResInfo().get(1).getVideoUrl();
                        } else {
                            url = modle.getResInfo().get(0).getVideoUrl();
                        }
                        // The line passed on is the one that actually answered, which after a
                        // fallback differs from the line switchNode asked for.
                        applyDownloadUrl(url, bean, line);
                        break;
                }
            }
        };
        videoUrlObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoUrlObserver);
    }

    private void applyDownloadUrl(String url, DownloadInfoBean bean, int node) {
        // The old file is removed only when the answering line differs from the bean's current
        // line; on the same line, the bytes already downloaded are kept.
        if (bean.getCurrentNode() != node) {
            // 删除原有线路文件
            File tempFile = new File(bean.getFileSavePath());
            long downloadLength = 0L;
            // A missing file, a directory or a zero-length file is never deleted.
            if (tempFile.isFile() && tempFile.exists()) {
                downloadLength = tempFile.length();
            }
            if (downloadLength > 0) {
                FileUtils.deleteFile(bean.getFileSavePath());
            }
        }
        bean.setDownloadUrl(url);
        bean.setCurrentNode(node);
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoId", String.valueOf(bean.getVideoId()));
        map.put("skuId", String.valueOf(bean.getSkuId()));
        map.put("res", bean.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(context, "video_down_node", map);
        // Exceptions from handing over the task are logged and swallowed, so the listener is still
        // notified below.
        try {
            VideoDownloadUtils.getInstance().isHaveDowding(bean);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        if (listener != null) {
            // Called after every applied switch, even when isHaveDowding threw.
            listener.onCancel();
        }
    }
}
