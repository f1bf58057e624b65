/*
 * Drives the mock exam screens by issuing requests through MockExamModel or reading cached HTTP
 * responses. It prepares the returned beans and pushes results and loading states to whichever of
 * the three views the constructor received. Network callbacks run after the request returns and
 * check their view for null, so detachView silences them. Exam lists pass through
 * loadDownloadInfo, which joins them with local download records from the database and the
 * download manager before display.
 */
package com.evdanix.mock.presenter;

import com.evdanix.mock.MockExamLauncher;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.model.MockExamModel;
import com.evdanix.mock.view.ExamView;
import com.evdanix.mock.view.MockView;
import com.evdanix.mock.view.OngoingView;
import com.evdanix.session.SkuHelper;
import com.evdanix.user.UserSession;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MockExamPresenter {

    private ExamView examView;
    private OngoingView ongoingView;
    private MockView mockView;
    private MockExamModel model;
    /**
     * Only the ExamView and MockView constructors set this. loadDownloadInfo dereferences it, so
     * presenters built with the OngoingView or no-argument constructor must not reach that method.
     */
    private TextDownManager downloadHelper;

    public MockExamPresenter(ExamView view) {
        model = new MockExamModel();
        examView = view;
        downloadHelper = TextDownManager.getInstance();
    }

    public MockExamPresenter(MockView view) {
        mockView = view;
        model = new MockExamModel();
        downloadHelper = TextDownManager.getInstance();
    }

    /**
     * Leaves downloadHelper and the other two views null, which suits loadOngoingMocks since it
     * checks ongoingView before anything else.
     */
    public MockExamPresenter(OngoingView view) {
        ongoingView = view;
        model = new MockExamModel();
    }

    /**
     * Sets no model and no view; sendAiStatistic calls the model statically and needs neither.
     */
    public MockExamPresenter() {
    }

    /**
     * All views are cleared here, so callbacks that arrive after detach do not reach their view.
     */
    public void detachView() {
        examView = null;
        ongoingView = null;
        mockView = null;
    }

    /**
     * 获取大模考数据
     */
    public void loadMockExams(int classId) {
        // State 0 is shown before the request, and the callback later shows 1 when exams arrive
        // and 3 on empty data, error or exception. Unlike the callbacks, this line assumes
        // examView is attached.
        examView.showExamState(0);
        model.requestMockExams(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleMockExams((MockExamBean) bean);
            }

            public void handleMockExams(MockExamBean result) {
                if (examView == null) {
                    return;
                }

                if (result == null || !CommonUtils2.isNotEmpty(result.getClassMockExams())) {
                    examView.showExamState(3);
                    examView.showMockExams(null, null);
                } else {
                    examView.showExamState(1);
                    List<ClassMockExamsBean> classMockExamsBeans = result.getClassMockExams();
                    if (CommonUtils2.isNotEmpty(classMockExamsBeans)) {
                        // Each bean's class id is overwritten with the user id. loadDownloadInfo
                        // queries download records by the first bean's class id, so this value
                        // becomes the database key.
                        for (ClassMockExamsBean bean : classMockExamsBeans) {
                            bean.setClassId((int) UserSession.getUserId());
                        }
                        Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                        examView.showMockExams(classMockExamsBeans, textDownMap);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (examView == null) {
                    return;
                }
                examView.showExamState(3);
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                if (examView == null) {
                    return;
                }
                examView.showExamState(3);
            }
        });
    }

    /**
     * 获取班课模考数据
     */
    public MockExamBean requestClassMockExam(int classId,int skuId) {
        examView.showExamState(0);
        // Returns whatever the model's request call returns, while data still arrives through the
        // callback. Unlike loadMockExams, class ids are left as received before the download
        // lookup.
        return model.requestClassMockExam(classId, (int) UserSession.getUserId(), skuId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleMockExams((MockExamBean) bean);
            }

            public void handleMockExams(MockExamBean result) {
                if (examView == null) {
                    return;
                }
                if (result == null
                        || !CommonUtils2.isNotEmpty(result.getClassMockExams())) {
                    examView.showExamState(3);
                    examView.showMockExams(null, null);
                } else {
                    examView.showExamState(1);
                    List<ClassMockExamsBean> classMockExamsBeans = result
                            .getClassMockExams();
                    if (CommonUtils2.isNotEmpty(classMockExamsBeans)) {
                        Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                        examView.showMockExams(classMockExamsBeans, textDownMap);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (examView == null) {
                    return;
                }
                examView.showExamState(3);
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                if (examView == null) {
                    return;
                }
                examView.showExamState(3);
            }
        });
    }

    /**
     * 查找下载信息
     */
    public Map<Long, TextDownBean> loadDownloadInfo(List<ClassMockExamsBean> models) {
        Map<Long, TextDownBean> textDownMap = new HashMap<>();
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> textDownBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId.eq(models.get(0).getClassId()), TextDownBeanDao.Properties.DownType.eq(2)).list();
        for (ClassMockExamsBean item : models) {
            for (TextDownBean textDownBean : textDownBeans) {
                if (textDownBean.getCourseId() == item.getId()) {
                    textDownMap.put(new Long(textDownBean.getCourseId()), textDownBean);
                    break;
                }
            }
        }
        // Records in down state 1 are dropped when both the file and its FileXorUtils backup path
        // are missing, so the view treats them as not downloaded. An iterator is used because
        // removing from the map inside a for-each over entrySet would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<Long, TextDownBean>> iterator = textDownMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, TextDownBean> entry = iterator.next();
            TextDownBean textDownBean = entry.getValue();
            if (textDownBean != null && textDownBean.getDownState() == 1) {
                File file = new File(entry.getValue().getFilePath());
                File backupFile = new File(FileXorUtils.getBackupFileName(entry.getValue().getFilePath()));
                if (!file.exists() && !backupFile.exists()) {
                    iterator.remove();
                }
            }
        }
        // Any remaining record with no task in the download manager for its file path is set to
        // state 1 and written back, including records that held another state before.
        for (TextDownBean item : textDownMap.values()) {
            if (downloadHelper.findTask(item.getFilePath()) == null) {
                item.setDownState(1);
                textDownBeanDao.update(item);
            }
        }
        return textDownMap;
    }

    public void loadClassMockExam(int classId, int skuId) {
        // Builds a cache key from this URL and the class, user and sku parameters, then reads only
        // the cached response. On a miss, nothing is shown and no request is made.
        String optionUrl = MockExamLauncher.getInstance().getBaseUrl() + "classes/classMockExam";
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", "" + classId);
        map.put("userId", "" + UserSession.getUserId());
        map.put("skuId", "" + skuId);

        String cacheKey = HttpCacheHelper2.buildCacheKey(optionUrl, map);
        Gson gson = new Gson();
        BaseModel<MockExamBean> modelBaseModel = gson.fromJson(HttpCacheHelper2.getCache(cacheKey), new TypeToken<BaseModel<MockExamBean>>() {
        }.getType());
        if (modelBaseModel != null && modelBaseModel.getResInfo() != null) {
            MockExamBean info = modelBaseModel.getResInfo();
            // prepareMockExams runs on the cached bean before its list is read.
            model.prepareMockExams(info);
            List<ClassMockExamsBean> classMockExamsBeans = info.getClassMockExams();
            if (CommonUtils2.isNotEmpty(classMockExamsBeans)) {
                // Only the first bean's class id is set to the user id, which is enough because
                // loadDownloadInfo reads only the first bean's class id.
                classMockExamsBeans.get(0).setClassId((int) UserSession.getUserId());
                Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                examView.showMockExams(classMockExamsBeans, textDownMap);
            }
        }
    }

    /**
     * Wraps the single open mock in a one-item list carrying its id and the user id as class id,
     * so the shared download lookup also serves this one exam.
     */
    public void loadOpenMockExam(int mockExamId) {
        mockView.showMockState(0);
        model.requestOpenMockExam(mockExamId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleOpenExam((OpenMockExamBean) bean);
            }

            /**
             * 处理大模考数据
             */
            public void handleOpenExam(OpenMockExamBean result) {
                if (mockView == null) {
                    return;
                }
                // A null result or a zero mock exam id shows a toast and closes the page rather
                // than showing state 3.
                if (result == null || result.getMockExamId() == 0) {
                    ToastUtils.showToast("活动已结束");
                    mockView.closeMockPage();
                    return;
                }
                mockView.showMockState(1);
                // The id is copied from the mock exam id so the view and the download lookup work
                // with the same value.
                result.setId(result.getMockExamId());
                List<ClassMockExamsBean> classMockExamsBeans = new ArrayList<>();
                ClassMockExamsBean classMockExamsBean = new ClassMockExamsBean();
                classMockExamsBean.setId(result.getId());
                classMockExamsBean.setClassId((int) UserSession.getUserId());
                classMockExamsBeans.add(classMockExamsBean);

                Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                mockView.showOpenMockExam(result, textDownMap);

            }

            @Override
            public void onError(Throwable e) {
                if (mockView != null) {
                    mockView.showMockState(3);
                }
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                if (mockView != null) {
                    mockView.showMockState(3);
                }
            }
        });
    }

    /**
     * Handles results exactly as loadOpenMockExam does, but takes its data from the detail
     * request.
     */
    public void loadMockExamDetail(int mockExamId) {
        mockView.showMockState(0);
        model.requestMockExamDetail(mockExamId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleOpenExam((OpenMockExamBean) bean);
            }

            /**
             * 处理大模考数据
             */
            public void handleOpenExam(OpenMockExamBean result) {
                if (mockView == null) {
                    return;
                }
                if (result == null || result.getMockExamId() == 0) {
                    ToastUtils.showToast("活动已结束");
                    mockView.closeMockPage();
                    return;
                }
                mockView.showMockState(1);
                result.setId(result.getMockExamId());
                List<ClassMockExamsBean> classMockExamsBeans = new ArrayList<>();
                ClassMockExamsBean classMockExamsBean = new ClassMockExamsBean();
                classMockExamsBean.setId(result.getId());
                classMockExamsBean.setClassId((int) UserSession.getUserId());
                classMockExamsBeans.add(classMockExamsBean);

                Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                mockView.showOpenMockExam(result, textDownMap);

            }

            @Override
            public void onError(Throwable e) {
                if (mockView != null) {
                    mockView.showMockState(3);
                }
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                if (mockView != null) {
                    mockView.showMockState(3);
                }
            }
        });
    }

    /**
     * Reads only cached history, keyed by this URL plus the user, sku and mock type. With no
     * cached response, the view receives nothing.
     */
    public void loadUserMockHistory(int mockType) {
        //历史模考的缓存key
        String cacheUrl = MockExamLauncher.getInstance().getBaseUrl() + "/openMock/getUserMockExamHistory";
        //获取用户模考记录的缓存map
        Map<String, String> historyParams = new HashMap<>();
        historyParams.put("userId", "" + UserSession.getUserId());
        historyParams.put("skuId", "" + SkuHelper.getSkuId(AppContext.getApplication()));
        historyParams.put("mockType", "" + mockType);

        String historyKey = HttpCacheHelper2.buildCacheKey(cacheUrl, historyParams);
        Gson gson = new Gson();
        BaseModel<MockExamBean> historyModel = gson.fromJson(HttpCacheHelper2.getCache(historyKey), new TypeToken<BaseModel<MockExamBean>>() {
        }.getType());
        if (historyModel != null && historyModel.getResInfo() != null) {
            MockExamBean info = historyModel.getResInfo();
            model.prepareMockExams(info);
            List<ClassMockExamsBean> classMockExamsBeans = info.getClassMockExams();
            if (CommonUtils2.isNotEmpty(classMockExamsBeans)) {
                for (ClassMockExamsBean bean : classMockExamsBeans) {
                    bean.setClassId((int) UserSession.getUserId());
                }
                Map<Long, TextDownBean> textDownMap = loadDownloadInfo(classMockExamsBeans);
                examView.showMockExams(classMockExamsBeans, textDownMap);
            }
        }
    }

    public void sendAiStatistic(String activityUid, String position) {
        // Empty ids, "0" and "-1" are skipped, so no statistic is sent without a usable activity
        // id.
        if (!CommonUtils2.hasText(activityUid) || "0".equals(activityUid) || "-1".equals(activityUid)) {
            return;
        }
        AIMockStatisticRequestEntity entity = new AIMockStatisticRequestEntity();
        // The sku id and user id are narrowed to int, and the user id is then sent as its decimal
        // string.
        entity.skuCode = (int) SkuHelper.getSkuId(AppContext.getApplication());
        entity.activityUid = activityUid;
        entity.buryPosition = position;
        entity.userId = "" + (int) UserSession.getUserId();
        // The null callback means the outcome is never seen here.
        MockExamModel.sendAiStatistic(entity, null);
    }

    /**
     * 班课-进行中模考
     *
     * @param classId
     */
    public void loadOngoingMocks(int classId) {
        // Returns before showing any state if no ongoing view is attached.
        if (ongoingView == null) {
            return;
        }
        ongoingView.showOngoingState(0);
        model.requestOngoingMocks(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleOngoingList((List<OpenMockExamListBean>) bean);
            }

            public void handleOngoingList(List<OpenMockExamListBean> result) {
                if (ongoingView == null) {
                    return;
                }
                // An empty list shows state 2, which is distinct from the 3 used for errors and
                // exceptions.
                if (!CommonUtils2.isNotEmpty(result)) {
                    ongoingView.showOngoingState(2);
                } else {
                    ongoingView.showOngoingState(1);
                    ongoingView.showOngoingMocks(result);
                }
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                if (ongoingView == null) {
                    return;
                }
                ongoingView.showOngoingState(3);
            }

            @Override
            public void onError(Throwable e) {
                if (ongoingView == null) {
                    return;
                }
                ongoingView.showOngoingState(3);
            }
        });
    }

    public void loadMockProgress(int classId) {
        // The progress value goes to mockView only if it is attached. Errors and exceptions are
        // ignored, so the view keeps whatever it last showed.
        model.requestMockProgress(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                handleProgress((Integer) bean);
            }

            public void handleProgress(Integer result) {
                if (mockView != null) {
                    mockView.showMockProgress(result);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
            }
        });
    }

    /**
     * 报告状态
     */
    public void reportMockStatus(int examId, int skuId) {
        // Only success reaches the view; both failure paths do nothing.
        model.requestReportStatus(examId, skuId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object bean) {
                if (mockView == null) {
                    return;
                }
                mockView.onReportStatusSuccess();
            }

            @Override
            public void onError(Throwable e) {
                //直接跳过
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                //直接跳过
            }
        });
    }

    /**
     * 预取考试
     */
    public void prefetchMockExams(int paperId) {
        // Every callback here is empty, so no outcome of the paper request reaches any view.
        model.prefetchPaper(paperId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object postEntity) {
                //直接跳过
            }

            @Override
            public void onError(Throwable e) {
                //直接跳过
            }

            @Override
            public void onException(BaseModel entityBaseModel) {
                //直接跳过
            }
        });
    }
}
