/*
 * Declares the view and model sides of an MVP split for the AI class screen. The model loads
 * chapters, lesson and course states, learning reports, short class info, user tokens, mock exam
 * packs, live info and upgrade parameters. The view receives a course with its extra info, or live
 * info, to show. Model loaders hand results back through MVPModelCallbacks instead of return
 * values.
 */
package com.evdanix.ai_class.ui.aiclass.contract;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface AiClassContract {

    /**
     * Implemented by the screen; showCourse and showCourseExtra both take a course together with
     * its CourseExtraInfoBean.
     */
    interface AiClassView{
        void showCourse(CourseBean course, CourseExtraInfoBean extraInfo);
        void showMengKeLive(MengKeLiveInfo liveInfo);
        void showCourseExtra(CourseBean course,CourseExtraInfoBean extraInfo);
    }
    /**
     * saveChapters is the only method without a callback, and the raw MVPModelCallbacks parameters
     * leave those result types unfixed.
     */
    interface AiClassModel{
        void loadChapters(int classId, int productId, int payType, int classType, int orderStyle, MVPModelCallbacks<List<ChapterBean>> callbacks);
        void saveChapters(List<ChapterBean> list);
        void loadLessonState(int classId, int productId,int skuId,MVPModelCallbacks callbacks);
        void loadCourseState(int classId, int productId,MVPModelCallbacks callbacks);
        void loadLearnReport(int classId, int productId, String skuId, Long agentId, MVPModelCallbacks<ClassLearnReportBean> callbacks);
        void loadClassShortInfo(int proType, long imei, long productId, MVPModelCallbacks<ClassShortInfo> callbacks);
        void loadUserToken(long userId,int proType,MVPModelCallbacks<UserReceiveTokenEntity> callbacks);
        void loadMockExamPack(long userId,long classId,long skuId,MVPModelCallbacks<MockExamPackBean> callbacks);
        void loadMengKeLive(long userId, String vipGroup,MVPModelCallbacks<MengKeLiveInfo> callbacks);
        void loadProUpParam(MVPModelCallbacks<ProUpParamBean> callbacks);
    }
}
