/*
 * Supplies remote data as Observables, one method per endpoint, with no state kept between calls.
 * Most methods call the API held by the KeTangApiClient singleton, unwrap the response with
 * ResultUnwrapFunction via flatMap and apply the shared RxSchedulerTransformer. getOrderResult
 * uses ApiManager and getNotifyBooks uses the flash client. getOrderResult, getMockConfig and
 * getMockTip unwrap by mapping straight to getData(). Three requests add the current user id from
 * UserSession, read when the method runs.
 */
package com.evdanix.ssx.app_ssx.repository;

import com.evdanix.user.UserSession;
import com.evdanix.ssx.app_ssx.api.ApiManager;
import com.evdanix.ssx.app_ssx.api.FlashApiClient;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.android.duia.courses.model.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean;
import com.android.duia.flash.model.OrderBaseModel;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 类的用途：首页仓库
 */

public class HomeRepo {

    public Observable<List<BigMainBean>> getBigMainList(int sku) {
        return KeTangApiClient.getInstance().getApi().getAppMainPage(sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取公开课列表
     */
    public Observable<List<PublicClassBean>> getPublicClasses(int sku){

        // The user id is read when this method runs and cast from long to int, which keeps only
        // its low 32 bits, so an id above 2147483647 is sent as a different number.
        return KeTangApiClient.getInstance().getApi().getTodayLive(sku, (int) UserSession.getUserId())
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<List<PublicClassBean>> getPublicClassesByPage(int sku, int skipNum){

        // skipNum passes through unchanged; the user id is narrowed to int as in getPublicClasses.
        return KeTangApiClient.getInstance().getApi().getRecentLive(sku, skipNum, (int) UserSession.getUserId())
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }
    /**
     * 获取视频课列表
     */
    public Observable<List<VideoCourses>> getVideoCourses(int sku, int skipNum) {
        // Pages with skipNum like getPublicClassesByPage but sends no user id.
        return KeTangApiClient.getInstance().getApi().getVideoCourses(sku, skipNum)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());

    }

    /**
     * 获取商品列表
     */
    public Observable<List<GoodsBean>> getGoodsList(int sku) {
        return KeTangApiClient.getInstance().getApi().getCommodityAll(sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取广告列表
     */
    public Observable<List<AdvertisingVo>> getAdvertisings(int advertisingType,int sKuId,int alisName){
        // advertisingType, sKuId and alisName are passed as given, followed by a fixed 1 as the
        // fourth argument.
        return KeTangApiClient.getInstance().getApi().getBannerList(advertisingType, sKuId, alisName,1)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取用户专区
     */
    public Observable<UserSpecialArea> getUserSpecialArea(long classId,int sku){
        // classId stays a long all the way to the endpoint.
        return KeTangApiClient.getInstance().getApi().getUserArea(classId, sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取用户签到状态
     */
    public Observable<Integer> getCheckInStatus(int sku,int substationId){
        // Unlike the live-class calls, the user id is passed here as a long, without narrowing.
        return KeTangApiClient.getInstance().getApi().getCheckInStatus(sku, substationId,UserSession.getUserId())
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取签到奖励
     */
    public Observable<SignReturns> getSignReturns(int sku){
        // Calls the signIn endpoint and emits its unwrapped SignReturns.
        return KeTangApiClient.getInstance().getApi().signIn(sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取codeText
     */
    public Observable<String> getCodeText(int sku,int stype)
    {
        // The endpoint takes stype first and sku second, the reverse of this method's parameter
        // order.
        return KeTangApiClient.getInstance().getApi().getCodeText(stype,sku)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<Boolean> getBooleanFlag(int skuId,int sType)
    {
        // Emits the unwrapped result of getWechatStatus for the given skuId and sType.
        return  KeTangApiClient.getInstance().getApi().getWechatStatus(skuId,sType)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<String> getOrderStatus(long orderId){
        // The order id is passed as given, and the emitted string is the unwrapped status.
        return KeTangApiClient.getInstance().getApi().getOrderStatus(orderId)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<List<GoodsBean>> getGoodsPage(int skuId,int courseType) {
        // Like getGoodsList, but calls getCommodityByCourseType with the extra courseType.
        return KeTangApiClient.getInstance().getApi().getCommodityByCourseType(skuId,courseType)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<Boolean> getOrderResult(long orderId,int sku){
        // Goes through ApiManager's service and skips ResultUnwrapFunction. The raw Function is
        // untyped, so each item is cast to OrderBaseModel and its data is returned as a Boolean.
        return ApiManager.getInstance().getApiService().getTeamStatus(orderId,sku)
                .map(new Function() {
                    @Override
                    public Object apply(Object take) throws Exception {
                        return unwrapModelData((OrderBaseModel) take);
                    }
                    public Boolean unwrapModelData(OrderBaseModel<Boolean> model) throws Exception {
                        // With RxJava 2, if getData() returns null, map signals a
                        // NullPointerException to subscribers instead of emitting a value.
                        return model.getData();
                    }
                })
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<MockConfig> getMockConfig(int sku){
        // Unwraps the same way as getOrderResult, but on the KeTangHttpResult from getMockState.
        // No ResultUnwrapFunction is applied, so getData() is emitted whatever else the result
        // holds.
        return KeTangApiClient.getInstance().getApi().getMockState(sku)
                .map(new Function() {
                    @Override
                    public Object apply(Object take) throws Exception {
                        return unwrapResultData((KeTangHttpResult) take);
                    }

                    public MockConfig unwrapResultData(KeTangHttpResult<MockConfig> result) throws Exception {
                        return result.getData();
                    }
                })
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<MockTipBean> getMockTip(int sku){
        // Uses the same unwrapping as getMockConfig, on the result of getLatestMockExam.
        return KeTangApiClient.getInstance().getApi().getLatestMockExam(sku)
                .map(new Function() {
                    @Override
                    public Object apply(Object take) throws Exception {
                        return unwrapResultData((KeTangHttpResult) take);
                    }

                    public MockTipBean unwrapResultData(KeTangHttpResult<MockTipBean> result) throws Exception {
                        return result.getData();

                    }
                })
                .compose(new RxSchedulerTransformer<>());

    }

    public Observable<List<FootprintBean>> getFootprints(long skuId, int page){
        // skuId is already a long here, unlike the int sku taken by the other methods; page passes
        // through unchanged.
        return KeTangApiClient.getInstance().getApi().getUserFootprints(skuId, page)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());

    }

    public Observable<String> getUserToken(long classId, int studentId){
        // classId and studentId go to the endpoint unchanged; the emitted token is the unwrapped
        // string.
        return KeTangApiClient.getInstance().getApi().getUserToken(classId,studentId)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable<List<NotifyBookBean>> getNotifyBooks(int page,int pageSize){
        // Calls FlashApiClient rather than the KeTang client; page and pageSize pass through
        // unchanged.
        return FlashApiClient.getInstance().getApi().findPushBooks(page, pageSize)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }
}
