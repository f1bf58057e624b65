/*
 * Asks the server which course ids the current user holds and reports whether the configured skuId
 * is among them. The user id is read once before the request. The request runs on the io
 * scheduler, and the listener is called on the Android main thread.
 */
package com.evdanix.specialarea.config;

import androidx.annotation.NonNull;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserSpecialArea;
import com.evdanix.specialarea.model.service.RetrofitManager;
import com.evdanix.specialarea.model.service.api.AreaApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SkuChecker {

    public static void check(@NonNull ResultListener listener) {
        checkSku(listener);
    }

    private static void checkSku(ResultListener listener) {
        // An unset user yields the placeholder id -1, which is still sent.
        final int userId = AppConfig.getInstance().getUser().getId();

        RetrofitManager.createDefaultService(AreaApi.class)
                .getUserArea(userId, AppConfig.getInstance().getSignatureId())
                .map(new Function<ResultBean<UserSpecialArea>, Boolean>() {
                    @Override
                    public Boolean apply(ResultBean<UserSpecialArea> userBean) throws Exception {
                        // Example: skuIds [3, 7] with skuId 7 gives true, and with skuId 5 gives
                        // false. A null resInfo or skuIds throws here, and the error goes to the
                        // second consumer.
                        if (userBean.getResInfo().getSkuIds().contains(AppConfig.getInstance().getSkuId())) {
                            return true;
                        }

                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        listener.onResult(result, userId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the request or of the mapping reaches this consumer,
                        // which calls onSuccess with no result or user id.
                        listener.onSuccess();
                    }
                });
    }
}
