/*
 * Adds two integers that arrive separately and passes their sum to a callback once both are in.
 * The constructor builds two Single sources. Their emitters are stored in the emitters array when
 * Single.zip subscribes, which happens synchronously, so emitFirst and emitSecond can be called
 * right after construction. A positive value completes its source. Zero or a negative value fails
 * it, and the zip then reports that error and disposes the other source. restart rebuilds both
 * sources so a new pair can be collected.
 */
package com.evdanix.ssx;

import com.evdanix.ssx.lib_common.utils.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * Description: 等待两个数据都到达后，将二者之和回调给调用方
 * <p>
 */

public class ZipTask {

    /**
     * Slot 0 feeds the zip's first argument and slot 1 its second; every startZip replaces both.
     */
    SingleEmitter<Integer>[] emitters = new SingleEmitter[2];
    Consumer<Integer> successCallback;
    Consumer<Throwable> errorCallback;

    public ZipTask() {
        startZip();
    }

    public void setCallbacks(Consumer<Integer> onSuccess, Consumer<Throwable> onError) {

        successCallback = onSuccess;
        errorCallback = onError;
    }

    public void restart() {
        startZip();
    }

    public void emitFirst(int value) {
        // Each emitter takes one value: once it has succeeded or failed it reports disposed, so
        // later calls are ignored until restart. E.g. emitFirst(3) then emitSecond(4) sums to 7.
        if (!emitters[0].isDisposed()) {
            if (value > 0) {
                emitters[0].onSuccess(value);
            } else {
                emitters[0].onError(new Throwable(value + ""));
            }
        }
    }

    public void emitSecond(int value) {
        if (!emitters[1].isDisposed()) {
            if (value > 0) {
                emitters[1].onSuccess(value);
            } else {
                emitters[1].onError(new Throwable(value + ""));
            }
        }
    }

    private void startZip() {
        Single<Integer> first = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter e) throws Exception {
                emitters[0] = e;
            }
        });

        //数据2
        Single<Integer> second = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> e) throws Exception {
                emitters[1] = e;
            }
        });

        //zip
        Single.zip(first, second, new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer firstValue, Integer secondValue) throws Exception {
                Logger.printError("tag", firstValue + "   " + secondValue);
                return firstValue + secondValue;
            }
        }).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            private Disposable disposable;

            @Override
            public void onSuccess(Integer result) {
                // Callbacks run on the thread that delivered the second value. An exception they
                // throw, including one from a callback never set, is only printed.
                try {
                    successCallback.accept(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    errorCallback.accept(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                disposable.dispose();
            }
        });

    }


}
