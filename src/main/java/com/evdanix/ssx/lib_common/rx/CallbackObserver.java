package com.evdanix.ssx.lib_common.rx;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * An observer that hands each value to onNext and a failure to onError; exceptions thrown by the
 * value callback go to onError as well.
 */
public class CallbackObserver<T> extends DisposableObserver<T> {

    private final Consumer<T> onNext;
    private final Consumer<Throwable> onError;

    public CallbackObserver(Consumer<T> onNext) {
        this(onNext, null);
    }

    public CallbackObserver(Consumer<T> onNext, Consumer<Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (onError != null) {
            try {
                onError.accept(e);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
