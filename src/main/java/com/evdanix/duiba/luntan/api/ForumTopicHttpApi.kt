package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 *   描述：问吧发帖 接口
 *
 */
interface ForumTopicHttpApi {

    /**
     *
     * @description 发表帖子
     */
    @FormUrlEncoded
    @POST("topic/publish")
    fun publishTopic(
        @Field("uid") userId: Long,
        @Field("gid") groupId: Long,
        @Field("t") title: Int,
        @Field("cid") cid: Int,
        @Field("tl") topicContent: String,
        @Field("ct") sectionId: String,
        @Field("s") skuId: Int,
        @Field("at") appType: Int,
        @Field("aus") anonymousSign: Int
    ): Observable<BaseModle<String>>

    /**
     *
     * @description 分享成功之后调用接口进行操作
     */
    @FormUrlEncoded
    @POST("/api/topic/share/recode")
    fun shareSuccessAndRecord(
        @Field("tid") tid: Long,
        @Field("uid") userId: String,
        @Field("type") type: Int,
        @Field("groupId") groupId: Int = SkuHelper.GROUP_ID
    ): Observable<BaseModle<Boolean>>


    /**
     *描述：文件上传
     *
     */
    @Multipart
    @POST("topic/publish")
    fun publishTopicFiles(
        @QueryMap queryMap: Map<String, String>,
        @Part list: List<@JvmSuppressWildcards MultipartBody.Part>
    ): Observable<BaseModle<String>>

    /**
     *描述：语音语音上传（文件上传+语音一块上传到 post 的 au 字段即可）
     *
     */
    @Multipart
    @POST("topic/publish")
    fun publishTopicWithAudio(
        @QueryMap queryMap: Map<String, String>,
        @Part list: List<@JvmSuppressWildcards MultipartBody.Part>,
        @Part("au\"; filename=\"audio.aac") audio: RequestBody
    ): Observable<BaseModle<String>>

    /**
     *描述：语音语音上传（语音语音上传到 post 的 au 字段即可）
     *
     */
    @Multipart
    @POST("topic/publish")
    fun publishTopicAudio(
        @QueryMap queryMap: Map<String, String>,
        @Part("au\"; filename=\"audio.aac") audio: RequestBody
    ): Observable<BaseModle<String>>


    /**
     * 回复发送接口
     */
    @Multipart
    @POST("reply/publish")
    fun replyTopicGeneralWithFiles(
        @QueryMap queryMap: MutableMap<String, String>,
        @Part files: List<MultipartBody.Part>,
        @Part("au\"; filename=\"audio.aac") audio: RequestBody?
    ): Observable<BaseModleNoinfo>


    /**
     * 回复发送接口
     */
    @Multipart
    @POST("st-reply/publish")
    fun replyTopicSpecialWithFiles(
        @QueryMap queryMap: Map<String, String>,
        @Part files: List<MultipartBody.Part>,
        @Part("au\"; filename=\"audio.aac") audio: RequestBody?
    ): Observable<BaseModleNoinfo>

}
