/*
 * Single entry point for downloads. It loads the network settings into DownloadConfig, initializes
 * DownloadManager2 and DownloadCache, and drives scheduling either as a self-renewing one-second
 * poll or as a six-second countdown. New tasks are built from lesson fields, validated, named
 * after a hash of their download URL, and routed by type: 10 and 20 go to DownloadCache, 99 to
 * VideoDownWrapper. Single and bulk start, pause and delete look tasks up in DownloadCache's map
 * by file name and pass status changes to DownloadManager2, and network changes trigger bulk pause
 * or start according to the allow and auto settings.
 */
package com.evdanix.download;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.SpHelper;
import com.evdanix.videodown.VideoDownWrapper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description : 下载统一入口
 */
public class DownloadManager {
    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Settings are loaded first because DownloadCache.init rewrites stored statuses according to
     * DownloadConfig.netAuto.
     */
    public void start2(Context context, String... flag) {
        //加载下载设置
        loadSettings(context);

        //初始化下载任务
        DownloadManager2.getInstance().init(context);
        //初始化缓存
        DownloadCache.init();

        // With no flag, or with loop as the first flag, the repeating poll runs. Any other first
        // flag gives only the six-second countdown.
        if (flag == null || flag.length == 0 || (flag[0].equals("loop"))) {
            schedulePoll();
        } else {
            startCountdown();
        }
    }

    /**
     * 设置是否允许2G/3G/4G下载
     *
     * @param flag true-允许下载，false-不允许下载
     */
    public void setNetAllowed(Context context, boolean flag) {
        // Stored as 1 or -1 in DownloadConfig.netAllow, persisted under NET_ALLOW, and passed to
        // VideoTransferHelper so that video caching follows the same rule.
        if (flag)
            DownloadConfig.netAllow = 1;
        else
            DownloadConfig.netAllow = -1;
        DownloadSettings.getInstance().setSetting(context, "NET_ALLOW", flag);
        VideoTransferHelper.getInstance().setAllow234GCache(flag);
    }

    /**
     * 设置是否自动缓存
     *
     * @param flag true-自动缓存，false-不自动缓存
     */
    public void setAutoCache(Context context, boolean flag) {
        // Same pattern for netAuto and the NET_AUTO key. netAuto decides whether loaded tasks and
        // network changes restart downloads.
        if (flag)
            DownloadConfig.netAuto = 1;
        else
            DownloadConfig.netAuto = -1;
        DownloadSettings.getInstance().setSetting(context, "NET_AUTO", flag);
        VideoTransferHelper.getInstance().setAllowCacheAuto(flag);
    }

    /**
     * Stores 1 under DOWN_WARN_K in the TEXT_DOWN preferences. shouldShowWarn reads the same key
     * with default 0, so it returns true until this method has run once.
     */
    public void markWarnShown(Context context) {
        SpHelper sp = new SpHelper(context, "TEXT_DOWN");
        sp.putInt("DOWN_WARN_K", 1);
    }

    // 尚未标记过提示时返回 true
    public boolean shouldShowWarn(Context context) {
        SpHelper sp = new SpHelper(context, "TEXT_DOWN");
        return sp.getInt("DOWN_WARN_K", 0) == 0;
    }

    /**
     * 判断是否允许2G/3G/4G下载
     *
     * @param defVal 未设置时的默认值
     */
    public boolean isNetAllowed(Context context, boolean defVal) {
        return DownloadSettings.getInstance().getSetting(context, "NET_ALLOW", defVal);
    }

    /**
     * 加载下载设置
     */
    public void loadSettings(Context context) {
        // When nothing is stored, mobile-network downloads default to off and auto-cache to on.
        boolean netAllowed = DownloadSettings.getInstance().getSetting(context, "NET_ALLOW", false);
        boolean netAuto = DownloadSettings.getInstance().getSetting(context, "NET_AUTO", true);
        if (netAllowed)
            DownloadConfig.netAllow = 1;
        else
            DownloadConfig.netAllow = -1;


        if (netAuto)
            DownloadConfig.netAuto = 1;
        else
            DownloadConfig.netAuto = -1;

        VideoTransferHelper.getInstance().setAllow234GCache(netAllowed);
        VideoTransferHelper. getInstance().setAllowCacheAuto(netAuto);


    }

    /**
     * 更新文件存储目录
     */
    public void updateStorageDir() {
        //取得当前选项
        if (PrefsHelper.getLoginStorageLocation().equals("SDCARD_STORAGE")) {
            // The card is chosen only when FileUtils reports one with sdCardType 1; otherwise
            // phone storage is used. storageType 3 marks the card and 2 the phone.
            if (FileUtils.hasSdCard && FileUtils.sdCardType == 1) {
                DownloadConfig.storageType = 3;
                // rootDir gets duialiving and a separator appended, so /x/ becomes /x/duialiving/.
                // New tasks later build their paths from it.
                DownloadConfig.rootDir = FileUtils.sdCardRootDir + "duialiving" + File.separator;
            } else if (!TextUtils.isEmpty(FileUtils.phoneRootDir)) {
                DownloadConfig.storageType = 2;
                DownloadConfig.rootDir = FileUtils.phoneRootDir + "duialiving" + File.separator;
            }
        } else if (PrefsHelper.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            // Phone storage only. If the phone root is empty, the previous settings stay.
            if (!TextUtils.isEmpty(FileUtils.phoneRootDir)) {
                DownloadConfig.storageType = 2;
                DownloadConfig.rootDir = FileUtils.phoneRootDir + "duialiving" + File.separator;
            }
        } else {
            // With no stored choice, the phone is tried first, then the card.
            if (!TextUtils.isEmpty(FileUtils.phoneRootDir)) {
                DownloadConfig.storageType = 2;
                DownloadConfig.rootDir = FileUtils.phoneRootDir + "duialiving" + File.separator;
            } else if (FileUtils.hasSdCard && FileUtils.sdCardType == 1) {
                DownloadConfig.storageType = 3;
                DownloadConfig.rootDir = FileUtils.sdCardRootDir + "duialiving" + File.separator;
            }
        }
    }

    /**
     * 间隔调度
     */
    private static volatile boolean polling = false;
    /**
     * Holds the handle of the most recently scheduled delay; each reschedule replaces it.
     */
    private Disposable disposable;

    /**
     * Each call schedules one tick a second later, and each tick runs
     * DownloadManager2.scheduleTasks. While tasks exist, the tick schedules another. On the first
     * empty tick it sets polling and schedules one more, and a second empty tick schedules
     * nothing. For example, if the last task goes before tick 5, tick 5 reschedules and tick 6
     * ends the chain.
     */
    public void schedulePoll() {
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable d) {
                DownloadManager.this.disposable = d;
            }
        }, new ActivityCallbacks.DelayListener() {
            @Override
            public void onDelay(Long tick) {
                DownloadManager2.getInstance().scheduleTasks();
                if (DownloadCache.getTasks().values().size() > 0) {
                    // Clearing the flag lets the extra empty tick happen again after the tasks
                    // next run out.
                    polling = false;
                    schedulePoll();
                } else if (DownloadCache.getTasks().values().size() == 0 && !polling) {
                    polling = true;
                    schedulePoll();
                }
            }
        });
    }

    /***6秒内每秒调度一次**/
    private void startCountdown() {
        // CountDownTimer ticks once at start and then about every second until six seconds pass,
        // so scheduleTasks runs about six times. Nothing runs at finish.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DownloadManager2.getInstance().scheduleTasks();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Callbacks are keyed by file name, the same key the task map uses.
     */
    public void addListener(String fileName, DownloadCallback callback) {
        DownloadManager2.getInstance().registerCallback(fileName, callback);
    }

    public void removeListener(String key) {
        DownloadManager2.getInstance().unregisterCallback(key);
    }

    /**
     * Builds a task with status 100 and returns the result code of addTask. downId and belongId
     * are stored as strings. downUrl is set only when CommonUtils2.isValidString accepts it, and
     * addTask answers 40 if the download url is then empty.
     */
    public int addNewTask(int state, long progress, int belongId, String playPath, String classId, String courseId, String path, int downType,
                          String title, String memo, String videoId, String shareTitle, int shareNum, String shareContent, int readSize,
                          String shareEntry, String stage, String imgUrl, String downUrl, long downId) {
        DownTaskEntity item = new DownTaskEntity();
        item.setDownId(String.valueOf(downId));
        item.setState(state);
        item.setBelongId("" + belongId);
        item.setPlayPath(playPath);
        item.setClassId(classId);
        item.setCourseId(courseId);
        item.setPath(path);
        item.setDownType(downType);
        item.setProgress(progress);
        item.setTitle(title);
        item.setMemo(memo);
        item.setVideoId(videoId);
        item.setShareTitle(shareTitle);
        item.setShareNum(shareNum);
        item.setShareContent(shareContent);
        item.setReadSize(readSize);
        item.setStatus(100);
        item.setShareEntry(shareEntry);
        item.setStage(stage);
        item.setImgUrl(imgUrl);
        if (CommonUtils2.isValidString(downUrl)) {
            item.setDownUrl(downUrl);
        }
        return addTask(item);
    }

    /**
     * The lesson form that the AI class's offline cache calls: lectureMode is the download type
     * (20 CC replay, 10 Gensee replay, 99 video), the lesson's ids and names go to the fields of
     * the same names; the video id identifies the download and the files go under the root dir.
     */
    public int addNewTask(int lectureMode, int courseId, int skuId, String skuName, String classId, String className,
                          String classImg, int classType, String videoId, String liveRoomId, String downUrl,
                          String chapterName, int chapterOrder, String courseName, int courseOrder, String duration,
                          String playerType, String teacherName, String extraData, int chapterId) {
        DownTaskEntity item = new DownTaskEntity();
        item.setDownId(videoId);
        item.setDownType(lectureMode);
        item.setCourseId(String.valueOf(courseId));
        item.setSkuId(skuId);
        item.setClassId(classId);
        item.setClassName(className);
        item.setClassImg(classImg);
        item.setType(classType);
        item.setVideoId(videoId);
        item.setMemo(liveRoomId);
        item.setChapterName(chapterName);
        item.setChapterOrder(chapterOrder);
        item.setCourseName(courseName);
        item.setTitle(courseName);
        item.setCourseOrder(String.valueOf(courseOrder));
        item.setDuration(duration);
        item.setTeacherName(teacherName);
        item.setExtraData(extraData);
        // extraData is also copied to shareEntry, one of the fields addTask requires, so an empty
        // extraData makes addTask return 40.
        item.setShareEntry(extraData);
        item.setChapterId(chapterId);
        // The path takes rootDir as it stands now, that is, the root last chosen by
        // updateStorageDir.
        item.setPath(DownloadConfig.rootDir);
        item.setStatus(100);
        if (CommonUtils2.isValidString(downUrl)) {
            item.setDownUrl(downUrl);
        }
        return addTask(item);
    }

    //通过 DownTaskEntity 添加到缓存中
    public int addTask(DownTaskEntity task) {
        // Return codes are 30 for a null task, 40 for a missing field, 10 when newly added, 20
        // when already present, and 0 for a type other than 10, 20 or 99.
        if (task == null) {
            Log.e("DuiaDownManager", "addDown taskItem==null");
            return 30;
        }
        // Every listed field must be set: a non-zero type and status, plus a non-empty download
        // id, course id, path, download url, video id and share entry. Otherwise the user sees a
        // toast.
        if (task.getDownType() == 0
                || task.getStatus() == 0
                || TextUtils.isEmpty(task.getDownId())
                || TextUtils.isEmpty(task.getCourseId())
                || TextUtils.isEmpty(task.getPath())
                || TextUtils.isEmpty(task.getDownUrl())
                || TextUtils.isEmpty(task.getVideoId())
                || TextUtils.isEmpty(task.getShareEntry())) {
            ToastUtils.showShort("暂不支持下载！");
            Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》" + task.toString());
            return 40;
        }
        if (task.getDownType() == 10 || task.getDownType() == 20) {
            // Both types get their name from the URL hash but differ in file path. Type 10 appends
            // the whole download url under rootDir/0/. Type 20 puts the file name under rootDir,
            // so /r/ and data42.zip give /r/data42.zip, which removeMissingFiles later trims to
            // /r/data42.
            String fileName = buildFileName(task.getDownUrl());
            task.setFileName(fileName);
            if (task.getDownType() == 10) {
                task.setFilePath(DownloadConfig.rootDir + "0" + File.separator + task.getDownUrl());
            } else if (task.getDownType() == 20) {
                task.setFilePath(DownloadConfig.rootDir + task.getFileName());
            }
            // The same URL always yields the same file name, so a repeated request returns 20 and
            // leaves the cache unchanged.
            if (!isTaskAdded(fileName)) {
                DownloadCache.addTask(task);
                Log.e("DuiaDownManager", "add to down task" + task);
                return 10;
            } else {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }
        } else if (task.getDownType() == 99) {
            // Video tasks get a file name but no file path here and go to VideoDownWrapper rather
            // than DownloadCache. The duplicate check still looks in DownloadCache's map.
            String fileName = buildFileName(task.getDownUrl());
            task.setFileName(fileName);
            if (!isTaskAdded(fileName)) {
                VideoDownWrapper.addTask(task);
                Log.e("DuiaDownManager", "video add to down task" + task);
                return 10;
            } else {
                Log.e("DuiaDownManager", "video is aready on down task");
                return 20;
            }
        } else {
            return 0;
        }
    }

    public String buildFileName(String prodId) {
        // The name depends only on the string's hashCode, so a URL whose hashCode is -7 gives
        // data-7.zip. addTask treats equal names as the same task.
        int hash = prodId.hashCode();
        return "data" + String.valueOf(hash) + ".zip";
    }

    public boolean isTaskAdded(String fileName) {
        Map<String, DownTaskEntity> tasks = DownloadCache.getTasks();
        if (tasks.containsKey(fileName)) {
            return true;
        } else {
            return false;
        }
    }

    public void updateTaskState(String key, int status) {
        Map<String, DownTaskEntity> tasks = DownloadCache.getTasks();
        // A key not in the map yields null, which updateEntityState ignores.
        DownTaskEntity item = tasks.get(key);
        updateEntityState(item, status);
    }

    public void updateEntityState(DownTaskEntity item, int status) {
        if (item != null) {
            DownloadManager2.getInstance().updateTaskStatus(item, status);
        }
    }

    public void startTask(final Context context, String key) {
        Map<String, DownTaskEntity> tasks = DownloadCache.getTasks();
        DownTaskEntity item = tasks.get(key);
        startTaskEntity(context, item);
    }

    public void startTaskEntity(final Context context, DownTaskEntity item) {
        if (item != null) {
            DownloadManager2.getInstance().onTaskClick(context, item);
        }
    }

    public void startAll() {
        // Runs on a new thread and iterates the concurrent map's values. Types 10 and 20 are set
        // to 100 unless their status is 400, 12 or already 200, and type 99 unless it is 400 or
        // 12. VideoDownWrapper.startAll runs once if any type 99 task was seen, whatever its
        // status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> list = DownloadCache.getTasks().values();
                List<DownTaskEntity> videoList = new ArrayList<>();
                for (DownTaskEntity item : list) {
                    if (item.getDownType() == 10 || item.getDownType() == 20) {
                        if (item.getStatus() != 400 && item.getStatus() != 12 && item.getStatus() != 200) {
                            DownloadManager2.getInstance().updateTaskStatus(item, 100);
                        }
                    } else if(item.getDownType()==99){//视频下载
                        if (item.getStatus() != 400 && item.getStatus() != 12) {
                            DownloadManager2.getInstance().updateTaskStatus(item, 100);
                        }
                        videoList.add(item);
                    }
                }
                if (!videoList.isEmpty()) {
                    VideoDownWrapper.startAll();
                }
            }
        }).start();

    }

    public void pauseAll() {
        // Works like startAll with target status 300. Types 10 and 20 skip 400, 12 and 300, type
        // 99 skips 400 and 12, and VideoDownWrapper.pauseAll runs once if any type 99 task exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> list = DownloadCache.getTasks().values();
                List<DownTaskEntity> videoList = new ArrayList<>();
                for (DownTaskEntity item : list) {
                    if (item.getDownType() == 10 || item.getDownType() == 20) {
                        if (item.getStatus() != 400 && item.getStatus() != 12 && item.getStatus() != 300) {
                            DownloadManager2.getInstance().updateTaskStatus(item, 300);
                        }
                    }else if(item.getDownType()==99){//视频下载
                        if (item.getStatus() != 400 && item.getStatus() != 12 ) {
                            DownloadManager2.getInstance().updateTaskStatus(item, 300);
                        }
                        videoList.add(item);
                    }

                }
                if (!videoList.isEmpty()) {
                    VideoDownWrapper.pauseAll();
                }
            }
        }).start();

    }

    public void deleteTask(String key) {
        Map<String, DownTaskEntity> tasks = DownloadCache.getTasks();
        DownTaskEntity item = tasks.get(key);
        deleteEntity(item);
    }

    /**
     * Removes the task in three steps: the cache map entry first, then the database row, then the
     * DownloadManager2 task.
     */
    public void deleteEntity(DownTaskEntity item) {
        if (item != null) {
            Map<String, DownTaskEntity> tasks = DownloadCache.getTasks();
            tasks.remove(item.getFileName());
            //删除数据库记录
            DownloadCache.deleteByFileName(item.getFileName());
            //下载模块移除任务
            DownloadManager2.getInstance().removeTask(item);

        }
    }

    public void onNetworkChanged(NetworkWatcher.NetType newType) {
        // Losing the network pauses everything regardless of the settings.
        if (NetworkWatcher.NetType.NONE == newType) {
            pauseAll();
        } else if (NetworkWatcher.NetType.MOBILE == newType) {
            if (DownloadConfig.netAllow == 1) {
                // Pause with a toast when the network is unusable; otherwise downloads continue,
                // restarting tasks when auto-cache is on.
                if (!DownloadManager2.getInstance().isNetworkAvailable()) {
                    pauseAll();
                    ToastUtils.showShort("当前网络异常");
                } else if (DownloadConfig.netAuto == 1) {
                    startAll();
                }
            } else {
                // When mobile data is not allowed, the main thread waits
                // DownloadConfig.timeoutMillis, shows a toast if taskIdNone is above zero, and
                // runs the bulk pause.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DownloadConfig.taskIdNone > 0)
                            ToastUtils.showShort("2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费！" + DownloadConfig.taskIdNone);
                        pauseAll();
                    }
                }, DownloadConfig.timeoutMillis);

            }
        } else if (NetworkWatcher.NetType.WIFI == newType) {//切换到WIFI 自动下载
            // On WiFi, tasks restart only when auto-cache is on. After timeoutMillis a toast
            // follows when taskIdNone is above zero.
            if (DownloadConfig.netAuto == 1) {
                startAll();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DownloadConfig.taskIdNone > 0)
                        ToastUtils.showShort("已切换到WiFi网络，自动为您下载离线任务");
                }
            }, DownloadConfig.timeoutMillis);
        }
    }
}
