/*
 * Declares the question bank's Retrofit endpoints as RxJava Observables, which send a request only
 * when subscribed. Most calls post a HashMap body, which the Gson converter set up in
 * RetrofitProvider turns into a JSON object. They expect the reply wrapped in BaseModle with a
 * typed payload. getCommonShareList differs: it sends form fields and reads QbankShareContentVo
 * without that wrapper. RetrofitProvider builds this interface against two hosts, through
 * getBaseService and getKetangService. So the server and the interceptors that handle a call
 * depend on which provider method created the service.
 */
package com.evdanix.qbank.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.HomeWorkEntity
import com.evdanix.qbank.bean.PapersBrushEntity
import com.evdanix.qbank.bean.QbankShareContentVo
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank_transfer.bean.list.PapersEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A path with a leading slash resolves from the host root, and one without resolves against the
 * base URL's path. Every base URL in RetrofitProvider ends right after the host, so both forms
 * reach the same address.
 */
interface QbankBaseService {

    /**
     * 同步数据
     */
    @POST("/syncData")
    fun syncData(@Body syncDataParams: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * 标记题目
     */
    @POST("/titles/marked")
    fun markTitles(@Body markedParams: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * 导出 PDF
     */
    @POST("/pdf")
    fun exportPdf(@Body params: HashMap<String, Any>): Observable<BaseModle<ExportPdfVo>>

    /**
     * 导出作业 PDF
     */
    @POST("/pdf/homework")
    fun exportHomeworkPdf(@Body params: HashMap<String, Any>): Observable<BaseModle<ExportPdfVo>>

    /**
     * 获取分享内容
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun getCommonShareList(@Field("appType") appType: Int,
                           @Field("shareTypeId") shareTypeId: Int): Observable<QbankShareContentVo>

    /**
     * 题目收藏
     */
    @POST("titles/collect")
    fun collectTitle(@Body collectBody: CollectEntity): Observable<BaseModle<Any>>

    /**
     * Unlike the map-based calls, this body is a typed SubmitEntity that Gson serializes field by
     * field, and the payload is read as a PaperEntity.
     */
    @POST("titles/submits")
    fun submitPaper(@Body submitBody: SubmitEntity): Observable<BaseModle<PaperEntity>>

    @GET("/cc/getVideo/{videoId}")
    fun getVideo(@Path("videoId") videoId: String): Observable<BaseModle<List<VideoEntity>>>

    @POST("subject/tools")
    fun getTools(@Body subIdObject: HashMap<String, Any>): Observable<BaseModle<List<QbankToolsEntity>>>

    /**
     * fetchTitlesSlash posts to this same endpoint in its root-relative form, with identical body
     * and result types, so both send the same request.
     */
    @POST("titles/titles")
    fun fetchTitles(@Body fetchParams: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    /**
     * fetchTxjxTitles further down declares the same endpoint, body type and result type, so the
     * two methods send identical requests.
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitles(@Body newestParams: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    /**
     * Filters and paging, if any, travel as entries of the map body rather than as query
     * parameters, which QueryParamInterceptor adds separately.
     */
    @POST("papers/list")
    fun getPapersList(@Body paperListParams: HashMap<String, Any>): Observable<BaseModle<PapersEntity>>

    @POST("papers/homework/list")
    fun getHomeworkList(@Body homeworkParams: HashMap<String, Any>): Observable<BaseModle<List<HomeWorkEntity>>>

    /**
     * Its payload is declared as PapersEntity, the same type getPapersList reads, so Gson maps the
     * reply onto that structure.
     */
    @POST("/papers/cities")
    fun getCities(@Body cityParams: HashMap<String, Any>): Observable<BaseModle<PapersEntity>>

    @POST("subject/list")
    fun getSubjectList(@Body subjectParams: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    @POST("subject/examinfos")
    fun getExamInfos(@Body examInfoParams: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>

    @POST("subject/userinfo")
    fun getUserInfo(@Body userInfoParams: HashMap<String, Any>): Observable<BaseModle<HomeUserInfoEntity>>

    @POST("subject/modelinfos")
    fun getModelInfos(@Body modelParams: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>

    /**
     * The payload is a bare Boolean, as it is for checkModelPoint, rather than an entity.
     */
    @POST("subject/getIsVipBySku")
    fun checkVipBySku(@Body paper: HashMap<String, Any>): Observable<BaseModle<Boolean>>

    @POST("papers/points")
    fun getPoints(@Body pointsMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    @POST("papers/chapters")
    fun getChapters(@Body chaptersMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestChapterEntity>>>

    @POST("papers/specials")
    fun getSpecials(@Body specialMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<SpecialListEntity>>>

    /**
     * Declares the same list element type as getPoints, so both replies are parsed into
     * TestingPointsEntity.
     */
    @POST("titles/statistic")
    fun getStatistic(@Body statisticMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    @POST("reports/reports")
    fun getReports(@Body reportMap: HashMap<String, Any>): Observable<BaseModle<ReportEntity>>

    /**
     * Like syncData and markTitles, the payload is read as a plain String, not an entity.
     */
    @POST("titles/del")
    fun deleteTitles(@Body deleteMap: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * Parsed into a single WrongTopicNewsetEntity, while getDidRecords returns a list of
     * QuestionRecordEntity.
     */
    @POST("titles/do_titles")
    fun getDoTitles(@Body doTitlesMap: HashMap<String, Any>): Observable<BaseModle<WrongTopicNewsetEntity>>

    @POST("subject/titleTypes")
    fun getTitleTypes(@Body titlesMap: HashMap<String, Any>): Observable<BaseModle<QbankTopicTrainingEntity>>

    @POST("titles/txjxTitles")
    fun fetchTxjxTitles(@Body doTitlesMap: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    @POST("points/update")
    fun updatePoints(@Body pointsMap: HashMap<String, Any>): Observable<BaseModle<HomePointsUpdateEntity>>

    @POST("records/didList")
    fun getDidRecords(@Body recordsMap: HashMap<String, Any>): Observable<BaseModle<List<QuestionRecordEntity>>>

    @POST("/titles/titles")
    fun fetchTitlesSlash(@Body params: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    @POST("/feed/back")
    fun submitFeedback(@Body feedbackMap: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * 查询模块积分
     */
    @POST("/subject/model/point")
    fun checkModelPoint(@Body params: HashMap<String, Any>): Observable<BaseModle<Boolean>>

    /**
     * 获取刷题
     */
    @POST("/papers/brush")
    fun getBrushPapers(@Body params: HashMap<String, Any>): Observable<BaseModle<PapersBrushEntity>>
}
