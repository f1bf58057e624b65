/*
 * Loads the offline-cache course list and per-course lesson info through AiClassModel, reports the
 * results to the CourseCacheCallback view, and merges download states from DownloadCache into
 * those courses. Network callbacks check view for null, so calling detachView when the screen goes
 * away stops late results from reaching it.
 */
package com.evdanix.ai_class.ui.addofflinecache.presenter;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.ui.addofflinecache.contract.CourseCacheContract;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.download.DownloadCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 离线缓存课程列表 presenter
 */

public class CourseCachePresenter {

    private CourseCacheContract.CourseCacheCallback view;
    private AiClassModel model;


    public CourseCachePresenter(CourseCacheContract.CourseCacheCallback view) {
        this.view = view;
        model = new AiClassModel();
    }

    public void loadChapters(int classId, int sUserId, int subjectId, int pageNo, int pageSize) {
        // On success the chapters are flattened into filtered courses. On any failure the view
        // gets null instead of an empty list.
        model.loadChapters(classId, sUserId, subjectId, pageNo, pageSize, new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object o) {
                        onChaptersLoaded((List<ChapterBean>) o);
                    }

                    public void onChaptersLoaded(List<ChapterBean> data) {
                        if (view != null) {
                            view.onCoursesLoaded(filterBuyableCourses(data));
                        }
                    }

                    @Override
                    public void onException(BaseModel model) {
                        if (view != null) {
                            view.onCoursesLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onCoursesLoaded(null);
                        }
                    }
                }
        );
    }

    /**
     * Walks chapters in order and keeps a course only if it is bought and either its playType is
     * not 1 or its courseStatus is 3. For example, a bought course with playType 1 and status 2 is
     * dropped, while a bought course with playType 2 is kept. Chapter order is preserved, and the
     * adapter's chapter headers rely on that order.
     */
    private List<CourseBean> filterBuyableCourses(List<ChapterBean> data) {
        List<CourseBean> courses = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(data)) {
            for (ChapterBean chapterBean : data) {
                if (CommonUtils2.isListNotEmpty(chapterBean.getCourseList())) {
                    for (CourseBean courseBean : chapterBean.getCourseList()) {
                        if (courseBean.getCourseIsBuy() && (courseBean.getPlayType() != 1||courseBean.getCourseStatus()==3))
                            courses.add(courseBean);
                    }
                }
            }
        }
        return courses;
    }

    public void loadCourseExtraInfo(CourseBean courseBean, int classId, int sUserId) {
        // Without a network nothing is requested and only a toast is shown. Request failures also
        // only toast, so the view is never told about them.
        if(NetworkUtils2.isNetworkConnected()) {
            model.loadLessonState(courseBean.getCourseId(), classId, sUserId, new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object o) {
                            onExtraInfoLoaded((CourseExtraInfoBean) o);
                        }

                        public void onExtraInfoLoaded(CourseExtraInfoBean data) {
                            if (view != null) {
                                view.onCourseInfoLoaded(courseBean, data);
                            }
                        }

                        @Override
                        public void onException(BaseModel model) {
                            ToastUtils.showToast("数据获取失败，请点击重试");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast("数据获取失败，请点击重试");
                        }
                    }
            );
        }else{
            ToastUtils.showToast("网络异常，请检查您的网络");
        }
    }

    /**
     * Clears the view so that pending callbacks drop their results instead of calling a finished
     * screen.
     */
    public void detachView() {
        view = null;
    }

    /**
     * 更新课程下载状态
     *
     * @return 更新成功的个数
     */
    public synchronized int updateDownloadStates(List<CourseBean> courses) {
        // Task values come from DownloadCache. The method is synchronized, so calls on the same
        // presenter run one at a time.
        Collection<DownTaskEntity> cacheTasks = DownloadCache.getTasks().values();
        if (cacheTasks == null) return 0;
        int count = 0;
        if (courses != null && !courses.isEmpty()) {
            boolean isFind;
            for (CourseBean course : courses) {
                isFind = false;
                Iterator<DownTaskEntity> iterator = cacheTasks.iterator();
                while (iterator.hasNext()) {
                    DownTaskEntity task = iterator.next();
                    // Course ids are compared as strings, and the first matching task wins.
                    if (!String.valueOf(course.getCourseId()).equals(task.getCourseId())) continue;
                    isFind = true;
                    // Only a changed state is counted; it copies the task's state, file name and
                    // path onto the course.
                    if (course.getDown_state() != task.getState()) {
                        count++;
                        course.setDown_state(task.getState());
                        course.setFileName(task.getFileName());
                        course.setFilePath(task.getFilePath());
                    }
                    break;
                }
                // A course with no task is reset to state 0. For example, course 5 at state 0 with
                // a task at 200, plus course 7 at 300 with no task, give a count of 2: course 5
                // becomes 200 and course 7 becomes 0.
                if (!isFind && course.getDown_state() != 0) {
                    count++;
                    course.setDown_state(0);
                }
            }
        }
        return count;
    }
}
