/*
 * Adapts an RxJava observer to server responses wrapped in OldQbankBaseModle: a status of 200
 * sends the payload to the subclass's onSuccess, and any other status goes to onFailure. A loading
 * callback given to the constructor is shown at once and hidden on response, error or completion.
 * Transport errors in onError are turned into a code and message, stored in errorCode and
 * errorMessage, then logged and passed to onFailure by reportFailure. By default, onFailure only
 * signals onNetError for codes 1001, 1002 and 1003.
 */
package com.evdanix.qbank.network2;

import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Description：HTTP请求的基类 封装好了常用的成功失败代码
 */
public abstract class QbankHttpObserver<T> implements Observer<OldQbankBaseModle<T>> {

    /**
     * Shared by all instances, and used only by parseHttpError to read error bodies.
     */
    private static Gson gson = new Gson();

    // 公共Code
    public final int successCode = 200;             // 正常返回
    public final int defaultErrorCode = 1002;       // 默认错误
    public final int networkErrorCode = 1001;
    public final int tokenExpiredCode = 10011;
    public final int paramErrorCode = 1003;
    public final int serverErrorCode = 1004;
    public final int loginExpiredCode = 1005;
    public final int forbiddenCode = 1007;

    //-- 现有Callback
    private QbankLoadingCallback callback;

    // 错误信息
    private int errorCode = 1002;                    // 默认：请求失败（失败时的问题代码）
    private String errorMessage = "未知的错误！";     // 失败时的问题信息

    /**
     * 构造方法
     */
    public QbankHttpObserver() {
    }

    /**
     * The callback must be non-null here, since showLoading is called on it immediately.
     */
    public QbankHttpObserver(QbankLoadingCallback callback) {
        this.callback = callback;
        this.callback.showLoading();
    }

    /**
     * The Disposable is ignored, so this observer keeps no handle for cancelling the request.
     */
    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(OldQbankBaseModle<T> response) {
        QbankHttpObserver.this.onResponse((OldQbankBaseModle<T>) response);
    }

    /**
     * 执行一些通用的操作
     */
    public final void onResponse(OldQbankBaseModle<T> response) {
        // 首先，去掉Loading
        if (callback != null) {
            callback.hideLoading();
        }

        // 判断Response响应体
        if (response != null && response.getStatus() == successCode) {
            // For example, status 200 passes getData to onSuccess, while status 1005 goes to
            // reportFailure with the server's exception text and SSO URL.
            onSuccess(response.getData());
            return;
        } else {
            // 请求异常
            reportFailure(response.getStatus(), response.getException(), response.getSso_url());
            return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        //隐藏加载框
        Log.e("QBankLog", "Error: " + e.getMessage());
        if (callback != null) {
            callback.hideLoading();
        }
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // The HTTP status is only provisional; parseHttpError may replace it with the status
            // found in the response body.
            errorCode = exception.code();
            errorMessage = exception.getMessage();
            parseHttpError(exception);
        } else if (e instanceof SocketTimeoutException) {
            // Mapping timeouts to 1002 makes the default onFailure signal onNetError.
            errorCode = 1002;
            errorMessage = "服务器响应超时";
        }
        reportFailure(errorCode, errorMessage, "");
    }

    @Override
    public final void onComplete() {
        if (callback != null) {
            callback.hideLoading();
        }
    }

    /**
     * 记录失败日志并转交给失败回调
     */
    private void reportFailure(int code, String message, String url) {
        Log.e("QBankLog", "HttpFailure: Code:" + code + "--Message:" + message);
        onFailure(code, message, url);
    }

    /**
     * default分类的回调
     */
    public void onFailure(int code, String message, String ssoUrl) {
        // For example, 1003 triggers onNetError, while 1005 or 10011 do nothing unless a subclass
        // overrides this.
        switch (code) {
            case networkErrorCode:
            case defaultErrorCode:
            case paramErrorCode:
                if (callback != null) {
                    callback.onNetError();
                }
                break;
            default:
                break;
        }
    }

    public abstract void onSuccess(T result);

    /**
     * 解析Http的HttpException（一般是network的异常返回情况）
     */
    private void parseHttpError(HttpException exception) {
        String errorBody = "";// 错误时的网络返回String
        try {
            // If reading fails, errorBody stays empty; Gson returns null for empty input, so the
            // else branch sets 1002.
            errorBody = exception.response().errorBody().string();// 得到的结果

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 尝试即可
        try {
            OldQbankBaseModle response = gson.fromJson(errorBody, OldQbankBaseModle.class);
            if (response != null) {
                errorCode = response.getStatus();
                errorMessage = response.getException();
            } else {
                errorCode = 1002;
                errorMessage = "HttpObserver:请求失败";
            }
        } catch (Exception e) {
            errorCode = 1002;
            errorMessage = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }
}
