/*
 * Loads the four kinds of learning record for a LearnRecordView and opens a course or answer page
 * from a tapped record. Bank and forum records are cache-then-network: the cached JSON stored for
 * the same URL and parameters is parsed with Gson and shown first, then a model request replaces
 * it on success. Course records come from VideoRecordingManager, and video records come from
 * VideoTransferHelper's local store, which syncVideoHistory refreshes from the server. Each view
 * call is guarded by a null check on the shared view field, so results that arrive after
 * detachView are dropped, although toasts in the extra-info paths still appear.
 */
package com.evdanix.ai_class.ui.learningrecord.presenter;

import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.ai_class.ui.learningrecord.model.LearningRecordModel;
import com.evdanix.ai_class.ui.learningrecord.model.LearningRecordModelImpl;
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordView;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.user.UserSession;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.callback.VideoTransferCallback;
import com.evdanix.videotransfer.entity.UploadBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc : 学习记录页面
 */

public class LearnRecordPresenter {

    /**
     * model serves record requests and the permission check; courseModel is used only for lesson
     * state and is set only by the view constructor.
     */
    private LearningRecordModel model;
    AiClassModel courseModel;
    private LearnRecordView view;

    /**
     * Leaves view and courseModel unset, so every result loaded through this instance is dropped
     * by the null checks.
     */
    public LearnRecordPresenter() {
        model = new LearningRecordModelImpl();
    }

    public LearnRecordPresenter(LearnRecordView view) {
        courseModel = new AiClassModel();
        model = new LearningRecordModelImpl();
        this.view = view;
    }

    /**
     * 获取课程学习记录
     */
    public void loadCourseRecords() {
        //获取本地课程记录
        VideoRecordingManager.getInstance().loadRecords(new MVPModelCallbacks<List<VideoRecordingBean>>() {
            @Override
            public void onSuccess(List<VideoRecordingBean> data) {
                showCourseRecords(data);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view == null) return;
                // Both failure paths hand the view the same state code, 40.
                view.setStateView(40);
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.setStateView(40);
            }

            // An empty or null list is passed on as null, the same "no records" signal the view
            // receives from every loader in this class.
            void showCourseRecords(List<VideoRecordingBean> courseRecords) {
                if (view == null) return;

                if (CommonUtils2.hasItems(courseRecords)) {
                    view.showRecords(courseRecords);
                } else {
                    view.showRecords(null);
                }
            }
        });
    }

    /**
     * 获取问答记录
     */
    public void loadBbsRecords(int bbs, int utype) {
        // The cache key is built from this URL and the uid and ut values, so a lookup only finds
        // an entry stored under the same path and the same values.
        String urlPath = ApiUrls.getClassBbsUrl() + "duiaBbs/bbsTopic/m-v-t";
        Map<String, String> paramas = new HashMap<>();
        paramas.put("uid", bbs + "");
        paramas.put("ut", utype + "");

        String newUrl = HttpCacheHelper2.buildCacheKey(urlPath, paramas);
        Gson gson = new Gson();
        String result = HttpCacheHelper2.getCache(newUrl);
        // Gson returns null for null input, so when nothing usable is cached, nothing is shown and
        // only the fetch below runs.
        BaseModel<List<BbsRecordBean>> paging = gson.fromJson(result, new TypeToken<BaseModel<List<BbsRecordBean>>>() {
        }.getType());
        if (paging != null && paging.getResInfo() != null) {
            List<BbsRecordBean> bbsRecords = paging.getResInfo();
            // If cached data exists but the view is already detached, the method returns here and
            // the network fetch is never started.
            if (view == null) {
                return;
            }
            if (CommonUtils2.hasItems(bbsRecords)) {
                view.showRecords(bbsRecords);
            } else {
                view.showRecords(null);
            }
        }

        // Runs after any cached list is shown, so the fresh result replaces it when it arrives.
        fetchBbsRecords(bbs, utype);
    }

    /**
     * 请求问答记录
     */
    public void fetchBbsRecords(int bbs, int utype) {
        // Errors and exceptions are ignored, so any cached list stays on screen when the request
        // fails.
        model.getBbsRecords(bbs, utype, new MVPModelCallbacks<List<BbsRecordBean>>() {
            @Override
            public void onSuccess(List<BbsRecordBean> data) {
                showBbsRecords(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            void showBbsRecords(List<BbsRecordBean> data) {
                if (view == null) return;

                if (CommonUtils2.hasItems(data)) {
                    view.showRecords(data);
                } else {
                    view.showRecords(null);
                }
            }
        });
    }

    /**
     * 获取题库考试记录
     */
    public void loadTikuRecords(int userId, int leixing) {
        // Same cache-then-fetch sequence as loadBbsRecords; the key uses userId and studentId, and
        // leixing is sent as studentId.
        String urlPath = ApiUrls.getKetangApiUrl() + "tiku/tikuRecord-V3";
        Map<String, String> paramas = new HashMap<>();
        paramas.put("userId", userId + "");
        paramas.put("studentId", leixing + "");

        String newUrl = HttpCacheHelper2.buildCacheKey(urlPath, paramas);
        Gson gson = new Gson();
        String result = HttpCacheHelper2.getCache(newUrl);
        BaseModel<List<TikuRecordBeanV3>> paging = gson.fromJson(result, new TypeToken<BaseModel<List<TikuRecordBeanV3>>>() {
        }.getType());
        if (paging != null && paging.getResInfo() != null) {
            List<TikuRecordBeanV3> tikuRecords = paging.getResInfo();
            if (view == null) {
                return;
            }
            if (CommonUtils2.hasItems(tikuRecords)) {
                view.showRecords(tikuRecords);
            } else {
                view.showRecords(null);
            }
        }

        fetchTikuRecords(userId, leixing);
    }

    /**
     * 请求题库考试记录
     */
    public void fetchTikuRecords(int userId, int leixing) {
        // As with forum records, failures are silent and leave the cached list in place.
        model.getTikuRecords(userId, leixing, new MVPModelCallbacks<List<TikuRecordBeanV3>>() {
            @Override
            public void onSuccess(List<TikuRecordBeanV3> data) {
                showTikuRecords(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            void showTikuRecords(List<TikuRecordBeanV3> tikuRecords) {
                if (view == null) return;
                if (CommonUtils2.hasItems(tikuRecords)) {
                    view.showRecords(tikuRecords);
                } else {
                    view.showRecords(null);
                }
            }
        });
    }

    /**
     * 加载本地的视频记录
     */
    public void loadVideoRecords() {
        // Reads the current user's watch history synchronously from the local store; the user id
        // is narrowed to int.
        List<UploadBean> data = VideoTransferHelper.getInstance().getVideoWatchInfo((int) UserSession.getUserId(), 50);

        if (view == null) return;

        if (CommonUtils2.hasItems(data)) {
            view.showRecords(data);
        } else {
            view.showRecords(null);
        }
    }

    /**
     * 同步服务器观看记录
     */
    public void syncVideoHistory() {
        // Offline, the sync is skipped and the local records are shown as they are.
        if (!NetworkUtils2.isNetworkAvailable(AppContext.getContext())) {
            // 没有网络时直接加载本地记录
            loadVideoRecords();
            return;
        }

        // On success the local store is read again so the list includes the downloaded history; on
        // failure or error only finishRefresh is called, leaving the current list unchanged.
        VideoTransferHelper.getInstance().downloadVideoHistory((int) UserSession.getUserId(), null,
                new VideoTransferCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (view == null) return;

                        if (isSuccess) {
                            loadVideoRecords();
                        } else {
                            view.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (view == null) return;
                        view.finishRefresh();
                    }
                });
    }

    /**
     * Checks whether the order and subject may be watched; on success the given upload is handed
     * back to the view, and on any failure the view gets false and null.
     */
    public void checkVideoPermission(int orderId, final int userId, final int subjectId, final UploadBean upload) {
        // 先验证观看权限
        model.verifyVideoPermission(orderId, subjectId, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (view == null) return;
                view.onUploadFinished(true, upload);
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.onUploadFinished(false, null);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view == null) return;
                // State -2 with a non-empty message shows the server's text; anything else shows a
                // generic no-permission message.
                if (baseModel.getState() == -2 && CommonUtils2.hasText(baseModel.getStateInfo())) {
                    ToastUtils.showToast(baseModel.getStateInfo());
                } else {
                    ToastUtils.showToast("没有观看权限");
                }

                view.onUploadFinished(false, null);
            }
        });
    }

    /**
     * 释放view
     */
    public void detachView() {
        // Call this when the view goes away; pending callbacks then skip their view updates.
        view = null;
    }

    /**
     * 加载课程额外信息
     */
    public void loadCourseExtraInfo(final VideoRecordingBean record, int classStudentId, int classTypeId) {
        // Online, asks courseModel for the lesson state and opens the course room with it;
        // offline, it reads the cached extraInfo response keyed by courseId, classStudentId and
        // classTypeId instead.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {//联网
            //通过网络获取课程额外信息
            courseModel.loadLessonState(record.getClassScheduleCourseId().intValue(), classStudentId, classTypeId,
                    new MVPModelCallbacks<CourseExtraInfoBean>() {

                        @Override
                        public void onSuccess(CourseExtraInfoBean data) {
                            handleExtraInfo(data);
                        }

                        void handleExtraInfo(CourseExtraInfoBean extraInfo) {
                            if (view != null) {
                                view.openCourseRoom(extraInfo, record);
                            }
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            // State -2 shows the server's message, or a default expiry message
                            // when it has none; any other state shows a generic failure. These
                            // toasts appear even after detach, because the view check comes after
                            // them.
                            if (baseModel.getState() == -2) {//过期时间
                                if (CommonUtils2.hasText(baseModel.getStateInfo())) {
                                    ToastUtils.showToast(baseModel.getStateInfo());
                                } else {
                                    ToastUtils.showToast("该内容所在班级已过质保期");
                                }
                            } else {
                                ToastUtils.showToast("获取数据失败");
                            }
                            if (view == null) return;
                            // A null pair tells the view the lookup failed.
                            view.openCourseRoom((CourseExtraInfoBean) null, (VideoRecordingBean) null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast("获取数据失败");
                            if (view == null) return;
                            view.openCourseRoom((CourseExtraInfoBean) null, (VideoRecordingBean) null);
                        }
                    });
        } else {//没网取当地缓存
            // The offline key is built from the classes/course/extraInfo path and these three
            // parameters, so it only finds a response cached under the same values.
            String urlPath = ApiUrls.getKetangApiUrl() + "classes/course/extraInfo";
            Map<String, String> paramas = new HashMap<>();
            paramas.put("courseId", record.getClassScheduleCourseId().intValue() + "");
            paramas.put("classStudentId", classStudentId + "");
            paramas.put("classTypeId", classTypeId + "");

            String newUrl = HttpCacheHelper2.buildCacheKey(urlPath, paramas);
            Gson gson = new Gson();
            String result = HttpCacheHelper2.getCache(newUrl);
            BaseModel<CourseExtraInfoBean> paging = gson.fromJson(result, new TypeToken<BaseModel<CourseExtraInfoBean>>() {
            }.getType());
            // On a cache miss only a retry toast is shown and the view is not called, unlike the
            // online failure paths.
            if (paging != null && paging.getResInfo() != null) {
                if (view != null) {
                    view.openCourseRoom(paging.getResInfo(), record);
                }
            } else {
                ToastUtils.showToast("数据获取失败，请点击重试");
            }
        }
    }

    /**
     * 加载课程额外信息
     */
    public void loadCourseExtraInfo(final TikuRecordBeanV3 record, int classStudentId, int classTypeId) {
        // Same flow as the course-record overload, but the course id is taken from the bank record
        // through Integer.valueOf, and results go to startAnswerPage with the record first.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {//联网
            //通过网络获取课程额外信息
            courseModel.loadLessonState(Integer.valueOf(record.getCourseId()), classStudentId, classTypeId,
                    new MVPModelCallbacks<CourseExtraInfoBean>() {

                        @Override
                        public void onSuccess(CourseExtraInfoBean data) {
                            handleExtraInfo(data);
                        }

                        void handleExtraInfo(CourseExtraInfoBean extraInfo) {
                            if (view != null) {
                                view.startAnswerPage(record, extraInfo);
                            }
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            if (baseModel.getState() == -2) {//过期时间
                                if (CommonUtils2.hasText(baseModel.getStateInfo())) {
                                    ToastUtils.showToast(baseModel.getStateInfo());
                                } else {
                                    ToastUtils.showToast("该内容所在班级已过质保期");
                                }
                            } else {
                                ToastUtils.showToast("获取数据失败");
                            }
                            if (view == null) return;
                            // A null pair tells the view the lookup failed.
                            view.startAnswerPage((TikuRecordBeanV3) null, (CourseExtraInfoBean) null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast("获取数据失败");
                            if (view == null) return;
                            view.startAnswerPage((TikuRecordBeanV3) null, (CourseExtraInfoBean) null);
                        }
                    });
        } else {//没网取当地缓存
            String urlPath = ApiUrls.getKetangApiUrl() + "classes/course/extraInfo";
            Map<String, String> paramas = new HashMap<>();
            paramas.put("courseId", Integer.valueOf(record.getCourseId()) + "");
            paramas.put("classStudentId", classStudentId + "");
            paramas.put("classTypeId", classTypeId + "");

            String newUrl = HttpCacheHelper2.buildCacheKey(urlPath, paramas);
            Gson gson = new Gson();
            String result = HttpCacheHelper2.getCache(newUrl);
            BaseModel<CourseExtraInfoBean> paging = gson.fromJson(result, new TypeToken<BaseModel<CourseExtraInfoBean>>() {
            }.getType());
            // A cache miss only shows the retry toast; startAnswerPage is not called.
            if (paging != null && paging.getResInfo() != null) {
                if (view != null) {
                    view.startAnswerPage(record, paging.getResInfo());
                }
            } else {
                ToastUtils.showToast("数据获取失败，请点击重试");
            }
        }
    }
}
