/*
 * Routes download tasks to one of three backends by their down type: 20 goes to CcDownProxy, 10 to
 * a lazily created DownloadProxy, and 99 to the VideoDownWrapper and VideoDownTransferHelper video
 * module; other types are ignored. A single shared instance holds both proxies and the callbacks
 * registered by tag. scheduleTasks runs dispatchTasks on an io thread. That pass pulls video
 * progress into the type-99 tasks, refreshes the other tasks from their backend, and counts tasks
 * by status. Depending on the network type and the DownloadConfig flags, it then starts one
 * waiting task or pauses tasks, and finally lets CacheManager sync and start its queue. Whether
 * the pass ends normally or throws, every registered callback is then called on the main thread.
 */
package com.evdanix.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evdanix.download.proxy.CcDownProxy;
import com.evdanix.download.proxy.DownloadProxy;
import com.evdanix.downtool.cache.CacheManager;
import com.evdanix.downtool.cache.live.DownloadWrapper;
import com.evdanix.downtool.control.DownloadInfoStore;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.videodown.VideoDownWrapper;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    /**
     * volatile makes the double-checked locking in getInstance publish the instance only after its
     * constructor has finished.
     */
    private static volatile DownloadManager2 instance;

    /**
     * Created only by init. Apart from resumeAll, the type-20 paths call it directly, so init must
     * have run before any type-20 task is handled.
     */
    private CcDownProxy ccProxy;
    /**
     * Created on the first type-10 call through initDuiaProxy, so its stop and missing-file
     * cleanup run once for the shared instance.
     */
    private DownloadProxy duiaProxy;
    /**
     * Keyed by tag. As a ConcurrentHashMap it can be iterated on the main thread while other
     * threads register or remove entries, and it rejects null values, so registering a null
     * callback throws NullPointerException.
     */
    private Map<String, DownloadCallback> taskCallbacks = new ConcurrentHashMap<>();

    private DownloadManager2() {}

    /**
     * The outer check skips locking once the instance exists; the inner check, inside the lock,
     * keeps two racing threads from both constructing one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Repeated calls keep the first proxy and the context it was built with.
     */
    public void init(Context context) {
        if (ccProxy == null) {
            ccProxy = new CcDownProxy(context);
        }
    }

    /**
     * Reloads the type-20 queue through ccProxy.stopAllTasks only if init has run. It then starts
     * every video download when DownloadConfig.versionNone is 1 and pauses them all for any other
     * value.
     */
    public void resumeAll() {
        if (ccProxy != null) {
            ccProxy.stopAllTasks();
        }

        if (DownloadConfig.versionNone == 1) {
            VideoDownTransferHelper.getInstance().startAllDownloads(null, 1);
        } else {
            VideoDownTransferHelper.getInstance().pauseAllDownloads();
        }
    }

    /**
     * 注册回调
     *
     * @param tag      回调标示
     * @param callback 回调
     */
    public void registerCallback(String tag, DownloadCallback callback) {
        // A null or empty tag is only logged. A second callback under the same tag replaces the
        // first.
        if (!TextUtils.isEmpty(tag)) {
            taskCallbacks.put(tag, callback);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    /**
     * 取消注册回调
     */
    public void unregisterCallback(String tag) {
        // Removing a tag that was never registered changes nothing.
        if (!TextUtils.isEmpty(tag)) {
            taskCallbacks.remove(tag);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    /**
     * 更新缓存状态
     */
    public void updateTaskStatus(final DownTaskEntity taskEntity, int status) {
        // Types 20 and 10 hand the status to their proxy and 99 goes to VideoDownWrapper; any
        // other type is ignored. pauseWaitingAndRunningTasks relies on this to stop type-20 and
        // type-10 tasks at 200 in their backend.
        if (taskEntity.getDownType() == 20) {
            ccProxy.updateStatus(taskEntity, status);
        } else if (taskEntity.getDownType() == 10) {
            if (duiaProxy == null) {
                initDuiaProxy();
            }
            duiaProxy.updateStatus(taskEntity, status);
        } else if (taskEntity.getDownType() == 99) {
            VideoDownWrapper.changeStatus(taskEntity, status);
        }
    }


    /**
     * 下载模块移除任务: the proxy of its down type drops the download; a type-99 video goes through
     * the video module's addDownloadTasks, which deletes the given downloads, their partial files
     * and their video rows.
     */
    public void removeTask(DownTaskEntity taskEntity) {
        if (taskEntity.getDownType() == 20) {
            ccProxy.deleteTask(taskEntity);
        } else if (taskEntity.getDownType() == 10) {
            if (duiaProxy == null) {
                initDuiaProxy();
            }
            duiaProxy.deleteTask(taskEntity);
        } else if (taskEntity.getDownType() == 99) {
            // When findBean returns null the call does nothing.
            DownloadInfoBean bean = VideoDownWrapper.findBean(taskEntity);
            if (bean != null) {
                List<DownloadInfoBean> beans = new ArrayList<>();
                beans.add(bean);
                VideoDownTransferHelper.getInstance().addDownloadTasks(beans);
            }
        }
    }

    /**
     * item 点击时的处理
     */
    public void onTaskClick(Context context, DownTaskEntity taskEntity) {
        // Dispatches by type as updateTaskStatus does. The context is passed on because the
        // type-20 proxy builds its dialogs with it.
        if (taskEntity.getDownType() == 20) {
            ccProxy.handleClick(context, taskEntity);
        } else if (taskEntity.getDownType() == 10) {
            if (duiaProxy == null) {
                initDuiaProxy();
            }
            duiaProxy.handleClick(context, taskEntity);
        } else if (taskEntity.getDownType() == 99) {
            VideoDownWrapper.dispatchState(context, taskEntity);
        }
    }


    /**
     * Runs only while duiaProxy is null, so the stop and the DownloadCache.removeMissingFiles
     * cleanup happen before the first type-10 task is started, deleted, updated or clicked.
     */
    private void initDuiaProxy() {
        duiaProxy = new DownloadProxy(AppContext.getApplication());
        //关闭正在缓存队列
        duiaProxy.stopAllTasks();
        //异常进入了缓存计划的文件
        DownloadCache.removeMissingFiles();
    }

    /**
     * 接入了缓存的方法
     */
    public void addTask(DownTaskEntity taskEntity) {
        // Each type starts its download: types 20 and 10 through the proxy's startTask, type 99
        // through the video module.
        if (taskEntity.getDownType() == 20) {
            ccProxy.startTask(taskEntity);
        } else if (taskEntity.getDownType() == 10) {
            if (duiaProxy == null) {
                initDuiaProxy();
            }
            duiaProxy.startTask(taskEntity);
        } else if (taskEntity.getDownType() == 99) {
            VideoDownWrapper.startDownload(taskEntity);
        }
    }

    public void scheduleTasks() {
        // Observable.fromCallable runs dispatchTasks() on the io thread set by subscribeOn.
        // Only the delivery of the result moves to the main thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dispatchTasks();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // The Boolean is ignored; dispatchTasks returns true whenever it completes.
            @Override
            public void onNext(Boolean result) {

            }

            @Override
            public void onError(Throwable e) {
                // Callbacks also run after a failed pass, so listeners refresh whether
                // dispatchTasks threw or not.
                for (DownloadCallback callback : taskCallbacks.values()) {
                    if (callback != null) {
                        callback.onCallback();
                    }
                }
            }

            @Override
            public void onComplete() {
                // Normal end of the single-item Observable: each non-null registered callback is
                // called on the main thread.
                for (DownloadCallback callback : taskCallbacks.values()) {
                    if (callback != null) {
                        callback.onCallback();
                    }
                }
            }
        });
    }

    /**
     * 缓存计划
     */
    private boolean dispatchTasks() {
        // Video statuses must be synced first, because the counting loop below reads getStatus of
        // type-99 tasks and refreshTaskProgress leaves those tasks unchanged.
        syncDownloadInfo();
        // mCompleteNum counts tasks at status 200 and mFailNum those at 100. Statuses 500 and 13
        // are only logged, and other codes are not counted.
        int mCompleteNum = 0;
        int mFailNum = 0;
        for (DownTaskEntity taskEntity : DownloadCache.getTasks().values()) {
            this.refreshTaskProgress(taskEntity);

            if (taskEntity.getStatus() == 200) {
                mCompleteNum += 1;
            } else if (taskEntity.getStatus() == 100) {
                mFailNum += 1;
            } else if (taskEntity.getStatus() == 500 || taskEntity.getStatus() == 13) {
                Log.i("DuiaDownTools", "失败---" + taskEntity.toString());
            }
        }
        // Example: three tasks at 200 and two at 100 set DownloadConfig.taskIdNone to 5.
        DownloadConfig.taskIdNone = mCompleteNum + mFailNum;
        NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
        if (netType == NetworkWatcher.NetType.WIFI) {   // wifi状态
            //启动新任务
            if (mCompleteNum < DownloadConfig.maxConcurrent) {
                // Only runs when fewer than maxConcurrent tasks are at 200. The first task at 100
                // in the map's iteration order is set to 200 and handed to its backend, then the
                // loop breaks, so at most one task starts per pass. Example: with maxConcurrent 2
                // and one task at 200, one waiting task starts; with two at 200, none does.
                for (DownTaskEntity taskEntity : DownloadCache.getTasks().values()) {
                    if (taskEntity != null && taskEntity.getStatus() == 100) {
                        if (taskEntity.getDownType() == 20) {
                            // The status is set before startTask because CcDownProxy.startTask
                            // passes entity.getStatus() into CacheManager.putEntry.
                            taskEntity.setStatus(200);
                            ccProxy.startTask(taskEntity);
                        } else if (taskEntity.getDownType() == 10) {
                            taskEntity.setStatus(200);
                            if (duiaProxy == null) {
                                initDuiaProxy();
                            }
                            duiaProxy.startTask(taskEntity);
                        } else if (taskEntity.getDownType() == 99) {
                            taskEntity.setStatus(200);
                            VideoDownWrapper.pauseTask(taskEntity);
                        }

                        break;
                    }
                }
            }
        } else if (netType == NetworkWatcher.NetType.MOBILE) {
            // Mobile data may start a task only when DownloadConfig.fileIdNone is 1 and
            // sessionIdNone is not 2. CcDownProxy.handleClick sets fileIdNone to 1 when the user
            // enables mobile caching and sets sessionIdNone to 2 when the user cancels the
            // mobile-data prompt. When both hold, the same single-start rule as on WIFI applies.
            if (DownloadConfig.sessionIdNone != 2
                    && DownloadConfig.fileIdNone == 1) {  // 允许继续缓存
                //启动新任务
                if (mCompleteNum < DownloadConfig.maxConcurrent) {
                    for (DownTaskEntity taskEntity : DownloadCache.getTasks().values()) {
                        if (taskEntity != null && taskEntity.getStatus() == 100) {
                            if (taskEntity.getDownType() == 20) {
                                taskEntity.setStatus(200);
                                ccProxy.startTask(taskEntity);
                            } else if (taskEntity.getDownType() == 10) {
                                taskEntity.setStatus(200);
                                if (duiaProxy == null) {
                                    initDuiaProxy();
                                }
                                duiaProxy.startTask(taskEntity);
                            } else if (taskEntity.getDownType() == 99) {
                                taskEntity.setStatus(200);
                                VideoDownWrapper.pauseTask(taskEntity);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Without that permission, waiting and running tasks are paused exactly as with no
                // network.
                pauseWaitingAndRunningTasks();
            }
        } else if (netType == NetworkWatcher.NetType.NONE) {
            // If netType matches none of WIFI, MOBILE or NONE, no task status changes in this
            // pass.
            pauseWaitingAndRunningTasks();
        }

        //缓存计划
        for (Map.Entry<String, DownloadWrapper> map : CacheManager.getCache().entrySet()) {
            // Every CacheManager wrapper syncs its status after the changes above, and then
            // startFirstQueued runs; both happen on every pass, whatever the network type.
            map.getValue().syncStatus();
        }

        CacheManager.startFirstQueued();
        // The result is always true; a failure surfaces only as a thrown exception, which the
        // Observable delivers to onError.
        return true;
    }

    /**
     * Pauses every waiting (100) or running (200) task of types 20, 10 and 99. Tasks at 100 change
     * state locally only. Tasks at 200 also go through updateTaskStatus so the backend pauses.
     * Type-99 tasks are paused through VideoDownWrapper (resumeBean toggles them off).
     */
    private void pauseWaitingAndRunningTasks() {
        for (DownTaskEntity taskEntity : DownloadCache.getTasks().values()) {
            if (taskEntity != null
                    && (taskEntity.getDownType() == 20
                    || taskEntity.getDownType() == 10
                    || taskEntity.getDownType() == 99)) {
                if (taskEntity.getDownType() == 99) {
                    if (taskEntity.getStatus() == 100 || taskEntity.getStatus() == 200) {
                        taskEntity.setStatus(300);
                        VideoDownWrapper.resumeBean(VideoDownWrapper.findBean(taskEntity), null);
                    }
                } else if (taskEntity.getStatus() == 100) {
                    taskEntity.setStatus(300);
                } else if (taskEntity.getStatus() == 200) {
                    // For type 20 this reaches CcDownProxy.updateStatus, which sets the wrapper to
                    // 300 and calls pauseDownload; the entity's own status is then set here as
                    // well.
                    updateTaskStatus(taskEntity, 300);
                    taskEntity.setStatus(300);
                }
            }
        }
    }

    /**
     * 同步视频下载状态到DownTaskEntity
     */
    private void syncDownloadInfo() {
        // Fetches in-progress infos and finished videos from the video module, then keeps only the
        // type-99 tasks as candidates for matching.
        List<DownloadInfoBean> infoBeans = VideoDownTransferHelper.getInstance().getDownloadInfos(1);
        List<DownLoadVideo> videos = VideoDownTransferHelper.getInstance().getFinishedVideos(1);
        List<DownTaskEntity> tasks = new ArrayList<>();
        for (DownTaskEntity taskEntity : DownloadCache.getTasks().values()) {
            if (taskEntity.getDownType() == 99) {
                tasks.add(taskEntity);
            }
        }

        // Every task touched below is collected so DownloadCache.updateTasks gets one batch. A
        // task matched by both lists appears in it twice.
        List<DownTaskEntity> mUpdateEntityList = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(infoBeans)) {
            for (DownloadInfoBean videoItem : infoBeans) {
                for (DownTaskEntity taskEntity : tasks) {
                    // Null items are skipped, and matching is by video id against getDownId. The
                    // inner break stops at the first matching task, so only one task per video is
                    // updated.
                    if (videoItem != null && videoItem.getVideoId().equals(taskEntity.getDownId())) {
                        // 更新状态
                        int statusCode = DownloadUtils.toCacheStatusCode(videoItem.getStateInte());
                        // 同步总进度
                        taskEntity.setProgress(videoItem.getReadLength());
                        // 同步文件大小
                        taskEntity.setTotalSize(videoItem.getCountLength());
                        // Progress and total size are always overwritten, but the mapped status is
                        // written only when it differs.
                        if (taskEntity.getStatus() != statusCode) {
                            taskEntity.setStatus(statusCode);
                        }
                        mUpdateEntityList.add(taskEntity);
                        break;
                    }
                }
            }
        }
        if (CommonUtils2.isListNotEmpty(videos)) {
            for (DownLoadVideo videoItem : videos) {
                for (DownTaskEntity taskEntity : tasks) {
                    // Finished videos match on getDuiaId converted to a String. This loop runs
                    // after the in-progress one, so a task found in both lists ends with the code
                    // that toCacheStatusCode(5) returns.
                    if (videoItem != null && String.valueOf(videoItem.getDuiaId()).equals(taskEntity.getDownId())) {
                        // 更新状态
                        int statusCode = DownloadUtils.toCacheStatusCode(5);
                        if (taskEntity.getStatus() != statusCode) {
                            taskEntity.setStatus(statusCode);
                        }
                        mUpdateEntityList.add(taskEntity);
                        break;
                    }
                }
            }
        }
        // The update is skipped when nothing matched.
        if (CommonUtils2.isListNotEmpty(mUpdateEntityList)) {
            DownloadCache.updateTasks(mUpdateEntityList);
        }
    }

    /**
     * 同步缓存进度、大小和状态到任务
     */
    private void refreshTaskProgress(DownTaskEntity taskEntity) {
        // A null task is ignored.
        if (taskEntity == null) {
            return;
        }
        if (taskEntity.getDownType() == 20) {
            // Type 20 reads CacheManager's wrapper by file name: getStart becomes the progress and
            // getEnd the total size. Example: start 4096 and end 10240 give progress 4096 of
            // 10240. A task with no wrapper keeps its old values and status.
            DownloadWrapper downloadWrapper = CacheManager.getCache().get(taskEntity.getFileName());
            if (downloadWrapper != null) {
                //设置文件大小
                taskEntity.setProgress(downloadWrapper.getStart());
                taskEntity.setTotalSize(downloadWrapper.getEnd());

                if (taskEntity.getStatus() != downloadWrapper.getStatus()) {
                    taskEntity.setStatus(downloadWrapper.getStatus());
                }
            }
        } else if (taskEntity.getDownType() == 10) {
            // Type 10 does the same from DownloadInfoStore, also keyed by file name.
            DownloadInfo downloadInfo = DownloadInfoStore.getDownloadInfos().get(taskEntity.getFileName());
            if (downloadInfo != null) {
                //设置文件大小
                taskEntity.setProgress(downloadInfo.getStart());
                taskEntity.setTotalSize(downloadInfo.getEnd());

                if (taskEntity.getStatus() != downloadInfo.getStatus()) {
                    taskEntity.setStatus(downloadInfo.getStatus());
                }
            }
        } else if (taskEntity.getDownType() == 99) {
            // 视频状态由 syncDownloadInfo 同步
        }
    }

    /**
     * 当前网络是否可用
     */
    public boolean isNetworkAvailable() {
        // True only when there is an active network that reports itself available; with no active
        // network getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager manager = (ConnectivityManager) AppContext.getApplication().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
