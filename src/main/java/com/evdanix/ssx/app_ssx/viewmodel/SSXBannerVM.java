/*
 * Keeps no state: each getBanners call builds a fresh request and unwraps it to the ad list.
 * Nothing is cached or disposed here, so the subscriber owns the subscription and must dispose it.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;

import java.util.List;

import io.reactivex.Observable;

/**
 * View model of the ad banners of one slot (/appBanner/findBannerList, Android platform).
 */
public class SSXBannerVM extends ViewModel {
    /**
     * This platform value, 1, is sent with every banner request.
     */
    private static final int PLATFORM_ANDROID = 1;

    public Observable<List<AdvertisingVo>> getBanners(int appType, int skuId, int position) {
        return KeTangApiClient.getInstance().getApi().getBannerList(appType, skuId, position, PLATFORM_ANDROID)
                .flatMap(new ResultUnwrapFunction<List<AdvertisingVo>>())
                .compose(new RxSchedulerTransformer<>());
    }
}
