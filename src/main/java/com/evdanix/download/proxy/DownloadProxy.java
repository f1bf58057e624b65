/*
 * Drives download tasks by entity through two routes. Actions go to a GenseeDownControl by
 * download URL, and to two static maps, DownloadInfoStore's infos and DownloadCache's tasks, which
 * are read and removed by the entity's file name. startTask records the entity in the store and
 * starts the download, deleteTask removes it from the downloader and the store, and updateStatus
 * writes a checked status code into whichever map holds the entry. handleClick moves an entry to
 * its next status code, asking for consent before setting code 100 on a mobile network. That
 * consent is kept in static DownloadConfig flags plus a NET_ALLOW setting, so it is shared by
 * every proxy.
 */
package com.evdanix.download.proxy;

import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.download.DownloadCache;
import com.evdanix.download.DownloadSettings;
import com.evdanix.downtool.control.DownloadInfoStore;
import com.evdanix.downtool.control.GenseeDownControl;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.tencent.mars.xlog.Log;

/**
 * 下载代理,支持duia下载框架与下载工具库同执行;
 */

public class DownloadProxy {
    private Context context;

    /**
     * Each proxy builds its own GenseeDownControl, but the info store, the task cache and the
     * consent flags it uses are static and shared.
     */
    public DownloadProxy(Context context) {
        this.context = context;
        downloader = new GenseeDownControl(context);
    }

    /**
     * Assigned once in the constructor. Starts go through it directly, while stops and deletes go
     * through its getDownLoader().
     */
    private GenseeDownControl downloader;

    public void stopAllTasks() {
        DownloadInfoStore.loadTasks();
    }

    /**
     * 启动某下载
     *
     * @param entity DownTaskEntity
     */
    public void startTask(DownTaskEntity entity) {
        // Without a URL there is nothing to start, so such an entity is dropped without any
        // feedback.
        if (entity == null || entity.getDownUrl() == null) {
            return;
        }
        // The store receives the entity's URL, file name and current status before the start call,
        // which itself uses only the URL.
        DownloadInfoStore.updateInfo(entity.getDownUrl(), entity.getFileName(), entity.getStatus());
        downloader.startDownload(entity.getDownUrl());
    }

    /**
     * 删除某下载
     *
     * @param entity DownTaskEntity
     */
    public void deleteTask(DownTaskEntity entity) {
        if (entity == null) {
            return;
        }
        // Deletion goes to the downloader by entity.getDownUrl(), but the store entry is removed by
        // entity.getFileName(). Both keys must refer to the same task or one side is left behind.
        downloader.getDownLoader().delete(entity.getDownUrl());
        // Only the info store is cleared here. DownloadCache.getTasks() keeps any entry under this
        // file name, so handleClick can still find it in its cache branch.
        DownloadInfoStore.getDownloadInfos().remove(entity.getFileName());
    }

    /**
     * 更新某download任务状态
     *
     * @param entity DownTaskEntity
     */
    public void updateStatus(DownTaskEntity entity, int status) {
        if (entity == null) {
            return;
        }
        // The code is validated before either map is read, so an unknown code throws
        // IllegalArgumentException and leaves both maps unchanged.
        if (!DownloadUtils.isKnownStatus(status)) {
            throw new IllegalArgumentException("DOWN状态码异常--》" + status);
        }
        // The same key entity.getFileName() is looked up in both the info store and the task cache. Either
        // lookup may return null, and each one is updated on its own.
        DownloadInfo info = DownloadInfoStore.getDownloadInfos().get(entity.getFileName());
        DownTaskEntity task = DownloadCache.getTasks().get(entity.getFileName());
        if (info != null) {
            info.setStatus(status);
            // Only code 300 has a side effect: the download is stopped by the store entry's own
            // URL. Writing 100, for example, changes the recorded code but starts nothing.
            if (status == 300) {
                downloader.getDownLoader().stop(info.getDownloadUrl());
            }
        }
        if (task != null) {
            task.setStatus(status);
        }
    }

    /**
     * A click moves the task to its next status. Entries in the info store take priority; the task
     * cache is used only when the store has no entry for entity.getFileName().
     */
    public void handleClick(final Context context, final DownTaskEntity entity) {
        // Both logs run before the null check, so a null entity is logged as null and then
        // ignored.
        Log.e("GenseeDownProxy", "--clickAction--DownTaskEntity:" + entity);
        Log.i("DUIA_", "--clickAction--DownTaskEntity:" + entity);
        if (entity == null) {
            return;
        }
        final DownloadInfo info = DownloadInfoStore.getDownloadInfos().get(entity.getFileName());
        DownTaskEntity task = DownloadCache.getTasks().get(entity.getFileName());
        if (info != null) {
            //1先处理最新的库
            int downStatus = info.getStatus();
            // Transitions: 200 stops the download and becomes 300, 300 becomes 100 after the
            // network check, 100 and 500 become 300, and 400 or any other code is left as is.
            switch (downStatus) {
                case 200:
                    // The store entry is stopped by its download URL, not by entity.getDownUrl().
                    downloader.getDownLoader().stop(info.getDownloadUrl());
                    info.setStatus(300);
                    break;
                case 300:
                    // The network type is read once per click from the NetworkWatcher singleton
                    // and is not rechecked when a dialog button is pressed later.
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    if (netType == NetworkWatcher.NetType.MOBILE) {//手机网络
                        // Worked case on MOBILE with fileIdNone 1: if sessionIdNone is 1, the
                        // click gives a toast and sets status 100 at once. If sessionIdNone is 2,
                        // left by an earlier cancel, the dialog shows again on every click until
                        // it is confirmed.
                        if (DownloadConfig.fileIdNone == 1) {//已允许手机网络下缓存
                            //本次已确认继续缓存，直接弹toast
                            if (DownloadConfig.sessionIdNone == 1) {
                                ToastUtils.showShort("2G/3G/4G网络下缓存可能产生超额流量费");
                                info.setStatus(100);
                            } else {
                                // The dialog is built with the Context argument, not the field, so
                                // callers must pass one that can host a window, such as an
                                // Activity.
                                new android.app.AlertDialog.Builder(context)
                                        .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogy, int which) {
                                                // Cancel leaves the code at 300 and sets
                                                // sessionIdNone to 2, which keeps the toast-only
                                                // path closed.
                                                DownloadConfig.sessionIdNone = 2;
                                            }
                                        })
                                        .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming opens the toast-only path for later
                                                // clicks. The code changes to 100 only here, after
                                                // handleClick has already returned.
                                                DownloadConfig.sessionIdNone = 1;
                                                info.setStatus(100);
                                            }
                                        }).create().show();
                            }
                        } else {
                            // Reached when fileIdNone is not 1. Once confirmed, both flags become
                            // 1, so the next click on mobile goes straight to the toast.
                            new android.app.AlertDialog.Builder(context)
                                    .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        // Declining touches no flag and leaves the code at 300, so
                                        // the same dialog returns on the next click.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadConfig.sessionIdNone = 1;
                                            DownloadConfig.fileIdNone = 1;
                                            info.setStatus(100);
                                            // NET_ALLOW is also stored through DownloadSettings,
                                            // alongside the two static flags.
                                            DownloadSettings.getInstance().setSetting(context, "NET_ALLOW", true);
                                        }
                                    }).create().show();
                        }

                    } else if (netType == NetworkWatcher.NetType.NONE) {//无网
                        // Without a network, only a toast is shown and the code stays at 300.
                        ToastUtils.showShort("暂无网络连接！");
                    } else {
                        // Any other network type moves the entry to 100 without asking.
                        info.setStatus(100);
                    }
                    break;
                case 400:
                    break;
                case 100:
                    info.setStatus(300);

                    break;
                case 500:
                    info.setStatus(300);

                    break;
            }
            Log.e("GenseeDownProxy", "--clickAction--DownloadInfo end:" + info);
        } else {//处理缓存库里的
            // Reached only when the store has no entry for the file name; if the task is also
            // null, the click does nothing beyond logging.
            if (task != null) {
                // This uses the same transitions as the store branch, read from task.getStatus() and
                // written with task.setStatus(). Here 200 only changes the status and stops no download,
                // and 400 has no case.
                int cacheTaskStatus = task.getStatus();
                switch (cacheTaskStatus) {
                    case 200:
                        task.setStatus(300);
                        break;
                    case 300:
                        NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;

                        if (netType == NetworkWatcher.NetType.MOBILE) {//手机网络
                            if (DownloadConfig.fileIdNone == 1) {//已允许手机网络下缓存
                                //本次已确认继续缓存，直接弹toast
                                if (DownloadConfig.sessionIdNone == 1) {
                                    ToastUtils.showShort("2G/3G/4G网络下缓存可能产生超额流量费");
                                    task.setStatus(100);
                                } else {
                                    // As in the store branch, the dialogs capture the task and
                                    // change its code only when a button is pressed.
                                    new android.app.AlertDialog.Builder(context)
                                            .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogy, int which) {
                                                    DownloadConfig.sessionIdNone = 2;
                                                }
                                            })
                                            .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    DownloadConfig.sessionIdNone = 1;
                                                    task.setStatus(100);
                                                }
                                            }).create().show();
                                }
                            } else {
                                new android.app.AlertDialog.Builder(context)
                                        .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DownloadConfig.sessionIdNone = 1;
                                                DownloadConfig.fileIdNone = 1;
                                                task.setStatus(100);
                                                DownloadSettings.getInstance().setSetting(context, "NET_ALLOW", true);
                                            }
                                        }).create().show();
                            }
                        } else if (netType == NetworkWatcher.NetType.NONE) {//无网
                            ToastUtils.showShort("暂无网络连接！");
                        } else {
                            task.setStatus(100);
                        }
                        break;
                    case 100:
                        task.setStatus(300);
                        break;
                    case 500:
                        task.setStatus(300);
                        break;
                }

                // This log prints the clicked entity, not the task whose code was just changed.
                Log.e("GenseeDownProxy", "--clickAction--DownTaskEntity end:" + entity);

            }
        }
    }
}
