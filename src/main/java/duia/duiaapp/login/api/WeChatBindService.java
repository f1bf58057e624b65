/*
 * Retrofit form requests that bind a WeChat unionId to an account or move an existing binding.
 * changeWechatBind also sends the token, nickname and openId.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * WeChat binding of the logged-in account: bind, or move a binding held by another account.
 */
public interface WeChatBindService {

    /**
     * userId is an int here but a long in changeWechatBind.
     */
    @FormUrlEncoded
    @POST("wechat/bind")
    Observable<BaseModel<String>> bindWechat(@Field("userId") int userId, @Field("unionId") String unionId);

    @FormUrlEncoded
    @POST("wechat/changeBind")
    Observable<BaseModel<String>> changeWechatBind(@Field("token") String token, @Field("userId") long userId,
                                                   @Field("nickName") String nickName, @Field("openId") String openId,
                                                   @Field("unionId") String unionId);
}
