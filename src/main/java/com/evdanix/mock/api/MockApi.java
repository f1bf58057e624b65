package com.evdanix.mock.api;

import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Mock exam requests on MockExamLauncher's base URL (the classroom host). classes/classMockExam,
 * /openMock/getLatestMockExam (the home page's KeTangApi asks it for the mock tip) and the AI track
 * path are named by the code; the other paths are not in the code and were chosen
 * after the presenter's calls.
 */
public interface MockApi {

    @FormUrlEncoded
    @POST("classes/classMockExam")
    Observable<BaseModel<MockExamBean>> getClassMockExam(@Field("classId") int classId, @Field("userId") int userId, @Field("skuId") int skuId);

    /** The SKU's latest open mock: mockId and estimateId (read by name). */
    @FormUrlEncoded
    @POST("/openMock/getLatestMockExam")
    Observable<BaseModel<JsonObject>> getLatestMockExam(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("openMock/getOpenMockExam")
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExam(@Field("mockExamId") int mockExamId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("openMock/getMockExamDetail")
    Observable<BaseModel<OpenMockExamBean>> getMockExamDetail(@Field("mockExamId") int mockExamId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/ongoingMockExams")
    Observable<BaseModel<List<OpenMockExamListBean>>> getOngoingMocks(@Field("classId") int classId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/mockExamProgress")
    Observable<BaseModel<Integer>> getMockProgress(@Field("classId") int classId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("openMock/reportStatus")
    Observable<BaseModel<String>> reportStatus(@Field("examId") int examId, @Field("skuId") int skuId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("openMock/prefetchPaper")
    Observable<BaseModel<String>> prefetchPaper(@Field("paperId") int paperId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("openMock/saveShareRecord")
    Observable<BaseModel<String>> saveShareRecord(@Field("openMockExamId") int openMockExamId, @Field("userId") int userId, @Field("skuId") int skuId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/track/v2/oclick")
    Observable<BaseModel<String>> uploadClickTrack(@Body RequestBody body);
}
