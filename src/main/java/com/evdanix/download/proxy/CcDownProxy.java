/*
 * Runs the type-20 downloads on top of CacheManager, whose wrappers are keyed by file name, and
 * keeps the matching DownloadCache task in step with each wrapper's status. Starting, deleting and
 * status updates map directly to CacheManager entries and wrapper calls. handleClick turns a click
 * into a pause or a resume: items at 100, 200 or 500 go to 300, and items at 300 go back to 100
 * only when the network allows. On mobile data it asks the user by dialog and records the answer
 * in the shared DownloadConfig flags that DownloadManager2.dispatchTasks also reads.
 */
package com.evdanix.download.proxy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.download.DownloadCache;
import com.evdanix.download.DownloadSettings;
import com.evdanix.downtool.cache.CacheManager;
import com.evdanix.downtool.cache.live.DownloadWrapper;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.tencent.mars.xlog.Log;

public class CcDownProxy{
    /**
     * Stored at construction, but handleClick builds its dialogs with its own context argument
     * instead.
     */
    private Context context;

    public CcDownProxy(Context context) {
        this.context = context;
    }

    public void stopAllTasks() {
        // Called from DownloadManager2.resumeAll and initDuiaProxy; its whole effect here is
        // CacheManager.loadFromTasks.
        CacheManager.loadFromTasks();
    }

    public void startTask(DownTaskEntity entity) {
        // A task with no down id is ignored. Otherwise CacheManager gets an entry with the URL,
        // the file name and the current status, so callers set the status they want first, as
        // dispatchTasks sets 200.
        if(entity == null || entity.getDownId() == null){
            return;
        }
        Log.e("CCDownProxy","addDown");
        CacheManager.putEntry(entity.getDownUrl(), entity.getFileName(), entity.getStatus());
    }

    /**
     * 暂停并删除下载的视频
     */
    public void deleteTask(DownTaskEntity entity) {
        // Only the CacheManager entry is removed; the DownloadCache task is left as it is.
        if (entity == null) {
            return;
        }
        //暂停缓存计划里的视频
        CacheManager.removeEntry(entity.getFileName());
    }

    /**
     * 更新状态
     */
    public void updateStatus(DownTaskEntity entity, int status) {
        if (entity == null) {
            return;
        }
        // An unknown code is only logged; it is still applied below.
        if(!DownloadUtils.isKnownStatus(status)){
            Log.e("DUIA_", "DOWN状态码异常--》" + status);
        }
        // Both the wrapper and the DownloadCache task are looked up by file name. Either may be
        // missing, and a missing one is skipped.
        DownloadWrapper downloadWrapper = CacheManager.getCache().get(entity.getFileName());
        // 更新ui
        DownTaskEntity task = DownloadCache.getTasks().get(entity.getFileName());
        //改变状态
        if (downloadWrapper != null) {
            //更新缓存 - control
            downloadWrapper.setStatus(status);
            // 300 also pauses the transfer and 200 calls resetDownload; any other code only
            // changes the stored status.
            if (status == 300) {
                downloadWrapper.pauseDownload();
            } else if (status == 200) {
                downloadWrapper.resetDownload();
            }
        }
        if(task != null){
            task.setStatus(status);
        }
    }

    /**
     * 使用缓存计划 点击item 时的处理
     */
    public void handleClick(Context context, DownTaskEntity entity) {
        Log.e("CCDownProxy", "--clickAction--"+ "DownTaskEntity:" + entity);
        Log.i("DUIA_","--clickAction--" + "DownTaskEntity:" + entity);
        // A null file name is looked up as the empty string instead of calling toString on null.
        DownloadWrapper wrapper = CacheManager.getCache().get(entity.getFileName() == null ? "": entity.getFileName().toString());

        if (wrapper != null) {
            int status = wrapper.getStatus();
            // For a wrapper, 100 and 500 become paused. 200 also stops the transfer. 300 tries to
            // resume under the network rules below. 13 requeues the download. When pausing, the
            // task lookups by file name skip a missing UI entry.
            switch (status) {
                case 100:
                case 500:
                    DownTaskEntity task = DownloadCache.getTasks().get(wrapper.getFileName());
                    //更新ui
                    if (task != null) {
                        task.setStatus(300);
                    }
                    wrapper.setStatus(300);
                    break;
                case 200:
                    wrapper.pauseDownload();
                    wrapper.setStatus(300);
                    DownTaskEntity pausedTask = DownloadCache.getTasks().get(wrapper.getFileName());
                    if (pausedTask != null) {
                        pausedTask.setStatus(300);
                    }
                    break;
                case 300:
                    // WIFI queues the item again at 100 directly. NONE only shows a toast and
                    // leaves it at 300. MOBILE checks the DownloadConfig flags.
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    if (netType == NetworkWatcher.NetType.MOBILE) {
                        // With fileIdNone at 1, a sessionIdNone of 1 resumes at once with a
                        // warning toast, and any other value asks first.
                        if (DownloadConfig.fileIdNone == 1) {  // 允许继续
                            if (DownloadConfig.sessionIdNone == 1) {
                                ToastUtils.showShort("2G/3G/4G网络下缓存可能产生超额流量费");
                                DownTaskEntity conTask = DownloadCache.getTasks().get(wrapper.getFileName());
                                //更新ui
                                conTask.setStatus(100);
                                wrapper.setStatus(100);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Storing 2 also makes dispatchTasks pause waiting
                                                // and running tasks while on mobile data.
                                                DownloadConfig.sessionIdNone = 2;
                                            }
                                        }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Storing 1 lets later clicks on mobile data resume
                                        // without this dialog.
                                        DownloadConfig.sessionIdNone = 1;
                                        DownTaskEntity conTask = DownloadCache.getTasks().get(wrapper.getFileName());
                                        //更新ui
                                        conTask.setStatus(100);
                                        wrapper.setStatus(100);
                                    }
                                }).create().show();
                            }
                        } else {
                            // When fileIdNone is not 1 the user is asked to enable mobile caching;
                            // cancelling leaves the flags and the status unchanged.
                            new AlertDialog.Builder(context)
                                    .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Enabling sets both flags to 1, queues this item at 100, and
                                    // saves NET_ALLOW as true, which DownloadSettings also mirrors
                                    // to PrefsHelper.
                                    DownloadConfig.sessionIdNone = 1;
                                    DownloadConfig.fileIdNone = 1;
                                    DownTaskEntity conTask = DownloadCache.getTasks().get(wrapper.getFileName());
                                    //更新ui
                                    conTask.setStatus(100);
                                    wrapper.setStatus(100);
                                    DownloadSettings.getInstance().setSetting(
                                            context, "NET_ALLOW"
                                            , true);
                                }
                            }).create().show();
                        }
                    } else if (netType == NetworkWatcher.NetType.WIFI) {
                        DownTaskEntity conTask = DownloadCache.getTasks().get(wrapper.getFileName());
                        //更新ui
                        conTask.setStatus(100);
                        wrapper.setStatus(100);
                    } else if (netType == NetworkWatcher.NetType.NONE) {
                        ToastUtils.showShort("暂无网络连接！");
                    }
                    break;
                // 12 only shows a toast; no status changes.
                case 12:
                    // 开始播放
                    ToastUtils.showShort("开始播放");
                    break;
                // 13 calls resetDownload without changing the wrapper's stored status here.
                case 13:
                    // 解压失败，文件重新加入下载队列
                    ToastUtils.showShort("解压失败，文件重新加入下载队列");
                    wrapper.resetDownload();
                    break;
            }

        } else {
            // 缓存计划中没有该任务
            int  status = entity.getStatus();
            // Without a wrapper only the entity's status changes and no CacheManager call is made.
            // 100, 200 and 500 become 300, 300 returns to 100 under the same network and dialog
            // rules as above, and any other code does nothing.
            switch (status){
                case 100:
                case 200:
                case 500:
                    //更新ui
                    entity.setStatus(300);
                    break;
                case 300:
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    if (netType == NetworkWatcher.NetType.MOBILE) {
                        if (DownloadConfig.fileIdNone == 1) {  // 允许继续
                            if (DownloadConfig.sessionIdNone == 1) {
                                ToastUtils.showShort("2G/3G/4G网络下缓存可能产生超额流量费");
                                //更新ui
                                entity.setStatus(100);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DownloadConfig.sessionIdNone = 2;
                                            }
                                        }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.sessionIdNone = 1;
                                        //更新ui
                                        entity.setStatus(100);

                                    }
                                }).create().show();
                            }
                        } else {
                            new AlertDialog.Builder(context)
                                    .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same enable path as in the wrapper branch, but only the
                                    // entity is queued at 100.
                                    DownloadConfig.sessionIdNone = 1;
                                    DownloadConfig.fileIdNone = 1;
                                    //更新ui
                                    entity.setStatus(100);
                                    DownloadSettings.getInstance().setSetting(
                                            context, "NET_ALLOW"
                                            , true);
                                }
                            }).create().show();
                        }
                    }else if (netType == NetworkWatcher.NetType.WIFI) {
                        //更新ui
                        entity.setStatus(100);
                    }else if (netType == NetworkWatcher.NetType.NONE) {
                        ToastUtils.showShort("暂无网络连接！");
                    }
                    break;
            }
        }
    }

}
