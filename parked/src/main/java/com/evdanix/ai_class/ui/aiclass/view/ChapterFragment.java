/*
 * Shows one chapter of a class as a list, either course items when the fragment type is 1 or
 * homework items for any other type, and acts on item clicks and refresh events received through
 * EventBus subscribers. onAttach reads the chapter, pager position, learn parameters and type from
 * the arguments; initAdapter then builds the matching adapter, so the presenter and learnParam
 * must be set before initView runs. Course clicks go to the presenter for course info, and
 * onCourseInfoLoaded routes the result to live, replay or video playback. Courseware clicks use
 * textDownMap, the per-course download records, which refresh events replace and the adapter is
 * told about. Homework clicks pick a paper mode from the homework state held by the active
 * adapter.
 */
package com.evdanix.ai_class.ui.aiclass.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.account.AccountHelper;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.OneBtTitleDialog;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.HomeWorkEntity;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.ChapterRefreshEvent;
import com.evdanix.ai_class.event.EventRecordRefreshMsg;
import com.evdanix.ai_class.event.EventRefreshChapter;
import com.evdanix.ai_class.event.MiniProjectShowEvent;
import com.evdanix.ai_class.event.RefreshCourseListEvent;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.ai_class.ui.aiclass.adapter.ChapterRecycleAdapterCourse;
import com.evdanix.ai_class.ui.aiclass.adapter.ChapterRecycleAdapterWork;
import com.evdanix.ai_class.ui.aiclass.contract.ChapterContract;
import com.evdanix.ai_class.ui.aiclass.other.CourseActionHelper;
import com.evdanix.ai_class.ui.aiclass.other.CourseClickEvent;
import com.evdanix.ai_class.ui.aiclass.other.CourseRefreshCallback;
import com.evdanix.ai_class.ui.aiclass.other.VideoTongjiHelper;
import com.evdanix.ai_class.ui.aiclass.presenter.ChapterPresenter;
import com.evdanix.ai_class.ui.textdown.util.PdfUrlHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.CoursewareDownloadEvent;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownFileManager;
import com.evdanix.tool_core.base.BaseDialog;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventHelper;
import com.evdanix.tool_core.helper.LastCourseHelper;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.ParseUtils;
import com.evdanix.tool_core.waplogin.WebHelper;
import com.evdanix.videotransfer.ClassVideoCallback;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章节fragment
 *
 */
public class ChapterFragment extends DFragment implements ChapterContract.ChapterView {
    private RecyclerView recyclerView;//章节列表
    private ChapterPresenter presenter;
    private ChapterRecycleAdapterCourse courseAdapter;//视频章节列表adapter
    private ChapterRecycleAdapterWork workAdapter;//作业章节列表adapter
    private ChapterBean chapter;//传过来的chapter
    private LearnParamBean learnParam;//传过来的学习参数
    /**
     * Index of this fragment's chapter in the lists carried by refresh events; -1 when the
     * "position" argument was absent, and both refresh handlers then skip the list lookup.
     */
    private int position;//当前在viewpager中的位置
    /**
     * 1 selects the course adapter; any other value, including a missing argument read as 0,
     * selects the work adapter. Click events are only handled when their type equals this value.
     */
    private int fragmentType;//fragment类型

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_chapter_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects an arguments bundle carrying the keys "chapter", "position", "learnParamBean"
        // and "type"; every later method reads the fields filled here.
        Bundle bundle = getArguments();
        chapter = (ChapterBean) bundle.getSerializable("chapter");
        // Default -1 marks a missing position so the refresh handlers can tell it apart from index
        // 0.
        position = bundle.getInt("position",-1);
        learnParam = (LearnParamBean) bundle.getSerializable("learnParamBean");
        fragmentType = bundle.getInt("type");
    }

    @Override
    public void initDataBeforeView() {
        //P层
        presenter = new ChapterPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void findView(View view,Bundle savedInstanceState) {
        //章节列表
        recyclerView = (RecyclerView) FBIF(R.id.recycle_view);
    }

    @Override
    public void initDataAfterView() {
        // The DAO and file manager are kept in fields because the courseware download handler and
        // the course action sheet both need them.
        textDownDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();
        textDownHelper = TextDownFileManager.getInstance();
    }

    @Override
    public void onClick(View v) {
    }

    //recycleview是否显示了迷你项目提示
    private boolean miniProjectShown = false;

    @Override
    public void initView(View view,Bundle savedInstanceState) {
        //添加recyclerview布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        //recyclerview Item创建和改变期间，显示无任何变化
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        //设置adapter
        initAdapter();
        // The flag makes each direction change post one event: scrolling down by dy=10 posts a
        // hide once and further downward scrolls post nothing; any dy of 0 or less then posts a
        // single show and clears the flag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断Recycleview是否滑动
                super.onScrolled(recyclerView, dx, dy);
                /**
                 * dy>0的时候Recycleview向下滑动
                 * dy<0的时候Recycleview向上滑动
                 */
                if(dy>0){
                    //根据布尔值来判断迷你项目是否弹出，如果弹出标志位设置为true
                    if(!miniProjectShown){
                        miniProjectShown = true;
                        //通知隐藏迷你项目
                        EventHelper.post(new MiniProjectShowEvent(false));
                    }
                }else{
                    if(miniProjectShown){
                        miniProjectShown = false;
                        //通知显示迷你项目
                        EventHelper.post(new MiniProjectShowEvent(true));
                    }
                }
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter(){
        // Clearing the other adapter field matters because openHomework and the refresh handlers
        // choose the adapter by fragmentType and by null checks. An existing adapter is kept, so
        // repeated calls from refreshRecycleView do not replace it.
        if (fragmentType == 1){
            //视频
            workAdapter = null;
            if (courseAdapter == null){
                //视频播放记录列表数据
                videoRecordMap =  presenter.getVideoRecords(learnParam.getAuditClassId()!=0?learnParam.getAuditClassId():learnParam.getClassId(), learnParam.getStudentId());
                // The course adapter starts with the current textDownMap; later download changes
                // reach it through updateTextDownMap or refreshData.
                courseAdapter = new ChapterRecycleAdapterCourse(chapter,videoRecordMap,textDownMap,fragmentType);
                recyclerView.setAdapter(courseAdapter);
            }
        }else {
            //作业
            courseAdapter = null;
            if (workAdapter == null){
                workAdapter = new ChapterRecycleAdapterWork(chapter,fragmentType);
                recyclerView.setAdapter(workAdapter);
            }
        }
    }

    /**
     * Every chapter fragment in the pager subscribes, so each one first filters by fragment type
     * and then by chapter id before acting.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    //adapter点击条目事件
    public void onItemClick(CourseClickEvent event) {
        if (event==null)return;
        if (event.getType()!=fragmentType){
            //类型不匹配不接受
            return;
        }
        CourseBean courseBean = event.getCourseBean();
        ChapterBean curChapterBean = event.getChapterBean();
        // Compares by chapter id, so only the fragment showing the clicked chapter continues.
        if (chapter.getChapterId() != curChapterBean.getChapterId()) {
            //不同章节不响应
            return;
        }
        //课程未解锁时发送锁定事件
        if (courseBean != null && CommonUtils2.hasText(courseBean.getCourseUnlock())) {
            // A courseUnlock value of "1" blocks every click type for that course and posts a lock
            // event instead.
            if ("1".equals(courseBean.getCourseUnlock())) {
                //当前课程被锁
                EventHelper.post(new ShareSaleLockEvent());
                return;
            }
        }
        int clickType = event.getClickType();
        // Click type 0 plays the course. For play type 1, status 1 only shows a toast; a network
        // check applies only when status is 2, so other statuses go ahead offline. Play type 2
        // never checks the network.
        if (clickType == 0 && courseBean != null) {
            //播放课程
            if (courseBean.getPlayType() == 1) {
                if (courseBean.getCourseStatus() == 1) {
                    ToastHelper.show("直播未开始");
                } else {
                    if (CommonUtils2.hasNetwork() || courseBean.getCourseStatus() != 2) {
                        playCourse(courseBean, false);
                    } else {
                        ToastHelper.show("网络异常，请检查您的网络");
                    }
                }
            } else if (courseBean.getPlayType() == 2) {
                playCourse(courseBean, false);
            } else if (courseBean.getPlayType() == 3) {
                if (CommonUtils2.hasNetwork()) {//有网络时
                    playCourse(courseBean, false);
                } else {//无网络时
                    // Offline, a play type 3 course is still opened only for type 1 with download
                    // state 12 or type 2 with download state 400; any other pair gets the network
                    // toast.
                    if (courseBean.getType() == 1
                            && courseBean.getDown_state() == 12) {
                        playCourse(courseBean, false);
                    } else if (courseBean.getType() == 2
                            && courseBean.getDown_state() == 400) {
                        playCourse(courseBean, false);
                    } else {
                        ToastHelper.show("网络异常，请检查您的网络");
                    }
                }
            }
        } else if (clickType == 1 && courseBean != null) {
            //课件
            if (com.evdanix.ai_class.hepler.AiClassHelper.checkExpired(getActivity(), com.evdanix.ai_class.hepler.AiClassHelper.getClassInfo(learnParam.getClassId()))) {
                //班级已过期
                return;
            }
            // Runs only after the class expiry check passes; an expired class stops here.
            handleCourseware(courseBean);
        } else if (clickType == 2 && courseBean != null) {
            //作业试卷
            if (courseBean.getAiStatus() == 0) {
                openHomework(courseBean);
            } else if (courseBean.getAiStatus() == 1) {
                if (courseBean.getCourseStatus() == 3||
                        courseBean.getType() == 99 ||
                        courseBean.getPlayType() == 3) {//课程结束才能做作业
                    playCourse(courseBean, true);
                } else
                    ToastHelper.show("课程结束后才能做作业");
            }
            EventHelper.post(new RefreshCourseListEvent(true));
        } else if (clickType == 3 && courseBean != null) {
            //考点解析
            String pointIds = com.evdanix.ai_class.hepler.AiClassHelper.getExamPointIds(courseBean.getExamPoints()).toString();
            pointIds = pointIds.replaceAll(" ","");
            if (CommonUtils2.hasText(pointIds)) {
                String scheme = activity.getResources().getString(R.string.qbank_scheme_host);
                // Implicit intent whose action is the package name followed by
                // "qbankreciteactivity", with the host taken from a string resource and fixed port
                // 8888.
                Intent intent = new Intent(getActivity().getPackageName()
                        + "qbankreciteactivity",
                        Uri.parse("qbank://" + scheme + ":8888/qbankreciteactivity"));
                intent.putExtra("QBANK_AI_POINT_IDS", pointIds);
                startActivity(intent);
            } else {
                ToastHelper.show("考点信息错误");
            }
        } else if (clickType == 4 && curChapterBean != null) {
            //赠送他人学习
            if (com.evdanix.ai_class.hepler.AiClassHelper.checkExpired(getActivity(), com.evdanix.ai_class.hepler.AiClassHelper.getClassInfo(learnParam.getClassId()))) {
                //班级已过期
                return;
            }
            // Gifting uses the clicked chapter's id and also runs after the class expiry check;
            // the user id is cast to int and the other ids are sent as strings.
            WebHelper.otherSendToStudy(activity, (int) AccountHelper.getUserId()
                    , AccountHelper.getLoginCredential()
                    , "" + learnParam.getClassId()
                    , "" + curChapterBean.getChapterId()
                    , "" + learnParam.getClassStudentId());
            EventHelper.post(new RefreshCourseListEvent(true));
        }
    }

    private void playCourse(CourseBean courseBean, boolean isHomework) {
        // isHomework is true only on the aiStatus 1 homework path; the class student and class
        // type ids come from learnParam.
        presenter.requestCourseInfo(courseBean,learnParam.getClassStudentId(),learnParam.getClassTypeId(),isHomework);
    }

    /**
     * 播放视频
     * @param courseBean
     */
    private void startVideoPlayer(CourseBean courseBean) {
        String lectureId = courseBean.getLectureId()+"";
        // Video length comes from ParseUtils.toInt on the bean's value and is compared with the
        // saved maximum progress below.
        int tempCourseVideoLength = ParseUtils.toInt(courseBean.getVideoLength());
        String playerType = courseBean.getPlayerType()+"";;

        int lastProgress = 0;
        int lastMaxProgress = 0;
        int finished = 0;
        // With no saved record, progress, max progress and the finished flag all stay 0.
        VideoRecordingBean videoRecordingBean = com.evdanix.ai_class.hepler.VideoRecordHelper.getInstance().getRecord(courseBean.getClassId(), (long) courseBean.getCourseId(), learnParam.getStudentId());
        if (videoRecordingBean != null) {
            lastProgress = videoRecordingBean.getProgress();
            lastMaxProgress = videoRecordingBean.getMaxProgress();
            // Finished only on an exact match: length 600 with max progress 600 gives 1, while 599
            // gives 0.
            if (lastMaxProgress == tempCourseVideoLength) {
                finished = 1;
            }
        }
        // Starts the player through an implicit landvideo URI built from the package name, with
        // all play state passed as extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + getActivity().getPackageName() + ".duiavideo"));
        intent.putExtra("studentId", learnParam.getStudentId());//学生id
        intent.putExtra("userId", learnParam.getUserId());//用户id
        intent.putExtra("classId", courseBean.getClassId());//班级id
        intent.putExtra("courseId", courseBean.getCourseId());//课程id
        // Audit classes send type 2, all others type 1, which follows the same nonzero audit id
        // rule used for play records.
        if (learnParam.getAuditClassId() != 0)intent.putExtra("type", 2);//旁听班级为2，否则为1
        else intent.putExtra("type", 1);
        intent.putExtra("courseName", courseBean.getCourseName());//课程名称
        intent.putExtra("chapterName", chapter.getChapterName());//章节名称
        intent.putExtra("lastVideoLength", tempCourseVideoLength);//视频总长
        intent.putExtra("watchProgress", lastProgress);//观看进度
        intent.putExtra("lastMaxProgress", lastMaxProgress);//视频最大观看进度
        intent.putExtra("isFinish", finished);//是否看完了（是1 否0）
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("player_type", playerType);

        //已缓存时播放本地视频
        if (400 == courseBean.getDown_state()) {
            intent.putExtra("videoPath", courseBean.getFilePath());
            intent.putExtra("isCacheVideo", true);
        }
        //记录当前点击的课程
        LastCourseHelper.save(courseBean.getClassId(), courseBean.getChapterId(), courseBean.getCourseId());
        // NEW_TASK is set on the flags before starting the player activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 课件下载记录 Map<课程ID,下载数据库数据>
     */
    private Map<Long, TextDownBean> textDownMap = new HashMap<>();
    /*****
     * 处理课件下载
     * @param courseBean
     */
    public void handleCourseware(CourseBean courseBean) {
        // textDownMap is keyed by Long course id, so the int course id is boxed to Long for each
        // lookup.
        if (textDownMap.get(new Long(courseBean.getCourseId())) != null) {//已有缓存
            TextDownBean textDownBean = textDownMap.get(new Long(courseBean.getCourseId()));//获取下载数据库
            String newUrl = PdfUrlHelper.getDownloadUrl(courseBean.getPdfUrl());//获取新课件地址
            // The stored URL is compared with the one PdfUrlHelper derives from the current pdf
            // URL; any difference means the teacher replaced the file.
            if (textDownBean.getDownloadUrl().equals(newUrl)) {
                //课件未更新
                if (textDownBean.getDownState() == 1) {
                    //下载完成
                    Intent intent = RouterHelper.getIntent(61569, null);
                    intent.putExtra("fileName", courseBean.getCourseName());
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", textDownMap.get(new Long(courseBean.getCourseId())).getFilePath());
                    getActivity().startActivity(intent);
                } else {
                    //课件下载中
                    ToastHelper.showText((CharSequence) "下载中");
                }
            } else {
                //课件已更新，删除旧文件
                com.evdanix.ai_class.hepler.CoursewareHelper.getInstance().deleteCourseware(textDownMap.get(new Long(courseBean.getCourseId())).getFilePath(), courseBean.getClassId(), courseBean.getCourseId(), courseBean.getChapterName(), courseBean.getCourseName());//删除文件
                //提示用户已更新课件内容，需要重新缓存
                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                        .setActionText("知道了")
                        .setTitle("老师更新了课件内容，需要重新缓存")
                        .setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Runs after the user dismisses the dialog, so the action sheet
                                // appears again for a fresh download of the replaced courseware.
                                showCourseActions(courseBean);
                            }
                        })
                        .show(getChildFragmentManager(), null);
            }
        } else {
            //未缓存
            showCourseActions(courseBean);
            // The courseware record is uploaded only for courses with no download entry. The last
            // argument is 2 when baseClassScheduleCourseId is 0 and 1 otherwise.
            presenter.uploadCoursewareRecord(learnParam.getBaseScheduleUuid(), courseBean.getCourseUUID(), learnParam.getClassScheduleId(), courseBean.getBaseClassScheduleCourseId() == 0 ? 2 : 1);
        }
    }

    /**
     * Routing: play type 1 with status 2 starts a live class, play type 3 or play type 1 with
     * status 3 starts a replay, and play type 2 plays a video. Any other pair, such as play type 1
     * with status 1, only saves the last course.
     */
    @Override
    public void onCourseInfoLoaded(CourseBean courseBean, CourseExtraInfoBean courseExtraInfoBean) {
        //记录当前点击的课程
        LastCourseHelper.save(courseBean.getClassId(), courseBean.getChapterId(), courseBean.getCourseId());
        //去播放
        if (courseBean.getPlayType() == 1 && courseBean.getCourseStatus() == 2) {
            //去直播
            if ("INTERVIEW_CLASS".equalsIgnoreCase(courseExtraInfoBean.getClassType())) {
                //面试课
                if (courseBean.getType() == 2) {
                    //提示到官网上课
                    ToastHelper.show("请到官网上课");
                    // Interview classes, matched by class type ignoring case, send type 2 courses
                    // to the website and stop here.
                    return;
                } else {
                    com.evdanix.ai_class.hepler.LivingHelper.startInterviewLive(courseBean, courseExtraInfoBean, learnParam);
                }
            } else {
                //常规课直播
                com.evdanix.ai_class.hepler.LivingHelper.startLive(courseBean, courseExtraInfoBean, learnParam);
            }
        } else if (courseBean.getPlayType() == 3 || (courseBean.getPlayType() == 1 && courseBean.getCourseStatus() == 3)) {
            //去看回放
            com.evdanix.ai_class.hepler.LivingHelper.startReplay(courseBean, courseExtraInfoBean, learnParam);
        } else if (courseBean.getPlayType() == 2) {
            //播放视频
            int dataTransmissionDuration = courseExtraInfoBean.getDataTransmissionDuration() > 0 ? courseExtraInfoBean.getDataTransmissionDuration() : 120;
            if (tongjiHelper == null)
                tongjiHelper = new VideoTongjiHelper();
            //播放前设置上课数据统计回调（第一个参数为统计间隔，默认120）
            VideoTransferHelper.setClassVideoTongjiCallback(dataTransmissionDuration, new ClassVideoCallback() {
            });
            startVideoPlayer(courseBean);
        }
    }

    /**
     * 打开题库试卷界面
     *
     * @param courseBean
     * @param courseExtraInfoBean
     */
    @Override
    public void openQbankPaper(CourseBean courseBean, CourseExtraInfoBean courseExtraInfoBean) {
        // The paper mode follows homeworkStatus: 1 answer, 2 review, 3 exam; any other value opens
        // nothing. All three calls share the same paper params and bank type.
        Map<String, Object> map = com.evdanix.ai_class.hepler.AiClassHelper.buildPaperParams(courseExtraInfoBean, learnParam, courseBean.getCourseId());
        // Bank type is looked up by the audit class id when it is nonzero, otherwise by the class
        // id.
        int bankType = com.evdanix.ai_class.hepler.AiClassHelper.getBankType(learnParam.getAuditClassId() != 0?learnParam.getAuditClassId():learnParam.getClassId());
        if (courseBean.getHomeworkStatus() == 1) {
            com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                    com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getCourseTest(),
                    com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getAnswerMode(),
                    com.evdanix.ai_class.hepler.AiClassHelper.getExamPointIds(courseExtraInfoBean.getExamPoints()),
                    courseBean.getDoTestPaperId(),
                    -1L,
                    -1,
                    courseBean.getClassId(),
                    (HashMap<String, Object>) map,
                    null,
                    -1L,
                    "",
                    bankType);

        } else if (courseBean.getHomeworkStatus() == 2) {
            com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                    com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getCourseTest(),
                    com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getReviewMode(),
                    com.evdanix.ai_class.hepler.AiClassHelper.getExamPointIds(courseExtraInfoBean.getExamPoints()),
                    courseBean.getDoTestPaperId(),
                    -1L,
                    -1,
                    courseBean.getClassId(),
                    (HashMap<String, Object>) map,
                    null,
                    -1L,
                    "",
                    bankType);
        } else if (courseBean.getHomeworkStatus() == 3) {
            com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                    com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getCourseTest(),
                    com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getExamMode(),
                    com.evdanix.ai_class.hepler.AiClassHelper.getExamPointIds(courseExtraInfoBean.getExamPoints()),
                    courseBean.getDoTestPaperId(),
                    -1L,
                    -1,
                    courseBean.getClassId(),
                    (HashMap<String, Object>) map,
                    null,
                    -1L,
                    "",
                    bankType);
        }
    }

    @Subscribe
    public void onEvent(CoursewareDownloadEvent textModel) {
        // Acts only on events with state 0 and never in fragments of type 2.
        if (textModel == null || textModel.getState() != 0 || fragmentType == 2) return;
        boolean changed = false;
        for (long id: textDownMap.keySet()){
            // A record whose file can no longer be found is marked with deleteState 1 and saved,
            // and its path is deleted. The entry stays in the map, and updating values does not
            // change the key set being iterated.
            if (textDownHelper.queryFile(textDownMap.get(id).getFilePath()) == null){
                //文件已不存在，更新数据库状态
                textDownMap.get(id).setDeleteState(1);
                textDownDao.update(textDownMap.get(id));
                //删除文件
                FileUtils.delete(textDownMap.get(id).getFilePath());
                changed = true;
            }
        }
        // The adapter is refreshed once after the loop and only when at least one record changed;
        // work fragments have no course adapter, so nothing is refreshed there.
        if (changed && courseAdapter != null){
            courseAdapter.updateTextDownMap(textDownMap);
        }
    }


    private void showCourseActions(CourseBean courseBean) {
        // The action helper receives the fragment's textDownMap and DAO; the callback hands that
        // map back to the course adapter, so work fragments get no list refresh.
        new CourseActionHelper(activity).showActions(courseBean, chapter, textDownDao, learnParam.getClassName(), learnParam.getClassNo(), learnParam.getClassImg(), learnParam.getClassTypeId(), courseBean.getClassId(), textDownMap, textDownHelper, new CourseRefreshCallback() {
            @Override
            public void onRefresh() {
                if (courseAdapter != null)
                    courseAdapter.updateTextDownMap(textDownMap); //直接刷新
            }
        });
    }

    private void openHomework(CourseBean courseBean) {
        HomeWorkEntity homeWorkEntity;
        // Homework data is read from whichever adapter matches the fragment type. A missing
        // adapter, map or entry for the course id, or a homeworkStatus of 0, stops with the not
        // uploaded toast.
        if (fragmentType == 1){
            if (courseAdapter == null || courseAdapter.getHomeworkMap() == null || courseAdapter.getHomeworkMap().get(courseBean.getCourseId()) == null || courseBean.getHomeworkStatus() == 0) {
                ToastHelper.show("未上传作业");
                return;
            }
            homeWorkEntity = (HomeWorkEntity) courseAdapter.getHomeworkMap().get(courseBean.getCourseId());
        }else {
            if (workAdapter == null || workAdapter.getHomeworkMap() == null || workAdapter.getHomeworkMap().get(courseBean.getCourseId()) == null || courseBean.getHomeworkStatus() == 0) {
                ToastHelper.show("未上传作业");
                return;
            }
            homeWorkEntity = (HomeWorkEntity) workAdapter.getHomeworkMap().get(courseBean.getCourseId());
        }
        // Unlike openQbankPaper, bank type here always uses the class id, even in an audit class.
        int bankType = com.evdanix.ai_class.hepler.AiClassHelper.getBankType(learnParam.getClassId());

        // Status 100 opens exam mode. Otherwise a submitted paper, meaning status other than -1
        // with a user paper id, opens review, and everything else opens answer mode.
        if (homeWorkEntity.getStatus() == 100) {
            com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                    com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getHomework(),
                    com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getExamMode(),
                    homeWorkEntity.getPaperId() + "",
                    homeWorkEntity.getUserPaperId(),
                    -1L,
                    -1,
                    courseBean.getClassId(),
                    null,
                    null,
                    -1L,
                    "",
                    bankType == -1 ? 0 : bankType);
        } else {
            if (homeWorkEntity.getStatus() != -1 && CommonUtils2.hasText(homeWorkEntity.getUserPaperId())) {
                //查看回顾
                com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                        com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getHomework(),
                        com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getReviewMode(),
                        homeWorkEntity.getPaperId() + "",
                        homeWorkEntity.getUserPaperId(),
                        -1L,
                        -1,
                        courseBean.getClassId(),
                        null,
                        null,
                        -1L,
                        "",
                        bankType);
            } else {//未做作业
                // An unfinished live course (play type 1, status not 3) with homeworkTime 0 cannot
                // be answered yet.
                if (courseBean.getPlayType() == 1 && courseBean.getHomeworkTime() == 0 && courseBean.getCourseStatus() != 3) {
                    ToastHelper.show("该试卷课程结束后才能做题");
                    return;
                }
                //做作业
                com.evdanix.ai_class.hepler.QbankHelper.openPaper(
                        com.evdanix.qbank_transfer.bean.QbankPaperSource.Companion.getHomework(),
                        com.evdanix.qbank_transfer.bean.QbankPaperMode.Companion.getAnswerMode(),
                        homeWorkEntity.getPaperId() + "",
                        homeWorkEntity.getUserPaperId(),
                        -1L,
                        -1,
                        courseBean.getClassId(),
                        null,
                        null,
                        -1L,
                        "",
                        bankType);
            }
        }
    }

    /**
     * Play records keyed by Integer; replaced by new maps when records or the list are refreshed.
     */
    Map<Integer, VideoRecordingBean> videoRecordMap = new HashMap<>();//视频播放记录列表数据
    //视频播放记录刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EventRecordRefreshMsg msg) {
        if (msg == null)return;
        if(fragmentType == 1){
            // Matches the message by chapter name rather than id; both names must have text and be
            // equal, and the course adapter must exist.
            if (chapter != null && courseAdapter!=null && CommonUtils2.hasText(msg.getChapterName()) && CommonUtils2.hasText(chapter.getChapterName()) && chapter.getChapterName().equals(msg.getChapterName())){
                // The message's class id must equal the audit class id when that is nonzero,
                // otherwise the class id; records are then reloaded for that same id.
                if (learnParam.getAuditClassId()!=0){
                    if (msg.getClassId()==learnParam.getAuditClassId()){
                        videoRecordMap = presenter.getVideoRecords(learnParam.getAuditClassId() , learnParam.getStudentId());
                        courseAdapter.updateVideoRecords(videoRecordMap);
                    }
                }else{
                    if (msg.getClassId()==learnParam.getClassId()){
                        videoRecordMap = presenter.getVideoRecords(learnParam.getClassId() , learnParam.getStudentId());
                        courseAdapter.updateVideoRecords(videoRecordMap);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecycleView(ChapterRefreshEvent event) {
        if (event == null)return;
        //只处理相应classId的数据
        if (event.getAuditClassId() != learnParam.getAuditClassId()) {
            return;
        }
        //刷新 章节、课程、文档、作业状态
        initAdapter();
        //重置章节
        if (CommonUtils2.isNotEmpty(event.getListData())){
            // Work fragments convert the list through the presenter before indexing, so the
            // position refers to the converted list.
            List<ChapterBean> array = fragmentType==1 ? CommonUtils2.toList(event.getListData()) : CommonUtils2.toList(presenter.convertWorkList(event.getListData()));
            // Uses the index this fragment was given in the pager. A list shorter than position + 1,
            // or a position of -1, keeps the current chapter.
            if (position != -1 && position < array.size() && array.get(position)!=null){
                chapter=array.get(position);
            }
        }
        //只处理chapterId相等或者 0的请求  0为全部刷新
        if (chapter.getChapterId() != event.getChapterId() && event.getChapterId() != 0) return;
        videoRecordMap = presenter.getVideoRecords(learnParam.getAuditClassId() != 0?learnParam.getAuditClassId():learnParam.getClassId(), learnParam.getStudentId());//视频播放记录列表数据
        //更新下载状态
        this.textDownMap = event.getTextDownMap();

        if(fragmentType == 1){
            courseAdapter.refreshData(event.getBeanMap(),event.getPaperMap(),videoRecordMap,event.getTextDownMap(),chapter);
        }else {
            workAdapter.refreshData(event.getBeanMap(),event.getPaperMap(),videoRecordMap,event.getTextDownMap(),chapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EventRefreshChapter event){
        // A position of -1 means the "position" argument was missing, and a list shorter than
        // position + 1 has no entry for this fragment, so there is no entry in the list to look up.
        if (event == null||position == -1||!CommonUtils2.isNotEmpty(event.getChapterBeanList())||position >= event.getChapterBeanList().size())return;
        // When a chapter is held, the adapter is updated only if the list entry at this position
        // has the same id; with no chapter, the entry is applied as is. The fragment's own chapter
        // field is left unchanged.
        if (event.getType() == fragmentType){
            if (chapter != null){
                if (chapter.getChapterId() == ((ChapterBean) event.getChapterBeanList().get(position)).getChapterId()){
                    if (fragmentType == 1){
                        courseAdapter.updateChapter((ChapterBean) event.getChapterBeanList().get(position));
                    }else {
                        workAdapter.updateChapter((ChapterBean) event.getChapterBeanList().get(position));
                    }
                }
            }else {
                if (fragmentType == 1){
                    courseAdapter.updateChapter((ChapterBean) event.getChapterBeanList().get(position));
                }else {
                    workAdapter.updateChapter((ChapterBean) event.getChapterBeanList().get(position));
                }
            }

        }
    }

    /**
     * Set in initDataAfterView and shared by the download event handler and the course action
     * sheet.
     */
    TextDownBeanDao textDownDao;
    TextDownFileManager textDownHelper;
    /**
     * Created lazily the first time a play type 2 video is played.
     */
    VideoTongjiHelper tongjiHelper;

}
