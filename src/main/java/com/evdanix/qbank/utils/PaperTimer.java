/*
 * Keeps one shared elapsed-seconds counter for the current paper, ticking once per second on the
 * main thread and writing each count back into the paper's use time. updateTiming is the entry
 * point: it stores the paper, mode and state, then starts, keeps or stops the interval. Modes 1
 * and 2 report elapsed seconds to the progress listener, while mode 3 reports the seconds
 * remaining from the paper's total minutes and stops itself at zero. Listeners are single fields
 * on the shared instance, so a later setter replaces the earlier listener.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.answer.PaperEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PaperTimer {

    private PaperEntity paper;

    private int mode;

    private int state;

    private Disposable disposable;

    private OnFinishListener finishListener;
    private OnProgressListener progressListener;
    private OnTickListener tickListener;

    private static PaperTimer instance;

    private PaperTimer() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static PaperTimer getInstance() {
        if (instance == null) {
            instance = new PaperTimer();
        }
        return instance;
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    /**
     * States -1, 0 and 2 allow timing, and any other state stops the interval. In an allowed
     * state, a mode other than 1, 2 or 3 leaves any running interval as it is. A null paper still
     * overwrites the stored fields before returning, so a running interval keeps calling the tick
     * listener but no longer updates a paper.
     */
    public void updateTiming(PaperEntity paper, int mode, int state) {

        PaperEntity previous = this.paper;
        this.mode = mode;
        this.state = state;
        this.paper = paper;

        if (paper == null) {
            return;
        }

        if (this.state == -1 || this.state == 0 || this.state == 2) {
            if (mode == 2 || mode == 1 || mode == 3) {
                // Starts when no live subscription exists or the paper changed. Any old interval
                // is stopped first, so repeated calls never stack a second interval.
                if (disposable == null || disposable.isDisposed() || previous != paper) {
                    stop();
                    startCountdown();
                }
            }
        } else {
            stop();
        }
    }

    /**
     * Disposes the subscription but leaves the field set, which is why updateTiming also checks
     * isDisposed before deciding to restart.
     */
    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void startCountdown() {
        // Counts up from the paper's stored use time with no initial delay: a paper at 90 seconds
        // emits 90 at once, then 91, 92 and so on each second, so resuming continues from where it
        // stopped.
        disposable = Observable
                .intervalRange(paper.getUseTime(), Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (tickListener != null) {
                        tickListener.onTick();
                    }
                    if (paper != null) {
                        // Each emission overwrites the paper's use time with the emitted count
                        // before progress is reported.
                        paper.setUseTime(aLong.intValue());
                        notifyProgress();
                    }
                });
    }

    private void notifyProgress() {
        long useTime = paper.getUseTime();
        if (mode == 3) {
            // Total time is in minutes. For a 30-minute paper with 1750 seconds used, this reports
            // 50; at 1800 seconds it reports 0, disposes the interval and calls the finish
            // listener.
            long remain = paper.getTotalTime() * 60 - useTime;
            if (progressListener != null) {
                progressListener.onProgress(remain);
            }
            //倒计时到0时结束倒计时流
            if (remain <= 0) {
                disposable.dispose();
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        } else if (mode == 2 || mode == 1) {
            // Modes 1 and 2 report elapsed seconds and never finish on their own.
            if (progressListener != null) {
                progressListener.onProgress(useTime);
            }
        }
    }

    public interface OnTickListener {
        void onTick();
    }

    public interface OnProgressListener {
        void onProgress(long progress);
    }

    public interface OnFinishListener {
        void onFinished();
    }

}
