/*
 * Thin RxJava and RxBinding wrappers for common UI plumbing: a delayed callback on the main
 * thread, hopping onto the main thread, throttled click binding and text-change binding. Every
 * subscription logs errors through xlog, and the click and main-thread wrappers also toast them in
 * debug builds. Only runDelayed exposes its Disposable, through DisposableCallback, so a caller
 * can cancel it. Click and text subscriptions are not returned and live as long as the bound view
 * does.
 */
package com.evdanix.tool_core.helper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindingClickHelper {
    /**
     * 延时后在主线程回调
     */
    public static void runDelayed(TimeUnit timeUnit, long time, @Nullable final DisposableCallback disposableCallback, final ActivityCallbacks.DelayListener delayListener) {
        // Observable.timer emits a single 0L after the delay, so onDelay always receives 0.
        Observable.timer(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long del) throws Exception {
                                   if (delayListener != null) {
                                       delayListener.onDelay(del);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   Log.printErrStackTrace("BindingClickHelper>doSomeThingDelay", e, "UTF-8", "");
                               }
                           },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }, new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (disposableCallback != null) {
                                    disposableCallback.getDisposable(disposable);
                                }
                            }
                        });

    }

    public interface DisposableCallback {
        void getDisposable(Disposable disposable);
    }

    /**
     * 切换至主线程
     */
    public static void runOnMainThread(int size, final MainThreadCallback mainThreadCallback) {
        // subscribeOn the main-thread scheduler posts the emission to the main looper, so the
        // callback runs later even when this is called from the main thread.
        Observable.just(size)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer size) throws Exception {
                                   if (mainThreadCallback != null) {
                                       mainThreadCallback.mianThreadCallBack(size);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The toast is shown only in debug builds, while the stack trace
                                // and xlog record are written in every build.
                                if (AppConfig.isDebug()) {
                                    ToastUtils.postToast(throwable.toString());
                                }
                                throwable.printStackTrace();
                                Log.printErrStackTrace("BindingClickHelper>runInMainThread", throwable, "UTF-8", "");
                            }
                        });
    }


    public interface MainThreadCallback {
        void mianThreadCallBack(int size);
    }

    /**
     * 默认限流
     */
    public static void bindClickDefault(final View clickableView, final ActivityCallbacks.ClickListener listener) {
        // Delegates to bindClick, the 1000 ms window.
        bindClick(clickableView, listener);
    }

    public static void bindTextChangesDefault(final TextView clickableView, final ActivityCallbacks.TextWatcherAdapter watcher) {
        bindTextChanges(clickableView, watcher);
    }

    public static void bindClickThrottled(final View clickableView, final ActivityCallbacks.ClickListener listener) {
        // Delegates to bindSlowClick, the 1500 ms window.
        bindSlowClick(clickableView, listener);
    }

    /**
     * 默认1S过滤
     */
    public static void bindClick(final View clickItem,
                                 final ActivityCallbacks.ClickListener listener) {
        // RxView.clicks installs itself as the view's click listener, so a second binding or
        // setOnClickListener replaces it. throttleFirst passes the first click and drops others
        // inside the window. For example, clicks at 0, 400 and 1100 ms deliver 0 and 1100.
        com.jakewharton.rxbinding2.view.RxView.clicks(clickItem).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            // The listener receives the bound view, not the emitted event object.
                            listener.onClick(clickItem);
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        // The consumer is typed on Object, so the cast recovers the Throwable.
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) throws Exception {
                        if (AppConfig.isDebug()) {
                            ToastUtils.postToast(e.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", e, "UTF-8", "");
                    }
                });
    }

    /**
     * 过滤时间：1.5s
     */
    public static void bindSlowClick(final View clickItem,
                                     final ActivityCallbacks.ClickListener listener) {
        // Same as bindClick with a wider window. For example, clicks at 0, 1000 and 1600 ms
        // deliver 0 and 1600.
        com.jakewharton.rxbinding2.view.RxView.clicks(clickItem).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            listener.onClick(clickItem);
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) throws Exception {
                        if (AppConfig.isDebug()) {
                            ToastUtils.postToast(e.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", e, "UTF-8", "");
                    }
                });
    }

    /**
     * 无网络时提示，有网络时按默认1S过滤绑定点击
     */
    public static void bindClickIfNetwork(final View clickItem,
                                          final ActivityCallbacks.ClickListener listener) {
        // Connectivity is checked only once, at bind time. When offline, nothing is bound, so the
        // view stays unresponsive even after the network returns until this is called again.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast("网络不给力，请检查网络设置");
            return;
        }

        bindClick(clickItem, listener);
    }


    public static void bindTextChanges(final TextView editText,
                                       final ActivityCallbacks.TextWatcherAdapter watcher) {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // watcher fires once immediately and then on each change.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText)
                .subscribe(
                        new Consumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence charSequence) throws Exception {
                                if (watcher != null) {
                                    watcher.onTextChanged(charSequence);
                                }
                            }
                        },
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                handleError((Throwable) throwable);
                            }

                            private void handleError(Throwable e) throws Exception {
                                // Text-binding errors are only logged; no toast is shown, even in
                                // debug builds.
                                Log.printErrStackTrace("BindingClickHelper>textChanges", e, "UTF-8", "");
                            }
                        });
    }
}
