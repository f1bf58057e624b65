/*
 * Connects a view's click stream to a ClickListener through RxBinding and passes on only the first
 * click of each 1.5-second window, so rapid repeat taps trigger a single action.
 */
package com.evdanix.video.utils;

import com.jakewharton.rxbinding2.view.RxView;
import android.view.View;

import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindingClickHelper {

    public static void bindClick(final View view, final ClickListenerHolder.ClickListener clickListener) {
        // throttleFirst opens a 1500 ms window at each delivered click; taps at 0, 800 and 1600 ms
        // deliver only the ones at 0 and 1600.
        RxView.clicks(view)
                .throttleFirst(1500L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (null != clickListener) {
                            clickListener.onClick(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stream errors are logged through xlog here and do not reach RxJava's
                        // global error handler.
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8","");
                    }
                });
    }
}
