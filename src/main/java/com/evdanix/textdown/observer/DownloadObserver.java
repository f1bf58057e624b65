/*
 * Links a download stream to its task's listener and to the task manager. As an RxJava Observer it
 * passes subscribe, next, error and complete events to the listener; on error or completion it
 * also reports the task to TextDownManager as failed or complete. As a progress callback it
 * updates the task's byte counts and state and saves them through TaskInfoRepository. It then
 * switches to the Android main thread, where it either reports a cancel or passes progress to the
 * listener.
 */
package com.evdanix.textdown.observer;

import com.evdanix.textdown.download.callback.DownloadProgressCallback;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.DownloadListener2;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

/**
 * T is never inspected; each item is forwarded unchanged to the listener's onNext.
 */
public class DownloadObserver<T> implements DownloadProgressCallback, Observer<T> {
    private Disposable disposable;
    private TextDownTaskInfo taskInfo;
    /**
     * The listener can be garbage-collected at any time, so every use first checks get() for null
     * and then skips the callback.
     */
    private SoftReference<DownloadListener2> listenerRef;
    /**
     * Written only inside the main-thread consumer in onProgress, where it replaces listenerRef
     * each time a progress event arrives.
     */
    SoftReference<DownloadListener2> pendingListenerRef;

    public DownloadObserver(TextDownTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        // taskInfo must not be null, because its listener is read right away.
        listenerRef = new SoftReference<>(taskInfo.getListener());
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("TextDown", "下载课件错误--" + throwable.getMessage());
        if (listenerRef.get() != null) {
            listenerRef.get().onError(throwable);
        }
        // Runs after the listener callback whether or not a listener was still reachable, so the
        // manager always learns of the failure.
        TextDownManager.getInstance().failTask(taskInfo);
    }

    @Override
    public void onComplete() {
        if (listenerRef.get() != null) {
            listenerRef.get().onComplete();
        }
        TextDownManager.getInstance().completeTask(taskInfo);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.disposable = d;
        if (listenerRef.get() != null) {
            listenerRef.get().onSubscribe();
        }
    }

    @Override
    public void onNext(T t) {
        if (listenerRef.get() != null) {
            listenerRef.get().onNext(t);
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // 续传时本次总长度小于已记录的总长度，需补上已下载的部分
        if (taskInfo.getCountLength() > total) {
            // Example: the stored total is 1000 and this response reports a total of 400 with
            // progress 100. The stored total is then kept and progress becomes 100 + 1000 - 400 =
            // 700, so the count is cumulative.
            long readlength = progress + taskInfo.getCountLength() - total;
            progress = readlength;
        } else {
            // When the new total is equal or larger, it becomes the stored total, so a fresh
            // download records its full size on the first tick.
            taskInfo.setCountLength(total);
        }
        taskInfo.setReadLength(progress);
        // The state is set to 1, unless already 2 or 3, and persisted before the main-thread check
        // below reads states 2 and 3. A change made between those two steps still reaches onCancel.
        if (taskInfo.getStateInte() != 2 && taskInfo.getStateInte() != 3) {
            taskInfo.setStateInte(1);
        }
        // The adjusted lengths and state are saved on every tick, on the thread that calls
        // onProgress, before the main-thread check runs.
        TaskInfoRepository.getInstance().update(taskInfo);
        Observable.just(progress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // While the state stays 2 or 3, each progress tick that reaches here calls
                        // onCancel again and skips the progress report.
                        if (taskInfo.getStateInte() == 2 ||
                                taskInfo.getStateInte() == 3) {
                            if (taskInfo.getListener() != null) {
                                taskInfo.getListener().onCancel();
                            }
                            return;
                        }
                        // The listener is re-read from the task on each tick, so a listener set on
                        // the task later takes over from the one captured in the constructor.
                        pendingListenerRef = new SoftReference<>(taskInfo.getListener());
                        if (pendingListenerRef.get() == null) {
                            listenerRef = pendingListenerRef;
                            return;
                        }
                        listenerRef = pendingListenerRef;
                        // The listener receives the adjusted cumulative progress together with the
                        // stored total, not the raw values for this response.
                        listenerRef.get().onProgress(aLong, taskInfo.getCountLength());
                    }
                });
    }
}
