/*
 * Sends the mock exam pages' requests. Each call builds MockApi on MockExamLauncher's current base
 * URL and passes the Observable to the private subscribe, which applies RxSchedulers and forwards
 * success, exception and error to optional callbacks. requestClassMockExam also caches the reply's
 * JSON, attaches records to exams and keeps the result in classMockExam before the callbacks run.
 * requestLatestMockExamId turns a JsonObject reply into an int id, and sendAiStatistic goes to the
 * AI service instead of the base URL.
 */
package com.evdanix.mock.model;

import com.evdanix.mock.MockExamLauncher;
import com.evdanix.mock.api.MockApi;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.utils.MockStatisticUtils;
import com.evdanix.session.SkuHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.user.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Requests of the mock exam pages. A class's mock exam reply is kept in HttpCacheHelper2 under the
 * key MockExamPresenter.loadClassMockExam reads (URL + classId, userId, skuId).
 */
public class MockExamModel {

    /** The last class mock exams loaded by requestClassMockExam; null before the first answer. */
    private MockExamBean classMockExam;

    /**
     * The base URL is read on each call, so a change of environment reaches the next request.
     */
    private static MockApi api() {
        return ServiceGenerator.getCustomService(MockExamLauncher.getInstance().getBaseUrl(), MockApi.class);
    }

    /**
     * The session's user id is narrowed to int, because every MockApi field takes an int.
     */
    private static int userId() {
        return (int) UserSession.getUserId();
    }

    /**
     * Fills in the current user and the application's current SKU.
     */
    public void requestMockExams(int classId, MVPModelCallbacks<MockExamBean> callbacks) {
        requestClassMockExam(classId, userId(), (int) SkuHelper.getSkuId(AppContext.getApplication()), callbacks);
    }

    /**
     * Returns the exams of the previous answer (null on the first call); the new ones go to the
     * callbacks.
     */
    public MockExamBean requestClassMockExam(int classId, int userId, int skuId, MVPModelCallbacks<MockExamBean> callbacks) {
        // The values are stored as strings and must match the parameters sent, so the key equals
        // the one the reader builds.
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", "" + classId);
        map.put("userId", "" + userId);
        map.put("skuId", "" + skuId);
        // Every base URL ends in "/", so this gives, for example, ".../classes/classMockExam" with
        // no double slash.
        final String cacheKey = HttpCacheHelper2.buildCacheKey(MockExamLauncher.getInstance().getBaseUrl() + "classes/classMockExam", map);
        // doOnNext runs before the subscriber's onNext, so caching and linking are done before the
        // callbacks receive the bean.
        Observable<BaseModel<MockExamBean>> request = api().getClassMockExam(classId, userId, skuId)
                .doOnNext(new Consumer<BaseModel<MockExamBean>>() {
                    @Override
                    public void accept(BaseModel<MockExamBean> reply) {
                        // State 0 with a non-null resInfo is the only reply cached; failed or
                        // empty replies leave the cache and classMockExam unchanged.
                        if (reply != null && reply.getState() == 0 && reply.getResInfo() != null) {
                            HttpCacheHelper2.putCache(cacheKey, new Gson().toJson(reply));
                            // Linking changes the very bean the callbacks get, so they see each
                            // exam with its record attached.
                            prepareMockExams(reply.getResInfo());
                            classMockExam = reply.getResInfo();
                        }
                    }
                });
        subscribe(request, callbacks);
        return classMockExam;
    }

    /**
     * Hangs each record on the exam with the same mock id.
     */
    public void prepareMockExams(MockExamBean info) {
        List<ClassMockExamsBean> exams = info.getClassMockExams();
        List<ClassMockExamRecordBean> records = info.getClassMockExamRecord();
        // If either list is missing, no exam gets a record.
        if (exams == null || records == null) {
            return;
        }
        for (ClassMockExamsBean exam : exams) {
            if (exam == null) {
                continue;
            }
            // The first matching record wins. For example, exams 5 and 7 with records for 7, 7 and
            // 9 give exam 7 the first record for 7; exam 5 gets none, and the record for 9 is
            // unused.
            for (ClassMockExamRecordBean record : records) {
                if (record != null && record.getMockId() == exam.getId()) {
                    exam.setClassMockExamRecordBean(record);
                    break;
                }
            }
        }
    }

    /**
     * The id of the SKU's latest open mock exam (mockType 0: mockId) or score estimate (1:
     * estimateId); 0 when there is none.
     */
    public void requestLatestMockExamId(int skuId, final int mockType, final MVPModelCallbacks<Integer> callbacks) {
        subscribe(api().getLatestMockExam(skuId), new MVPModelCallbacks<JsonObject>() {
            @Override
            public void onSuccess(JsonObject latest) {
                // mockType 1 reads estimateId, and any other value reads mockId. For
                // {"mockId":12,"estimateId":30}, type 1 gives 30 and type 0 gives 12.
                JsonElement id = latest == null ? null : latest.get(mockType == 1 ? "estimateId" : "mockId");
                // A null reply, a missing key or a JSON null all give 0.
                callbacks.onSuccess(id == null || id.isJsonNull() ? 0 : id.getAsInt());
            }

            @Override
            public void onException(BaseModel model) {
                // Failures are passed on unchanged to the caller's callbacks.
                callbacks.onException(model);
            }

            @Override
            public void onError(Throwable e) {
                callbacks.onError(e);
            }
        });
    }

    /**
     * The callbacks are raw, so their type is not checked against the OpenMockExamBean reply.
     */
    public void requestOpenMockExam(int mockExamId, MVPModelCallbacks callbacks) {
        subscribe(api().getOpenMockExam(mockExamId, userId()), callbacks);
    }

    public void requestMockExamDetail(int mockExamId, MVPModelCallbacks callbacks) {
        subscribe(api().getMockExamDetail(mockExamId, userId()), callbacks);
    }

    public void requestOngoingMocks(int classId, MVPModelCallbacks callbacks) {
        subscribe(api().getOngoingMocks(classId, userId()), callbacks);
    }

    public void requestMockProgress(int classId, MVPModelCallbacks callbacks) {
        subscribe(api().getMockProgress(classId, userId()), callbacks);
    }

    public void requestReportStatus(int examId, int skuId, MVPModelCallbacks callbacks) {
        subscribe(api().reportStatus(examId, skuId, userId()), callbacks);
    }

    public void prefetchPaper(int paperId, MVPModelCallbacks callbacks) {
        subscribe(api().prefetchPaper(paperId, userId()), callbacks);
    }

    /**
     * Sends a buried point to the AI track service; the callbacks may be null.
     */
    public static void sendAiStatistic(AIMockStatisticRequestEntity entity, MVPModelCallbacks<String> callbacks) {
        // The body comes from MockStatisticUtils, and the request goes to the AI service's host,
        // not the mock base URL.
        subscribe(ServiceGenerator.getAIService(MockApi.class).uploadClickTrack(MockStatisticUtils.buildRequestBody(entity)), callbacks);
    }

    /**
     * Every request of this model goes through here, and callbacks may be null, so each forward
     * checks for it.
     */
    private static <T> void subscribe(Observable<BaseModel<T>> request, final MVPModelCallbacks<T> callbacks) {
        request.compose(RxSchedulers.<BaseModel<T>>compose())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    protected void onSuccess(T data) {
                        if (callbacks != null) {
                            callbacks.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // BaseObserver's own handling runs first, then the caller's callback.
                        super.onException(model);
                        if (callbacks != null) {
                            callbacks.onException(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with exceptions, the base error handling runs before the callback
                        // gets the throwable.
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }
                });
    }
}
