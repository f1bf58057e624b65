/*
 * Every load method except loadProUpParam, which hands its callback to AiClassRemoteRepository,
 * sends one ClassApi request through ServiceGenerator, applies RxSchedulers.compose and relays the
 * outcome to the caller's MVPModelCallbacks. A success delivers the unwrapped payload, a
 * server-reported exception delivers the BaseModel, and a failure delivers the Throwable. Each
 * error and exception handler calls its BaseObserver super method first. Chapter loading also
 * sends the list through saveChapters before the callback sees it. saveChapters merges the
 * download cache into each course, derives each chapter's question-bank state and writes every
 * course to the database on a separate thread.
 */
package com.evdanix.ai_class.ui.aiclass.model;

import com.evdanix.ai_class.api.AiClassRemoteRepository;
import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.hepler.DatabaseHolder;
import com.evdanix.ai_class.ui.aiclass.contract.AiClassContract;
import com.evdanix.user.UserSession;
import com.evdanix.download.DownloadCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ai班主界面的model类
 */

public class AiClassModel implements AiClassContract.AiClassModel {


    /**
     * auditType 0 selects getCourses and any other value selects getAuditCourses, with auditType
     * as the leading argument. Both branches use identical observers that save the chapters and
     * then hand the same list to callback.onSuccess.
     */
    @Override
    public void loadChapters(int skuId, int classType, int userId, int mode, int auditType, final MVPModelCallbacks<List<ChapterBean>> callback) {
        if (auditType == 0) {
            ServiceGenerator.getService(ClassApi.class).getCourses(userId, classType, skuId, mode)
                    .compose(RxSchedulers.<BaseModel<List<ChapterBean>>>compose())
                    .subscribe(new BaseObserver<List<ChapterBean>>() {
                        @Override
                        protected void onSuccess(List<ChapterBean> baseModel) {
                            deliverChapters(baseModel);
                        }

                        // saveChapters changes the beans in place: purchase flags, chapter ids and
                        // names, download state and QBankState. It returns once the write thread
                        // is started, so the callback receives the annotated list even if the
                        // database rows are not stored yet.
                        protected void deliverChapters(List<ChapterBean> chapterBeans) {
                            saveChapters(chapterBeans);
                            callback.onSuccess(chapterBeans);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The super call lets BaseObserver handle the failure before the
                            // callback sees it. callback is used without a null check here, so
                            // callers of loadChapters must pass one.
                            super.onError(e);
                            callback.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            // A reply that BaseObserver routes to onException arrives with its
                            // BaseModel wrapper rather than an unwrapped payload.
                            callback.onException(baseModel);
                        }
                    });

        } else {
            // The audit query takes the same user, class type, sku and mode arguments with
            // auditType in front, and its result is saved and delivered exactly as in the branch
            // above.
            ServiceGenerator.getService(ClassApi.class).getAuditCourses(auditType, userId, classType, skuId, mode)
                    .compose(RxSchedulers.<BaseModel<List<ChapterBean>>>compose())
                    .subscribe(new BaseObserver<List<ChapterBean>>() {
                        @Override
                        protected void onSuccess(List<ChapterBean> baseModel) {
                            deliverChapters(baseModel);
                        }

                        protected void deliverChapters(List<ChapterBean> chapterBeans) {
                            saveChapters(chapterBeans);
                            callback.onSuccess(chapterBeans);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            callback.onException(baseModel);
                        }
                    });
        }
    }

    /**
     * Fetches the interview appointment for the course and class student and passes the
     * ClassInterViewBean on untouched. Because callback is the raw MVPModelCallbacks type,
     * receivers get an Object and must cast it.
     */
    @Override
    public void loadCourseState(int courseId, int classStudentId, final MVPModelCallbacks callback) {
        ServiceGenerator.getService(ClassApi.class).getClassInterviewAppoint(courseId, classStudentId)
                .compose(RxSchedulers.<BaseModel<ClassInterViewBean>>compose())
                .subscribe(new BaseObserver<ClassInterViewBean>() {
                    @Override
                    protected void onSuccess(ClassInterViewBean baseModel) {
                        deliverInterview(baseModel);
                    }

                    protected void deliverInterview(ClassInterViewBean classInterViewBean) {
                        callback.onSuccess(classInterViewBean);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * Relays the ClassShortInfo for the class type, class id and sku id without saving or
     * transforming it.
     */
    @Override
    public void loadClassShortInfo(final int classType, long classId, long skuId, final MVPModelCallbacks<ClassShortInfo> callback) {
        ServiceGenerator.getService(ClassApi.class).getClassShortInfo(classType, classId, skuId)
                .compose(RxSchedulers.<BaseModel<ClassShortInfo>>compose())
                .subscribe(new BaseObserver<ClassShortInfo>() {
                    @Override
                    protected void onSuccess(ClassShortInfo baseModel) {
                        deliverShortInfo(baseModel);
                    }

                    protected void deliverShortInfo(ClassShortInfo classShortInfo) {
                        callback.onSuccess(classShortInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    /**
     * Sends the course id, class student id and type to getCourseExtraInfo. The presenter's
     * loadCourseExtraInfo passes its classTypeId as type and casts the result back to
     * CourseExtraInfoBean.
     */
    @Override
    public void loadLessonState(int id, int classStudentId, final int type, final MVPModelCallbacks callback) {
        ServiceGenerator.getService(ClassApi.class).getCourseExtraInfo(id, classStudentId, type)
                .compose(RxSchedulers.<BaseModel<CourseExtraInfoBean>>compose())
                .subscribe(new BaseObserver<CourseExtraInfoBean>() {
                    @Override
                    protected void onSuccess(CourseExtraInfoBean baseModel) {
                        deliverExtraInfo(baseModel);
                    }

                    protected void deliverExtraInfo(CourseExtraInfoBean courseExtraInfoBean) {
                        callback.onSuccess(courseExtraInfoBean);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * Walks every chapter and course, changing the beans in place, and then flattens all courses
     * into one list for storage. list must be non-null, and so must every chapter's course list,
     * because both are iterated directly.
     */
    @Override
    public void saveChapters(List<ChapterBean> list) {
        /*------------将课程信息写入数据库------------------*/
        Map<Integer, DownTaskEntity> downMap = buildDownloadMap();
        //存放数据库课表数据
        final List<CourseBean> allCourseBeanList = new ArrayList<>();

        for (ChapterBean chapterBean : list) {

            // These flags record whether any course in the chapter has aiStatus 0 or aiStatus 1.
            // Any other aiStatus value sets neither flag.
            boolean isHaveEvaluation = false;//是否包含试题测评
            boolean isHaveNoEvaluation = false;//是否包含非试题测评

            List<CourseBean> courseList = chapterBean.getCourseList();

            for (CourseBean courseBean : courseList) {

                //更新试题测评状态的标记
                if (courseBean.getAiStatus() == 0){
                    isHaveNoEvaluation = true;
                }else if (courseBean.getAiStatus() == 1){
                    isHaveEvaluation = true;
                }

                // 课程未购买时章节也标记为未购买
                if (!courseBean.getCourseIsBuy()){
                    // One unbought course clears the chapter's flag, so every later bought course
                    // in that chapter copies false in the else branch. For example, courses that
                    // are bought, unbought and bought under a chapter flagged true end with course
                    // flags true, false, false.
                    chapterBean.setChapterIsBuy(false);
                    courseBean.setChapterIsBuy(false);
                }else {
                    courseBean.setChapterIsBuy(chapterBean.isChapterIsBuy());
                }
                // Copying the chapter id and name onto every course lets each stored course row
                // carry its chapter.
                courseBean.setChapterId(chapterBean.getChapterId());
                courseBean.setChapterName(chapterBean.getChapterName());

                //更新课程的下载状态
                if (downMap.containsKey(new Integer(courseBean.getCourseId()))) {
                    DownTaskEntity downTaskEntity = downMap.get(new Integer(courseBean.getCourseId()));

                    // Name and path are copied only when the state differs, so a matching state
                    // keeps whatever file name and path the bean already holds.
                    if (downTaskEntity.getState() != courseBean.getDown_state()) {

                        courseBean.setDown_state(downTaskEntity.getState());
                        courseBean.setFileName(downTaskEntity.getFileName());
                        courseBean.setFilePath(downTaskEntity.getFilePath());

                    }
                } else {
                    courseBean.setDown_state(0);
                }
            }

            // The two flags map to QBankState as follows: both set gives 1, only aiStatus 1 gives
            // 2, only aiStatus 0 gives 3, and neither gives 0, which includes an empty course
            // list. For example, aiStatus values 0 and 1 give 1, while 1 and 1 give 2.
            if (isHaveEvaluation){
                if (isHaveNoEvaluation){
                    chapterBean.setQBankState(1);
                }else {
                    chapterBean.setQBankState(2);
                }
            }else {
                if (isHaveNoEvaluation){
                    chapterBean.setQBankState(3);
                }else {
                    chapterBean.setQBankState(0);
                }
            }

            // The same bean instances go into the write list, so the stored rows carry every
            // change made above.
            allCourseBeanList.addAll(courseList);
        }

        // An empty input list, or chapters that all have empty course lists, leave nothing to
        // write, and no thread is started.
        if (CommonUtils2.isListNotEmpty(allCourseBeanList)) {
            //开个子线程写入数据库
            try {
                // The write runs on a new thread so the transaction does not block the caller. The
                // surrounding catch covers only creating and starting the thread, not exceptions
                // thrown inside run.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (DatabaseHolder.getInstance().getSession() != null && DatabaseHolder.getInstance().getSession().getCourseBeanDao() != null) {
                            final CourseBeanDao courseBeanDao = DatabaseHolder.getInstance().getSession().getCourseBeanDao();
                            if (courseBeanDao != null) {
                                // insertOrReplaceInTx stores all courses in one transaction and
                                // replaces rows with the same key. Reloading the same chapters
                                // therefore overwrites their earlier rows.
                                courseBeanDao.insertOrReplaceInTx(allCourseBeanList);
                            }
                        }
                    }
                });
                thread.start();
            } catch (Exception e) {
                Log.e("duan", "课表数据插入数据库异常");
            }
        }
    }

    /**
     * 获取下载信息
     */
    private Map<Integer, DownTaskEntity> buildDownloadMap() {
        Map<Integer, DownTaskEntity> map = new HashMap<>();
        Collection<DownTaskEntity> entities = DownloadCache.getTasks().values();
        // A null or empty task collection yields an empty map, and saveChapters then sets every
        // course's download state to 0.
        if (entities == null || entities.isEmpty()) {
            return map;
        }

        // Tasks are indexed by course id. If two tasks share a course id, the one iterated last
        // replaces the earlier entry.
        for (DownTaskEntity downTaskEntity : entities) {
            map.put(Integer.valueOf(downTaskEntity.getCourseId()), downTaskEntity);
        }
        return map;
    }

    /**
     * Every forward to callBack is null-guarded here, so passing null still sends the request but
     * drops its result.
     */
    @Override
    public void loadMockExamPack(long skuId, long studentId, long classId, final MVPModelCallbacks<MockExamPackBean> callBack) {
        ServiceGenerator.getService(ClassApi.class).getClassMockExam(skuId, studentId, classId)
                .compose(RxSchedulers.<BaseModel<MockExamPackBean>>compose())
                .subscribe(new BaseObserver<MockExamPackBean>() {
                    @Override
                    protected void onSuccess(MockExamPackBean baseModel) {
                        deliverMockExam(baseModel);
                    }

                    protected void deliverMockExam(MockExamPackBean mockExamPackBean) {
                        if (callBack != null) {
                            callBack.onSuccess(mockExamPackBean);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callBack != null) {
                            callBack.onException(baseModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });
    }

    /**
     * Adds the current UserSession user id as the last request argument. As in loadMockExamPack,
     * callBack may be null.
     */
    @Override
    public void loadLearnReport(int classType, int skuId, String scheduleSerialNum, Long lessonSerialNum, final MVPModelCallbacks<ClassLearnReportBean> callBack) {
        ServiceGenerator.getService(ClassApi.class).getClassLearningReport(classType, skuId, scheduleSerialNum, lessonSerialNum, UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<ClassLearnReportBean>>compose())
                .subscribe(new BaseObserver<ClassLearnReportBean>() {
                    @Override
                    protected void onSuccess(ClassLearnReportBean baseModel) {
                        deliverLearnReport(baseModel);
                    }

                    protected void deliverLearnReport(ClassLearnReportBean classLearnReportBean) {
                        if (callBack != null) {
                            callBack.onSuccess(classLearnReportBean);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callBack != null) {
                            callBack.onException(baseModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });
    }


    /**
     * The ClassApi call takes cityId before skuId, the reverse of this method's parameter order.
     * callBack is used without a null check.
     */
    @Override
    public void loadUserToken(long skuId, int cityId, final MVPModelCallbacks<UserReceiveTokenEntity> callBack){
        ServiceGenerator.getService(ClassApi.class).getUserReceiveToken(cityId,skuId)
                .compose(RxSchedulers.<BaseModel<UserReceiveTokenEntity>>compose())
                .subscribe(new BaseObserver<UserReceiveTokenEntity>() {
                    @Override
                    protected void onSuccess(UserReceiveTokenEntity baseModel) {
                        deliverUserToken(baseModel);
                    }

                    // This override only calls super, so the Disposable stays with BaseObserver
                    // and this model keeps no handle to cancel the request.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliverUserToken(UserReceiveTokenEntity userReceiveTokenEntity) {
                        callBack.onSuccess(userReceiveTokenEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callBack.onException(baseModel);
                    }
                });
    }

    /**
     * Relays the MengKeLiveInfo found for the sku id and live key. callBack must be non-null
     * because it is called without a check.
     */
    @Override
    public void loadMengKeLive(long skuId, String liveKey, final MVPModelCallbacks<MengKeLiveInfo> callBack){
        ServiceGenerator.getService(ClassApi.class).getMengKeLiveInfo(skuId,liveKey)
                .compose(RxSchedulers.<BaseModel<MengKeLiveInfo>>compose())
                .subscribe(new BaseObserver<MengKeLiveInfo>() {
                    @Override
                    protected void onSuccess(MengKeLiveInfo baseModel) {
                        deliverLiveInfo(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliverLiveInfo(MengKeLiveInfo mengKeLiveInfo) {
                        callBack.onSuccess(mengKeLiveInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callBack.onException(baseModel);
                    }
                });
    }


    /**
     * Passes the callback unchanged to AiClassRemoteRepository.fetchProUpParam, which performs the
     * request.
     */
    @Override
    public void loadProUpParam(final MVPModelCallbacks<ProUpParamBean> callBack){
        AiClassRemoteRepository.fetchProUpParam(callBack);
    }
}
