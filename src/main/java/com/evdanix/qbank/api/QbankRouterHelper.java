/*
 * Connects the question bank with the rest of the app through static methods, so neither side
 * needs the other's classes. These methods open question bank screens and run Retrofit requests on
 * an io thread, with results delivered on the main thread. Results go back in two ways. One is
 * reflection into methods of com.evdanix.qbank_transfer.QbankTransferHelper, looked up by name.
 * The other is strings posted on named LiveEventBus channels: Gson JSON on success, an empty
 * string on failure. initQBank must run first, because it registers REQUESTS, which turns maps
 * posted on "LiveEventBus-request" into calls of the methods here.
 */
package com.evdanix.qbank.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.network.ApiResponse;
import com.evdanix.qbank.network.ResultObserver;
import com.evdanix.qbank.network.RetrofitProvider;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.bean.HomeWorkEntity;
import com.evdanix.qbank.bean.PapersBrushEntity;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.bean.home.HomeUserInfoEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.qbank_transfer.bean.SpecialListEntity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.ai_class.ui.opentext.view.OpenTextActivity;
import com.evdanix.qbank.utils.ExportUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every member is static, and the only shared object is the REQUESTS
 * observer, so the class is used without creating it.
 */
public class QbankRouterHelper {
    /**
     * Log tag used by the reflection helpers and by the QR code path when something fails.
     */
    private static final String TAG = "QbankRouterHelper";

    /**
     * 初始化题库
     */
    public static void initQBank() {
        QbankInitializer.init();
        // From here the question bank answers the other parts' requests (QbankTransferHelper), once
        // however often the app initialises it.
        LiveEventBus.get("LiveEventBus-request", HashMap.class).removeObserver(REQUESTS);
        // observeForever ties REQUESTS to no lifecycle owner, so it keeps receiving requests until
        // it is removed. The removeObserver just before drops any earlier registration of this
        // same instance, so repeated calls do not stack subscriptions.
        LiveEventBus.get("LiveEventBus-request", HashMap.class).observeForever(REQUESTS);
    }

    /**
     * Hands each key of a request to its method below; keys 8-14 (text downloads) have none here.
     */
    private static final Observer<HashMap> REQUESTS = request -> {
        // The type of value depends on the key, and each case below casts it. A sender that puts
        // the wrong type gets a ClassCastException inside this observer instead of a call; for
        // example, key 5 needs a Long, and an Integer such as 7 fails the (Long) cast.
        Object value = request.get("value");
        // Casting the Object to int unboxes an Integer, so the key must be present and an Integer.
        // {"key": 2, "value": 5} calls getTestChapter(5), a missing key throws
        // NullPointerException, and an unlisted key such as 9 falls to default and is ignored.
        switch ((int) request.get("key")) {
            case 1: getExamInfos(); break;
            case 2: getTestChapter((int) value); break;
            case 3: getPapersList((HashMap<String, Object>) value); break;
            case 4: goChapter(); break;
            case 5: goLv2Chapter((Long) value); break;
            case 6: goHistory(); break;
            case 7: getSpecials((int) value); break;
            case 15: pdfHomework((HashMap<String, Object>) value); break;
            case 16: getQrCodePaper((HashMap<String, Object>) value); break;
            case 17: goOpenPDF((HashMap<String, Object>) value); break;
            case 18: goReciteActivity((HashMap<String, Object>) value); break;
            default:
        }
    };

    /**
     * 题库跳到首页
     */
    public static void qbankToHomePage() {
        // Any userId above zero opens QbankHomeNActivity, while zero or a negative value opens the
        // subject selection page. Both Intents add FLAG_ACTIVITY_NEW_TASK because the Context from
        // AppContext is not known to be an Activity, and Android requires that flag when starting
        // an Activity from a non-Activity context.
        Context context = AppContext.getContext();
        if (QbankConfig.INSTANCE.getUserId() > 0) {
            //首页
            context.startActivity(new Intent(context, QbankHomeNActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            //选择科目页
            context.startActivity(new Intent(context, QBankHomeSelectSubjectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 获取题库科目数据请求结果接口
     *
     * @param skuId 类型标识
     */
    public static void qbankSubjectDataRequest(final long skuId) {
        // skuId is the only parameter. The callback captures it so that the cache key below names
        // the same skuId once the response arrives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        RetrofitProvider.INSTANCE.getBaseService().getSubjectList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ArrayList<HomeSubjectEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<HomeSubjectEntity>> response) {
                        // Only the failed and success states are acted on; any other state falls
                        // through default, and nothing is reported to the transfer helper.
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                QbankRouterHelper.requestSubjectDataError();
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                // The transfer helper is notified before the JSON is cached, and
                                // the data is serialized separately for each use. With skuId 3 the
                                // entry is qbank_transfer_subject_data_3 in the qbank-setting
                                // preferences; it is overwritten on each success and left
                                // untouched on failure.
                                QbankRouterHelper.requestSubjectDataSuccess(new Gson().toJson(response.getData()));
                                SPUtils.getInstance("qbank-setting")
                                        .put("qbank_transfer_subject_data_" + skuId, new Gson().toJson(response.getData()));
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * 获取题库刷刷题数据请求结果接口
     *
     * @param subId 科目id
     */
    public static void qbankPapersBrushRequest(long subId) {
        // Follows the same flow as qbankSubjectDataRequest with subId as the only parameter, but
        // the result is only forwarded through requestPapersBrushSuccess or
        // requestPapersBrushError, and nothing is cached.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        RetrofitProvider.INSTANCE.getBaseService().getBrushPapers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PapersBrushEntity>() {
                    @Override
                    public void onResult(ApiResponse<PapersBrushEntity> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                QbankRouterHelper.requestPapersBrushError();
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                QbankRouterHelper.requestPapersBrushSuccess(new Gson().toJson(response.getData()));
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * 题库跳转收藏夹
     */
    public static void qbankToCollectSet(HashMap map) {
        // Builds the same bundle as qbankToWrongSet; only the target Activity differs.
        Context context = AppContext.getContext();
        Bundle mBundle = new Bundle();
        // classInfo is optional and is stored under info only when present, so otherwise the
        // Activity finds no info entry; when present it must be a HashMap or the cast throws.
        if (map.get("classInfo") != null)
            mBundle.putSerializable("info", (HashMap) map.get("classInfo"));
        // mId and type are required, and each may be any object whose toString parses, so 42 or
        // "42" both work. A missing key throws NullPointerException and text such as "abc" throws
        // NumberFormatException, before any Activity starts.
        mBundle.putLong("mId", Long.parseLong(map.get("mId").toString()));
        mBundle.putInt("type", Integer.parseInt(map.get("type").toString()));
        context.startActivity(new Intent(context, QbankCollectSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(mBundle));
    }

    /**
     * 题库跳转错题本
     */
    public static void qbankToWrongSet(HashMap map) {
        // Same bundle rules as qbankToCollectSet (optional info, required numeric mId and type),
        // but it opens QbankWrongTopicSetActivity.
        Context context = AppContext.getContext();
        Bundle mBundle = new Bundle();
        if (map.get("classInfo") != null)
            mBundle.putSerializable("info", (HashMap) map.get("classInfo"));
        mBundle.putLong("mId", Long.parseLong(map.get("mId").toString()));
        mBundle.putInt("type", Integer.parseInt(map.get("type").toString()));
        context.startActivity(new Intent(context, QbankWrongTopicSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(mBundle));
    }

    /**
     * 题库跳转刷题记录页
     */
    public static void qbankToRecord() {
        // Takes no arguments and passes no extras to the record page.
        Context context = AppContext.getContext();
        context.startActivity(new Intent(context, QbankQuestionRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 获取题库用户信息
     *
     * @param skuId 类型id
     * @param subId 科目id
     */
    public static void qbankUserInfoRequest(long skuId, long subId) {
        // Sends both skuId and subId. Success and failure are forwarded through onUserInfoSuccess
        // and onUserInfoError, which call transfer helper methods of the same names.
        HashMap<String, Object> params = new HashMap();
        params.put("skuId", skuId);
        params.put("subId", subId);
        RetrofitProvider.INSTANCE.getBaseService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<HomeUserInfoEntity>() {
                    @Override
                    public void onResult(ApiResponse<HomeUserInfoEntity> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                QbankRouterHelper.onUserInfoError();
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                QbankRouterHelper.onUserInfoSuccess(new Gson().toJson(response.getData()));
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * @param scheduleId 排课id
     * @param classId    班级id
     */
    public static void getHomeWorkList(int scheduleId, long classId) {
        // scheduleId is sent as an int and classId as a long, both unchanged; the response list is
        // turned into JSON before it reaches onHomeWorkSuccess.
        HashMap<String, Object> params = new HashMap();
        params.put("scheduleId", scheduleId);
        params.put("classId", classId);
        RetrofitProvider.INSTANCE.getBaseService().getHomeworkList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<HomeWorkEntity>>() {
                    @Override
                    public void onResult(ApiResponse<List<HomeWorkEntity>> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                QbankRouterHelper.onHomeWorkError();
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                QbankRouterHelper.onHomeWorkSuccess(new Gson().toJson(response.getData()));
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * 题库跳转答题页
     *
     * @param info 附带的参数混合
     */
    public static void qbankToAnswerPage(HashMap info) {

        //封装跳转
        int source = Integer.parseInt(info.get("source").toString());
        // source and state are the only required entries and are parsed like mId in
        // qbankToCollectSet. Every other entry is optional, defaulting to null for text and -1 for
        // numbers, so a map without examId leads to setExamId(-1).
        int state = Integer.parseInt(info.get("state").toString());
        String id = info.get("id") != null ? info.get("id").toString() : null;
        String userPaperId = info.get("userPaperId") != null ? info.get("userPaperId").toString() : null;
        long examId = info.get("examId") != null ? Long.parseLong(info.get("examId").toString()) : -1;
        int mockType = info.get("mockType") != null ? Integer.parseInt(info.get("mockType").toString()) : -1;
        // The classId entry is parsed as an int, so a value past the int range, such as
        // 3000000000, throws NumberFormatException even though examId accepts longs.
        int compModuleId = info.get("classId") != null ? Integer.parseInt(info.get("classId").toString()) : -1;
        // Starts as an empty map so that setClassInfo never receives null; a classInfo entry that
        // is not a HashMap throws ClassCastException.
        HashMap mClassIntroBean = new HashMap();
        if (info.get("classInfo") != null) {
            mClassIntroBean = (HashMap) info.get("classInfo");
        }
        // The classifyId entry is passed to setClassifyId as text without being parsed.
        String startTime = info.get("classifyId") != null ? info.get("classifyId").toString() : null;
        // Parsed as a long, so a millisecond-sized number fits; -1 stands in when the key is
        // absent.
        long examGameEndTime = info.get("examGameEndTime") != null ? Long.parseLong(info.get("examGameEndTime").toString()) : -1;
        String paperName = info.get("paperName") != null ? info.get("paperName").toString() : null;
        int workClass = info.get("workClass") != null ? Integer.parseInt(info.get("workClass").toString()) : -1;
        // The keys type and topicId feed setListType and setTopicId; the local names taskId and
        // scheduleId do not match the keys.
        int taskId = info.get("type") != null ? Integer.parseInt(info.get("type").toString()) : -1;
        int scheduleId = info.get("topicId") != null ? Integer.parseInt(info.get("topicId").toString()) : -1;
        // The launcher gets the context from AppContext and every value, defaults included; launch
        // is the last call, so all setters have run before it.
        new QbankLauncher(AppContext.getContext(), source, state)
                .setPaperId(id)
                .setUserPaperNumber(userPaperId)
                .setExamId(examId)
                .setMockType(mockType)
                .setClassId(compModuleId)
                .setClassInfo(mClassIntroBean)
                .setClassifyId(startTime)
                .setExamGameEndTime(examGameEndTime)
                .setPaperName(paperName)
                .setWorkClass(workClass)
                .setListType(taskId)
                .setTopicId(scheduleId)
                .launch();
    }

    /**
     * Like each reflection helper below, it finds com.evdanix.qbank_transfer.QbankTransferHelper
     * by name at run time, so that class is needed only when the call happens. The data variants
     * look up a method taking one String; the error variants look up one taking no arguments.
     */
    static void requestSubjectDataSuccess(String data) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onSubjectDataSuccess", String.class);
            // The Class object is passed as the receiver, which Method.invoke ignores when the
            // target method is static; the JSON string is the single argument.
            method.invoke(clazz, data);
        } catch (Exception e) {
            // Every failure is logged and swallowed: a missing class or method, a refused call, or
            // an exception thrown by the target (wrapped as InvocationTargetException). The caller
            // then receives neither a result nor an error.
            Log.e(TAG, "(requestSubjectDataSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取科目数据成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup as requestSubjectDataSuccess, this time for a no-argument
     * onSubjectDataError.
     */
    static void requestSubjectDataError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onSubjectDataError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e(TAG, "(requestSubjectDataError:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取科目数据失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the brush result JSON to onBrushSuccess(String) through the same lookup; failures
     * are only logged.
     */
    static void requestPapersBrushSuccess(String data) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onBrushSuccess", String.class);
            method.invoke(clazz, data);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取刷刷题成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Calls the no-argument onBrushError in the same way.
     */
    static void requestPapersBrushError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onBrushError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取刷刷题失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the user info JSON to the transfer helper's onUserInfoSuccess(String).
     */
    static void onUserInfoSuccess(String data) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onUserInfoSuccess", String.class);
            method.invoke(clazz, data);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取用户信息成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Calls the transfer helper's no-argument onUserInfoError.
     */
    static void onUserInfoError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onUserInfoError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取用户信息失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the homework list JSON to onHomeWorkSuccess(String) on the transfer helper.
     */
    static void onHomeWorkSuccess(String data) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onHomeWorkSuccess", String.class);
            method.invoke(clazz, data);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取家庭作业成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Calls the transfer helper's no-argument onHomeWorkError.
     */
    static void onHomeWorkError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onHomeWorkError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e(TAG, "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + ") --->><><><><><><题库->获取家庭作业失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Reads its parameters from QbankConfig rather than from the caller: getUserType supplies
     * skuId and getUserId supplies subId, so both should be set before request key 1 arrives.
     */
    public static void getExamInfos() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("skuId", QbankConfig.INSTANCE.getUserType());
        params.put("subId", QbankConfig.INSTANCE.getUserId());
        RetrofitProvider.INSTANCE.getBaseService().getExamInfos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ArrayList<HomeExamInfosEntity>>() {

                    @Override
                    public void onResult(ApiResponse<ArrayList<HomeExamInfosEntity>> response) {
                        // Listeners on LiveEventBus-getExamInfos-result recognize failure by the
                        // empty string. A successful empty list arrives as "[]" and null data as
                        // "null" from Gson, so neither looks like failure; other states post
                        // nothing.
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post("");
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post(new Gson().toJson(response.getData()));
                                break;
                        }
                    }
                });
    }

    public static void getQrCodePaper(HashMap<String, Object> args) {
        // args must hold the Activity under activity, used only for the dialogs, and the scanned
        // text under pjson; a pjson that is not a String throws ClassCastException.
        Activity activity = (Activity) args.get("activity");
        String json = (String) args.get("pjson");
        Gson gson = new Gson();
        // The TypeToken yields the plain ExportPdfVo type, equal to ExportPdfVo.class, because the
        // type has no generic parameters.
        Type type = new TypeToken<ExportPdfVo>() {
        }.getType();
        // If the scanned JSON is empty or not an export payload, nothing is opened and the
        // caller is told so, as on the other failures.
        ExportPdfVo exportPdfVo;
        try {
            exportPdfVo = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            exportPdfVo = null;
        }
        if (exportPdfVo == null) {
            Log.e(TAG, "getQrCodePaper: scanned text is not an export payload");
            LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
            return;
        }
        // The payload must belong to the user from QbankUserInfo. Otherwise only the account error
        // dialog shows, and nothing is posted on the result channel, unlike the parse failure
        // above.
        if (exportPdfVo.getUserId() != QbankUserInfo.INSTANCE.getUserId()) {
            ExportUtils.showQrAccountErrorDialog(activity);
            return;
        }
        // endDateTime is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. Once that moment has passed, the expired dialog shows and again nothing is
        // posted.
        if (exportPdfVo.getEndDateTime() < System.currentTimeMillis()) {
            ExportUtils.showQrExpiredDialog(activity);
            return;
        }
        // Requests the paper named by the payload's userPaperId, with type 24, the same number
        // later passed as source to QbankLauncher.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", exportPdfVo.getUserPaperId());
        params.put("modelType", 2);
        params.put("type", 24);//答题来源
        RetrofitProvider.INSTANCE.getBaseService().fetchTitles(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> t) {
                switch (t.getState()) {
                    case ApiResponse.STATE_FAILED:
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                        break;
                    case ApiResponse.STATE_SUCCESS:
                        // "success" is posted as soon as the request succeeds, before the status
                        // is checked, so the caller hears success even when data is null or the
                        // status opens no screen.
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("success");
                        if (t.getData() != null) {
                            // Only statuses 0, 2 and 100 launch anything, and each passes its own
                            // status as the launcher state. Status 2, for example, builds new
                            // QbankLauncher(context, 24, 2), while -1 or any other value opens
                            // nothing.
                            if (t.getData().getStatus() != -1) {
                                if (t.getData().getStatus() == 0) {
                                    QbankLauncher qbankLauncher = new QbankLauncher(AppContext.getContext(), 24, 0);
                                    qbankLauncher.setUserPaperNumber(t.getData().getUserPaperId()).launch();
                                } else if (t.getData().getStatus() == 2) {
                                    QbankLauncher qbankLauncher = new QbankLauncher(AppContext.getContext(), 24, 2);
                                    qbankLauncher.setUserPaperNumber(t.getData().getUserPaperId()).launch();
                                } else if (t.getData().getStatus() == 100) {
                                    QbankLauncher qbankLauncher = new QbankLauncher(AppContext.getContext(), 24, 100);
                                    qbankLauncher.setUserPaperNumber(t.getData().getUserPaperId()).launch();
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * A chapterId of zero or less leaves the key out, so getTestChapter(0) sends only subId from
     * QbankConfig.getUserId. The result follows the same empty-string-on-failure rule as
     * getExamInfos, on its own channel.
     */
    public static void getTestChapter(int chapterId) {
        HashMap<String, Object> params = new HashMap<>(2);
        if (chapterId > 0) {
            params.put("chapterId", chapterId);
        }
        params.put("subId", QbankConfig.INSTANCE.getUserId());

        RetrofitProvider.INSTANCE.getBaseService().getChapters(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ArrayList<TestChapterEntity>>() {

                    @Override
                    public void onResult(ApiResponse<ArrayList<TestChapterEntity>> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post("");
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post(new Gson().toJson(response.getData()));
                                break;
                        }
                    }
                });

    }

    /**
     * Sends the caller's map unchanged, so request key 3 must carry every parameter itself;
     * nothing is added or checked here.
     */
    public static void getPapersList(HashMap<String, Object> params) {
        RetrofitProvider.INSTANCE.getBaseService().getPapersList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PapersEntity>() {
                    @Override
                    public void onResult(ApiResponse<PapersEntity> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post("");
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post(new Gson().toJson(response.getData()));
                                break;
                        }
                    }
                });
    }

    /**
     * courseIds and leNumIds are copied only when non-null, while attendClassId is always put, as
     * null when absent, since HashMap accepts null values.
     */
    public static void pdfHomework(HashMap<String, Object> args) {
        HashMap<String, Object> params = new HashMap<>();
        if (args.get("courseIds") != null) {
            params.put("courseIds", args.get("courseIds"));
        }
        if (args.get("leNumIds") != null) {
            params.put("leNumIds", args.get("leNumIds"));
        }
        params.put("attendClassId", args.get("attendClassId"));

        RetrofitProvider.INSTANCE.getBaseService().exportHomeworkPdf(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ExportPdfVo>() {
                    @Override
                    public void onResult(ApiResponse<ExportPdfVo> t) {
                        // On failure both the dialog and the empty post happen. On success
                        // ExportUtils receives the activity, the data and extraData, and nothing
                        // is posted on LiveEventBus-pdfhomework-result here.
                        switch (t.getState()) {
                            case ApiResponse.STATE_FAILED:
                                ExportUtils.showExportFailedDialog((Activity) args.get("activity"));
                                LiveEventBus.get("LiveEventBus-pdfhomework-result").post("");
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                ExportUtils.handleExportResponse((Activity) args.get("activity"), t.getData(), (HashMap) args.get("extraData"));
                                break;
                        }
                    }
                });

    }


    /**
     * Opens the list screen with code 2 as its only extra.
     */
    public static void goChapter() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, QbankPSCListActivity.class);
        intent.putExtra("code", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goLv2Chapter(Long chapterId) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, QbankLv2ChapterActivity.class);
        // A Long argument matches putExtra(String, Serializable) rather than the long overload.
        // The extra is therefore stored as a boxed Long, and a null chapterId is stored as null
        // instead of throwing.
        intent.putExtra("chapterId", chapterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goHistory() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, QbankHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Mirrors getTestChapter for specials: a specialId of zero or less omits the key, and the
     * result goes to LiveEventBus-getSpecials-result.
     */
    public static void getSpecials(int specialId) {
        HashMap<String, Object> params = new HashMap<>(2);
        if (specialId > 0) {
            params.put("specialId", specialId);
        }
        params.put("subId", QbankConfig.INSTANCE.getUserId());

        RetrofitProvider.INSTANCE.getBaseService().getSpecials(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ArrayList<SpecialListEntity>>() {

                    @Override
                    public void onResult(ApiResponse<ArrayList<SpecialListEntity>> response) {
                        switch (response.getState()) {
                            case ApiResponse.STATE_FAILED:
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post("");
                                break;
                            case ApiResponse.STATE_SUCCESS:
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post(new Gson().toJson(response.getData()));
                                break;
                        }
                    }
                });

    }

    public static void goOpenPDF(HashMap<String, Object> params) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, OpenTextActivity.class);
        // filePath and fileName must be Strings when present; a missing entry puts a null extra
        // rather than failing here.
        intent.putExtra("filePath", (String) params.get("filePath"));
        intent.putExtra("fileName", (String) params.get("fileName"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goReciteActivity(HashMap<String, Object> params) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, QbankReciteActivity.class);
        // aiPointIds is passed unchanged as one String under the extra key QBANK_AI_POINT_IDS; a
        // non-String value throws ClassCastException.
        intent.putExtra("QBANK_AI_POINT_IDS", (String) params.get("aiPointIds"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
