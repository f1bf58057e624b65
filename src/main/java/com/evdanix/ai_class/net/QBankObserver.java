/*
 * Adapts an RxJava Observer to QBankModel responses. onNext sends status 200 payloads to the
 * subclass's onSuccess and every other status to onException, and it catches and logs anything
 * those handlers throw so the error does not leave onNext.
 */
package com.evdanix.ai_class.net;

import com.evdanix.tool_core.utils.LogUtils2;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class QBankObserver<T> implements Observer<QBankModel<T>> {
    public QBankObserver() {
    }
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(QBankModel<T> baseModel) {

        // Only status 200 counts as success. The payload may still be null and is passed on as is.
        if (baseModel.getStatus()==200) {
            T data = baseModel.getData();
            if (data!=null) {
                LogUtils2.error("DUIA","onSuccess:"+data.toString());
            }
            try {
                onSuccess(data);
            } catch (Throwable e) {
                Log.printErrStackTrace("DUIA", e, "error:%s", data);
            }
        } else {
            try {
                onException(baseModel);
            } catch (Throwable e) {
                Log.printErrStackTrace("DUIA", e, "error:%s", baseModel);
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DUIA","onError:"+e.toString());
    }

    /**
     * By default this only logs; subclasses override it to handle non-200 responses.
     */
    protected void onException(QBankModel baseModel) {
        Log.e("DUIA","onException:"+baseModel.toString());
    }

    protected abstract void onSuccess(T t);

    @Override
    public void onComplete() {
        LogUtils2.debug("DUIA","onComplete");
    }
}
