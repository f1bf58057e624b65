/*
 * Retrofit declarations for the KeTang backend. Every call is a form-encoded POST whose parameters
 * go out as @Field values, and every reply is wrapped in KeTangHttpResult and delivered as an
 * Observable; KeTangApiClient supplies the base host. Java parameter types differ between calls,
 * userId being int in some and long in others, so callers must convert to the type each method
 * declares.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.android.duia.courses.model.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface KeTangApi {
    /**
     * Fetches the main-page BigMainBean list for one appType.
     */
    @FormUrlEncoded
    @POST("/appSkuConfig/getAppMainPageForSku")
    Observable<KeTangHttpResult<List<BigMainBean>>> getAppMainPage(@Field("appType") int appType);

    @FormUrlEncoded
    @POST("/live/findToday")
    Observable<KeTangHttpResult<List<PublicClassBean>>> getTodayLive(@Field("skuId") int skuId, @Field("userId") int userId);

    /**
     * Like getTodayLive, with an extra day field.
     */
    @FormUrlEncoded
    @POST("/live/findRecent")
    Observable<KeTangHttpResult<List<PublicClassBean>>> getRecentLive(@Field("skuId") int skuId, @Field("day") int day,
                                                                     @Field("userId") int userId);

    /**
     * Banner list filtered by four int fields, all always sent because primitives cannot be null
     * and so are never omitted.
     */
    @FormUrlEncoded
    @POST("/appBanner/findBannerList")
    Observable<KeTangHttpResult<List<AdvertisingVo>>> getBannerList(@Field("appType") int appType,
                                                                    @Field("skuId") int skuId,
                                                                    @Field("position") int position,
                                                                    @Field("platform") int platform);

    /**
     * Wire names differ from Java names: liveId goes out as liveCourseId and classOrLive as type.
     */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    Observable<KeTangHttpResult<Integer>> getSubscribeNum(@Field("liveCourseId") int liveId,
                                                          @Field("type") int classOrLive,
                                                          @Field("userId") long userId);

    /**
     * Looks up one live by a long id, unlike setLiveRecord, which takes an int liveId.
     */
    @FormUrlEncoded
    @POST("/live/findLiveById")
    Observable<KeTangHttpResult<PublicClassBean>> getLiveById(@Field("liveId") long liveId);

    /**
     * getUserArea and setLiveRecord both take a long userId; setLiveRecord's reply is plain text
     * inside KeTangHttpResult.
     */
    @FormUrlEncoded
    @POST("/area/getUserArea")
    Observable<KeTangHttpResult<UserSpecialArea>> getUserArea(@Field("userId") long userId,@Field("appType") int appType);

    @FormUrlEncoded
    @POST("/area/setLiveRecord")
    Observable<KeTangHttpResult<String>> setLiveRecord(@Field("userId") long userId, @Field("areaId") int areaId,@Field("liveId")int liveId);

    @FormUrlEncoded
    @POST
    Observable<KeTangHttpResult<InvitationBean>> getInvitation(@Url String url, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("/commodity/commodityAllList")
    Observable<KeTangHttpResult<List<GoodsBean>>> getCommodityAll(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("/appVideo/findCourseList")
    Observable<KeTangHttpResult<List<VideoCourses>>> getVideoCourses(@Field("appType")int appType,@Field("skuId")int skuId);

    /**
     * bannerId is sent under the field name id.
     */
    @FormUrlEncoded
    @POST("/appBanner/clickRecord")
    Observable<KeTangHttpResult<String>> recordBannerClick(@Field("id") long bannerId);

    /**
     * Two footprint queries exist: this one yields FootprintBean, while getNewUserTrack yields
     * UserTrackVo.
     */
    @FormUrlEncoded
    @POST("/commodity/findUserTrackByUserId")
    Observable<KeTangHttpResult<List<FootprintBean>>> getUserFootprints(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * getMaxDiscount and sendDiscount both answer with MaxBookCouponBean but take skuId and
     * appType in opposite Java parameter order; the wire field names are the same.
     */
    @FormUrlEncoded
    @POST("/discount/getMaxDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> getMaxDiscount(@Field("userId") long userId, @Field("skuId") int skuId, @Field("appType") int appType);

    /**
     * signIn takes an int userId, so a long id must be narrowed before the call.
     */
    @FormUrlEncoded
    @POST("/activity/ssx/signIn")
    Observable<KeTangHttpResult<SignReturns>> signIn(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/area/startUpArea")
    Observable<KeTangHttpResult<String>> startUpArea(@Field("userId") int userId, @Field("areaId") int areaId);

    @FormUrlEncoded
    @POST("/commodity/findNewUserTrack")
    Observable<KeTangHttpResult<List<UserTrackVo>>> getNewUserTrack(@Field("userId") long userId, @Field("appType") int appType);

    @FormUrlEncoded
    @POST("/discount/sendDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> sendDiscount(@Field("userId") long userId, @Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * getMockState and getLatestMockExam take only a skuId.
     */
    @FormUrlEncoded
    @POST("/openMock/getState")
    Observable<KeTangHttpResult<MockConfig>> getMockState(@Field("skuId") int skuId);

    /**
     * Returns a Boolean wechat status for an int userId and appType.
     */
    @FormUrlEncoded
    @POST("/users/wechat/status")
    Observable<KeTangHttpResult<Boolean>> getWechatStatus(@Field("userId") int userId,@Field("appType")int appType);

    @FormUrlEncoded
    @POST("/commodity/saveCartService")
    Observable<KeTangHttpResult<String>> saveCartService(@Field("userId") long userId, @Field("comId") int comId);

    @FormUrlEncoded
    @POST("/openMock/getLatestMockExam")
    Observable<KeTangHttpResult<MockTipBean>> getLatestMockExam(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("/commodity/commodityListByCourseType")
    Observable<KeTangHttpResult<List<GoodsBean>>> getCommodityByCourseType(@Field("skuId") int skuId, @Field("courseType") int courseType);

    /**
     * substationId is a required int here; the reply is an Integer status.
     */
    @FormUrlEncoded
    @POST("/activity/ssx/getCheckInStatus")
    Observable<KeTangHttpResult<Integer>> getCheckInStatus(@Field("skuId") int skuId, @Field("substationId") int substationId, @Field("userId") long userId);

    /**
     * sType and skuId select the text; the reply is a String.
     */
    @FormUrlEncoded
    @POST("/appSkuConfig/getCodeText")
    Observable<KeTangHttpResult<String>> getCodeText(@Field("sType") int sType, @Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("/order/getOrderStatus")
    Observable<KeTangHttpResult<String>> getOrderStatus(@Field("orderId") long orderId);

    /**
     * classId is a long and studentId an int; the token arrives as a String.
     */
    @FormUrlEncoded
    @POST("/live/getUserToken")
    Observable<KeTangHttpResult<String>> getUserToken(@Field("classId") long classId, @Field("studentId") int studentId);
}
