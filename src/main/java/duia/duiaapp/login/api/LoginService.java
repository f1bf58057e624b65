package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * User-centre requests of the login pages.
 */
public interface LoginService {

    @FormUrlEncoded
    @POST("login/password")
    Observable<BaseModel<UserInfoEntity>> loginByPassword(@Field("account") String account, @Field("password") String password,
                                                          @Field("appType") int appType);

    @FormUrlEncoded
    @POST("login/code")
    Observable<BaseModel<UserInfoEntity>> loginByCode(@Field("phone") String phone, @Field("code") String code,
                                                      @Field("codeType") int codeType, @Field("appType") int appType);

    /** type 1 = SMS, 2 = voice; scene 6 = login, 1 = other. */
    @FormUrlEncoded
    @POST("code/send")
    Observable<BaseModel<String>> sendCode(@Field("phone") String phone, @Field("type") int type, @Field("scene") int scene);
}
