/*
 * Ties one DownloadInfo record to a LiveDownloader, which fetches the file into the root download
 * directory, and to an UnzipTask, which extracts it. Status changes are written back through
 * DownloadCache.updateFromInfo. restoreState chooses between downloading and unzipping from the
 * saved status. syncStatus copies downloader and unzip progress into the record, and setStatus
 * pushes a status the other way. downloadInfo must be set by restoreState before any other method,
 * since the target file path and every getter read it.
 */
package com.evdanix.downtool.cache.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.evdanix.download.DownloadCache;
import com.evdanix.downtool.cache.DownloadFileUtils;
import com.evdanix.downtool.cache.UnzipTask;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.tool_core.helper.AppContext;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadWrapper {
    DownloadInfo downloadInfo;
    LiveDownloader downloader;
    UnzipTask unzipTask;
    File targetFile;
    /**
     * Downloaded size seen at the previous syncStatus, used to compute deltaBytes.
     */
    long lastBytes;
    /**
     * 两次同步之间新增的下載字節數
     */
    long deltaBytes;


    public void restoreState(DownloadInfo info) {
        downloadInfo = info;
        ensureTargetFile();

        // Status 200 resumes the download, and a status below 12 or equal to 400 takes the unzip
        // path. Any other status only fixes the target file and leaves the downloader and unzip
        // task unset.
        if (info.getStatus() == 200) {
            startDownload();
        } else if (info.getStatus() < 12 || info.getStatus() == 400) {
            // 下载已完成
            prepareUnzipTask();
            unzipTask.setState(info.getStatus());
            resumeFromFile();
        }
    }

    public void prepareDownloader() {
        ensureTargetFile();
        if (downloader == null) {
            downloader = new LiveDownloader(new DownloadListener2() {
                @Override
                public void onProgress(long downloaded, long total, String value) {

                }

                @Override
                public void onSizeChanged(long value, String cid) {
                    downloadInfo.setEnd(value);
                }

                @Override
                public void onError(DWLiveException e, int errorCode) {
                    // The message joins the error code, its text from DownloadUtils and the
                    // exception message. It is logged and sent as an analytics event, and the
                    // download status is not changed here.
                    String msg = "缓存异常:" + errorCode + ":" + DownloadUtils.getCacheStatusText(errorCode) + ":" + e.getMessage() + "(1:INVALID_REQUEST,2:NETWORK_ERROR,3:PROCESS_FAIL,)";
                    Log.e("DUIA_DOWN", msg);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("duia_living_downerror", msg);
                    MobclickAgent.onEvent(AppContext.getApplication(), "duia_living_downerror", map1);
                }

                @Override
                public void onComplete(String fileName) {

                }

                @Override
                public void onStatusChanged(String cid, int status) {
                    // 下载完成
                    if (status == 400) {
                        // Marks the record complete by setting start equal to the known end, then
                        // persists it.
                        downloadInfo.setStart(downloadInfo.getEnd()).setStatus(400);
                        DownloadCache.updateFromInfo(downloadInfo);

                    }
                }
            }, targetFile, downloadInfo.getDownloadUrl(), downloadInfo.getFileName());


            // A saved end is passed to the downloader as its total size only when it is positive.
            if (downloadInfo.getEnd() > 0L)
                downloader.setTotalSize(downloadInfo.getEnd());
        }
        // The unzip task always exists after this, which syncStatus and setStatus rely on.
        prepareUnzipTask();
    }

    public void prepareUnzipTask() {
        if (unzipTask == null) {
            // targetFile must already be set here, which ensureTargetFile in restoreState and
            // prepareDownloader provides.
            String unzipDir = DownloadFileUtils.getUnzipDir(targetFile);
            unzipTask = new UnzipTask(new UnzipTask.UnzipCallback() {
                // Runs on the unzip worker thread. The record and the task state both become 12,
                // which makes later syncStatus calls return early.
                @Override
                public void onSuccess() {
                    //解壓完成
                    downloadInfo.setStatus(12);
                    unzipTask.setState(12);
                    DownloadCache.updateFromInfo(downloadInfo);
                }

                @Override
                public void onError(IOException e) {

                }
            }, targetFile, unzipDir);

        }
    }

    private void ensureTargetFile() {
        if (targetFile == null) {
            targetFile = new File(DownloadConfig.rootDir, downloadInfo.getFileName());
        }
    }


    /**
     * 刪除原文件，重置下載進度
     */
    public void resetDownload() {
        // The download is not started here: status 100 is persisted, and a later startDownload or
        // setStatus moves it on.
        targetFile.delete();
        if (downloader == null)
            prepareDownloader();
        downloadInfo.setStart(0L);
        downloadInfo.setStatus(100);

        DownloadCache.updateFromInfo(downloadInfo);
    }

    public void startDownload() {
        if (downloader == null)
            prepareDownloader();
        downloader.start();
    }

    public void pauseDownload() {
        if (downloader != null)
            downloader.pause();
    }

    public void cancelDownload() {
        if (downloader != null)
            downloader.cancel();
        ensureTargetFile();
        // The file and its unzip directory are deleted on a separate thread, so they may still
        // exist when this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                targetFile.delete();
                DownloadFileUtils.deleteFile(new File(DownloadFileUtils.getUnzipDir(targetFile)));
            }
        }).start();
    }


    /**
     * 同步下载器和解压任务的状态到downloadInfo对象
     */
    public void syncStatus() {
        // Status 12 is final; once it is reached, downloader and unzip state no longer overwrite
        // the record.
        if (downloadInfo.getStatus() == 12) {
            // already finished
            return;
        }
        if (downloader != null) {
            // Once the download is done, the record takes the unzip task's state and shows full
            // progress, with start and end both at the total size.
            if (downloader.getStatus() == 400) {
                // 下载成功，等待开始解压
                downloadInfo.setStatus(unzipTask.getState())
                        .setStart(downloader.getTotalSize())
                        .setEnd(downloader.getTotalSize());
            } else {
                downloadInfo.setStatus(downloader.getStatus());
                long current = downloader.getDownloadedSize();
                // Example: lastBytes 1000 and current 1500 give deltaBytes 500. If the downloader
                // restarts at 0, the negative delta is clamped to 0 and lastBytes resets to 0.
                deltaBytes = current - lastBytes;
                if (deltaBytes < 0L) deltaBytes = 0L;
                downloadInfo.setStart(current);
                lastBytes = current;
                downloadInfo.setEnd(downloader.getTotalSize());
            }
        } else if (unzipTask != null) {
            // Without a downloader, as after restoreState on the unzip path, only the unzip state
            // is reported.
            downloadInfo.setStatus(unzipTask.getState());
        }
    }

    /**
     * 设置task状态，并同步到下载器和解压任务
     */
    public void setStatus(int status) {
        // 参见syncStatus
        Log.e("DownloaderWrapper", "setStatus");

        downloadInfo.setStatus(status);
        if (downloader == null) {
            prepareDownloader();
        }
        // Example: 11 gives the downloader 400 and the unzip state 11; 200 gives the downloader
        // 200 and the unzip state 10.
        if (status < 100) {
            // 小于100为解压阶段的状态，下载已完成
            downloader.setStatus(400);
            unzipTask.setState(status);
        } else {
            downloader.setStatus(status);
            unzipTask.setState(10);
        }
    }

    public long getStart() {
        return downloadInfo.getStart();
    }

    public long getEnd() {
        return downloadInfo.getEnd();
    }

    public int getStatus() {
        return downloadInfo.getStatus();
    }

    public String getFileName() {
        return downloadInfo.getFileName();
    }

    /**
     * 文件存在则开始解压，否则重新下载
     */
    public void resumeFromFile() {
        if (unzipTask == null)
            prepareUnzipTask();
        // A missing file is not downloaded again here; resetDownload only rewinds the record to
        // status 100.
        if (targetFile.exists())
            unzipTask.start();
        else
            resetDownload();
    }


}
