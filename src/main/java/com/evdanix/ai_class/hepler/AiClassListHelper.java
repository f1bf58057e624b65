/*
 * Reads the cached class list, course rows and exam-point JSON and turns them into lookups, id
 * lists and request parameter maps for attending a lesson. getCachedClassList decodes the stored
 * JSON afresh on every call, so the lookup and filter methods share no in-memory state. The two
 * buildAttendParams methods fill the same keys: one takes its values from a LearnParamBean, the
 * other from a cached ClassListBean plus the session user. Both use parseExamPointIdLongs for the
 * exam points. The remaining helpers query the course table, map a class to its course type and
 * show an unpaid-balance dialog.
 */
package com.evdanix.ai_class.hepler;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dialog.PayBuKuanDialog;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.ExamPointsEntity;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表查询相关工具类
 */

public class AiClassListHelper {


    /*
     * 1.根据classId获取缓存中指定的course
     * */
    public @Nullable static ClassListBean findClassById(int classId){
        // Linear scan that returns the first entry with a matching class id; an empty cache or no
        // match gives null.
        List<ClassListBean> classListBeanList = getCachedClassList();
        if(CommonUtils2.isListNotEmpty(classListBeanList)){
            for (ClassListBean bean : classListBeanList) {
                if (classId == bean.getClassId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /*
     * 1.根据classId获取不需要展示的数据集中指定的course
     * */
    public @Nullable static ClassListBean findNotShownClassById(int courseId){
        // The courseId argument is compared with each entry's class id, as in findClassById, but
        // only among entries that are not shown.
        List<ClassListBean> classListBeanList = getNotShownClassList();

        if(CommonUtils2.isListNotEmpty(classListBeanList)){
            for (ClassListBean bean : classListBeanList) {
                if (courseId == bean.getClassId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /*
     * 获取缓存中的上课列表信息
     * */
    public @Nullable static List<ClassListBean> getCachedClassList(){
        // When the stored text is not a valid string, the empty list created below is returned
        // rather than null.
        String classJsonStr = DesCipher.loadClassList(AppContext.getApplication());
        List<ClassListBean> classListBeanList = new ArrayList<>();

        if(CommonUtils2.isValidString(classJsonStr)){
            // The TypeToken carries the generic element type, so Gson builds ClassListBean objects
            // rather than generic maps.
            classListBeanList = new Gson().fromJson(classJsonStr, new TypeToken<List<ClassListBean>>(){}.getType());
        }
        return classListBeanList;
    }

    /*
     * 获取不需要展示到界面上的数据集
     * */
    public @Nullable static List<ClassListBean> getNotShownClassList(){
        List<ClassListBean> beanList = getCachedClassList();
        if(CommonUtils2.isListNotEmpty(beanList)){
            List<ClassListBean> filterClasses = new ArrayList<>();
            for (ClassListBean bean : beanList) {
                // Any isShow value other than exactly 1 counts as not shown, including 0 and any
                // other code.
                if (bean.getIsShow() != 1) {
                    filterClasses.add(bean);
                }
            }
            beanList = filterClasses;
        }else {
            // Unlike getCachedClassList, an empty cache yields null here, so callers must check
            // for null.
            beanList = null;
        }
        return beanList;
    }

    /*
     * 缓存中是否存在对应sku的课程
     * */
    public static boolean hasCachedSku(int skuId){
        String jsonStr = DesCipher.loadClassList(AppContext.getApplication());
        if(CommonUtils2.isValidString(jsonStr)){
            // There is no try block here, so malformed JSON raises Gson's exception to the caller
            // instead of returning false.
            List<ClassListBean> beanList = new Gson().fromJson(jsonStr, new TypeToken<List<ClassListBean>>(){}.getType());
            for (ClassListBean bean : beanList) {
                // Only entries with course type 0 count; a matching sku with any other course type
                // is ignored.
                if (bean.getSkuId() == skuId && bean.getCourseType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /*
     * 解析知识点JSON，获取知识点ID列表
     * */
    public  static ArrayList<Long> parseExamPointIdLongs(String scheduleExamPoints){
        ArrayList<Long> epIds = new ArrayList<>();
        // Any exception returns the ids collected so far. A failure inside fromJson therefore
        // gives an empty list, and a failure partway through the loop gives a partial one.
        try {
            if(CommonUtils2.isValidString(scheduleExamPoints)){
                List<ExamPointsEntity> examPointsEntities = new Gson()
                        .fromJson(scheduleExamPoints, new TypeToken<List<ExamPointsEntity>>(){}.getType());
                if(CommonUtils2.isListNotEmpty(examPointsEntities)){
                    for (ExamPointsEntity entity : examPointsEntities) {
                        // Entities with ep ids 5 and 7 give [5, 7], in JSON order and with
                        // duplicates kept.
                        epIds.add(new Long(entity.getEpId()));
                    }
                }
            }
        } catch (Exception e) {
            return epIds;
        }
        return epIds;
    }

    /*
     * 解析知识点JSON，获取知识点ID列表
     * */
    public  static ArrayList<Integer> parseExamPointIds(String scheduleExamPoints){
        ArrayList<Integer> epIds = new ArrayList<>();
        try {
            if(CommonUtils2.isValidString(scheduleExamPoints)){
                List<ExamPointsEntity> examPointsEntities = new Gson()
                        .fromJson(scheduleExamPoints, new TypeToken<List<ExamPointsEntity>>(){}.getType());
                if(CommonUtils2.isListNotEmpty(examPointsEntities)){
                    for (int i = 0; i < examPointsEntities.size(); i++) {
                        // Same parsing as parseExamPointIdLongs, but each id is boxed as an
                        // Integer.
                        epIds.add(new Integer(examPointsEntities.get(i).getEpId()));
                    }
                }
            }
        } catch (Exception e) {
            return epIds;
        }
        return epIds;
    }

    /*
     * 解析知识点JSON，获取以逗号分隔的知识点ID
     * */
    public  static String joinExamPointIds(String scheduleExamPoints){
        String strPointIds = "";
        try {
            if(CommonUtils2.isValidString(scheduleExamPoints)){
                List<ExamPointsEntity> examPointsEntities = new Gson()
                        .fromJson(scheduleExamPoints, new TypeToken<List<ExamPointsEntity>>(){}.getType());
                if(CommonUtils2.isListNotEmpty(examPointsEntities)){
                    for (int i = 0; i < examPointsEntities.size(); i++) {
                        // The last id gets no trailing comma. Ids 5, 7 and 9 become "5,7,9", a
                        // single id 5 becomes "5", and invalid or empty input stays the empty
                        // string.
                        if (i == examPointsEntities.size() - 1) {
                            strPointIds = strPointIds + examPointsEntities.get(i).getEpId();
                        }else {
                            strPointIds = strPointIds + examPointsEntities.get(i).getEpId() + ",";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the partly built string is returned; if the failure came partway
            // through the list, it ends with a comma.
            return strPointIds;
        }
        return strPointIds;
    }

    /*
     * 1.构造归属班级（userAction）模型参数数据
     * 2.来自于LearnParamBean
     * */
    public static Map<String, Object> buildAttendParamsFromLearn(CourseExtraInfoBean scheduleEntity,
                                                                 LearnParamBean learnParamBean, int currentCourseId){
        Map<String, Object> paramsMap = new HashMap<>();

        // A missing uuid or a zero standard id is replaced with -1: as a string for the uuid and
        // as an integer for the ids.
        paramsMap.put("scheduleSerialNum", CommonUtils2.isValidString(scheduleEntity.getScheduleUuid()) ? scheduleEntity.getScheduleUuid() : "-1");
        paramsMap.put("standardScheduleId", scheduleEntity.getBaseScheduleId() != 0 ? scheduleEntity.getBaseScheduleId() : -1);
        paramsMap.put("standardChapterId", scheduleEntity.getBaseScheduleChapterId() != 0 ? scheduleEntity.getBaseScheduleChapterId() : -1);
        paramsMap.put("standardLectureId", scheduleEntity.getBaseScheduleLectureId() != 0 ? scheduleEntity.getBaseScheduleLectureId() : -1);
        paramsMap.put("currentScheduleId", scheduleEntity.getScheduleId()); //当前课程ID(虚拟课件)
        paramsMap.put("currentChapterId", scheduleEntity.getScheduleChapterId());//当前课程所在章ID(虚拟课件)
        paramsMap.put("currentLectureId", currentCourseId);//当前课程ID(虚拟课件)
        // Auditing takes priority. With auditClassId 9 and classId 42, attendClassId is 9 and
        // isAttend is 2. With auditClassId 0, attendClassId and defaultClassId are both 42 and
        // isAttend is 1.
        paramsMap.put("attendClassId", learnParamBean.getAuditClassId() != 0 ? learnParamBean.getAuditClassId() : learnParamBean.getClassId());//学习的班级ID
        paramsMap.put("lectureSerialNum",   scheduleEntity.getScheduleLectureUuid()); //标准课件业务ID(与标准课件一致)
        // A zero base lecture id marks the lesson as non-standard (2); in that case
        // standardLectureId above is also -1.
        paramsMap.put("isStandardClass", (scheduleEntity.getBaseScheduleLectureId() == 0 ? 2 : 1)); //是否班拿来的标准课
        paramsMap.put("userId", learnParamBean.getUserId());
        paramsMap.put("studentId", learnParamBean.getStudentId());
        paramsMap.put("studentClassId", learnParamBean.getClassStudentId());
        paramsMap.put("defaultClassId", learnParamBean.getClassId());//购买的班级ID
        paramsMap.put("classSource", scheduleEntity.getTransNum());//学习地址transNum
        paramsMap.put("isAttend", learnParamBean.getAuditClassId() != 0 ? 2 : 1);//是否旁听 当auditClassId != 0 为2旁听(AI课程旁听)
        paramsMap.put("pointOfAI", parseExamPointIdLongs(scheduleEntity.getExamPoints()));
        paramsMap.put("courseOfAI", scheduleEntity.getAi() == 1 ? 1 : 2);// 是否ai课程 1ai课程 2非ai课程
        // orderId holds the string when it is valid and the integer -1 otherwise, so the value
        // type in the map differs between the two cases.
        paramsMap.put("orderId",  CommonUtils2.isValidString(scheduleEntity.getOrderId()) ? scheduleEntity.getOrderId() : -1);
        // An invalid or empty configured channel falls back to the fixed "oppo" value.
        paramsMap.put("channel", CommonUtils2.isValidString(AppConfig.getChannel()) ? AppConfig.getChannel() : "oppo");
        paramsMap.put("version", CommonUtils2.getVersionName(AppContext.getApplication()));
        paramsMap.put("appType", 1);//客户端类型：android:1
        paramsMap.put("platform", 1); //课程来源 android:1
        return paramsMap;
    }

    /*
     * 1.构造归属班级数据模型参数数据
     * 2.来自于当前缓存的ClassListBean
     * */
    public static Map<String, Object> buildAttendParamsByClass(CourseExtraInfoBean scheduleEntity,
                                                               ClassListBean classListBean, String chapterId){
        // Fills the same keys as buildAttendParamsFromLearn, except currentLectureId, the user and
        // student ids, and isAttend, which are set differently below.
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("scheduleSerialNum", CommonUtils2.isValidString(scheduleEntity.getScheduleUuid()) ? scheduleEntity.getScheduleUuid() : "-1");
        paramsMap.put("standardScheduleId", scheduleEntity.getBaseScheduleId() != 0 ? scheduleEntity.getBaseScheduleId() : -1);
        paramsMap.put("standardChapterId", scheduleEntity.getBaseScheduleChapterId() != 0 ? scheduleEntity.getBaseScheduleChapterId() : -1);
        paramsMap.put("standardLectureId", scheduleEntity.getBaseScheduleLectureId() != 0 ? scheduleEntity.getBaseScheduleLectureId() : -1);
        paramsMap.put("currentScheduleId", scheduleEntity.getScheduleId()); //当前课程ID(虚拟课件)
        paramsMap.put("currentChapterId", scheduleEntity.getScheduleChapterId());//当前课程所在章ID(虚拟课件)
        // currentLectureId holds the chapterId string passed in, while the other builder stores an
        // int course id.
        paramsMap.put("currentLectureId", chapterId);//当前课程ID(虚拟课件)
        paramsMap.put("attendClassId", classListBean.getClassId());//学习的班级ID
        paramsMap.put("lectureSerialNum", scheduleEntity.getScheduleLectureUuid()); //标准课件业务ID(与标准课件一致)
        paramsMap.put("isStandardClass", (scheduleEntity.getBaseScheduleLectureId() == 0 ? 2 : 1)); //是否班拿来的标准课
        // The user and student ids come from the session and are narrowed to int.
        paramsMap.put("userId", (int)UserSession.getUserId());
        paramsMap.put("studentId", (int)UserSession.getStudentId());
        paramsMap.put("studentClassId", classListBean.getClassStudentId());
        paramsMap.put("defaultClassId", classListBean.getClassId());//购买的班级ID
        paramsMap.put("classSource", scheduleEntity.getTransNum());//学习地址transNum
        paramsMap.put("isAttend", 1);//是否旁听 此处固定为1(非旁听)
        paramsMap.put("pointOfAI", parseExamPointIdLongs(scheduleEntity.getExamPoints()));
        paramsMap.put("courseOfAI", scheduleEntity.getAi() == 1 ? 1 : 2);// 是否ai课程 1ai课程 2非ai课程
        paramsMap.put("orderId",  CommonUtils2.isValidString(scheduleEntity.getOrderId()) ? scheduleEntity.getOrderId() : -1);
        paramsMap.put("channel", CommonUtils2.isValidString(AppConfig.getChannel()) ? AppConfig.getChannel() : "oppo");
        paramsMap.put("version", CommonUtils2.getVersionName(AppContext.getApplication()));
        paramsMap.put("appType", 1);//客户端类型：android:1
        paramsMap.put("platform", 1); //课程来源 android:1
        return paramsMap;
    }

    /*
     * 数据库查询指定的course
     * */
    public static CourseBean queryCourseBeanById(int courseId){
        // Builds a query on the course table filtered by course id and loads every matching row
        // into a list.
        List<CourseBean> courseBeanList = DatabaseHolder.getInstance()
                .getSession()
                .getCourseBeanDao()
                .queryBuilder()
                .where(CourseBeanDao.Properties.CourseId.eq(courseId))
                .list();

        if(CommonUtils2.isListNotEmpty(courseBeanList)){
            // If several rows share the id, only the first is returned; no match gives null.
            return courseBeanList.get(0);
        }
        return null;
    }


    /*
     * 需要补款时弹出补款对话框
     * */
    public static boolean showUnpaidDialogIfNeeded(FragmentActivity activity, ClassListBean classListBean){
        // With a payTermsStatus of 1, the dialog is shown and true is returned so the caller can
        // stop its normal flow. Any other value returns false and shows nothing.
        if(classListBean.getPayTermsStatus() == 1){
            PayBuKuanDialog
                    .newInstance()
                    .setActionListener(new ActivityCallbacks.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the order page for the class's order id, then finishes the
                            // activity that showed the dialog.
                            OrderPayHelper.openOrderWebPage(activity, classListBean.getOrderId() + "");
                            activity.finish();
                        }
                    })
                    .show(activity.getSupportFragmentManager(), "");
            return true;
        }
        return false;
    }


    /*
     * 获取课程类型
     * */
    public static int getCourseTypeById(int classId){
        // Reads the cache through findClassById. Course type 1 returns 1 and type 0 returns 0; a
        // missing class or any other type, such as 2, returns -1.
        ClassListBean classListBean = findClassById(classId);
        if(classListBean != null){
            if(classListBean.getCourseType() == 1){
                return 1;
            }
            if(classListBean.getCourseType() == 0){
                return 0;
            }
        }
        return -1;
    }


    /*
     * 筛选出classId与传入值相同的所有ClassIds
     * */
    public static List<Integer> filterClassIds(int courseId){
        List<Integer> classIds = new ArrayList<>();

        List<ClassListBean> classListBeanList = getCachedClassList();
        if (CommonUtils2.isListNotEmpty(classListBeanList)) {
            for (ClassListBean bean : classListBeanList) {
                // Each cached entry whose class id equals the argument adds that id, so the result
                // repeats it once per match. Two entries for class 10 give [10, 10], and no match
                // gives an empty list.
                if (courseId == bean.getClassId()) {
                    classIds.add(bean.getClassId());
                }
            }
        }
        return classIds;
    }

}
