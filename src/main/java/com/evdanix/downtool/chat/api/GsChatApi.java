package com.evdanix.downtool.chat.api;

import com.evdanix.downtool.chat.model.AllGsChatInfo;
import com.evdanix.downtool.chat.response.ApiResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 简介:有关GS聊天室的API
 */

public interface GsChatApi {
    /**
     * @param webcastId webcastId
     * @param reLiveId reLiveId
     * @return 聊天室的全部信息
     */
    @FormUrlEncoded
    @POST("getAllGSChatInfo")
    Call<ApiResult<AllGsChatInfo>> fetchChatInfo(@Field("webcastId") String webcastId, @Field("reLiveId") String reLiveId);
}
