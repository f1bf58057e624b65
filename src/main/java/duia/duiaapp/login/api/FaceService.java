/*
 * Retrofit declarations of the face and account-deletion requests, which FaceApi and LoginApi call
 * through deploy. Form-encoded calls send userId as a plain field. Multipart calls take every
 * value as a RequestBody part, plus image parts.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceEntity;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Face verification and account deletion requests of the user centre.
 */
public interface FaceService {

    /**
     * Answers with a FaceEntity.checkNumEntity, and LoginApi.getFaceCheckCount is the caller.
     */
    @FormUrlEncoded
    @POST("face/checkNum")
    Observable<BaseModel<FaceEntity.checkNumEntity>> getFaceCheckCount(@Field("userId") long userId);

    /** status 1: liveness passed, 0: failed. */
    @Multipart
    @POST("face/check")
    Observable<BaseModel<FaceEntity.checkFaceEntity>> checkFace(@Part("userId") RequestBody userId, @Part("status") RequestBody status,
                                                                @Part("delta") RequestBody delta, @Part MultipartBody.Part[] images);

    /**
     * Takes the same parts as checkFace; only the path and the result type differ.
     */
    @Multipart
    @POST("face/checkLogout")
    Observable<BaseModel<FaceEntity.checkFaceLogoutEntity>> checkFaceLogout(@Part("userId") RequestBody userId, @Part("status") RequestBody status,
                                                                            @Part("delta") RequestBody delta, @Part MultipartBody.Part[] images);

    /**
     * Takes one image part, which FaceApi.registerFace names image_best.
     */
    @Multipart
    @POST("face/register")
    Observable<BaseModel<String>> registerFace(@Part("userId") RequestBody userId, @Part MultipartBody.Part image);

    /**
     * Returns a DelUserModeEntity, the same type that deleteUser answers with.
     */
    @FormUrlEncoded
    @POST("user/delUserMode")
    Observable<BaseModel<DelUserModeEntity>> checkDelUserMode(@Field("userId") long userId);

    /** resInfo true: a deletion of this account is already under review. */
    @FormUrlEncoded
    @POST("user/delUserReview")
    Observable<BaseModel<Boolean>> checkDeleteReview(@Field("userId") long userId);

    /** mode 0: confirmed by SMS code, 1: by face check. */
    @FormUrlEncoded
    @POST("user/delUser")
    Observable<BaseModel<DelUserModeEntity>> deleteUser(@Field("userId") long userId, @Field("phone") String phone,
                                                        @Field("code") String code, @Field("mode") int mode);
}
