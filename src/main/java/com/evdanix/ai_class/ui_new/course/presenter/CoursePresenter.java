/*
 * Loads class and course data through AiClassModel and hands each result to the view interface its
 * constructor received. Every callback checks that its view is non-null, so a presenter built for
 * one view drops results meant for the others. Chapter loading is cache-first: the cached response
 * is delivered at once, then, if the device is online, a network request delivers a fresh list and
 * may schedule reminders. getDownloadedTexts reconciles the local download database with files on
 * disk and with TextDownManager tasks. The static filterChapters trims a chapter list to bought
 * courses that have a nonzero homework status.
 */
package com.evdanix.ai_class.ui_new.course.presenter;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.ui.aiclass.contract.AiClassContract;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.ai_class.ui_new.course.view.appointment.InterViewStateListener;
import com.evdanix.ai_class.ui_new.course.view.base.ChapterListCallback;
import com.evdanix.ai_class.ui_new.course.view.course.CourseReportView;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialCourseView;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 课程
 */
public class CoursePresenter {

    // decide which view to callback
    private AiClassContract.AiClassModel model;
    /**
     * Each constructor sets only the view fields it receives. Only the ChapterListCallback
     * constructor sets textDownManager, which the last pass of getDownloadedTexts needs.
     */
    private CourseReportView courseView;
    private SpecialCourseView specialView;
    private ChapterListCallback baseView;
    private InterViewStateListener appointmentView;
    private TextDownManager textDownManager;

    /**
     * This constructor leaves model and every view field null.
     */
    public CoursePresenter() {

    }

    public CoursePresenter(CourseReportView view) {
        courseView = view;
        model = new AiClassModel();
    }

    public CoursePresenter(SpecialCourseView view) {
        specialView = view;
        model = new AiClassModel();
    }

    public CoursePresenter(ChapterListCallback view, InterViewStateListener appointmentView) {
        baseView = view;
        model = new AiClassModel();
        textDownManager = TextDownManager.getInstance();
        this.appointmentView = appointmentView;
    }

    /**
     * The view can receive onChaptersLoaded twice: first with the cached list or null, then, when
     * online, with the network list.
     */
    public void loadChapters(final int userId, final int classId, final int classStudentId, final int studentId, final int auditClassId, final int cacheFlag) {
        String url = ApiUrls.getKetangApiUrl() + "classes/courses";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("classId", classId + "");
        params.put("classStudentId", classStudentId + "");
        params.put("studentId", studentId + "");
        // An auditClassId of 0 is left out of the parameters and therefore out of the cache key. A
        // request with audit id 0 thus shares its cache entry with one that sends no audit id.
        if (auditClassId != 0) {
            params.put("auditClassId", auditClassId + "");
        }
        String key = HttpCacheHelper2.buildCacheKey(url, params);
        String cacheJson = HttpCacheHelper2.getCache(key);
        // Gson returns null for a null string, so a cache miss leaves baseEntity null and chapters
        // null.
        BaseModel<List<ChapterBean>> baseEntity = new Gson().fromJson(cacheJson, new TypeToken<BaseModel<List<ChapterBean>>>() {
        }.getType());
        List<ChapterBean> chapters = null;
        if (baseEntity != null && baseEntity.getResInfo() != null) {
            chapters = baseEntity.getResInfo();
        }
        if (baseView != null) {
            if (CommonUtils2.isListNotEmpty(chapters)) {
                // Only a non-empty cached list is passed to the model's saveChapters. An empty or
                // missing cache sends null to the view instead.
                model.saveChapters(chapters);
                baseView.onChaptersLoaded(chapters);
            } else {
                baseView.onChaptersLoaded(null);
            }
        }
        // When offline, the cached delivery above is the only result the view gets.
        if (NetworkUtils2.isNetworkConnected()){
            requestChapters(userId, classId, classStudentId, studentId, auditClassId, cacheFlag);
        }
    }

    /**
     * This can be called directly to skip the cache. Errors and exceptions are ignored, so the
     * view keeps whatever it last showed.
     */
    public void requestChapters(final int userId, final int classId, final int classStudentId, final int studentId, final int auditClassId, final int cacheFlag) {
        //网络请求
        model.loadChapters(userId, classId, classStudentId, studentId, auditClassId, new MVPModelCallbacks() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                List<ChapterBean> list = (List<ChapterBean>) o;
                handleChapters(list);
            }

            public void handleChapters(final List<ChapterBean> list) {
                if (baseView != null) {
                    baseView.onChaptersLoaded(list);
                    // Reminders are scheduled only when cacheFlag is 1 and a ChapterListCallback
                    // is attached. They run on a new thread after the view has already received
                    // the list.
                    if (cacheFlag == 1) {
                        // 为课程安排设置上课提醒
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ClassReminderHelper.scheduleReminders(list);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Only appointmentView and model are set, so callbacks for the other views are dropped.
     */
    public CoursePresenter(InterViewStateListener view) {
        appointmentView = view;
        model = new AiClassModel();
    }

    /**
     * The listener receives the interview state on success, and null on both the exception and
     * error paths.
     */
    public void loadInterview(int userId, int classId) {
        model.loadCourseState(userId, classId, new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                ClassInterViewBean interViewBean = (ClassInterViewBean) result;
                handleInterView(interViewBean);
            }

            public void handleInterView(ClassInterViewBean interViewBean) {
                if (appointmentView != null) {
                    appointmentView.onInterViewState(interViewBean);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (appointmentView != null) {
                    appointmentView.onInterViewState(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (appointmentView != null) {
                    appointmentView.onInterViewState(null);
                }
            }

        });
    }

    /**
     * The result holds this class's records of download type 0, keyed by task id. A later record
     * with the same task id replaces an earlier one.
     */
    public Map<Long, TextDownBean> getDownloadedTexts(int classId) {
        Map<Long, TextDownBean> downloaded = new HashMap<>();
        TextDownBeanDao beanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        for (TextDownBean bean : beanDao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownType.eq(0)).build().list()) {
            downloaded.put(bean.getTaskId(), bean);
        }
        for (Iterator<Map.Entry<Long, TextDownBean>> iterator = downloaded.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Long, TextDownBean> entry = iterator.next();
            TextDownBean bean = entry.getValue();
            if (bean != null) {
                // State-1 records whose file and its FileXorUtils backup file are both missing are
                // removed from the returned map only, not from the database.
                if (bean.getDownState() == 1) {
                    File file = new File(entry.getValue().getFilePath());
                    File back = new File(FileXorUtils.getBackupFileName(entry.getValue().getFilePath()));
                    if (!file.exists() && !back.exists()) {
                        iterator.remove();
                    }
                }
            }
        }
        // Any record with no TextDownManager task for its file path is set to state 1 and written
        // back. This pass runs after the file check, so a record moved to state 1 here is not
        // file-checked until the next call. The pass is skipped when textDownManager is null.
        for (TextDownBean bean : downloaded.values()) {
            if (textDownManager != null) {
                TextDownTaskInfo textDownBean2 = textDownManager.findTask(bean.getFilePath());
                if (textDownBean2 == null) {
                    bean.setDownState(1);
                    beanDao.update(bean);
                }
            }
        }
        return downloaded;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a list, which may be empty.
     */
    public static List<ChapterBean> filterChapters(List<ChapterBean> chapters) {
        if (!CommonUtils2.isListNotEmpty(chapters)) {
            return null;
        }
        List<ChapterBean> copys = new ArrayList<>();
        // Every change below is made on the elements of listFromJson, the list returned by
        // deepCopyList.
        List<ChapterBean> listFromJson = CommonUtils2.deepCopyList(chapters);
        List<ChapterBean> filtered = new ArrayList<>();
        for (int i = 0; i < listFromJson.size(); i++) {
            ChapterBean chapter = listFromJson.get(i);
            List<CourseBean> list = new ArrayList<>();
            for (int j = 0; j < chapter.getCourseList().size(); j++) {
                CourseBean course = chapter.getCourseList().get(j);
                // A course stays only if it is bought and its homeworkStatus is nonzero. For
                // example, three courses of which one is bought with status 2 leave the chapter
                // with that single course, and the chapter is marked bought. Chapters left with no
                // course are dropped.
                if (course.getCourseIsBuy() && course.getHomeworkStatus() != 0) {
                    list.add(course);
                }
            }
            if (CommonUtils2.isListNotEmpty(list)) {
                chapter.setCourseList(list);
                chapter.setChapterIsBuy(true);
                filtered.add(chapter);
            }
        }
        return filtered;
    }

    public void loadClassInfo(int classType, long classId, long userId) {
        // specialView receives the info on success, and null on both failure paths.
        model.loadClassShortInfo(classType, classId, userId, new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                ClassShortInfo info = (ClassShortInfo) result;
                handleClassInfo(info);
            }

            public void handleClassInfo(ClassShortInfo result) {
                if (specialView != null) {
                    specialView.showClassInfo(result);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (specialView != null) {
                    specialView.showClassInfo(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (specialView != null) {
                    specialView.showClassInfo(null);
                }
            }

        });
    }

    public void loadMockExamPack(long skuId, long classId, long userId) {
        model.loadMockExamPack(skuId, classId, userId, new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                MockExamPackBean info = (MockExamPackBean) result;
                handleMockExam(info);
            }

            public void handleMockExam(MockExamPackBean info) {
                if (specialView != null) {
                    // The entry is visible when either the mock exam list or the record list is
                    // non-empty. When both are empty, or on any failure, it is hidden.
                    if (CommonUtils2.isListNotEmpty(info.getClassMockExams()) || CommonUtils2.isListNotEmpty(info.getClassMockExamRecord())) {
                        specialView.setMockEntryVisible(true);
                    } else {
                        specialView.setMockEntryVisible(false);
                    }
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (specialView != null) {
                    specialView.setMockEntryVisible(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (specialView != null) {
                    specialView.setMockEntryVisible(false);
                }
            }

        });
    }

    public void loadLearnReport(int userId, int classId, String skuId, Long subjectId) {
        // Only a successful result reaches courseView; failures leave it unchanged.
        model.loadLearnReport(userId, classId, skuId, subjectId, new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                ClassLearnReportBean info = (ClassLearnReportBean) result;
                handleLearnReport(info);
            }

            public void handleLearnReport(ClassLearnReportBean info) {
                if (courseView != null) {
                    courseView.showLearnReport(info);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onError(Throwable e) {
            }

        });
    }

    public void loadReceiveToken(long userId, int classId) {
        // Only a successful result is forwarded to specialView; errors and exceptions are dropped.
        model.loadUserToken(userId, classId, new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                UserReceiveTokenEntity info = (UserReceiveTokenEntity) result;
                handleReceiveToken(info);
            }

            public void handleReceiveToken(UserReceiveTokenEntity info) {
                if (specialView != null) {
                    specialView.setReceiveToken(info);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

        });
    }

    public void loadProUpParam() {
        model.loadProUpParam(new MVPModelCallbacks() {

            @Override
            public void onSuccess(Object result) {
                ProUpParamBean info = (ProUpParamBean) result;
                handleProUp(info);
            }

            public void handleProUp(ProUpParamBean info) {
                if (specialView != null) {
                    // A null result is not shown, and failures are ignored.
                    if (info != null) {
                        specialView.showProUp(info);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

        });
    }

}
