package com.evdanix.video.rxdownload.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.videotransfer.callback.DownloadCallback;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download engine of the lecture videos. Each task is a DownloadInfoBean row; its stateInte is
 * 0 start (waiting to run), 1 downloading, 2 paused, 3 stopped, 4 failed, 5 finished. One task
 * runs at a time; when it ends the next waiting one starts. A run resumes the partial file by an
 * HTTP Range request, keeps readLength/countLength in the row and tells the task's listener
 * (a DownloadCallback) its progress. Each finished or failed task is told to the app by the
 * broadcast getPackageName() + VideoConfig.ACTION_DOWNLOAD_FINISH or ACTION_DOWNLOAD_FAIL.
 */
public class VideoDownloadUtils {
    public static final int START = 0;
    public static final int DOWN = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /**
     * Told about the tasks the user deleted from the downloading list.
     */
    public interface DeleteListener {
        void onDelete(List<DownloadInfoBean> deleted);
    }

    private static volatile VideoDownloadUtils instance;

    public DeleteListener listener;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private OkHttpClient client;
    private volatile DownloadInfoBean running;

    public static VideoDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadUtils.class) {
                if (instance == null) {
                    instance = new VideoDownloadUtils();
                }
            }
        }
        return instance;
    }

    private OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    // ---------------------------------------------------------------- queries

    /**
     * Tasks not finished yet.
     */
    public static List<DownloadInfoBean> queryAllDowninginfo() {
        return DbDownUtil.getInstance().queryDowningAll();
    }

    public static List<DownloadInfoBean> queryAllDowninginfo(int videoType) {
        return DbDownUtil.getInstance().queryDowningAll(videoType);
    }

    /**
     * Finished tasks of the video type.
     */
    public static List<DownloadInfoBean> queryAllDownedinfo(int videoType) {
        return DbDownUtil.getInstance().queryDownedAll(videoType);
    }

    /**
     * The first task not finished yet, or null.
     */
    public static DownloadInfoBean queryDownloding() {
        return DbDownUtil.getInstance().queryDowning();
    }

    public List<DownloadInfoBean> queryAllDowninfo(int videoType) {
        return DbDownUtil.getInstance().queryDownAll(videoType);
    }

    /**
     * 1: the task can be added, 2: the video is in the list already, -1: it has no address.
     */
    public int isExist(DownloadInfoBean bean) {
        return DbDownUtil.getInstance().queryExist(bean);
    }

    /**
     * The download line (1 or 2) the online config "datares" names: empty or "1" is line 1.
     */
    public int getVideoLine(Context context) {
        String datares = OnlineConfigManager.getInstance().getConfig(context, "datares");
        return (TextUtils.isEmpty(datares) || "1".equals(datares)) ? 1 : 2;
    }

    // ---------------------------------------------------------------- actions

    /**
     * Stores a new task with its course and starts it when nothing else runs.
     */
    public static void addDownTaskInfo(DownloadInfoBean bean) {
        bean.setStateInte(START);
        if (bean.getId() == null) {
            bean.setId(System.currentTimeMillis());
        }
        DbDownUtil.getInstance().save(bean);
        DbDownUtil.getInstance().addDownloadCourse(bean);
        // Started once the caller's step is over: the callers write the video's cache row right
        // after queueing it, and a short download must find that row when it ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getInstance().startNext();
            }
        });
    }

    /**
     * Starts the task now when nothing else runs, else lets it wait for its turn.
     */
    public void isHaveDowding(DownloadInfoBean bean) {
        clickAction(bean);
    }

    public void clickAction(DownloadInfoBean bean) {
        if (bean == null) {
            return;
        }
        bean.setStateInte(START);
        DbDownUtil.getInstance().update(bean);
        DownloadInfoBean current = running;
        if (current != null && same(current, bean) && current.getStateInte() == PAUSE) {
            current.setStateInte(DOWN);
        }
        startNext();
    }

    public void clickStart(DownloadInfoBean bean) {
        clickAction(bean);
    }

    public void clickStartAll(List<DownloadInfoBean> beans) {
        if (beans == null) {
            return;
        }
        for (DownloadInfoBean bean : beans) {
            if (bean.getStateInte() != FINISH) {
                bean.setStateInte(START);
                DbDownUtil.getInstance().update(bean);
            }
        }
        startNext();
    }

    /**
     * Pauses the task; a running one stops after its current block.
     */
    public void clickPuase(DownloadInfoBean bean) {
        if (bean == null) {
            return;
        }
        bean.setStateInte(PAUSE);
        DbDownUtil.getInstance().update(bean);
        DownloadInfoBean current = running;
        if (current != null && same(current, bean)) {
            current.setStateInte(PAUSE);
        }
        Object callback = bean.getListener();
        if (callback instanceof DownloadCallback) {
            ((DownloadCallback<?>) callback).onPuase();
        }
    }

    public void clickPauseAll(List<DownloadInfoBean> beans) {
        if (beans == null) {
            return;
        }
        for (DownloadInfoBean bean : beans) {
            if (bean.getStateInte() != FINISH) {
                clickPuase(bean);
            }
        }
    }

    /**
     * Stops and removes the tasks with their partial files.
     */
    public void clickDelete(List<DownloadInfoBean> beans) {
        if (beans == null) {
            return;
        }
        for (DownloadInfoBean bean : beans) {
            DownloadInfoBean current = running;
            if (current != null && same(current, bean)) {
                current.setStateInte(STOP);
            }
            if (bean.getStateInte() != FINISH) {
                FileUtils.deleteFile(bean.getFileSavePath());
            }
            DbDownUtil.getInstance().deleteDowninfo(bean);
        }
        startNext();
    }

    private static boolean same(DownloadInfoBean a, DownloadInfoBean b) {
        if (a.getId() != null && a.getId().equals(b.getId())) {
            return true;
        }
        return a.getVideoId() != null && a.getVideoId().equals(b.getVideoId());
    }

    // ---------------------------------------------------------------- running

    /**
     * Runs the next waiting task unless one is running.
     */
    synchronized void startNext() {
        if (running != null) {
            return;
        }
        DownloadInfoBean next = null;
        for (DownloadInfoBean bean : queryAllDowninginfo()) {
            if (bean.getStateInte() == START || bean.getStateInte() == DOWN) {
                next = bean;
                break;
            }
        }
        if (next == null) {
            return;
        }
        running = next;
        final DownloadInfoBean task = next;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task);
                } finally {
                    synchronized (VideoDownloadUtils.this) {
                        running = null;
                    }
                }
                startNext();
            }
        });
    }

    private void download(DownloadInfoBean bean) {
        DownloadCallback callback = bean.getListener() instanceof DownloadCallback ? (DownloadCallback) bean.getListener() : null;
        bean.setStateInte(DOWN);
        DbDownUtil.getInstance().update(bean);
        if (callback != null) {
            callback.onStart();
        }
        File file = new File(bean.getFileSavePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = file.exists() ? file.length() : 0;
        try {
            Request request = new Request.Builder()
                    .url(bean.getDownloadUrl())
                    .header("Range", "bytes=" + start + "-")
                    .build();
            fetch(bean, request, file, start, callback);
        } catch (Exception e) {
            Log.e("VideoDownloadUtils", "download failed " + bean.getVideoId() + ": " + e);
            bean.setStateInte(ERROR);
            DbDownUtil.getInstance().update(bean);
            sendAction(VideoConfig.ACTION_DOWNLOAD_FAIL);
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private void fetch(DownloadInfoBean bean, Request request, File file, long start, DownloadCallback callback) throws IOException {
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                start = 0;
            }
            long total = start + body.contentLength();
            bean.setCountLength(total);
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(start);
                byte[] buffer = new byte[8192];
                long read = start;
                long lastSaved = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (bean.getStateInte() != DOWN) {
                        DbDownUtil.getInstance().update(bean);
                        if (callback != null && bean.getStateInte() == STOP) {
                            callback.onStop();
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    bean.setReadLength(read);
                    if (total > 0) {
                        bean.setProgress((int) (read * 100 / total));
                    }
                    if (callback != null) {
                        callback.updateProgress(read, total);
                    }
                    if (read - lastSaved > 512 * 1024) {
                        lastSaved = read;
                        DbDownUtil.getInstance().update(bean);
                    }
                }
            }
            bean.setStateInte(FINISH);
            bean.setProgress(100);
            DbDownUtil.getInstance().update(bean);
            DbDownUtil.getInstance().changeVideoDownloadState(bean);
            sendAction(VideoConfig.ACTION_DOWNLOAD_FINISH);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    private void sendAction(String action) {
        Context context = ApplicationHolder.getApplication();
        Intent intent = new Intent(context.getPackageName() + action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
