package com.evdanix.notice.api;

import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The notice service: the newest notice for an app type, SKU and VIP state (1 VIP, 2 not), and
 * the counts of notices per tag.
 */
public interface NoticeService {

    @FormUrlEncoded
    @POST("appJpushMessage/getNewMessage")
    Observable<BaseModel<JpushMessageEntity>> getNotice(@Field("appType") int appType,
                                                        @Field("skuId") int skuId,
                                                        @Field("vip") int vip);

    @FormUrlEncoded
    @POST("appJpushMessage/getCounts")
    Observable<BaseModel<Integer[]>> getCounts(@Field("tags") String tags);
}
