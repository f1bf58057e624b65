/*
 * Connects the downloaded-cache list view to a CacheRepositoryImpl: it loads the cache list,
 * merges download-task updates into the list already shown, and deletes selected caches. Deletion
 * first gathers what each entry owns (download task items for type 1, transferred videos for type
 * 2). It then removes the cache records and videos synchronously. Finally it deletes the download
 * tasks on the RxJava IO scheduler and reloads the list on the main thread once that stream
 * completes.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.download.DownloadManager;
import com.evdanix.download.model.DownTaskItem;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.CacheRepository;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.CacheRepositoryImpl;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.CacheDownListView;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadedPresenter {

    private CacheDownListView view;
    private CacheRepository dataSource;

    public DownloadedPresenter(CacheDownListView view) {
        this.view = view;
        this.dataSource = new CacheRepositoryImpl();
    }

    public void loadDownloaded() {
        List<CacheDownBean> list = dataSource.buildCacheList();
        view.setCacheDownList(list);
    }

    /**
     * The repository gets the incoming task and the list currently shown, and the view is
     * refreshed with the list the repository returns rather than with the argument.
     */
    public void onTaskUpdated(TextDownTaskInfo task, List<CacheDownBean> list) {
        List<CacheDownBean> listTemp = dataSource.attachTaskToCache(task, list);
        view.setCacheDownList(listTemp);
    }

    @SuppressLint("CheckResult")
    public void deleteCaches(List<CacheDownBean> list) {
        List<DownTaskItem> downTaskItemList = new ArrayList<>();
        //mudle需要删除的视频资源
        List<DownLoadVideo> downloadVideoList = new ArrayList<>();
        for (CacheDownBean item : list) {
            if (item != null) {
                // Null entries are skipped; a type-1 entry adds every task item the repository
                // returns for its item ID, but only when that ID is non-empty.
                if (item.getCacheType() == 1 && !TextUtils.isEmpty(item.getItemID())) {
                    downTaskItemList.addAll(dataSource.loadTaskItems(item.getItemID()));
                } else if (item.getCacheType() == 2) {
                    List<DownLoadVideo> temp = VideoDownTransferHelper.getInstance().getDownloadVideos(item.getCourseId(), -1);
                    if (CommonUtils2.isListNotEmpty(temp)) {
                        downloadVideoList.addAll(temp);
                    }
                } else if (item.getCacheType() == 3) {
                } else if (item.getCacheType() == 4) {
                } else if (item.getCacheType() == 5) {
                }
            }
        }
        dataSource.deleteCacheItems(list);
        //删除module类型
        if (!downloadVideoList.isEmpty()) {
            VideoDownTransferHelper.getInstance().deleteVideos(downloadVideoList);
        }
        // fromIterable emits on the calling thread, but observeOn moves each deleteTask call and
        // the completion onto an IO thread, so the reload is posted back to the main looper. With
        // no task items the stream completes at once and the list still reloads; with three task
        // items there are three deleteTask calls followed by one reload.
        Observable.fromIterable(downTaskItemList).observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadDownloaded();
                    }
                });
            }
        }).subscribe(new Consumer<DownTaskItem>() {
            @Override
            public void accept(DownTaskItem downTaskItem) throws Exception {
                DownloadManager.getInstance().deleteTask(downTaskItem.getFileName());
            }
        });
    }

}
