/*
 * Runs one courseware download at a time. A single queue of task records, backed by a repository,
 * drives the work, and each file is fetched with a Range request that resumes at readLength. The
 * tasks list holds the queue, and each task's stateInte decides which one starts next. Each active
 * download has an observer, keyed by the task's file path, whose disposable is used to stop it.
 * Most state changes follow the same sequence: update the task's state, save it to the repository,
 * call scheduleNext to start the next waiting task, and post a DownloadEvent on the EventBus so
 * screens can refresh.
 */
package com.evdanix.textdown.utils;

import android.os.Handler;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.ClassEvent;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.retry.DownloadException;
import com.evdanix.textdown.retry.RetryDelayFunction;
import com.evdanix.textdown.observer.DownloadObserver;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.UrlUtil;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.DownloadApi;
import com.evdanix.textdown.download.interceptor.ProgressInterceptor;
import com.evdanix.textdown.listener.TextDownNotifier;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例管理器
 */
public class TextDownManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TextDownManager instance;


    private TextDownNotifier listener;


    /**
     * Java runs the field initialisers below before this body. So storedTasks already holds the
     * unfinished tasks read from the repository, and they are copied into the queue here.
     */
    private TextDownManager() {
        if (storedTasks != null && storedTasks.size() > 0 && tasks != storedTasks) {
            tasks.clear();
            tasks.addAll(storedTasks);
        }
        // listener is always null at this point, so a notifier is created and initialised each
        // time the singleton is built.
        if (listener == null) {
            listener = new TextDownNotifier();
            listener.init();
        }
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static TextDownManager getInstance() {
        if (instance == null) {
            synchronized (TextDownManager.class) {
                if (instance == null) {
                    instance = new TextDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queue order decides which waiting task findNextWaiting and findWaitingOfClass return first.
     */
    private List<TextDownTaskInfo> tasks = new ArrayList<>();
    /**
     * Keyed by file path: starting a task puts its new observer here, replacing any entry for the
     * same path.
     */
    private HashMap<String, DownloadObserver> observers = new HashMap<>();       // 与tasks对应的观察者
    private TaskInfoRepository taskStore = TaskInfoRepository.getInstance();     // 数据库仓库，保存持久化数据
    // 之前存储的未完成的缓存任务
    List<TextDownTaskInfo> storedTasks = taskStore.queryUnfinished();

    public void addTask(TextDownTaskInfo textDownBean) {
        // stored first: the download's progress and state are written as updates of this row
        taskStore.save(textDownBean);
        // Appended at the end, so it starts after every task already waiting, unless nothing is
        // waiting.
        tasks.add(textDownBean);
        scheduleNext();
    }

    /**
     * Stops every active download and forgets its observer, then reads unfinished tasks from the
     * repository again. The queue is replaced only when that query returns at least one task;
     * otherwise the old queue is kept. Finally it starts the first waiting task.
     */
    public void reload() {
        if (observers.size() != 0) {
            for (String filepath : observers.keySet()) {
                observers.get(filepath).getDisposable().dispose();
            }
            observers.clear();
        }
        storedTasks = taskStore.queryUnfinished();
        if (storedTasks != null && storedTasks.size() > 0 && tasks != storedTasks) {
            tasks.clear();
            tasks.addAll(storedTasks);
        }
        scheduleNext();
    }


    //开始某个科目/班级的下载
    public void startClass(int classId) {
        //本班有正在下载的任务时，重新开始该任务
        if (pauseRunningOfClass(classId)) {
            // The running task of this class was restarted, so no second download of the class is
            // started.
            return;
        }

        //找出本班下一个等待的任务
        TextDownTaskInfo textDownTaskInfo = findWaitingOfClass(classId);
        if (textDownTaskInfo == null) {
            return;
        }
        //开始下载
        startDownload(textDownTaskInfo);
    }

    //重新分配任务将等待下载的任务开启
    public void scheduleNext() {
        // If any task is running, it is restarted and nothing new starts; otherwise the first
        // waiting task in the queue starts, and a null result makes startDownload return at once.
        if (pauseAnyRunning()) {
            return;
        }
        TextDownTaskInfo next = findNextWaiting();
        startDownload(next);
    }

    //中止本班正在下载的任务并重新开始下载
    public boolean pauseRunningOfClass(int classId) {
        // Matches the first task whose state is 1 and whose downType equals classId. Its
        // subscription is disposed and the download is started again from its current readLength.
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1 && task.getDownType() == classId) {
                DownloadObserver observer = observers.get(task.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                }
                startDownload(task);
                return true;
            }
        }
        return false;
    }

    //中止正在下载的任务并重新开始下载
    public boolean pauseAnyRunning() {
        // Restarts the first running task in queue order; a restart resumes from readLength, so a
        // task at readLength 2048 asks again for "bytes=2048-".
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1) {
                DownloadObserver observer = observers.get(task.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                }
                startDownload(task);
                return true;
            }
        }
        return false;
    }

    //计算当前未完成的任务数
    public int countUnfinished() {
        // Example: tasks with states 0, 1, 2 and 5 give 3, because only states below 5 are
        // counted.
        int count = 0;
        if (tasks == null) {
            return count;
        }
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() < 5) {
                count++;
            }
        }
        return count;
    }

    /**
     * The unfinished task that writes to this file: from the queue, else from the repository;
     * null when there is none.
     */
    public TextDownTaskInfo findTask(String filepath) {
        for (TextDownTaskInfo task : tasks) {
            // A null filepath never matches in the queue and falls through to the repository
            // lookup.
            if (filepath != null && filepath.equals(task.getFilepath())) {
                return task;
            }
        }
        return taskStore.findByFilePath(filepath);
    }

    /**
     * Builds the singleton early, which loads stored unfinished tasks and sets up the notifier.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Returns the first task in queue order with state 0 and downType equal to classId, or null.
     */
    public TextDownTaskInfo findWaitingOfClass(int classId) {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 0 && task.getDownType() == classId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Returns the first task in queue order with state 0, or null when none is waiting.
     */
    public TextDownTaskInfo findNextWaiting() {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 0) {
                return task;
            }
        }
        return null;
    }


    //开始下载
    public void startDownload(TextDownTaskInfo textDownTaskInfo) {
        if (textDownTaskInfo == null) {
            return;
        }
        // The observer is stored before the request is made, so pause, cancel and delete can find
        // it and dispose it through its file path.
        DownloadObserver observer = new DownloadObserver(textDownTaskInfo);
        observers.put(textDownTaskInfo.getFilepath(), observer);
        ProgressInterceptor interceptor = new ProgressInterceptor(observer);

        // A new client is built for each download, with a 5-second connect timeout; the
        // interceptor reports byte progress to this task's observer.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(5, TimeUnit.SECONDS);
        client.addInterceptor(interceptor);

        // The base URL is the host part of downUrl, and the full downUrl is passed to the call
        // below.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(UrlUtil.extractHost(textDownTaskInfo.getDownUrl()))
                .build();
        DownloadApi api = retrofit.create(DownloadApi.class);


        // The state is set to 1 before the request, so later scans of the queue see this task as
        // running.
        textDownTaskInfo.setStateInte(1);
        // The Range header asks only for the bytes not yet stored: with readLength 0 it is
        // "bytes=0-", the whole file.
        api.download(
                "bytes=" + textDownTaskInfo.getReadLength() + "-", textDownTaskInfo.getDownUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryDelayFunction())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object responseBody) throws Exception {
                        return convert((ResponseBody) responseBody);
                    }

                    public Object convert(@NonNull ResponseBody responseBody) throws Exception {
                        writeBody(responseBody, new File(textDownTaskInfo.getFilepath()), textDownTaskInfo);
                        return textDownTaskInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * Order: set state 2, notify the listener, stop and forget the observer, save, start the next
     * waiting task, then post type 2 with the unfinished tasks of the same downType. State 2 is
     * not 0, so scheduleNext will not pick this task again.
     */
    public void pauseTask(TextDownTaskInfo textDownTaskInfo) {
        if (textDownTaskInfo == null) {
            return;
        }
        textDownTaskInfo.setStateInte(2);
        if (textDownTaskInfo.getListener() != null) {
            textDownTaskInfo.getListener().onPause();
        }
        if (observers.containsKey(textDownTaskInfo.getFilepath())) {
            observers.get(textDownTaskInfo.getFilepath()).getDisposable().dispose();
            observers.remove(textDownTaskInfo.getFilepath());
        }
        taskStore.update(textDownTaskInfo);
        scheduleNext();
        DownloadEvent event = new DownloadEvent();
        event.setTasks(taskStore.queryUnfinishedByType(textDownTaskInfo.getDownType()));
        event.setType(2);
        EventBus.getDefault().post(event);
    }


    /**
     * Like pauseTask but with state 4, and the listener gets a new Throwable with no message; no
     * event is posted.
     */
    public void failTask(TextDownTaskInfo textDownTaskInfo) {
        if (textDownTaskInfo == null) {
            return;
        }
        textDownTaskInfo.setStateInte(4);
        if (textDownTaskInfo.getListener() != null) {
            textDownTaskInfo.getListener().onError(new Throwable());
        }
        if (observers.containsKey(textDownTaskInfo.getFilepath())) {
            observers.get(textDownTaskInfo.getFilepath()).getDisposable().dispose();
            observers.remove(textDownTaskInfo.getFilepath());
        }
        taskStore.update(textDownTaskInfo);
        scheduleNext();
    }

    /**
     * Returns the unfinished tasks of this downType at once, then posts a ClassEvent 500 ms later.
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public List<TextDownTaskInfo> loadClassTasks(final int classId) {
        List<TextDownTaskInfo> textDownBeans = taskStore.queryUnfinishedByType(classId);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClassEvent event = new ClassEvent();
                event.setClassId(classId);
                EventBus.getDefault().post(event);
            }
        }, 500);

        return textDownBeans;
    }


    /**
     * 写入文件  RandomAccessFile：实现对文件的随机读写
     */
    public void writeBody(ResponseBody body,
                          File file,
                          TextDownTaskInfo taskInfo
    ) {
        InputStream in = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Missing parent folders are created before the file, because createNewFile fails when
            // its folder does not exist.
            if (!file.getParentFile()
                    .exists()) {
                Log.e("TextDown", "writeCaches文件夹不存在000000");
                file.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件夹不存在111111");
            }
            Log.e("TextDown", "writeCaches2222222");
            if (!file.exists()) {
                Log.e("TextDown", "writeCaches文件不存在333333");
                file.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件不存在444444");
                file.createNewFile();
            }
            Log.e("TextDown", "writeCaches文件444444");
            // Example with countLength already set: readLength 1000 and a body of 4000 bytes give
            // allLength 5000, so the region from byte 1000 to byte 5000 is written.
            long allLength = 0 == taskInfo.getCountLength() ? body.contentLength() : taskInfo.getReadLength() + body.contentLength();
            in = body.byteStream();
            // Mode "rwd" makes each change to the file's content go to storage synchronously.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            channelOut = randomAccessFile.getChannel();
            // contentLength() is -1 when the server sends no length, and a region of unknown size
            // cannot be mapped.
            if (body.contentLength() < 0) {
                // Body length unknown: write sequentially from readLength instead of mapping a region.
                randomAccessFile.seek(taskInfo.getReadLength());
                byte[] chunk = new byte[1024 * 4];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    randomAccessFile.write(chunk, 0, n);
                }
                return;
            }
            // Maps exactly the bytes this response should fill, starting at readLength; earlier
            // bytes in the file are left as they are.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    taskInfo.getReadLength(),
                    allLength - taskInfo.getReadLength());
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = in.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("TextDown", "下载课件文件写入失败----" + e.getMessage());
            throw new DownloadException(e.getMessage());
        } finally {
            // Closes the stream, the channel and then the file; a failure while closing is also
            // rethrown as DownloadException.
            try {
                if (in != null) {
                    in.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                Log.e("TextDown", "下载课件文件写入失败--" + e.getMessage());
                throw new DownloadException(e.getMessage());
            }
        }
    }

    //完成
    public void completeTask(TextDownTaskInfo task) {
        Log.e("TextDown", "下载课件完成--" + task.toString());
        TextDownBean textDownBean = new TextDownBean(task);

        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance()
                .getDaoSession()
                .getTextDownBeanDao();
        List<TextDownBean> textDownBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl()))
                .list();


        if (CommonUtils2.isListNotEmpty(textDownBeans)) {
            TextDownBean existingBean = textDownBeans.get(0);
            existingBean.setDownState(1);
            textDownBeanDao.update(existingBean);
        } else {
            textDownBeanDao.insert(textDownBean);
        }
        taskStore.delete(task);
        tasks.remove(task);
        // Removes every observer entry, not only this task's, without disposing any of them.
        observers.clear();
        DownloadEvent event = new DownloadEvent();
        event.setTasks(taskStore.queryUnfinishedByType(task.getDownType()));
        event.setTask(task);
        event.setType(0);
        EventBus.getDefault().post(event);
        scheduleNext();
    }

    // 恢复下载
    public void resumeTask(TextDownTaskInfo task) {
        // 有其他任务正在下载时只置为等待状态
        boolean pauseAnything = false;
        for (TextDownTaskInfo t : tasks) {
            if (t.getStateInte() == 1) {
                // 数据库更新为等待状态
                task.setStateInte(0);
                taskStore.update(task);

                DownloadEvent event = new DownloadEvent();
                event.setTasks(taskStore.queryUnfinishedByType(task.getDownType()));
                event.setType(1);
                EventBus.getDefault().post(event);
                pauseAnything = true;
            }
        }
        // 直接下载该任务
        if (!pauseAnything) {
            // 更新数据库数据
            task.setStateInte(0);
            taskStore.update(task);

            DownloadEvent event = new DownloadEvent();
            event.setTasks(taskStore.queryUnfinishedByType(task.getDownType()));
            event.setType(1);
            EventBus.getDefault().post(event);
            startDownload(task);
        }
    }

    /**
     * Each task is removed from the queue and the repository; a running one also has its
     * subscription disposed. The observer entry stays in the map.
     */
    public void deleteTasks(List<TextDownTaskInfo> deleteList) {
        if (deleteList != null && deleteList.size() > 0) {
            for (TextDownTaskInfo textDownBean : deleteList) {
                tasks.remove(textDownBean);
                if (textDownBean.getStateInte() == 1) {
                    DownloadObserver observer = observers.get(textDownBean.getFilepath());
                    if (observer != null)
                        observer.getDisposable().dispose();
                }
                taskStore.delete(textDownBean);
            }
        }
        // The queue is empty after the deletion, so there is nothing left to start.
        if (tasks.size() > 0) {
            scheduleNext();
        }

        DownloadEvent event = new DownloadEvent();
        // The event carries the deleteList argument itself, which may be null or empty.
        event.setTasks(deleteList);
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    // 未在下载的任务全部置为等待，再开始下载
    public void pauseAll() {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1) {
                continue;
            }
            task.setStateInte(0);
            taskStore.update(task);
        }
        scheduleNext();

        DownloadEvent event = new DownloadEvent();
        event.setTasks(tasks);
        event.setType(4);
        EventBus.getDefault().post(event);
    }

    /**
     * Sets this class's tasks that are not running back to waiting, then starts the class's next
     * download, and posts type 4 with the whole queue.
     */
    public void restartClass(int classId) {
        for (TextDownTaskInfo task : tasks) {
            //重新下载本班级未下载的任务
            if (task.getStateInte() == 1) {
                continue;
            }
            if (task.getDownType() == classId) {
                task.setStateInte(0);
                taskStore.update(task);
            }
        }
        startClass(classId);

        DownloadEvent event = new DownloadEvent();
        event.setTasks(tasks);
        event.setType(4);
        EventBus.getDefault().post(event);
    }

    //暂停某班级正在下载的任务
    public void cancelClass(int classId) {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1 && task.getDownType() == classId) {
                DownloadObserver observer = observers.get(task.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                    observers.remove(task.getFilepath());
                }
                task.setStateInte(2);
                taskStore.update(task);
            }
        }

        DownloadEvent event = new DownloadEvent();
        event.setTasks(tasks);
        event.setType(5);
        EventBus.getDefault().post(event);
    }

    // 暂停所有下载任务
    public void cancelAll() {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1) {
                DownloadObserver observer = observers.get(task.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                    observers.remove(task.getFilepath());
                }
            }
            task.setStateInte(2);
            taskStore.update(task);
        }
        DownloadEvent event = new DownloadEvent();
        event.setTasks(tasks);
        event.setType(5);
        EventBus.getDefault().post(event);
    }


    /**
     * After the listeners are cleared, scheduleNext restarts any running task, or else starts the
     * first waiting one.
     */
    public void detachListeners() {
        // 去除所有监听器
        for (TextDownTaskInfo task : tasks) {
            task.setListener(null);
        }
        scheduleNext();
    }

    /**
     * Whether a task of this download type is running now.
     */
    public boolean isDownloading(int downType) {
        for (TextDownTaskInfo task : tasks) {
            if (task.getStateInte() == 1 && task.getDownType() == downType) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap on a row: a running or waiting task is paused, any other is resumed.
     */
    public void toggleDownload(TextDownTaskInfo task) {
        if (task.getStateInte() == 1 || task.getStateInte() == 0) {
            pauseTask(task);
        } else {
            resumeTask(task);
        }
    }
}
