/*
 * Retrofit declarations for picture categories, picture lists and per-picture actions (share,
 * like, download, view). All are form-encoded POSTs with ids and paging sent as Strings, and the
 * action calls return a raw KeTangHttpResult with no data type.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 图片
 */

public interface PictureApi {

    /**
     * Only this path starts with a slash, so Retrofit resolves it from the host root while the
     * others are relative to the base URL. With the host-only bases PictureApiClient uses, both
     * resolve to the same address.
     */
    @FormUrlEncoded
    @POST("/learnhubApp/getPictureCategories")
    Observable<KeTangHttpResult<List<PicCategories>>> getPictureCategories(@Field("skuId") String skuId);

    @FormUrlEncoded
    @POST("learnhubApp/sharePicture")
    Observable<KeTangHttpResult> sharePicture(@Field("userId") String userId, @Field("pictureId") String pictureId);

    /**
     * status is the only int field here and is sent unchanged with both ids.
     */
    @FormUrlEncoded
    @POST("learnhubApp/likePicture")
    Observable<KeTangHttpResult> likePicture(@Field("userId") String userId,
                                             @Field("pictureId") String pictureId,
                                             @Field("status") int status);

    /**
     * pageSize and page go out as text, so callers format the numbers themselves, e.g. "20" and
     * "1".
     */
    @FormUrlEncoded
    @POST("learnhubApp/getLikePictures")
    Observable<KeTangHttpResult<List<PicCategoriesList>>> getLikePictures(@Field("userId") String userId,
                                                                          @Field("pageSize") String pageSize,
                                                                          @Field("page") String page);

    @FormUrlEncoded
    @POST("learnhubApp/getPictures")
    Observable<KeTangHttpResult<List<PicCategoriesList>>> getPictures(@Field("userId") String userId,
                                                                      @Field("categoryId") String categoryId,
                                                                      @Field("pageSize") String pageSize,
                                                                      @Field("page") String page);

    @FormUrlEncoded
    @POST("learnhubApp/downloadPicture")
    Observable<KeTangHttpResult> downloadPicture(@Field("userId") String userId, @Field("pictureId") String pictureId);

    @FormUrlEncoded
    @POST("learnhubApp/viewPicture")
     Observable<KeTangHttpResult> viewPicture(@Field("userId") String userId,@Field("pictureId") String pictureId);
}
