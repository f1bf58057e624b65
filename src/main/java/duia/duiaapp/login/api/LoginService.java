/*
 * Retrofit declarations of the user centre's login, code, registration, password, nickname and
 * third-party requests; LoginApi.service builds them on the user-centre URL. Most are
 * form-encoded, with each field sent under the name in its @Field. thirdRegister alone is
 * multipart, so it can carry an avatar file. Calls that sign the user in or create the account
 * answer with a UserInfoEntity, and the others answer with a String.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * User-centre requests of the login pages.
 */
public interface LoginService {

    /**
     * Returns the signed-in user's UserInfoEntity; appType is sent with every sign-in and
     * registration call.
     */
    @FormUrlEncoded
    @POST("login/password")
    Observable<BaseModel<UserInfoEntity>> loginByPassword(@Field("account") String account, @Field("password") String password,
                                                          @Field("appType") int appType);

    /**
     * Signs in by code, so phone and code take the place of account and password.
     */
    @FormUrlEncoded
    @POST("login/code")
    Observable<BaseModel<UserInfoEntity>> loginByCode(@Field("phone") String phone, @Field("code") String code,
                                                      @Field("codeType") int codeType, @Field("appType") int appType);

    /** type 1 = SMS, 2 = voice; scene 6 = login, 1 = other. */
    @FormUrlEncoded
    @POST("code/send")
    Observable<BaseModel<String>> sendCode(@Field("phone") String phone, @Field("type") int type, @Field("scene") int scene);

    /**
     * Answers with a String rather than a user, so it checks a code without signing in.
     */
    @FormUrlEncoded
    @POST("code/check")
    Observable<BaseModel<String>> checkCode(@Field("phone") String phone, @Field("code") String code, @Field("scene") int scene);

    /**
     * Creates the account and answers with its UserInfoEntity, like the sign-in calls.
     */
    @FormUrlEncoded
    @POST("register/phone")
    Observable<BaseModel<UserInfoEntity>> register(@Field("phone") String phone, @Field("code") String code,
                                                   @Field("password") String password, @Field("nickName") String nickName,
                                                   @Field("appType") int appType);

    /**
     * Password retrieval: the phone's account takes the new password with the code sent to the
     * phone. The code names no request for it; this path and its fields were chosen here.
     */
    @FormUrlEncoded
    @POST("password/reset")
    Observable<BaseModel<String>> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                                @Field("password") String password);

    /** state -2: the nickname is taken, resInfo holds suggested names. */
    @FormUrlEncoded
    @POST("register/checkNickName")
    Observable<BaseModel<String>> checkNickName(@Field("nickName") String nickName);

    /**
     * Every value goes as a form field. The boolean replace is sent as the text true or false, and
     * Retrofit leaves null strings out of the form.
     */
    @FormUrlEncoded
    @POST("third/bindPhone")
    Observable<BaseModel<UserInfoEntity>> bindPhone(@Field("phone") String phone, @Field("code") String code,
                                                    @Field("unionId") String unionId, @Field("openId") String openId,
                                                    @Field("nickName") String nickName, @Field("picUrl") String picUrl,
                                                    @Field("deviceId") String deviceId, @Field("appId") String appId,
                                                    @Field("replace") boolean replace);

    /**
     * The caller builds each text value as its own RequestBody part. The avatar part comes last,
     * and its form name and filename come from the caller too.
     */
    @Multipart
    @POST("third/register")
    Observable<BaseModel<UserInfoEntity>> thirdRegister(@Part("phone") RequestBody phone, @Part("code") RequestBody code,
                                                        @Part("password") RequestBody password, @Part("bindToken") RequestBody bindToken,
                                                        @Part("thirdKey") RequestBody thirdKey, @Part("thirdKeyType") RequestBody thirdKeyType,
                                                        @Part("openId") RequestBody openId, @Part("unionId") RequestBody unionId,
                                                        @Part MultipartBody.Part avatar);
}
