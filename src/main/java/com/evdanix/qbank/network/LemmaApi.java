/*
 * Declares Retrofit endpoints for lemma and exam-point data. Each one is a JSON POST that carries
 * a serialNum query parameter and a free-form map body. Each returns an RxJava Observable of
 * OldQbankBaseModle wrapping its response type.
 */
package com.evdanix.qbank.network;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.evdanix.qbank.bean.recite.AiCollectListVo;
import com.evdanix.qbank.bean.recite.AiExampointListVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths without a leading slash resolve against the base URL's path. getLammaByAppRember's path
 * starts with a slash, so it resolves from the host root and drops any path in the base URL. The
 * two update calls return EmptyVo, the two getLamma calls share ReciteCollectASVo, and the two
 * ByApp exam-point calls share AiCollectListVo. Body keys are not checked at compile time, so
 * callers must build the map the server expects.
 */
public interface LemmaApi {
    /**
     * app/lemma/getAiExampointList
     * */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointList")
    Observable<OldQbankBaseModle<AiExampointListVo>> getAiExampointList(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);


    /**
     * app/lemma/updateLemmaByCollect
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/updateLemmaByCollect")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByCollect(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);

    /**
     * app/lemma/updateLemmaByRember
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/updateLemmaByRember")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByRember(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);

    /**
     * app/lemma/getLammaByAppCollect
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getLammaByAppCollect")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppCollect(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);

    /**
     * /app/lemma/getLammaByAppRember
     */
    @Headers("Content-Type: application/json")
    @POST("/app/lemma/getLammaByAppRember")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppRember(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);


    /**
     * app/lemma/getAiExampointListByAppCollect
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointListByAppCollect")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppCollect(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);

    /**
     * app/lemma/getAiExampointListByAppRember
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointListByAppRember")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppRember(@Query("serialNum") String serialNum, @Body HashMap<String,Object> body);
}
