/*
 * Retrofit declarations of the pay server's form-encoded POST requests; each answer comes wrapped
 * in BaseModel, and PayPresenter builds the service and subscribes.
 */
package pay.clientZfb.net;

import java.util.Map;

import io.reactivex.Observable;
import pay.clientZfb.paypost.PayListEntity;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the pay server (ApiUrls.getPayUrl).
 */
public interface PayApi {

    /**
     * bookPay is sent as 1 or 0; the answer carries the order's pay number and pay way.
     */
    @FormUrlEncoded
    @POST("order/findPayDetails")
    Observable<BaseModel<PayListEntity>> findPayDetails(@Field("orderId") String orderId, @Field("bookPay") int bookPay);

    @FormUrlEncoded
    @POST("alipayApp/getSignInfo")
    Observable<BaseModel<String>> getZFBPayInfo(@Field("payNum") String payNum);

    @FormUrlEncoded
    @POST("alipayApp/getHbSignInfo")
    Observable<BaseModel<String>> getZFBHbPayInfo(@Field("payNum") String payNum, @Field("hbFqNum") String hbFqNum);

    /**
     * The answer map holds the fields PayPresenter copies into a WeChat PayReq.
     */
    @FormUrlEncoded
    @POST("wxEduApp/wapPayPackage")
    Observable<BaseModel<Map<String, String>>> wxWapPayPackage(@Field("orderId") String orderId, @Field("bookPay") int bookPay);
}
