package com.evdanix.specialarea.view.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose callbacks do nothing until overridden; errors are only logged.
 */
public class BaseObserver2<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
