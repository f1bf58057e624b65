/*
 * Declares the class, study-record, message, check-in and download endpoints as a Retrofit
 * interface. Each method describes one POST request and returns an RxJava Observable that performs
 * the request when it is subscribed. Most methods are form-encoded, so each @Field argument
 * becomes a name=value pair in the request body. Most replies are parsed into a BaseModel that
 * holds the payload type. A few methods post a JSON body with explicit headers instead, and two
 * replies are parsed into other types. The base URL and the converters that decode each reply come
 * from the Retrofit instance that creates this interface.
 */
package com.evdanix.ai_class.api;

import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.CalendarDayDataBean;
import com.evdanix.ai_class.entity.CalendarMonthDataBean;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassBBSInfoBean;
import com.evdanix.ai_class.entity.ClassChapterBeam;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.ClassLearnHWBean;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.entity.ClassLearnTkuBean;
import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.ai_class.entity.ClassServiceAndStatusBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.ai_class.entity.NoticeBean;
import com.evdanix.ai_class.entity.OpenWeChatPushTemplateResult;
import com.evdanix.ai_class.entity.OtherClassListBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.PushTemplate;
import com.evdanix.ai_class.entity.RollIsFillBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.net.QBankModel;
import com.evdanix.ai_class.ui.classaction.entity.ActionItem;
import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClassApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. Every other path here that starts with a slash behaves the same
     * way, while paths without one are appended to the base URL.
     */
    @FormUrlEncoded
    @POST("/classes/getClassInterviewAppoint")
    Observable<BaseModel<ClassInterViewBean>> getClassInterviewAppoint(@Field("classId") int classId, @Field("userId") int userId);

    /**
     * Primitive ints can never be null, so all three fields are always sent; an id of zero goes
     * out literally as courseId=0 rather than being left out.
     */
    @FormUrlEncoded
    @POST("classes/course/extraInfo")
    Observable<BaseModel<CourseExtraInfoBean>> getCourseExtraInfo(@Field("courseId") int courseId, @Field("classStudentId") int classStudentId, @Field("classTypeId") int classTypeId);

    /**
     * Shares the classes/courses path with getAuditCourses, but this variant sends no auditClassId
     * field.
     */
    @FormUrlEncoded
    @POST("classes/courses")
    Observable<BaseModel<List<ChapterBean>>> getCourses(@Field("classStudentId") int classStudentId, @Field("classId") int classId, @Field("userId") int userId, @Field("studentId") int studentId);

    @FormUrlEncoded
    @POST("classes/courses")
    Observable<BaseModel<List<ChapterBean>>> getAuditCourses(@Field("auditClassId") int classTypeId, @Field("classStudentId") int classStudentId, @Field("classId") int classId, @Field("userId") int userId, @Field("studentId") int studentId);

    //旁听其它班的课程
    @FormUrlEncoded
    @POST("classes/getSitInOnClasses")
    Observable<BaseModel<OtherClassListBean>> getSitInOnClasses(@Field("classTypeId") int classTypeId, @Field("classId") int classId, @Field("startDate") long startDate);

    @FormUrlEncoded
    @POST("video/getInsuranceVideoUrl")
    Observable<BaseModel<List<VideoUrlBean>>> getInsuranceVideoUrl(@Field("videoLine") int videoLine, @Field("videoType") int videoType, @Field("videoId") String videoId);

    /**
     * Int and long arguments are both written as decimal text, so the Java width does not change
     * the request; for example, userId 42 is sent as userId=42 either way.
     */
    @FormUrlEncoded
    @POST("classes/classLearningReportNew_V2")
    Observable<BaseModel<ClassLearnReportBean>> getClassLearningReport(@Field("classId") int classId, @Field("classSku") int classSku, @Field("scheduleSerialNum") String scheduleSerialNum, @Field("currentScheduleId") long currentScheduleId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("salefission/getUserReceiveToken")
    Observable<BaseModel<UserReceiveTokenEntity>> getUserReceiveToken(@Field("userId") int userId, @Field("classStudentId") long classStudentId);

    /**
     * The paging values are passed through unchecked, so a zero or negative limit or pageIndex is
     * sent as given.
     */
    @FormUrlEncoded
    @POST("tiku/recordOfDoing")
    Observable<BaseModel<List<ClassLearnTkuBean>>> getTikuRecordOfDoing(@Field("skuId") int skuId, @Field("userId") long userId, @Field("limit") int limit, @Field("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("classes/shortInfo")
    Observable<BaseModel<ClassShortInfo>> getClassShortInfo(@Field("userId") int userId, @Field("studentId") long studentId, @Field("classStudentId") long classStudentId);

    /**
     * All records travel in one text field that the caller has already serialized. Form encoding
     * escapes the text, so characters such as & or = inside it do not split the field.
     * uploadCoursewareRecord and uploadClassTbookRecord take the same two fields and differ only
     * in path.
     */
    @FormUrlEncoded
    @POST("classes/uploadClassRecord")
    Observable<BaseModel<String>> uploadClassRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    @FormUrlEncoded
    @POST("wechat/remind/status")
    Observable<BaseModel<String>> getRemindStatus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("classes/getMessageState")
    Observable<BaseModel<Integer>> getMessageState(@Field("userId") long userId, @Field("type") int type);

    @FormUrlEncoded
    @POST("classes/findUserPosition")
    Observable<BaseModel<Long>> findUserPosition(@Field("userId") long userId, @Field("classId") long classId);

    /**
     * The user type goes out as ut and the user id as uid, the short names given in the
     * annotations.
     */
    @FormUrlEncoded
    @POST("duiaBbs/classBbs/gt-cls-bbs")
    Observable<BaseModel<ClassBBSInfoBean>> getClassBbsInfo(@Field("classId") long classId, @Field("uid") long uid, @Field("ut") int userType);

    @FormUrlEncoded
    @POST("classes/classMockExam")
    Observable<BaseModel<MockExamPackBean>> getClassMockExam(@Field("classId") long classId, @Field("skuId") long skuId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("classes/getStudentServiceAndStatus")
    Observable<BaseModel<ClassServiceAndStatusBean>> getStudentServiceAndStatus(@Field("studentId") long studentId, @Field("classId") long classId, @Field("classStudentId") long classStudentId, @Field("skuId") long skuId);

    //获取直播信息
    @FormUrlEncoded
    @POST("/video/getMengKeLiveInfo")
    Observable<BaseModel<MengKeLiveInfo>> getMengKeLiveInfo(@Field("userId") long userId, @Field("videoId") String videoId);

    //获取支付信息
    @FormUrlEncoded
    @POST("/order/discount/getPayInfo")
    Observable<BaseModel<String>> getPayInfo(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("tiku/homework/list")
    Observable<BaseModel<ClassLearnHWBean>> getClassHomework(@Field("scheduleSerialNum") String scheduleSerialNum, @Field("skuId") int skuId, @Field("userId") long userId, @Field("classStudentId") int classStudentId, @Field("classId") long classId, @Field("studentId") long studentId, @Field("scheduleId") long scheduleId);

    /**
     * The token rides in the URL query string as access_token, while the Retrofit converter turns
     * PushTemplate into the JSON body. The reply is parsed straight into
     * OpenWeChatPushTemplateResult rather than a BaseModel, so BaseModel unwrapping does not apply
     * to it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cgi-bin/message/template/subscribe")
    Observable<OpenWeChatPushTemplateResult> subscribeWechatTemplate(@Query("access_token") String accessToken, @Body PushTemplate pushTemplate);

    /**
     * Each map entry becomes one form field, with its value written via toString. A null key or
     * value makes Retrofit throw IllegalArgumentException while building the request, so every
     * entry must be non-null before subscribing.
     */
    @FormUrlEncoded
    @POST("classes/getWrokCollect")
    Observable<BaseModel<List<ClassChapterBeam>>> getWorkCollect(@FieldMap HashMap<String, Object> stringObjectHashMap);//需要用map传参

    @POST("activity/getShareTitle")
    Observable<BaseModel<DakaShareMsgEntity>> getShareTitle();

    @FormUrlEncoded
    @POST("wechat/access_token")
    Observable<BaseModel<String>> getWechatAccessToken(@Field("appType") int appType);

    /**
     * The caller supplies a ready JSON RequestBody, and the Content-Type declared here overrides
     * the body's own media type. The reply is parsed into QBankModel rather than BaseModel.
     * uploadVideoTrack and uploadClickTrack post the same kind of body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/rule/api/downloadCourseware/000000001")
    Observable<QBankModel<String>> downloadCourseware(@Body RequestBody jsonObject);

    @POST("activity/getActivityList")
    Observable<BaseModel<List<ActionItem>>> getActivityList();

    @FormUrlEncoded
    @POST("classes/class/list")
    Observable<BaseModel<ClassListTmpBean>> getClassList(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("duiaBbs/bbsTopic/m-v-t")
    Observable<BaseModel<List<BbsRecordBean>>> getBbsTopicRecords(@Field("uid") int userId, @Field("ut") int ut);

    /**
     * The fields go out under the short names s, ct, ci and uid exactly as annotated, so any
     * change must keep these names.
     */
    @FormUrlEncoded
    @POST("duiaBbs/classBbsNotice/f-n-n")
    Observable<BaseModel<NoticeBean>> getClassBbsNotices(@Field("s") int s, @Field("ct") int ct, @Field("ci") int ci, @Field("uid") int uid);

    /**
     * The currentTime argument is sent as todayTime with no unit conversion, so the server
     * receives whatever time unit the caller used.
     */
    @FormUrlEncoded
    @POST("classes/day/course")
    Observable<BaseModel<CalendarDayDataBean>> getDayCourse(@Field("userId") int userId, @Field("todayTime") long currentTime);

    /**
     * startTime and endTime are sent as given; nothing here checks that startTime is not after
     * endTime.
     */
    @FormUrlEncoded
    @POST("classes/month/course")
    Observable<BaseModel<CalendarMonthDataBean>> getMonthCourse(@Field("userId") int userId, @Field("startTime") long startTime, @Field("endTime") long endTime);

    @FormUrlEncoded
    @POST("classes/uploadClassCoursewareRecord")
    Observable<BaseModel<String>> uploadCoursewareRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    @FormUrlEncoded
    @POST("classes/delEndClass")
    Observable<BaseModel<String>> delEndClass(@Field("classStudentId") long classStudentId);

    /**
     * Like delEndClass, this takes classStudentId, but it also sends userId, studentId and
     * classTypeId and uses a host-root path.
     */
    @FormUrlEncoded
    @POST("/classes/closeClass")
    Observable<BaseModel<String>> closeClass(@Field("classStudentId") long classStudentId, @Field("userId") long userId, @Field("studentId") long studentId, @Field("classTypeId") long classTypeId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/track/v1/000000001/video")
    Observable<BaseModel<String>> uploadVideoTrack(@Body RequestBody jsonObject);

    @FormUrlEncoded
    @POST("classStudentDetail/getFill")
    Observable<BaseModel<RollIsFillBean>> getFill(@Field("id") int id);

    @FormUrlEncoded
    @POST("tiku/tikuRecord-V3")
    Observable<BaseModel<List<TikuRecordBeanV3>>> getTikuRecords(@Field("userId") int userId, @Field("studentId") int studentId);

    @FormUrlEncoded
    @POST("duiaBbs/classBbsNotice/n-a")
    Observable<BaseModel<String>> noticeAction(@Field("uid") int uid, @Field("a") int a, @Field("nid") int nid, @Field("ci") int ci);

    @FormUrlEncoded
    @POST("classes/downLoadClassRecord")
    Observable<BaseModel<List<VideoRecordingBean>>> getClassRecords(@Field("studentId") int studentId, @Field("time") long time);

    @FormUrlEncoded
    @POST("classes/uploadClassTbookRecord")
    Observable<BaseModel<String>> uploadClassTbookRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    @FormUrlEncoded
    @POST("classes/getMockPlay")
    Observable<BaseModel<MockExamBean>> getMockPlay(@Field("mockId") long mockId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/track/v2/oclick")
    Observable<BaseModel<String>> uploadClickTrack(@Body RequestBody jsonObject);

    @FormUrlEncoded
    @POST("activity/getSignInState")
    Observable<BaseModel<DakaInfoEntity>> getSignInState(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/video/getCourseState")
    Observable<BaseModel<String>> getCourseState(@Field("courseId") int courseId, @Field("userId") int userId);

    /**
     * Whether the user may still watch an uploaded (video-course) record. No path for this check is
     * named in the code; "video/verifyVideoPermission" is chosen after the caller's name. The
     * learning-record screen sends the record's courseId and the user id.
     */
    @FormUrlEncoded
    @POST("video/verifyVideoPermission")
    Observable<BaseModel<Object>> verifyVideoPermission(@Field("courseId") int courseId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/downLoadCoursewareRecord")
    Observable<BaseModel<List<CoursewareRecordBean>>> getCoursewareRecords(@Field("studentId") int studentId, @Field("time") long time);

    @FormUrlEncoded
    @POST("salefission/saleFissionDelay")
    Observable<BaseModel<String>> saleFissionDelay(@Field("classStudentId") long classStudentId);

    /**
     * Whether the user has checked in today (0 = not yet). The path is not among the ones the
     * inventory lists; it is named after the caller, HomeModelImpl.checkDakaToday.
     */
    @FormUrlEncoded
    @POST("activity/getDakaState")
    Observable<BaseModel<Integer>> getDakaState(@Field("userId") long userId, @Field("type") int type);

    @FormUrlEncoded
    @POST("activity/signIn")
    Observable<BaseModel<String>> signIn(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/getAllMessage")
    Observable<BaseModel<List<MyNewsBean>>> getAllMessages(@Field("page") int page, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("privilege/getProUpParam")
    Observable<BaseModel<ProUpParamBean>> getProUpParam(@Field("userId") long currentUserId);

    /**
     * The payload is the nested DakaShareContentEntity type itself, not a whole DakaShareMsgEntity
     * as returned by getShareTitle.
     */
    @FormUrlEncoded
    @POST("activity/card/doc")
    Observable<BaseModel<DakaShareMsgEntity.DakaShareContentEntity>> getCardDocContent(@Field("dayNum") int dayNum);

    @FormUrlEncoded
    @POST("classes/getProfessionalCertificate")
    Observable<BaseModel<List<CertificateInfo>>> getProfessionalCertificates(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/delAllMessage")
    Observable<BaseModel<String>> delAllMessages(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("classes/readAllMessage")
    Observable<BaseModel<String>> readAllMessages(@Field("userId") int userId);

    /**
     * Takes one msgId and replies with a single MyNewsBean, whereas readAllMessages and
     * delAllMessages take only a userId and reply with a String.
     */
    @FormUrlEncoded
    @POST("classes/readMessage")
    Observable<BaseModel<MyNewsBean>> readMessage(@Field("msgId") int msgId);

    @FormUrlEncoded
    @POST("classes/getSignMsg")
    Observable<BaseModel<String>> getSignMsg(@Field("classStudentId") long classStudentId);

    @FormUrlEncoded
    @POST("classes/getCourseText")
    Observable<BaseModel<String>> getCourseText(@Field("classId") long classId);

    @FormUrlEncoded
    @POST("classes/getCourseNotice")
    Observable<BaseModel<String>> getCourseNotice(@Field("userId") int userId);
}
