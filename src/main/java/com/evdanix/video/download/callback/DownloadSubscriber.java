/*
 * Forwards the start, each item, any error and the completion of a Flowable to a DownloadCallback,
 * and tolerates a null callback.
 */
package com.evdanix.video.download.callback;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

/**
 * Subscriber of a download stream that hands its events to the download's callbacks.
 */
public class DownloadSubscriber<T> implements FlowableSubscriber<T> {
    private final DownloadCallback<T> callback;

    public DownloadSubscriber(DownloadCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (callback != null) {
            callback.onStart();
        }
        // Requests Long.MAX_VALUE, which RxJava treats as unbounded demand, so the source is never
        // held back.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // Every item reaches onSuccess, so a stream that emits several items calls it several
        // times.
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (callback != null) {
            callback.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onCompleted();
        }
    }
}
