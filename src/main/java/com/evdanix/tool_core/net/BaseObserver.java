package com.evdanix.tool_core.net;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps a BaseModel reply: state 0 goes to onSuccess with resInfo, any other state to
 * onException with the whole reply; transport errors go to onError.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model == null) {
            onError(new NullPointerException("empty reply"));
            return;
        }
        if (model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    protected abstract void onSuccess(T data);

    protected void onException(BaseModel model) {
        Log.e(TAG, "state " + model.getState() + " " + model.getStateInfo());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
