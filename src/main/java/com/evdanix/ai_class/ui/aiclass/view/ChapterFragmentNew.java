/*
 * Shows the items of one chapter in a RecyclerView, with a course list when type is 1 and a work
 * list otherwise, and turns item events into playback, courseware, homework, exam-point or chapter
 * web page actions. Clicks arrive as ClassPlayEvent through EventBus and are handled only by the
 * fragment whose type and chapter id match. playCourse and the live branch hand work to the
 * presenter, and the AiClassView overrides showCourse, showCourseExtra and showMengKeLive carry
 * out the resulting navigation. The chapter, the courseware download map and the video record map
 * are shared state; refresh events replace them and push them into whichever adapter exists.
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

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.dialog.OneBtTitleDialog;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.ChapterRefreshEvent;
import com.evdanix.ai_class.event.EventRecordRefreshMsg;
import com.evdanix.ai_class.event.EventRefreshChapter;
import com.evdanix.ai_class.event.MiniProjectShowEvent;
import com.evdanix.ai_class.event.RefreshCourseListEvent;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.CoursewareRecordManager;
import com.evdanix.ai_class.hepler.StudyRecordReporter;
import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.aiclass.contract.AiClassContract;
import com.evdanix.ai_class.ui.aiclass.adapter.CourseAdapterNew;
import com.evdanix.ai_class.ui.aiclass.adapter.WorkAdapterNew;
import com.evdanix.ai_class.ui.aiclass.other.ClassPlayEvent;
import com.evdanix.ai_class.ui.aiclass.other.CourseCacheDialogHelper;
import com.evdanix.ai_class.ui.aiclass.other.OnCourseCacheListener;
import com.evdanix.ai_class.ui.aiclass.other.TrackReporter;
import com.evdanix.ai_class.ui.aiclass.presenter.AiClassPresenter;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.callback.VideoTongjiCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterFragmentNew extends DFragment implements AiClassContract.AiClassView {
    private RecyclerView recyclerView;
    /**
     * Matched by chapter id against click and refresh events; refreshRecycleView can replace it
     * with a deep copy taken from the refreshed list at position.
     */
    private ChapterBean chapter;/*保存的是相对应position的chapter对象*/
    private CourseAdapterNew courseAdapter;
    private WorkAdapterNew workAdapter;
    /**
     * Index of this chapter in the lists carried by refresh events; -1 when the argument is
     * absent, which turns off both index-based updates.
     */
    private int position;
    private LearnParamBean learnParam;
    /**
     * 1 selects the course list and its video and courseware features, any other value the work
     * list; also compared with event types so that only fragments of the same kind react.
     */
    private int type;
    private AiClassPresenter presenter;
    /**
     * Courseware download records keyed by course id, read by openPdfCourseware, handed to the
     * adapter and the cache dialog, and replaced wholesale by refreshRecycleView.
     */
    private Map<Long, TextDownBean> textDownMap = new HashMap<>();
    /**
     * Playback records for the effective class, reloaded from the presenter on setup and refresh
     * and handed to the course adapter.
     */
    Map<Integer, VideoRecordingBean> videoRecordMap = new HashMap<>();
    TrackReporter videoTongjiHelper;
    TextDownBeanDao textDownBeanDao;
    TextDownManager textDownManager;
    /**
     * Last visibility posted for the mini project, so the scroll listener posts an event only when
     * the state flips rather than on every scroll callback.
     */
    private boolean miniProjectHidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Arguments are read here, before any view callback, because setupAdapter in initView
        // already needs chapter and learnParam.
        chapter = (ChapterBean) bundle.getSerializable("chapter");
        position = bundle.getInt("position", -1);
        learnParam = (LearnParamBean) bundle.getSerializable("learnParamBean");
        type = bundle.getInt("type");
    }

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_fragment_chapter_layout;
    }

    @Override
    public void initDataBeforeView() {
        // Created before the views so that setupAdapter can load video records through it.
        presenter = new AiClassPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        recyclerView = FBIF(AiClassR.IdRes2.recycle_view);
    }

    @Override
    public void initDataAfterView() {
        // The download DAO and manager are used later by the DownloadEvent handler and passed to
        // the cache dialog.
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        textDownManager = TextDownManager.getInstance();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        setupAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means scrolling toward later items and hides the mini project; any
                // dy of zero or less shows it again if it was hidden. Example: dy 12 posts false
                // once, a later dy 5 posts nothing, then dy -3 posts true. Sticky posting keeps
                // the latest state for subscribers that register afterwards.
                if (dy > 0) {//向下滚动
                    if (!miniProjectHidden) {
                        miniProjectHidden = true;
                        EventBusHelper.postStickyEvent(new MiniProjectShowEvent(false));
                    }
                } else if (miniProjectHidden) {
                    miniProjectHidden = false;
                    EventBusHelper.postStickyEvent(new MiniProjectShowEvent(true));
                }
            }
        });
    }

    /**
     * 设置 adapter
     */
    private void setupAdapter() {
        // An adapter is built only when it is null, so calling this again from refreshRecycleView
        // keeps the existing one; the adapter of the other kind is dropped.
        if (type == 1) {
            workAdapter = null;
            if (courseAdapter == null) {
                int classId = 0;
                // The audit class id wins whenever it is non-zero; with audit id 0 and class id 57
                // the records are loaded for class 57.
                if (learnParam.getAuditClassId() != 0) {
                    classId = learnParam.getAuditClassId();
                } else {
                    classId = learnParam.getClassId();
                }
                videoRecordMap = presenter.getVideoRecordings(classId, learnParam.getStudentId());
                courseAdapter = new CourseAdapterNew(chapter, videoRecordMap, textDownMap, type);
                recyclerView.setAdapter(courseAdapter);
            }
        } else {
            courseAdapter = null;
            if (workAdapter == null) {
                workAdapter = new WorkAdapterNew(chapter, type);
                recyclerView.setAdapter(workAdapter);
            }
        }
    }

    /**
     * 子项item事件
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onItemClick(ClassPlayEvent event) {
        // Every chapter fragment receives each click, so events for another list type, and below
        // for another chapter id, are ignored here.
        if (event == null || event.getType() != type) {
            return;
        }
        CourseBean course = event.getCourse();
        ChapterBean parentChapter = event.getChapter();
        if (chapter.getChapterId() != parentChapter.getChapterId()) {
            return;
        }
        // A course whose unlock flag is "1" is locked behind the sales page; for every action only
        // ShareSaleLockEvent is posted.
        if (course != null && CommonUtils2.isValidString(course.getCourseUnlock()) && "1".equals(course.getCourseUnlock())) {
            //这个是点击了销售页锁的课
            EventBusHelper.postStickyEvent(new ShareSaleLockEvent());
            return;
        }
        int action = event.getAction();
        // Actions are 0 for studying, 1 for courseware, 2 for homework, 3 for exam points and 4
        // for the chapter web page; actions 0 to 3 need a course, action 4 only the chapter.
        if (action == 0) {
            //进入学习相关
            if (course != null) {
                // Play type 1: status 1 only shows a not-started toast, status 2 is refused while
                // offline, and any other status plays even without network.
                if (course.getPlayType() == 1) {
                    if (course.getCourseStatus() == 1) {
                        ToastUtils.showToast("直播未开始");
                    } else {
                        boolean isNetworkAvailable = CommonUtils2.isNetworkAvailable();
                        if (!isNetworkAvailable && course.getCourseStatus() == 2) {
                            ToastUtils.showToast("网络异常，请检查您的网络");
                        } else {
                            playCourse(course, false);
                        }
                    }
                } else if (course.getPlayType() == 2) {
                    playCourse(course, false);
                } else if (course.getPlayType() == 3) {
                    // Play type 3 plays online; offline it plays only when already downloaded,
                    // meaning down_state 12 for course type 1 or 400 for type 2.
                    boolean isNetworkAvailable = CommonUtils2.isNetworkAvailable();
                    if (isNetworkAvailable) {
                        playCourse(course, false);
                    } else {
                        if (course.getType() == 1 && course.getDown_state() == 12) {
                            playCourse(course, false);
                        } else if (course.getType() == 2 && course.getDown_state() == 400) {
                            playCourse(course, false);
                        } else {
                            ToastUtils.showToast("网络异常，请检查您的网络");
                        }
                    }
                } else if (course.getPlayType() == 5) {
                    //梦课直播
                    boolean isNetworkAvailable = CommonUtils2.isNetworkAvailable();
                    // Needs network and a video id; the presenter loads the live info, which later
                    // reaches showMengKeLive.
                    if (isNetworkAvailable) {
                        if (CommonUtils2.isValidString(course.getCourseVideoId())) {
                            presenter.loadLiveInfo(course.getCourseVideoId());
                        } else {
                            ToastUtils.showToast("梦课视频id为空");
                        }
                    } else {
                        ToastUtils.showToast("网络异常，请检查您的网络");
                    }
                }
            }
            //打开课件
        } else if (action == 1) {
            if (course != null) {
                // When the unpaid dialog is shown the courseware is not opened.
                if (AiClassListHelper.showUnpaidDialogIfNeeded(getActivity(), AiClassListHelper.findClassById(learnParam.getClassId()))) return;
                openPdfCourseware(course);
            }
            //答题相关
        } else if (action == 2) {
            if (course != null) {
                // AI status 0 goes straight to the test paper; status 1 goes through playCourse
                // with the homework flag, and only when the course status is 3, the course type is
                // 99 or the play type is 3.
                if (course.getAiStatus() == 0) {
                    goToHomework(course);
                } else if (course.getAiStatus() == 1) {
                    if (course.getCourseStatus() == 3 || course.getType() == 99 || course.getPlayType() == 3) {
                        playCourse(course, true);
                    } else {
                        ToastUtils.showToast("课程结束后才能做作业");
                    }
                }
                // Posted after any homework action with a course, including the case that only
                // shows a toast.
                EventBusHelper.postStickyEvent(new RefreshCourseListEvent(true));
            }
            //考点相关
        } else if (action == 3) {
            if (course != null) {
                // Spaces are stripped from the joined ids before the validity check; an invalid
                // result shows an error instead of opening recitation.
                String examPoints = AiClassListHelper.joinExamPointIds(course.getExamPoints()).replaceAll(" ", "");
                if (CommonUtils2.isValidString(examPoints)) {
                    QbankTransferHelper.goReciteActivity(this, examPoints);
                } else {
                    ToastUtils.showToast("考点信息错误");
                }
            }
            //打开章节H5
        } else if (action == 4) {
            if (parentChapter != null) {
                if (AiClassListHelper.showUnpaidDialogIfNeeded(getActivity(), AiClassListHelper.findClassById(learnParam.getClassId()))) return;
                // Ids are turned into strings by concatenation with an empty string before being
                // passed to the web helper.
                WapJumpHelper.openChapterWeb(activity, learnParam.getClassId() + "", parentChapter.getChapterId() + "", learnParam.getClassStudentId() + "");
                EventBusHelper.postStickyEvent(new RefreshCourseListEvent(true));
            }
        }
    }

    /**
     * 获取点击了课程，然后对课程进行分析，播放
     */
    private void playCourse(final CourseBean item, final boolean enterHomework) {
        // The homework flag travels with the extra-info request, so the same loader serves both
        // playing and homework entry.
        presenter.loadCourseExtraInfo(item, learnParam.getClassStudentId(), learnParam.getClassTypeId(), enterHomework);
    }

    /**
     * 跳转视频播放页
     */
    private void openVideoPlayer(CourseBean item) {
        String lectureId = item.getLectureId() + "";
        // The finished flag is set only when the saved maximum progress equals the parsed length
        // exactly: a length of 45 with maxProgress 45 gives 1, with 44 gives 0. Without a saved
        // record all three values stay 0.
        int lastVideoLength = DateUtils2.parseHourMinuteToMinutes(item.getVideoLength());
        String playerType = item.getPlayerType() + "";
        int watchProgress = 0, lastMaxProgress = 0, isFinish = 0;
        VideoRecordingBean videoRecording = VideoRecordingManager.getInstance().findRecord(item.getClassId(), item.getCourseId(), learnParam.getStudentId());
        if (videoRecording != null) {
            watchProgress = videoRecording.getProgress();
            lastMaxProgress = videoRecording.getMaxProgress();
            if (lastMaxProgress == lastVideoLength) {
                isFinish = 1;
            }
        }
        // The implicit VIEW intent is addressed by a landvideo URI whose host is built from the
        // app's own package name.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("landvideo://" + getActivity().getPackageName() + ".duiavideo"));
        intent.putExtra("studentId", learnParam.getStudentId());
        intent.putExtra("userId", learnParam.getUserId());
        intent.putExtra("classId", item.getClassId());
        intent.putExtra("courseId", item.getCourseId());
        // type 2 tells the player this is an audit class, 1 a normal class.
        if (learnParam.getAuditClassId() != 0) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("courseName", item.getCourseName());
        intent.putExtra("chapterName", chapter.getChapterName());
        intent.putExtra("lastVideoLength", lastVideoLength);
        intent.putExtra("watchProgress", watchProgress);
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("player_type", playerType);
        // Down state 400 marks a cached video, so the player gets the local file path instead of
        // streaming.
        if (400 == item.getDown_state()) {
            //已缓存视频的本地地址
            intent.putExtra("videoPath", item.getFilePath());
            intent.putExtra("isCacheVideo", true);
        }

        //保存最近学习的视频id
        PrefsHelper.setBanjiLastWatchId(item.getClassId(), item.getChapterId(), item.getCourseId());
        // NEW_TASK is set on the intent before launching the player.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 打开pdf课件
     */
    public void openPdfCourseware(final CourseBean item) {
        // The lookup boxes the course id as Long because the map keys are Long; an Integer key
        // would never be equal. Three outcomes follow: a matching URL with state 1 opens the local
        // file, a matching URL in another state reports downloading, and a changed URL re-caches.
        if (textDownMap.get(new Long(item.getCourseId())) != null) {
            TextDownBean textDownBean = textDownMap.get(new Long(item.getCourseId()));
            // The stored download URL is compared with the encoded current pdf URL, so a
            // courseware update on the server shows up as a mismatch.
            if (textDownBean.getDownUrl().equals((CommonUtils2.encodeUrl(item.getPdfUrl())))) {
                if (textDownBean.getDownState() == 1) {
                    Intent intent = SchemeHelper.buildSchemeIntent(61569, null);
                    intent.putExtra("fileName", item.getCourseName());
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", textDownMap.get(new Long(item.getCourseId())).getFilePath());
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showShort("下载中");
                }
            } else {
                // On a URL mismatch the old file is handed to the record manager first, then a
                // dialog explains the update and its button opens the cache dialog.
                CoursewareRecordManager.getInstance().startUpload(textDownMap.get(new Long(item.getCourseId())).getFilePath(), item.getClassId(), item.getCourseId(), item.getChapterName(), item.getCourseName());
                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER).setAction("知道了").setTitle("老师更新了课件内容，需要重新缓存").setActionListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCacheDialog(item);
                    }
                }).show(getChildFragmentManager(), null);
            }
        } else {
            showCacheDialog(item);
            // With no local record the cache dialog opens and a signed track is sent, marking the
            // schedule course id as 2 when the base schedule course id is 0 and 1 otherwise.
            int schedule_course_id = item.getBaseClassScheduleCourseId() == 0 ? 2 : 1;
            presenter.sendSignedTrack(learnParam.getBaseScheduleUuid(), item.getCourseUUID(), learnParam.getClassScheduleId(), schedule_course_id);
        }
    }

    /**
     * Dispatches on play type and course status; the last watched id is stored first, whichever
     * branch follows.
     */
    @Override
    public void showCourse(CourseBean course, CourseExtraInfoBean extra) {
        //保存最近学习的视频id
        PrefsHelper.setBanjiLastWatchId(course.getClassId(), course.getChapterId(), course.getCourseId());
        if (course.getPlayType() == 1 && course.getCourseStatus() == 2) {
            // Live courses in progress: interview classes of course type 2 only get a toast, other
            // interview courses use the simple report, all other classes the full report.
            if ("INTERVIEW_CLASS".equalsIgnoreCase(extra.getClassType())) {
                if (course.getType() == 2) {
                    ToastUtils.showToast("请到官网上课");
                } else {
                    StudyRecordReporter.reportClassCourseSimple(course, extra, learnParam);
                }
            } else {
                StudyRecordReporter.reportClassCourse(course, extra, learnParam);
            }
        } else if (course.getPlayType() == 3 || (course.getPlayType() == 1 && course.getCourseStatus() == 3)) {
            StudyRecordReporter.reportClassCourseDownload(course, extra, learnParam);
        } else if (course.getPlayType() == 2) {
            // The reporting interval falls back to 120 when the extra gives zero or less: 0 gives
            // 120, 30 stays 30. The reporter is created once and reused for later plays.
            int delayTime = extra.getDataTransmissionDuration() <= 0 ? 120 : extra.getDataTransmissionDuration();
            if (videoTongjiHelper == null) {
                videoTongjiHelper = new TrackReporter();
            }
            VideoTransferHelper.getInstance().setClassVideoTongjiCallback(delayTime, new VideoTongjiCallback() {
                @Override
                public void onPlayRecord(int videoAlreadyLength, int watchLength, long startTimeStamp, long endTimeStamp, int playError) {
                    videoTongjiHelper.submitTrack(new Long(endTimeStamp).intValue(), new Long(startTimeStamp).intValue(), extra, course, learnParam, watchLength);
                }
            });
            // The statistics callback is registered before the player starts, so the first play
            // records already reach it.
            openVideoPlayer(course);
        }
    }

    @Override
    public void showCourseExtra(CourseBean course, CourseExtraInfoBean extra) {
        Map<String, Object> params = AiClassListHelper.buildAttendParamsFromLearn(extra, learnParam, course.getCourseId());
        int classId = learnParam.getAuditClassId() != 0 ? learnParam.getAuditClassId() : learnParam.getClassId();
        int courseType = AiClassListHelper.getCourseTypeById(classId);
        if (course.getHomeworkStatus() == 1) {//未开始
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.examPointType(),
                    QbankConstants.DefaultConstants.VALUES.modeNew(), AiClassListHelper.joinExamPointIds(extra.getExamPoints()), course.getDoTestPaperId(),
                    -1, -1, course.getClassId(), (HashMap) params, null,
                    -1, "", courseType);
        } else if (course.getHomeworkStatus() == 2) {//已开始
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.examPointType(),
                    QbankConstants.DefaultConstants.VALUES.modeContinue(), AiClassListHelper.joinExamPointIds(extra.getExamPoints()), course.getDoTestPaperId(),
                    -1, -1, course.getClassId(), (HashMap) params, null,
                    -1, "", courseType);
        } else if (course.getHomeworkStatus() == 3) {//已完成
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.examPointType(),
                    QbankConstants.DefaultConstants.VALUES.modeFinished(), AiClassListHelper.joinExamPointIds(extra.getExamPoints()), course.getDoTestPaperId(),
                    -1, -1, course.getClassId(), (HashMap) params, null,
                    -1, "", courseType);
        }
    }

    @Override
    public void showMengKeLive(MengKeLiveInfo info) {
        try {
            // The player activity is loaded by name, so no compile-time reference is needed; when
            // the class is absent the exception is only printed and nothing opens.
            Class<?> clsCourse = Class.forName("com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity");
            Intent intent = new Intent(activity, clsCourse);
            intent.putExtra("vid", info.getVid());
            intent.putExtra("playAuth", info.getPlayauth());
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载进度
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Runs on the posting thread, since no thread mode is given. Only type 0 events are
        // handled, and never in fragments of type 2.
        if (event == null) return;
        if (event.getType() != 0 || type == 2) return;
        boolean needUpdate = false;
        for (Long key : textDownMap.keySet()) {
            // A record not yet finished whose file no longer has a task in the download manager is
            // treated as done: its state becomes 1, the row is saved, and the file is run through
            // the XOR transform once.
            if (textDownMap.get(key).getDownState() != 1 && textDownManager.findTask(textDownMap.get(key).getFilePath()) == null) {
                //下载管理器中已无此记录：状态置为1，更新数据库并处理本地文件
                textDownMap.get(key).setDownState(1);
                textDownBeanDao.update(textDownMap.get(key));
                FileXorUtils.xorTransformFile(textDownMap.get(key).getFilePath());
                needUpdate = true;
            }
        }
        //更新adapter
        if (needUpdate && courseAdapter != null) {
            // The adapter is refreshed only when at least one record changed, and only for course
            // lists.
            courseAdapter.setTextDownloads(textDownMap);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecycleView(ChapterRefreshEvent chapterRefreshEvent) {
        if (chapterRefreshEvent == null) return;
        // For normal classes both audit ids are 0, so they match; setupAdapter makes sure an
        // adapter of the current type exists before it is used below.
        if (chapterRefreshEvent.getAuditClassId() == learnParam.getAuditClassId()) {
            setupAdapter();
            if (CommonUtils2.isListNotEmpty(chapterRefreshEvent.getListData())) {
                List<ChapterBean> chapterBeans;
                if (type == 1) {
                    chapterBeans = CommonUtils2.deepCopyList(chapterRefreshEvent.getListData());
                } else {
                    // Work lists index into the filtered chapters, so position must refer to the
                    // filtered list. An out-of-range position keeps the current chapter.
                    chapterBeans = CommonUtils2.deepCopyList(presenter.filterBuyableChapters(chapterRefreshEvent.getListData()));
                }
                // The chapter is replaced only when position is set and within the list; otherwise
                // the current chapter stays.
                if (position != -1 && position < chapterBeans.size() && chapterBeans.get(position) != null) {
                    chapter = chapterBeans.get(position);
                }
            }
            // Chapter id 0 in the event refreshes every matching fragment; otherwise only the
            // fragment whose chapter has that id, for example 88, reloads.
            if ((chapter.getChapterId() == chapterRefreshEvent.getChapterId()) || chapterRefreshEvent.getChapterId() == 0) {
                int classId = 0;
                if (learnParam.getAuditClassId() != 0) {
                    classId = learnParam.getAuditClassId();
                } else {
                    classId = learnParam.getClassId();
                }
                videoRecordMap = presenter.getVideoRecordings(classId, learnParam.getStudentId());
                // The event's map replaces the shared one, so later courseware opens and download
                // events work on the new map.
                textDownMap = chapterRefreshEvent.getTextDownMap();
                if (type == 1) {
                    courseAdapter.updateData(videoRecordMap, chapterRefreshEvent.getTextDownMap(), chapter);
                } else {
                    workAdapter.setChapter(chapter);
                }
            }
        }
    }

    private void showCacheDialog(CourseBean item) {
        CourseCacheDialogHelper helper = new CourseCacheDialogHelper(activity);
        // The shared download map and DAO go to the dialog, which can change them; the listener
        // then pushes the map to the course adapter and does nothing for a work list.
        helper.show(item, chapter, textDownBeanDao, learnParam.getClassName(), learnParam.getClassNo(), learnParam.getClassImg(),
                learnParam.getClassTypeId(), item.getClassId(), textDownMap, textDownManager, new OnCourseCacheListener() {
                    @Override
                    public void onCacheChanged() {
                        if (courseAdapter != null) {
                            courseAdapter.setTextDownloads(textDownMap);
                        }
                    }
                });
    }

    /**
     * 进行作业业务
     */
    private void goToHomework(CourseBean item) {
        // Homework needs an adapter of the current type, a valid test paper id and a homework
        // status other than 0; otherwise a not-uploaded toast is shown.
        if (type == 1) {
            if (courseAdapter == null || !CommonUtils2.isValidString(item.getTestPaperId()) || item.getHomeworkStatus() == 0) {
                ToastUtils.showToast("未上传作业");
                return;
            }
        } else {
            if (workAdapter == null || !CommonUtils2.isValidString(item.getTestPaperId()) || item.getHomeworkStatus() == 0) {
                ToastUtils.showToast("未上传作业");
                return;
            }
        }
        int paper_status = -1;
        try {
            // A null or non-numeric status leaves -1, which is treated as not started.
            paper_status = Integer.parseInt(item.getDoTestPaperStatus());
        } catch (Exception e) {
        }
        int courseType = AiClassListHelper.getCourseTypeById(learnParam.getClassId());
        // Status 100 is checked first, so a finished paper opens in finished mode even without a
        // do-paper id; only this branch maps course type -1 to 0.
        if (paper_status == 100) {//已完成
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.testPaperType(),
                    QbankConstants.DefaultConstants.VALUES.modeFinished(), item.getTestPaperId(), item.getDoTestPaperId(),
                    -1, -1, item.getClassId(), null, null,
                    -1, "", courseType == -1 ? 0 : courseType);
        } else if (paper_status == -1 || !CommonUtils2.isValidString(item.getDoTestPaperId())) {//未开始
            // A live-course paper with homework time 0 stays closed until the course status is 3.
            if (item.getPlayType() == 1 && item.getHomeworkTime() == 0 && item.getCourseStatus() != 3) {//说明是直播试卷呢，而且直播没有结束
                ToastUtils.showToast("该试卷课程结束后才能做题");
                return;
            }
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.testPaperType(),
                    QbankConstants.DefaultConstants.VALUES.modeNew(), item.getTestPaperId(), item.getDoTestPaperId(),
                    -1, -1, item.getClassId(), null, null,
                    -1, "", courseType);
        } else {//已开始
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.testPaperType(),
                    QbankConstants.DefaultConstants.VALUES.modeContinue(), item.getTestPaperId(), item.getDoTestPaperId(),
                    -1, -1, item.getClassId(), null, null,
                    -1, "", courseType);
        }
    }

    /**
     * 记录刷新时，重新加载本章节对应班级的视频记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EventRecordRefreshMsg record) {
        if (record == null) return;
        // Applies only to course lists with an adapter; records are matched by chapter name, not
        // id, and both names must be valid.
        if (type != 1) return;
        if (chapter == null) return;
        if (courseAdapter == null) return;
        if (!CommonUtils2.isValidString(record.getChapterName()) || !CommonUtils2.isValidString(chapter.getChapterName()))
            return;
        if (!chapter.getChapterName().equals(record.getChapterName())) return;
        // The record's class id must equal the effective class id, audit id first, before the
        // records are reloaded.
        if (learnParam.getAuditClassId() != 0) {
            if (record.getClassId() != learnParam.getAuditClassId()) return;
            reloadVideoRecords();
        } else {
            if (record.getClassId() != learnParam.getClassId()) return;
            reloadVideoRecords();
        }

    }

    private void reloadVideoRecords() {
        // Uses the same effective class rule as setupAdapter; callers check that the course
        // adapter exists before this runs.
        int classId = 0;
        if (learnParam.getAuditClassId() != 0) {
            classId = learnParam.getAuditClassId();
        } else {
            classId = learnParam.getClassId();
        }
        videoRecordMap = presenter.getVideoRecordings(classId, learnParam.getStudentId());
        courseAdapter.setVideoRecordings(videoRecordMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(EventRefreshChapter chapterEvent) {
        if (chapterEvent == null) return;
        if (chapterEvent.getType() != type) return;
        // position indexes the event list directly. A list shorter than position + 1 has no entry
        // for it, and a chapter id mismatch means this fragment's chapter has moved, so the update
        // is skipped.
        if (position == -1) return;
        if (!CommonUtils2.isListNotEmpty(chapterEvent.getChapterBeanList()) || position >= chapterEvent.getChapterBeanList().size()) return;
        if (chapter != null) {
            if (chapter.getChapterId() == chapterEvent.getChapterBeanList().get(position).getChapterId()) {
                if (type == 1) {
                    courseAdapter.setChapter(chapterEvent.getChapterBeanList().get(position));
                } else {
                    workAdapter.setChapter(chapterEvent.getChapterBeanList().get(position));
                }
            }
        } else {
            if (type == 1) {
                courseAdapter.setChapter(chapterEvent.getChapterBeanList().get(position));
            } else {
                workAdapter.setChapter(chapterEvent.getChapterBeanList().get(position));
            }
        }
    }
}
