/*
 * Model base that holds a typed API handle from initApi and runs request Observables through the
 * shared RxSchedulers transformer into a BaseObserver, which forwards results to
 * MVPModelCallbacks. Each subscription is added to one CompositeDisposable, and onDestroy clears
 * it so pending requests stop delivering.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.mvp.MvpModel;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述：Model基类
 */
public abstract class BaseApiModel<E> implements MvpModel {
    /**
     * Field initializers run inside the base constructor, before subclass fields are set and
     * before mDisposable, so initApi must not rely on either.
     */
    private E api = initApi();

    protected E getApi() {
        return api;
    }

    protected abstract E initApi();

    protected <T> void deploy(Observable observable, final MVPModelCallbacks<T> callbacks) {
        observable.compose(RxSchedulers.compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T data) {
                callbacks.onSuccess(data);
            }

            @Override
            protected void onException(BaseModel model) {
                // BaseObserver's own handling runs first, then the outcome is forwarded to the
                // callbacks.
                super.onException(model);
                callbacks.onException(model);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
                super.onSubscribe(d);
            }
        });
    }

    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.clear();
    }

}
