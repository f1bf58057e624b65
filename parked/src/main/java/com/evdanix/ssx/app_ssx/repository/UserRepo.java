/*
 * Supplies user-related data as Observables: the locally held user info, plus invitation, coupon,
 * footprint and flash-list data from remote endpoints. Each remote call goes through
 * ResultUnwrapFunction and then the shared RxSchedulerTransformer. getInvitation also picks its
 * endpoint address from the configured environment.
 */
package com.evdanix.ssx.app_ssx.repository;

import com.evdanix.ssx.app_ssx.api.FlashApiClient;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.Observable;

import java.util.List;

public class UserRepo {

    /**
     * 获取用户信息
     */
    public Observable<UserInfoEntity> getUserInfo(){
       // The user info is read once, when this method is called, not on each subscription.
       // Observable.just rejects null, so UserInfoHelper must return a non-null entity here.
       return Observable.just(UserInfoHelper.getInstance().getUserInfo())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取邀请信息
     */
    public Observable<InvitationBean> getInvitation(int sku){
        // An environment equal to "test" selects the test host. Any other value, including null,
        // selects the production host, and the full address is handed to the API call.
        String uvn=  "test".equals(AppConfig.getInstance().getEnvironment()) ? "https://test.service.example/api/user/g-u-v-n" : "https://service.example/api/user/g-u-v-n";
        return KeTangApiClient.getInstance().getApi().getInvitation(uvn,sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取优惠券列表
     */
    public Observable<MaxBookCouponBean> getMaxBookCoupons(int sku, int p, int rn){
        // sku, p and rn are passed through unchanged to the coupon endpoint.
        return KeTangApiClient.getInstance().getApi().getMaxBookCoupons(sku,p,rn)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * Takes the same paging parameters as getMaxBookCoupons, sent to the used-coupon endpoint
     * instead.
     */
    public Observable<MaxBookCouponBean> getUsedBookCoupons(int sku, int p, int rn){
        return KeTangApiClient.getInstance().getApi().getUsedBookCoupons(sku,p,rn)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取用户足迹
     */
    public Observable<List<UserTrackVo>> getUserTracks(int sku,int p){
        // sku is cast to long to match the endpoint's parameter; p passes through unchanged.
        return KeTangApiClient.getInstance().getApi().getUserTracks((long) sku,p)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取快报列表
     */
    public Observable<FlashBean> getFlashList(int sku){
        // Uses FlashApiClient rather than the KeTang client used by the other remote calls here.
        return FlashApiClient.getInstance().getApi().getFlashList(sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }


}
