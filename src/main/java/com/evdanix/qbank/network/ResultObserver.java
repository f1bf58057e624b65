/*
 * Subclasses implement only onResult, which receives every step as an ApiResponse. onComplete adds
 * nothing, so a screen sees the loading step, then one response for each emitted reply or a single
 * failure from onError.
 */
package com.evdanix.qbank.network;

import com.evdanix.qbank.bean.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Turns a question-bank reply into ApiResponse steps: loading on subscribe, then success (code
 * 200) or failed with the server's code, or failed with the transport error.
 */
public abstract class ResultObserver<T> implements Observer<BaseModle<T>> {
    public static final int SERVER_OK = 200;

    public abstract void onResult(ApiResponse<T> response);

    @Override
    public void onSubscribe(Disposable d) {
        onResult(new ApiResponse<T>(ApiResponse.STATE_LOADING, "LOADING"));
    }

    @Override
    public void onNext(BaseModle<T> model) {
        ApiResponse<T> response;
        if (model != null && model.getCode() == SERVER_OK) {
            response = new ApiResponse<>(ApiResponse.STATE_SUCCESS, "SUCCESS");
            response.data = model.getData();
        } else {
            // A refused reply keeps the server's code and any data it sent; a null reply keeps
            // code 0, so it reads like a transport failure but carries no error.
            response = new ApiResponse<>(ApiResponse.STATE_FAILED, model == null ? "empty reply" : model.getMsg());
            if (model != null) {
                response.code = model.getCode();
                response.data = model.getData();
            }
        }
        onResult(response);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage may return null, so msg can be null here.
        ApiResponse<T> response = new ApiResponse<>(ApiResponse.STATE_FAILED, e.getMessage());
        response.error = e;
        onResult(response);
    }

    @Override
    public void onComplete() {
    }
}
