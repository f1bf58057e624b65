/*
 * Sends one analytics event per public method: each builds a fresh map of form fields, leaves out
 * blank optional strings, tags it with a source built from TrackConfig.sourceSuffix, and passes it
 * to the matching TrackApi endpoint from TrackApiFactory. Requests are queued asynchronously, so
 * every method returns at once and its caller never learns the outcome; the callbacks only write a
 * log line. No state is kept between calls.
 */
package com.evdanix.h.tracking;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import com.evdanix.h.api.TrackApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc:
 *  数据监控上报请求，打点
 */
public class TrackReporter {


    //注册统计
    public static void addRegister(int userId, String mobile, String email, String trueName, String nickName, String province, String education, String profession, String qq, String regLocation){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // userId is sent unconditionally, for any int including 0 or negative values.
        map.put("userId",userId);
        // TextUtils.isEmpty is true for null and for "", so a missing optional string leaves its
        // key out of the form instead of sending an empty field.
        if (!TextUtils.isEmpty(mobile))
            map.put("mobile",mobile);
        if (!TextUtils.isEmpty(email))
            map.put("email",email);
        if (!TextUtils.isEmpty(trueName))
            map.put("trueName",trueName);
        if (!TextUtils.isEmpty(nickName))
            map.put("nickName",nickName);
        if (!TextUtils.isEmpty(province))
            map.put("area",province);
        if (!TextUtils.isEmpty(education))
            map.put("education",education);
        if (!TextUtils.isEmpty(profession))
            map.put("profession",profession);
        if (!TextUtils.isEmpty(qq))
            map.put("qq",qq);
        if (!TextUtils.isEmpty(regLocation))
            map.put("regLocation",regLocation);
        // The source tag is concatenated at send time, so a sourceSuffix of "V2" yields
        // ANDRIOD_V2, and a changed suffix affects only later reports.
        map.put("source","ANDRIOD_" + TrackConfig.sourceSuffix);
        // enqueue returns immediately and runs the request in the background; with Retrofit on
        // Android the callbacks below arrive on the main thread.
        TrackApiFactory.getApi().postRegAdd(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Any HTTP reply, including error status codes, lands in onResponse; only the log
                // line records it, and nothing is retried or returned to the caller.
                Log.e("regAdd","onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // onFailure covers network errors and exceptions while sending or decoding; the
                // report is dropped after logging.
                Log.e("regAdd","onFailure");
            }
        });
    }

    //登陆统计
    public static void addLogin(int userId, String areaApp, String netIp) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId",userId);
        if (!TextUtils.isEmpty(areaApp))
            map.put("address",areaApp);
        if (!TextUtils.isEmpty(netIp))
            map.put("ip",netIp);
        map.put("source","ANDRIOD_" + TrackConfig.sourceSuffix);
        TrackApiFactory.getApi().postLoginAdd(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("loginAdd","onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("loginAdd","onFailure");
            }
        });
    }

    //视频下载统计
    public static void addVideoDownload(int UserId, String mDataBean, String mChapterName, int sku, int videoType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId",UserId);
        // videoId is put without an emptiness check, unlike videoName, so an empty string goes out
        // as an empty field.
        map.put("videoId",mDataBean);
        if (!TextUtils.isEmpty(mChapterName))
            map.put("videoName",mChapterName);
        map.put("videoSku",sku);
        map.put("videoType",videoType);
        map.put("source","ANDRIOD_" + TrackConfig.sourceSuffix);
        TrackApiFactory.getApi().postVideoDownloadAdd(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("trackVideoDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("trackVideoDownloadAdd","onFailure");
            }
        });
    }

    //班级课程下载视频
    public static void addClassCourseVideoDownload(int userId, int orderId,  int sectionId, int classCourseId, String videoName, int videoType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId",userId);
        // Keys differ from parameter names: orderId goes out as studentId, sectionId as classId
        // and classCourseId as courseId.
        map.put("studentId",orderId);
        map.put("classId",sectionId);
        map.put("courseId",classCourseId);
        if (!TextUtils.isEmpty(videoName))
            map.put("videoName",videoName);
        // A negative videoType omits isAttend entirely: -1 sends no isAttend field, while 0 sends
        // isAttend=0.
        if (videoType >= 0)
            map.put("isAttend",videoType);
        map.put("source","ANDRIOD_" + TrackConfig.sourceSuffix);
        TrackApiFactory.getApi().postClassCourseVideoDownloadAdd(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("CourseVideoDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("CourseVideoDownloadAdd","onFailure");
            }
        });
    }

    //班级课程资料下载
    public static void addMaterialDownload(int classCourseOrderId, int userId, String zipName, int sectionId, String classCourseName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Parameter names and form keys differ here too: classCourseOrderId becomes studyPackageId
        // and userId becomes materialId.
        map.put("studyPackageId",classCourseOrderId);
        map.put("materialId",userId);
        if (!TextUtils.isEmpty(zipName))
            map.put("materialName",zipName);
        map.put("classId",sectionId);
        // classCourseName is sent under lookTime, and only when not blank.
        if (!TextUtils.isEmpty(classCourseName))
            map.put("lookTime",classCourseName);
        map.put("source","ANDRIOD_" + TrackConfig.sourceSuffix);
        // Same fire-and-forget pattern: enqueue, then only log.
        TrackApiFactory.getApi().postMaterialDownloadAdd(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("MaterialDownloadAdd","onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("MaterialDownloadAdd","onFailure");
            }
        });
    }

}
