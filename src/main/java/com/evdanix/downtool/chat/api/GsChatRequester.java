/*
 * Builds a chat service for the appMsg/ path and starts the getAllGSChatInfo form POST
 * asynchronously with the caller's callback. It returns the already enqueued Call, which Retrofit
 * will not run a second time.
 */
package com.evdanix.downtool.chat.api;

import com.evdanix.downtool.chat.callback.ApiCallback;
import com.evdanix.downtool.chat.model.AllGsChatInfo;
import com.evdanix.downtool.chat.response.ApiResult;

import retrofit2.Call;

/**
 * Api请求方法的封装类
 */
public class GsChatRequester {
    //发起聊天信息请求并返回Call对象
    public Call<ApiResult<AllGsChatInfo>> requestChatInfo(String webcastId, String reLiveId, ApiCallback<ApiResult<AllGsChatInfo>> callback){
       Call<ApiResult<AllGsChatInfo>> call= ApiServiceFactory.createService("appMsg/").fetchChatInfo(webcastId,reLiveId);
        call.enqueue(callback);
        return call;
    }

}
