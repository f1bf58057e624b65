/*
 * Builds and uploads a signed progress report for a video lecture. submitTrack checks its inputs,
 * createRequestBody maps course, schedule, class, user and app data into a TrackParams, and
 * createSignedBody sorts the fields by name, adds an MD5 signature over them plus a salt, and
 * wraps the Base64 of the JSON in a {"track": ...} body. The instance field requestStatus is
 * shared across calls: it starts at 1 and turns -1 once a request ends in success, error or server
 * exception, so only reports built before that carry beginSign 1.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrackReporter {

    /**
     * Copied into beginSign for each report; a second submit made before the first request settles
     * still sends 1.
     */
    int requestStatus = 1;

    public void submitTrack(long videoProgress, long videoTime, CourseExtraInfoBean courseExtraInfo, CourseBean courseBean, LearnParamBean learnParamBean, int videoType) {
        if (courseExtraInfo == null || courseBean == null || learnParamBean == null) {
            return;
        }

        try {
            // A null body means building failed, and no request is sent.
            RequestBody requestBody = createRequestBody(videoProgress, videoTime, courseExtraInfo, courseBean, learnParamBean, videoType);
            if (requestBody == null) {
                return;
            }

            // Posts to the AI API base URL; RxSchedulers.compose() sets the threads, and the
            // result is handled only through the observer callbacks below.
            ServiceGenerator.getCustomService(ApiUrls.getAiApiUrl(), ClassApi.class)
                    .uploadVideoTrack(requestBody)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Object o) {
                            onResponse((String)o);
                        }

                        protected void onResponse(String response) {
                            // Any completed response, whatever its content, marks the first report
                            // as done.
                            requestStatus = -1;
                        }
                        @Override
                        public void onError(Throwable e) {
                            // The base handling runs first, then the flag still flips, so a failed
                            // first upload does not resend beginSign 1.
                            super.onError(e);
                            requestStatus = -1;
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            requestStatus = -1;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public RequestBody createSignedBody(TrackParams trackParams) {
        if (trackParams == null) {
            return null;
        }

        // All 35 report fields are added here, so the joined string below is never empty before
        // its trailing "&" is removed.
        ArrayList<SignatureUtils.Param> signParams = new ArrayList<>();
        signParams.add(new SignatureUtils.Param("serialNumber", trackParams.serialNumber));
        signParams.add(new SignatureUtils.Param("scheduleSerialNum", trackParams.scheduleSerialNum));
        signParams.add(new SignatureUtils.Param("standardScheduleId", trackParams.standardScheduleId + ""));
        signParams.add(new SignatureUtils.Param("standardChapterId", trackParams.standardChapterId + ""));
        signParams.add(new SignatureUtils.Param("standardLectureId", trackParams.standardLectureId + ""));
        signParams.add(new SignatureUtils.Param("currentScheduleId", trackParams.currentScheduleId + ""));
        signParams.add(new SignatureUtils.Param("currentChapterId", trackParams.currentChapterId + ""));
        signParams.add(new SignatureUtils.Param("currentLectureId", trackParams.currentLectureId + ""));
        signParams.add(new SignatureUtils.Param("attendClassId", trackParams.attendClassId + ""));
        signParams.add(new SignatureUtils.Param("lectureSerialNum", trackParams.lectureSerialNum));
        signParams.add(new SignatureUtils.Param("isStandardClass", trackParams.isStandardClass + ""));
        // A logged-out user id of 0 is sent as "-1".
        signParams.add(new SignatureUtils.Param("userId", (trackParams.userId + "").equals("0") ? "-1" : trackParams.userId + ""));
        signParams.add(new SignatureUtils.Param("studentId", trackParams.studentId + ""));
        signParams.add(new SignatureUtils.Param("studentClassId", trackParams.studentClassId + ""));
        signParams.add(new SignatureUtils.Param("defaultClassId", trackParams.defaultClassId + ""));
        signParams.add(new SignatureUtils.Param("classSource", trackParams.classSource));
        signParams.add(new SignatureUtils.Param("playType", trackParams.playType + ""));
        signParams.add(new SignatureUtils.Param("liveType", trackParams.liveType + ""));
        signParams.add(new SignatureUtils.Param("version", trackParams.version));
        signParams.add(new SignatureUtils.Param("appType", trackParams.appType + ""));
        signParams.add(new SignatureUtils.Param("platform", trackParams.platform + ""));
        signParams.add(new SignatureUtils.Param("channel", trackParams.channel));
        signParams.add(new SignatureUtils.Param("isAttend", trackParams.isAttend + ""));
        signParams.add(new SignatureUtils.Param("pointOfAI", trackParams.pointOfAI));
        signParams.add(new SignatureUtils.Param("courseOfAI", trackParams.courseOfAI + ""));
        signParams.add(new SignatureUtils.Param("step", trackParams.step + ""));
        signParams.add(new SignatureUtils.Param("orderId", trackParams.orderId));
        signParams.add(new SignatureUtils.Param("roomId", trackParams.roomId));
        signParams.add(new SignatureUtils.Param("videoId", trackParams.videoId));
        signParams.add(new SignatureUtils.Param("videoType", trackParams.videoType+""));
        signParams.add(new SignatureUtils.Param("videoTime", trackParams.videoTime+""));
        signParams.add(new SignatureUtils.Param("videoProgress", trackParams.videoProgress+""));
        signParams.add(new SignatureUtils.Param("beginSign", trackParams.beginSign+""));
        signParams.add(new SignatureUtils.Param("courseKind", trackParams.courseKind+""));
        signParams.add(new SignatureUtils.Param("workClass", trackParams.workClass+""));

        // 按 key 排序后拼接成 key=value&... 并加盐做 MD5 签名
        Collections.sort(signParams, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Keys are ordered by String.compareTo, so "appType" comes before "attendClassId"
                // because 'p' sorts before 't'.
                return compareParams((SignatureUtils.Param) o1, (SignatureUtils.Param) o2);
            }

            public int compareParams(SignatureUtils.Param obj1, SignatureUtils.Param obj2) {
                return obj1.getKey().compareTo(obj2.getKey());
            }
        });

        // Produces key=value pairs joined by "&" in the sorted order, for example
        // "appType=1&attendClassId=88&...".
        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtils.Param p : signParams) {
            stringBuilder.append(p.getKey());
            stringBuilder.append("=");
            stringBuilder.append(p.getValue());
            stringBuilder.append("&");
        }
        // Drops the trailing "&" left by the loop.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // The salt follows the last value directly, with no separator.
        stringBuilder.append("YOUR_SIGNATURE_SALT");
        final String sign = MD5.GetMD5Code(stringBuilder.toString());
        // The signature is added after hashing, so it is not part of the signed string and ends up
        // last in the list.
        signParams.add(new SignatureUtils.Param("signature", sign));

        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param p : signParams) {
            jsonObject.put(p.getKey(), p.getValue());
        }
        // NO_WRAP keeps the Base64 on one line, and its alphabet has no quotes or backslashes, so
        // it can sit inside the JSON string literal below without escaping.
        final String base64Body = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), "{\"track\":\"" + base64Body + "\"}");
    }

    public RequestBody createRequestBody(long videoProgress, long videoTime, CourseExtraInfoBean courseExtraInfo, CourseBean courseBean, LearnParamBean learnParamBean, int videoType) {
        try {
            TrackParams params = new TrackParams();

            // Base64.DEFAULT ends its output with a newline, which the next step strips so the
            // serial number is a single line.
            String serialNumber = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
            if (serialNumber.contains("\n")) {
                serialNumber = serialNumber.replace("\n", "");
            }
            params.serialNumber = serialNumber;
            // An empty or null schedule uuid becomes "-1".
            params.scheduleSerialNum = TextUtils.isEmpty(courseExtraInfo.scheduleUuid) ? "-1" : courseExtraInfo.scheduleUuid;

            // Yields 1 for any base schedule id other than -1 and 0, otherwise 2, so the check
            // below depends only on baseScheduleLectureId > 0.
            int isStandardClass = courseExtraInfo.getBaseScheduleId() != -1 && courseExtraInfo.getBaseScheduleId() != 0 ? 1 : 2;
            if (isStandardClass > 0 && courseExtraInfo.baseScheduleLectureId > 0) {
                // A base schedule id of 0 is sent as -1. Chapter and lecture ids are copied
                // unchanged.
                params.standardScheduleId = courseExtraInfo.baseScheduleId == 0 ? -1 : courseExtraInfo.baseScheduleId;
                params.standardChapterId = courseExtraInfo.baseScheduleChapterId;
                params.standardLectureId = courseExtraInfo.baseScheduleLectureId;
            } else {
                params.standardScheduleId = -1;
                params.standardChapterId = -1;
                params.standardLectureId = -1;
            }
            // Non-positive current schedule and chapter ids become -1.
            params.currentScheduleId = courseExtraInfo.scheduleId > 0 ? courseExtraInfo.scheduleId : -1;
            params.currentChapterId = courseExtraInfo.scheduleChapterId > 0 ? courseExtraInfo.scheduleChapterId : -1;
            params.currentLectureId = courseBean.getCourseId();
            // Only null becomes "-1" here, unlike scheduleSerialNum, so an empty lecture uuid is
            // sent as an empty string.
            params.lectureSerialNum = courseExtraInfo.scheduleLectureUuid == null ? "-1" : courseExtraInfo.scheduleLectureUuid + "";
            // Same test as the branch above: 1 when the base lecture id is positive, else 2.
            params.isStandardClass = isStandardClass > 0 && courseExtraInfo.baseScheduleLectureId > 0 ? 1 : 2;
            // Logged-out users keep userId and studentId at 0.
            if (UserSession.isLogin()) {
                params.userId = UserSession.getUserId();
                params.studentId = UserSession.getStudentId();
            }

            // Both ids stay 0 if learnParamBean is null, which submitTrack rules out but a direct
            // caller of this public method might not.
            int classId = 0;
            int attendClassId = 0;
            if (learnParamBean != null) {
                // When no class matches, courseKind stays 0, studentClassId 0, orderId null and
                // workClass -1.
                ClassListBean classItem = AiClassListHelper.findClassById(learnParamBean.getClassId());
                if (classItem != null) {
                    // A class course type of 0 is reported as -1.
                    params.courseKind = classItem.getClassCourseType() == 0 ? -1 : classItem.getClassCourseType();
                    params.studentClassId = classItem.getClassStudentId();
                    params.orderId = "" + classItem.getOrderId() == null ? "-1" : "" + classItem.getOrderId();
                    // Only course types 1 and 0 set workClass. Any other value keeps the default
                    // -1.
                    if (classItem.getCourseType()==1){
                        params.workClass=1;
                    }else if (classItem.getCourseType()==0){
                        params.workClass=0;
                    }
                }

                // Example: auditClassId 88 with classId 12 gives attendClassId 88, defaultClassId
                // 12, isAttend 2. Without an audit id, both ids come from courseBean.getClassId()
                // and isAttend is 1.
                if (learnParamBean.getAuditClassId() != 0) {
                    attendClassId = learnParamBean.getAuditClassId();
                    classId = learnParamBean.getClassId();
                    params.isAttend = 2;
                } else {
                    attendClassId = courseBean.getClassId();
                    classId = courseBean.getClassId();
                    params.isAttend = 1;
                }
            }
            params.defaultClassId = classId;
            params.attendClassId = attendClassId;
            // An empty or null transNum becomes "-1".
            params.classSource = TextUtils.isEmpty(courseExtraInfo.transNum) ? "-1" : courseExtraInfo.transNum;
            params.liveType = 1;
            params.version = getAppVersionName();
            params.appType = 1;
            params.platform = 1;
            // An empty channel is reported as "debug".
            params.channel = AppConfig.getChannel().equals("") ? "debug" : AppConfig.getChannel();

            // Defaults to an empty JSON-style list when the course has no exam points.
            String pointOfAI = "[]";
            if (!TextUtils.isEmpty(courseExtraInfo.getExamPoints())) {
                // Spaces are stripped from the parsed ids' string form, so "[3, 7]" becomes
                // "[3,7]".
                pointOfAI = AiClassListHelper.parseExamPointIds(courseExtraInfo.getExamPoints()).toString().replaceAll(" ", "");
            }
            // If that string form is empty, pointOfAI is left null.
            if (!TextUtils.isEmpty(pointOfAI)) {
                params.pointOfAI = pointOfAI;
            }
            // ai is 1 or 2, so courseOfAI ends up 1 for ai == 1 and 2 for everything else.
            int ai = courseExtraInfo.ai == 1 ? 1 : 2;
            params.courseOfAI = ai > 0 ? ai : 1;
            // A non-positive duration, for example 0, gives a step of 120.
            params.step = courseExtraInfo.getDataTransmissionDuration() <= 0 ? 120 : courseExtraInfo.getDataTransmissionDuration();
            params.playType = 2;
            params.roomId ="-1";

            // videoId comes from the lecture id, while currentLectureId above comes from the
            // course id.
            params.videoId=courseBean.getLectureId()+"";
            params.videoType=videoType;
            params.videoProgress=videoProgress;
            params.videoTime =videoTime;
            // 1 until a previous upload has settled, then -1 for all later reports from this
            // instance.
            params.beginSign=requestStatus;
            return createSignedBody(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while mapping yields null through createSignedBody's null check, so
            // submitTrack skips the upload.
            return createSignedBody(null);
        }
    }

    /**
     * Returns null if the package manager cannot find this app's own package, and that null
     * becomes the report's version.
     */
    public static String getAppVersionName() {
        String versionName = null;
        PackageManager packageManager = AppContext.getApplication().getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(AppContext.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
