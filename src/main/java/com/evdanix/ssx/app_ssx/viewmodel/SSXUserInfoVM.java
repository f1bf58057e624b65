package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.FlashApiClient;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;

import java.util.List;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;

/**
 * View model of the "Me" tab and the main screen's coupon popup: the user, invitation views,
 * the best book coupon, recently viewed goods and the flash-sale book, each loaded from the
 * KeTang / flash servers and delivered on the main thread.
 */
public class SSXUserInfoVM extends ViewModel {

    public Observable<UserInfoEntity> getUserInfo() {
        UserInfoEntity user = UserInfoHelper.getInstance().getUserInfo();
        if (user == null) {
            return Observable.error(new IllegalStateException("not logged in"));
        }
        return Observable.just(user).compose(new RxSchedulerTransformer<>());
    }

    /** How many people viewed the user's invitation (test or release invitation service). */
    public Observable<InvitationBean> getInvitation(int userId) {
        String url = "test".equals(AppConfig.getInstance().getEnvironment())
                ? "http://test.service.example/api/user/g-u-v-n" : "https://service.example/api/user/g-u-v-n";
        return KeTangApiClient.getInstance().getApi().getInvitation(url, userId)
                .flatMap(new ResultUnwrapFunction<InvitationBean>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** The largest book coupon of the user for the SKU (/discount/getMaxDiscount). */
    public Observable<MaxBookCouponBean> getCoupon(long userId, int skuId, int appType) {
        return KeTangApiClient.getInstance().getApi().getMaxDiscount(userId, skuId, appType)
                .flatMap(new ResultUnwrapFunction<MaxBookCouponBean>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** Same as getCoupon, with the main screen's argument order (user, app type, SKU). */
    public Observable<MaxBookCouponBean> getMaxCoupon(long userId, int appType, int skuId) {
        return getCoupon(userId, skuId, appType);
    }

    /** The goods the user viewed lately (/commodity/findNewUserTrack). */
    public Observable<List<UserTrackVo>> getUserTracks(long userId, int appType) {
        return KeTangApiClient.getInstance().getApi().getNewUserTrack(userId, appType)
                .flatMap(new ResultUnwrapFunction<List<UserTrackVo>>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** The flash-sale book of the SKU (/resource/exposureBook). */
    public Observable<FlashBean> getFlash(int sku) {
        return FlashApiClient.getInstance().getApi().getExposureBook(sku)
                .flatMap(new ResultUnwrapFunction<FlashBean>())
                .compose(new RxSchedulerTransformer<>());
    }
}
