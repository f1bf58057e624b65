/*
 * Offers static entry points that take JSON strings, ids or Intents, turn them into course beans
 * with Gson, and then start course and news screens or pass viewing progress to the recording
 * managers. The data comes from AiClassListHelper's class lists, the greenDAO CourseBean table
 * reached through DatabaseHolder, the class list loaded through DesCipher, and the records in
 * VideoRecordingManager. Results go back as JSON strings, changed PlayParams, a reminder entity or
 * started activities. The class has no fields, so every call works only on its arguments and on
 * those shared stores.
 */
package com.evdanix.ai_class.hepler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.ai_class.ui.home.InsuranceVideoActivity;
import com.evdanix.ai_class.ui.home.net.HomeModelImpl;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.user.UserSession;
import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AiClassHelper {

    public static void getClassListByNet(final MVPModelCallbacks callbacks) {
        // The returned holder is discarded; the call only obtains the shared instance before the
        // network load starts.
        DatabaseHolder.getInstance();
        HomeModelImpl homeModel = new HomeModelImpl();
        // No data comes back through this adapter: onItemChecked and onItemChanged both report
        // onSuccess(null), onItemSelected reports onError(null), and a null callbacks argument
        // drops all three.
        homeModel.loadClassList(new ItemCallback() {
            @Override
            public void onItemChecked(int i, boolean b) {
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }

            @Override
            public void onItemSelected(int i, boolean b) {
                if (callbacks != null) {
                    callbacks.onError(null);
                }
            }

            @Override
            public void onItemChanged(Object o, int i, boolean b) {
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }
        });
    }

    public static void jumpAiClassActivity(Context ctx, String classBeanString) {
        // classBeanString must be JSON for a ClassListBean; Gson returns null for null or empty
        // input.
        ClassListBean classListBean = new Gson().fromJson(classBeanString, ClassListBean.class);
        Intent intent;
        // courseType 1 opens SpecialActivity; any other value, 0 included, opens
        // CourseHomeActivity.
        if (classListBean.getCourseType() == 1) {
            intent = new Intent(ctx, SpecialActivity.class);
        } else {
            intent = new Intent(ctx, CourseHomeActivity.class);
        }
        // putExtra takes the bean itself only because ClassListBean is Serializable or Parcelable.
        intent.putExtra("classBean", classListBean);
        // NEW_TASK lets ctx be a non-Activity context such as the application, and CLEAR_TOP
        // closes any activities above an existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public static void updateRecord(String videoRecordingBeanString) {
        if (CommonUtils2.isValidString(videoRecordingBeanString)) {
            Gson gson = new Gson();
            // The list is parsed and written back to JSON, so only fields known to
            // VideoRecordingBean reach the importer and unknown keys are dropped; an empty list
            // imports nothing.
            List<VideoRecordingBean> beans = gson.fromJson(videoRecordingBeanString, new TypeToken<List<VideoRecordingBean>>() {
            }.getType());
            if (CommonUtils2.isListNotEmpty(beans)) {
                String listString = gson.toJson(beans);
                if (CommonUtils2.isValidString(listString)) {
                    VideoRecordingImporter.importVideoRecordings(listString);
                }
            }

        }
    }

    /**
     * When no class matches, Gson turns null into the four-letter string null rather than
     * returning a Java null.
     */
    public static String findNormalClassById(int classId) {
        ClassListBean bean = AiClassListHelper.findNotShownClassById(classId);
        return new Gson().toJson(bean);
    }

    /**
     * 所有的课程
     */
    public static String findClassById(int classId) {
        ClassListBean bean = AiClassListHelper.findClassById(classId);
        return new Gson().toJson(bean);
    }

    public static String getClassListNormal() {
        List<ClassListBean> classListBean = AiClassListHelper.getNotShownClassList();
        return new Gson().toJson(classListBean);
    }

    //获取所有的课程
    public static String getClassList() {
        List<ClassListBean> classListBean = AiClassListHelper.getCachedClassList();
        return new Gson().toJson(classListBean);
    }

    /**
     * 通过子id获取视频信息
     * @param childId
     */
    public static void playCourseVideoByCourseId(int childId) {
       // Lookup runs in three steps: the course by its id, its class by the course's classId, then
       // the class's short info from the server; a miss at either local step returns without
       // playing.
       final CourseBean child = AiClassListHelper.queryCourseBeanById(childId);
        if(child == null){
            return;
        }
       // The class is looked up by the course's classId, and nothing is played when it is
       // missing.
       final ClassListBean topWithId = AiClassListHelper.findClassById(child.getClassId());
        if(topWithId == null){
            return;
        }
       new AiClassModel().loadClassShortInfo(child.getCourseId(),topWithId.getClassStudentId(),topWithId.getClassTypeId(), new MVPModelCallbacks() {
           @Override
           public void onSuccess(Object baseModel) {
               CourseExtraInfoBean bean= (CourseExtraInfoBean) baseModel;
               // Calling equalsIgnoreCase on the constant allows a null classType, which goes to
               // the lecture branch. An interview course of type 2 only shows a toast and reports
               // nothing.
               if ("INTERVIEW_CLASS".equalsIgnoreCase(bean.getClassType())){
                   if(child.getType() == 2){
                       ToastUtils.showToast("请到官网上课");
                       return;
                   }
                   // The int ids are widened to long for the schedule report; the lecture report
                   // below takes them as int.
                   StudyRecordReporter.reportClassSchedule((long) child.getClassId(), (long) child.getCourseId(), bean);
                   UmengEvents.reportEnterCourseLiving("班级小班课课表", "1");
               }else {
                   StudyRecordReporter.reportClassLecture(child.getClassId(), child.getCourseId(),bean);
                   UmengEvents.reportEnterCourseLiving("正课预约弹框","1");
               }
           }

           // Server errors and exceptions are ignored, so a failed lookup neither plays anything
           // nor tells the user.
           @Override
           public void onError(Throwable body) {

           }

           @Override
           public void onException(BaseModel baseModel) {

           }
       });
    }

    /**
     * Uploads pending video records first and then courseware records, with user and student ids
     * narrowed from long to int, so values outside the int range would wrap.
     */
    public static void syncCourseRecord() {
        //视频记录上报
        VideoRecordingManager.getInstance().syncRecords((int) UserSession.getUserId(), (int) UserSession.getStudentId(), null);
        //课件记录上报
        CoursewareRecordManager.getInstance().uploadPendingRecords((int) UserSession.getUserId(), (int) UserSession.getStudentId());

    }


    public static void handleCourseRecordReceiver(Intent intent) {
        // Any missing int extra reads as 0, except type, which defaults to 1, and isSitInOnLesson,
        // which defaults to -1; missing courseName or chapterName extras give null.
        int studentId = intent.getIntExtra("studentId", 0);
        int userId = intent.getIntExtra("userId", 0);

        int classId = intent.getIntExtra("classId", 0);
        int lastVideoLength = intent.getIntExtra("lastVideoLength", 0);
        int watchProgress = intent.getIntExtra("watchProgress", 0);
        int lastMaxProgress = intent.getIntExtra("lastMaxProgress", 0);
        int isFinish = intent.getIntExtra("isFinish", 0);
        // The extra named courseId becomes classScheduleCourseId in the report.
        int classScheduleCourseId = intent.getIntExtra("courseId", 0);
        String title = intent.getStringExtra("courseName");
        String content = intent.getStringExtra("chapterName");
        int type = intent.getIntExtra("type", 1);


        int isSitInOnLesson = intent.getIntExtra("isSitInOnLesson", -1);
        // A sit-in lesson always reports type 2, whatever type extra was sent.
        if (isSitInOnLesson == 1) {
            type = 2;
        }
        int maxProgress = lastMaxProgress;
        // A finished video reports its full length as maximum progress: with lastVideoLength 600
        // and lastMaxProgress 420, isFinish 1 gives 600 and any other value keeps 420.
        if (isFinish == 1) {
            maxProgress = lastVideoLength;
        }

        RecordUploadEntity mReportEntity = new RecordUploadEntity();
        mReportEntity.setStudentId(studentId);
        mReportEntity.setClassId(classId);
        mReportEntity.setClassScheduleCourseId(classScheduleCourseId);
        mReportEntity.setVideoLength(lastVideoLength);
        mReportEntity.setWatchProgress(watchProgress);
        mReportEntity.setMaxProgress(maxProgress);
        mReportEntity.setIsFinish(isFinish);
        mReportEntity.setType(type);
       VideoRecordingManager.getInstance().saveAndUpload(userId,mReportEntity,title,content);
    }

    /**
     * 通过PlayParams设置视频数据
     */
    public static void handleMockToRecord(PlayParams mPlayParams) {

        // A stored record for the same class, course and student puts its progress, maximum
        // progress and length into mPlayParams before launch; with no record the params go out as
        // they came.
        VideoRecordingBean bean=VideoRecordingManager.getInstance().findRecord(mPlayParams.classID,mPlayParams.courseId,mPlayParams.studentId);
        if(bean != null){
            mPlayParams.lastProgress =  bean.getProgress();
            mPlayParams.lastMaxProgress = bean.getMaxProgress();
            mPlayParams.lastVideoLength = bean.getVideoLength();
        }
        PlayLauncher.startRecord(mPlayParams);
    }

    public static int getInterviewTag(String classString) {
        ClassListBean classListBean = new Gson().fromJson(classString, ClassListBean.class);
       return ClassStatusHelper.getTag(classListBean);
    }

    /**
     * 通过课程ClassID，SchadelsId StudentId 获取播放上报数据
     * @param ClassId  课程ID
     * @param SchadelsId 课件ID
     * @param studentId  studentId
     * @return 进度条记录
     */
    public static String getVideoRecordById(int ClassId, long SchadelsId, int studentId) {
        // Unlike the class lookups above, a missing record returns a Java null, not the string
        // null.
        VideoRecordingBean bean = VideoRecordingManager.getInstance().findRecord(ClassId,SchadelsId,studentId);
        if(bean !=null){
            return new Gson().toJson(bean);
        }else {
            return null;
        }
    }


    /**
     * 播放视频
     */
    public static void handleOfflineCourseVideoPlay(PlayParams paly, String shortMessage, String classListString) {
        // A null or empty shortMessage parses to null and leaves vodccLiveId as it was.
        CourseExtraInfoBean bean = new Gson().fromJson(shortMessage, CourseExtraInfoBean.class);
        if(bean != null){
            paly.vodccLiveId = bean.getCcLiveId();
        }
        ClassListBean classListBean = new Gson().fromJson(classListString, ClassListBean.class);
        // Schedule data is filled only when both JSON strings parsed; playback starts in every
        // case.
        if(classListBean != null && bean != null){
            StudyRecordReporter.fillScheduleRecord(paly,bean,classListBean.getClassStudentId());
        }
        PlayLauncher.startRecord(paly);
    }

    /**
     * 上课提醒
     */
    public static TimeMangerEntity handleCourseTimeTip(long currentData) {

        TimeMangerEntity entity = null;
        // Candidates are courses with status 0 and the bought flag 1 whose CourseDate column
        // compares greater than currentData.
        QueryBuilder<CourseBean> queryBuilder = DatabaseHolder.getInstance().getSession().getCourseBeanDao().queryBuilder();
        queryBuilder.where(CourseBeanDao.Properties.CourseStatus.eq(0), CourseBeanDao.Properties.CourseIsBuy.eq(1), CourseBeanDao.Properties.CourseDate.gt(currentData));
        List<CourseBean> courseList = queryBuilder.list();
        if (CommonUtils2.isListNotEmpty(courseList)) {
            //排序
            Collections.sort(courseList, new Comparator<CourseBean>() {
                // Orders by start instant: CourseDate is parsed as yyyy-MM-dd to that day's millis
                // and CourseStartTime is applied on that day, so of two courses on one day
                // starting at 08:00 and 14:00, the 08:00 one comes first.
                @SuppressLint("NewApi")
                @Override
                public int compare(CourseBean o1, CourseBean o2) {
                    long progressData = DateUtils2.parseDateToMillis(o1.getCourseDate(), "yyyy-MM-dd");
                    long progressStartTime = DateUtils2.parseTimeOnDate(progressData, o1.getCourseStartTime());
                    long progressData2 = DateUtils2.parseDateToMillis(o2.getCourseDate(), "yyyy-MM-dd");
                    long progressEndTime2 = DateUtils2.parseTimeOnDate(progressData2, o2.getCourseStartTime());
                    return Long.compare(progressStartTime, progressEndTime2);
                }
            });
            //拿到开始直播时间最小(即最顶端的数据源)
            CourseBean beanSource = courseList.get(0);
            // The earliest course becomes the reminder; realTime uses the same date plus start
            // time rule as the sort, and showTime joins the start and end times with a hyphen.
            // With no candidates, entity stays null.
            if (beanSource != null) {
                entity = new TimeMangerEntity();
                entity.setId(beanSource.getId().toString());
                entity.setType(2);
                entity.setChapterName(beanSource.getChapterName());
                entity.setTitle("上课提醒");
                entity.setContent(beanSource.getCourseName());
                entity.setShowTime(beanSource.getCourseStartTime() + "-" + beanSource.getCourseEndTime());
                entity.setAction("进入教室");
                entity.setRealTime(DateUtils2.parseTimeOnDate(DateUtils2.parseDateToMillis(beanSource.getCourseDate(),"yyyy-MM-dd"),beanSource.getCourseStartTime()));
            }
        }
        return entity;
    }

    /**
     * 跳转到资讯
     */
    public static void jumpInsuranceVideoActivity(String url,String urlType) {
        // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from it.
        Intent intent = new Intent(AppContext.getApplication(), InsuranceVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        AppContext.getApplication().startActivity(intent);
    }

    /**
     * 跳转到资讯
     */
    public static void jumpMyNewsActivity() {
        // NEW_TASK is needed here too, because the activity starts from the application context.
        Intent intent = new Intent(AppContext.getApplication(), MyNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApplication().startActivity(intent);
    }

    /**
     * 全部课程是否结束
     * true 课程结束
     * false 课程在继续
     */
    public static boolean isAllClassEnding() {
       // When the stored list is missing or empty, beans stays empty and the method returns true.
       String classListString=DesCipher.loadClassList(AppContext.getApplication());
       List<ClassListBean> beans=new ArrayList<>();
        if(CommonUtils2.isValidString(classListString)){
            beans=new Gson().fromJson(classListString, new TypeToken<List<ClassListBean>>() {
            }.getType());
        }
        if(CommonUtils2.isListNotEmpty(beans)){
            long currentTime= ServerTimeHelper.getServerTime();
            for(ClassListBean bean:beans){
                // A class counts as running while its stop time is at or after server time, so a
                // stop time equal to now returns false; the first such class ends the loop.
                if(bean.getClassStudentStopTime()>=currentTime){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * APP退出登录清除操作数据
     */
    public static void appLoginOut(){
        // Removes the class list that isAllClassEnding reads through DesCipher, then sets the
        // report rank preference flag to false.
        DesCipher.clearClassList(AppContext.getApplication());
        PrefsHelper.setAppClassReportRankJpush(false);
    }

}
