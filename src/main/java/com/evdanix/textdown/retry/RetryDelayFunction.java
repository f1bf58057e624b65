/*
 * Decides, for RxJava retryWhen, whether a failed download is tried again. It pairs each error
 * with an attempt number from 1 to maxRetries + 1. It retries only ConnectException,
 * SocketTimeoutException and TimeoutException, after a delay that grows with each attempt. Any
 * other error, or the attempt after the last retry, ends the stream with that error.
 */
package com.evdanix.textdown.retry;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 *用于重试
 */
public class RetryDelayFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

    /**
     * These are not final but have no setters, so the policy is fixed at 3 retries, starting at
     * 3000 ms and growing by 3000 ms each time.
     */
    private int maxRetries = 3;
    private long initialDelayMillis = 3 * 1000L;
    private long delayStepMillis = 3 * 1000L;

    @Override
    public Observable<?> apply(@NonNull Observable<? extends Throwable> observable) throws Exception {
        return buildRetryObservable(observable);
    }

    public Observable<?> buildRetryObservable(@NonNull Observable<? extends Throwable> observable) throws Exception {
        // range(1, maxRetries + 1) emits 1 to 4, so the fourth error is paired with attempt 4 and
        // rejected by the check below; at most 3 retries take place.
        return observable.zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryAttempt>() {
            @Override
            public RetryAttempt apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                return new RetryAttempt(throwable, integer);
            }
        }).flatMap(new Function<RetryAttempt, Observable<?>>() {
            @Override
            public Observable<?> apply(@NonNull RetryAttempt retryAttempt) throws Exception {
                // A non-network error is rejected on any attempt, including the first one, so it
                // is never delayed.
                if (!((retryAttempt.error instanceof ConnectException) ||
                        (retryAttempt.error instanceof SocketTimeoutException) ||
                        (retryAttempt.error instanceof TimeoutException)) ||
                        retryAttempt.attempt >= maxRetries + 1) {
                    // 除了连接和超时异常，其他异常或重试次数用完时不重试，直接抛出异常信息
                    Log.e("TextDown", "下载课件失败不做重试--" +
                            retryAttempt.error.getMessage());
                    return Observable.error(retryAttempt.error);
                } else {
                    Log.e("TextDown", "下载课件失败--" +
                            retryAttempt.error.getMessage());
                    // 连接和超时异常延时后重试，延时随次数递增
                    return Observable.timer(initialDelayMillis + (retryAttempt.attempt - 1) * delayStepMillis, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * Holds an error together with its attempt number so that flatMap can decide using both.
     */
    private class RetryAttempt {

        private int attempt;
        private Throwable error;

        public RetryAttempt(Throwable error, int attempt) {
            this.attempt = attempt;
            this.error = error;
        }
    }
}
