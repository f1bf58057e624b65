/*
 * Connects the AI-class screen's view to a new AiClassModel and reports failures as a retry toast.
 * Course extra info comes from the model while the network is connected and otherwise from the
 * HTTP cache, keyed by the same URL and parameters. The class also builds a signed, Base64-encoded
 * track request and sends it directly through ClassApi. It filters chapters down to bought courses
 * that have a homework status, reads watch records from VideoRecordingManager and loads live info
 * for the view.
 */
package com.evdanix.ai_class.ui.aiclass.presenter;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.net.QBankModel;
import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.net.QBankObserver;
import com.evdanix.ai_class.ui.aiclass.contract.AiClassContract;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.user.UserSession;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ai班主的presenter类
 */

public class AiClassPresenter {

    /**
     * Set once in the constructor. loadCourseExtraInfo and loadLiveInfo go through it, while
     * sendSignedTrack calls ClassApi itself.
     */
    private AiClassContract.AiClassModel model;
    private AiClassContract.AiClassView view;
    private TextDownManager downloadManager;

    public AiClassPresenter(AiClassContract.AiClassView view) {
        this.model = new AiClassModel();
        this.view = view;
        downloadManager = TextDownManager.getInstance();
    }

    /**
     * 获取观看记录状态
     */
    public Map<Integer, VideoRecordingBean> getVideoRecordings(int lectureId, int studentId) {

        // Returns the singleton's record map for this lecture and student as it stands.
        return VideoRecordingManager.getInstance().getRecordMap(lectureId, studentId);
    }

    /**
     * 获取课程的状态
     */
    public void loadCourseExtraInfo(final CourseBean courseBean, final int classStudentId, int classTypeId,
                                    final boolean isClickChapter) {
        // When connected, the model fetches the info and isClickChapter decides between
        // showCourseExtra and showCourse. Offline, only showCourse is used, whatever
        // isClickChapter says.
        if (NetworkUtils2.isNetworkConnected()) {
            model.loadLessonState(courseBean.getCourseId(), classStudentId, classTypeId, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object o) {
                    deliverExtraInfo((CourseExtraInfoBean) o);
                }

                public void deliverExtraInfo(CourseExtraInfoBean courseExtraInfoBean) {
                    if (view != null) {
                        if (isClickChapter) {
                            view.showCourseExtra(courseBean, courseExtraInfoBean);
                        } else {
                            view.showCourse(courseBean, courseExtraInfoBean);
                        }
                    }
                }

                @Override
                public void onException(BaseModel baseModel) {
                    // Both failure paths only show a toast and never reach the view, so the view
                    // keeps whatever it showed before.
                    ToastUtils.showToast("数据获取失败，请点击重试");
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast("数据获取失败，请点击重试");
                }
            });
        } else {
            // The cache key is derived from this full URL plus the three string parameters, so
            // changing any name or value produces a different key.
            String wholeUrl = ApiUrls.getKetangApiUrl() + "classes/course/extraInfo";
            Map<String, String> params = new HashMap<>();
            params.put("courseId", courseBean.getCourseId() + "");
            params.put("classStudentId", classStudentId + "");
            params.put("classTypeId", classTypeId + "");
            String cacheKey = HttpCacheHelper2.buildCacheKey(wholeUrl, params);

            String cacheData = HttpCacheHelper2.getCache(cacheKey);
            Gson gson = new Gson();

            // The TypeToken makes resInfo parse as CourseExtraInfoBean. A null cache string makes
            // Gson return null, which falls through to the toast below.
            BaseModel<CourseExtraInfoBean> baseModel = gson.fromJson(cacheData,
                    new TypeToken<BaseModel<CourseExtraInfoBean>>() {
                    }.getType());

            if (baseModel != null && baseModel.getResInfo() != null) {
                if (view != null) {
                    view.showCourse(courseBean, baseModel.getResInfo());
                }
            } else {
                ToastUtils.showToast("数据获取失败，请点击重试");
            }
        }
    }

    /**
     * Signs five parameters and posts them, with the signature added, as Base64-encoded JSON in a
     * track field. For example, values 7, 3, L1, S1 and 9 are signed as
     * currentScheduleId=7&isStandardClass=3&lectureSerialNum=L1&scheduleSerialNum=S1&userId=9
     * followed by the salt.
     */
    public void sendSignedTrack(String scheduleSerialNum, String lectureSerialNum, long currentScheduleId, int lectureId) {
        // 签名
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("scheduleSerialNum", scheduleSerialNum));
        params.add(new SignatureUtils.Param("lectureSerialNum", lectureSerialNum + ""));
        params.add(new SignatureUtils.Param("currentScheduleId", currentScheduleId + ""));
        params.add(new SignatureUtils.Param("isStandardClass", lectureId + ""));
        params.add(new SignatureUtils.Param("userId", UserSession.getUserId() + ""));

        // 排序
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param first, SignatureUtils.Param second) {
                return first.getKey().compareTo(second.getKey());
            }
        });

        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            stringBuilder.append(param.getKey());
            stringBuilder.append("=");
            stringBuilder.append(param.getValue());
            stringBuilder.append("&");
        }
        // Drops the trailing & left by the loop. The list always holds five entries at this point,
        // so the builder is never empty.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("YOUR_SIGNATURE_SALT");
        String signature = MD5.GetMD5Code(stringBuilder.toString());
        // The signature is added after hashing, so it is left out of the signed string but
        // included in the JSON payload.
        params.add(new SignatureUtils.Param("signature", signature));

        // 参数编码
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        // fastjson serialises all six fields, and the bytes are Base64-encoded without line
        // breaks. Base64 output contains no quotes, so inserting it unescaped into the hand-built
        // JSON body below keeps that body valid.
        String track = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , "{\"track\":\"" + track + "\"}");
        // Goes through getAIQbankService with QBankModel and QBankObserver instead of the model
        // and BaseObserver used elsewhere.
        ServiceGenerator.getAIQbankService(ClassApi.class).downloadCourseware(body)
                .compose(RxSchedulers.<QBankModel<String>>compose())
                .subscribe(new QBankObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResult((String) o);
                    }

                    protected void handleResult(String s) {

                    }
                });
    }


    /**
     * 遍历章节里面的课程取出买的课程
     */
    public List<ChapterBean> filterBuyableChapters(List<ChapterBean> totalTeacherList) {
        // Null or empty input returns null rather than an empty list.
        if (!CommonUtils2.isListNotEmpty(totalTeacherList)) {
            return null;
        }
        List<ChapterBean> chapterBeans = new ArrayList<>();

        for (int i = 0; i < totalTeacherList.size(); i++) {
            ChapterBean teacherBean = totalTeacherList.get(i);
            List<CourseBean> temp_abilityBeanArrayList = new ArrayList<CourseBean>();
            // A course is kept only when it is bought and its homework status is non-zero. For
            // example, courses (bought, 2), (bought, 0) and (unbought, 1) keep only the first.
            for (int j = 0; j < teacherBean.getCourseList().size(); j++) {
                CourseBean abilityBean = teacherBean.getCourseList().get(j);
                if (abilityBean.getCourseIsBuy()) {
                    if (abilityBean.getHomeworkStatus() != 0) {
                        temp_abilityBeanArrayList.add(abilityBean);
                    }
                }
            }

            if (CommonUtils2.isListNotEmpty(temp_abilityBeanArrayList)) {
                // The input's chapter beans are changed in place: their course list is replaced
                // and they are marked bought. A chapter with no kept course stays unchanged and is
                // left out of the result.
                teacherBean.setCourseList(temp_abilityBeanArrayList);
                // 重新保证章节是买的过的
                teacherBean.setChapterIsBuy(true);
                chapterBeans.add(teacherBean);
            }
        }
        return chapterBeans;
    }


    /**
     * 获取直播信息
     */
    public void loadLiveInfo(String liveKey) {
        model.loadMengKeLive(UserSession.getUserId(), liveKey, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                deliverLiveInfo((MengKeLiveInfo) o);
            }

            public void deliverLiveInfo(MengKeLiveInfo mengKeLiveInfo) {
                // A null MengKeLiveInfo or a missing view shows the no-course toast instead of
                // reaching the view.
                if (view != null && mengKeLiveInfo != null) {
                    view.showMengKeLive(mengKeLiveInfo);
                } else {
                    ToastUtils.showToast("无课程信息");
                }
            }

            // Network errors and server exceptions show the retry toast.
            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("数据获取失败，请点击重试");
            }

            @Override
            public void onException(BaseModel mBaseModel) {
                ToastUtils.showToast("数据获取失败，请点击重试");
            }
        });
    }
}
