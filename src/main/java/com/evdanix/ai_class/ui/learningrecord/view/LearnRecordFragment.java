/*
 * Shows one tab of a user's learning records, with the tab chosen by the "intent_int_index"
 * argument: 0 course videos, 1 video history, 2 answer records, 3 forum posts. Loading is handed
 * to the presenter, which reports back through the LearnRecordView methods: showRecords fills the
 * list or shows the empty state, and finishRefresh stops the pull-to-refresh spinner. Item taps
 * arrive as RecordClickEvent on the main thread and branch on the same index. Each branch checks
 * class, VIP or post state, then either navigates at once or asks the presenter for more data and
 * continues in openCourseRoom, onUploadFinished or startAnswerPage. The shared progressDialog is
 * created by loadRecords, shown on taps and dismissed in those callbacks.
 */
package com.evdanix.ai_class.ui.learningrecord.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.StudyRecordReporter;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.learningrecord.adapter.LearnRecordAdapter;
import com.evdanix.ai_class.ui.learningrecord.event.RecordClickEvent;
import com.evdanix.ai_class.ui.learningrecord.presenter.LearnRecordPresenter;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.user.UserSession;
import com.evdanix.duiba.base_core.kt.ext.SkuExtKt;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnRecordFragment extends DFragment implements  LearnRecordView{

    /**
     * Tab selector from the arguments. Values 0 to 3 pick both the presenter load and the click
     * branch; any other value loads nothing and ignores taps.
     */
    private int index;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created before the views are built and detached in onDetach; its results come back through
     * the LearnRecordView methods of this fragment.
     */
    private LearnRecordPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_fragment_banji_learning_record;
    }

    @Override
    public void initDataBeforeView() {
        // Bundle.getInt returns 0 when the key is absent, so a missing index falls back to the
        // course tab.
        index = getArguments().getInt("intent_int_index");
        presenter = new LearnRecordPresenter(this);
    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        recyclerView = FBIF(AiClassR.IdRes2.rv_learning_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = FBIF(AiClassR.IdRes2.smartrl);

        // Binds the loading layout that setStateView later switches to its empty or other states.
        initStateView(AiClassR.IdRes2.loading_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a connection the spinner still has to be stopped by hand, because no
                // load will call finishRefresh.
                if (NetworkUtils2.isConnected(AppContext.getContext())) {
                    loadRecords();
                } else {
                    ToastUtils.showShort("请检查网络");
                    finishRefresh();
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list after an 800 ms delay. The Handler is bound to the looper
        // of the thread calling onResume, so loadRecords runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 800);

    }
    /**
     * Replaced on every loadRecords call, shown by taps in tabs 0 and 1, and dismissed in
     * openCourseRoom and onUploadFinished.
     */
    ProgressDialog progressDialog;

    /**
     * Only starts the request for the current tab; the records come back later through
     * showRecords.
     */
    private void loadRecords() {
        progressDialog = new ProgressDialog();
        progressDialog.setCanceledOnTouchOutside(true);

        if (index == 0) {
            presenter.loadCourseRecords();
        } else if (index == 1) {
            presenter.syncVideoHistory();
        } else if (index == 2) {//答题记录
            // Both session ids are narrowed from long to int before they are passed on.
            presenter.loadTikuRecords((int) UserSession.getUserId(),(int) UserSession.getStudentId());
        } else if (index == 3) {//发帖记录
            int userId = (int) UserSession.getUserId();
            presenter.loadBbsRecords(userId, 0);
        }
    }


    @Override
    public void showRecords(final Object records) {
        // Switches to the UI thread so this method can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
                // A non-null result gets a new adapter built from the records and the tab index;
                // null shows the empty state through code 30.
                if (records != null){
                    recyclerView.setAdapter(new LearnRecordAdapter(records,index));
                }else {
                    setStateView(30);
                }
            }
        });

    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onUploadFinished(boolean result, UploadBean uploadBean) {
        // The dialog is closed on every outcome; the video plays only when the check succeeded and
        // a bean came back.
        progressDialog.dismiss();
        if (result && uploadBean != null) {
            playUploadedVideo(uploadBean);
        }
    }

    @Override
    public void startAnswerPage(TikuRecordBeanV3 record, CourseExtraInfoBean bean){
        // Returns silently when the record's class is not in the class list.
        ClassListBean currentClass = AiClassListHelper.findClassById(record.getClassId());
        if(currentClass == null){return;}
        int bjCourseType = AiClassListHelper.getCourseTypeById(record.getClassId());
        Map<String, Object> params = AiClassListHelper.buildAttendParamsByClass(bean, currentClass,
                record.getCourseId());
        AiClassFrameHelper.getInstance().resetTkSkuInfo(record.getSkuId());
        AiClassFrameHelper.getInstance().resetTkSubjectData(record.getSkuId(), null, record.getSubId());
        // Uses the fixed course-point paper type and the bean's exam point ids joined into one
        // value, plus attend parameters built from the class.
        AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.getCoursePointType(),
                record.getDoStatus(),
                AiClassListHelper.joinExamPointIds(bean.getExamPoints()), record.getDoUserPaperId(),
                -1, -1, record.getClassId(), (HashMap<String, Object>) params, null, -1,
                "", bjCourseType);

    }


    @Override
    public void setStateView(int type) {
        // Code 30 is the empty-list state used by showRecords; all other codes go to the base
        // state handling.
        if (type == 30) {
            state_layout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "暂无学习记录",
                    "", null);
        } else {
            super.setStateView(type);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching the presenter stops its later results from reaching this fragment.
        presenter.detachView();
    }

    @Override
    public void RequestInterfaceAgain() {
        /**
         * 重新加载
         */
        loadRecords();
    }

    /**
     * 各条目点击事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(RecordClickEvent event) {
        // The network check runs before any tab branch, so no dialog or request starts while
        // offline.
        if (!NetworkUtils2.isConnected(AppContext.getContext())) {
            ToastUtils.showShort("请检查网络");
            return ;
        }
        Object object = event.getData();
        switch (index) {
            case 0:

                if (object instanceof VideoRecordingBean) {
                    VideoRecordingBean bean = (VideoRecordingBean) object;
                    ClassListBean classBean = AiClassListHelper.findClassById(bean.getClassId());
                    // The checks go in order: class not found, suspended, type 6 or isShow 1, then
                    // type 4. Only a class that passes all of them shows the dialog and requests
                    // extra info, and that result arrives in openCourseRoom.
                    if (classBean == null) {
                        ToastUtils.showToast("旁听班级暂不支持");
                    } else {
                        if (classBean.getSuspend() == 1) {
                            ToastUtils.showToast("本班级暂时无法进入，请联系教务");
                        } else if (classBean.getType() == 6 || classBean.getIsShow() == 1) {
                            ToastUtils.showToast("班级已过期");
                        } else if (classBean.getType() == 4) {
                            ToastUtils.showToast("该班级分期已过期，不能继续学习");
                        } else {
                            progressDialog.show(getChildFragmentManager(), "");
                            presenter.loadCourseExtraInfo(bean, classBean.getClassStudentId(), classBean.getClassTypeId());
                        }
                    }
                }

                break;
            case 1:
                if (object instanceof UploadBean) {
                    UploadBean bean = (UploadBean) object;
                    // The permission result comes back in onUploadFinished, which closes this
                    // dialog.
                    progressDialog.show(getChildFragmentManager(), "");
                    presenter.checkVideoPermission(bean.getCourseId(), bean.getSkuId(), (int) UserSession.getUserId(), bean);
                }

                break;
            case 2:

                if(object instanceof TikuRecordBeanV3) {
                    TikuRecordBeanV3 bean = (TikuRecordBeanV3) object;
                    // Applied here for every answer record, and again before the answer page opens
                    // for records that pass the checks below.
                    AiClassFrameHelper.getInstance().resetTkSkuInfo(bean.getSkuId());
                    // Paper types 1 and 9 with a classId above 0 need a listed, unexpired class.
                    // Types 3 and 5 with a skuId above 0 need VIP for that SKU; for example, type
                    // 5 with SKU 12 and no VIP shows a toast and stops. Any other type except 18
                    // goes straight to the answer page.
                    if (bean.getPaperType() == 1 ||
                            bean.getPaperType() == 9) {
                        if (bean.getClassId()>0) {
                            ClassListBean currentClass = AiClassListHelper.findClassById(bean.getClassId());
                            if (currentClass == null || currentClass.getType() == 6 || currentClass.getIsShow() == 1) {
                                ToastUtils.showToast("班级已过期");
                                return;
                            }
                        }
                    } else if (bean.getPaperType() == 3 || bean.getPaperType() == 5) {
                        if (bean.getSkuId() > 0 && !UserSession.isSkuVip(bean.getSkuId())) {
                            ToastUtils.showShort("只有本项目的VIP学员才可以学习");
                            return;
                        }
                    } else {
                        // Type 18 asks the presenter for course extra info and returns, so
                        // gotoAnswerPage is skipped. No progress dialog is shown on this path.
                        if (bean.getPaperType() == 18) {
                            ClassListBean currentClass = AiClassListHelper.findClassById(bean.getClassId());
                            if (currentClass == null) {
                                ToastUtils.showToast("班级已过期");
                                return;
                            }
                            presenter.loadCourseExtraInfo(bean,currentClass.getClassStudentId(),currentClass.getClassTypeId());
                            return;
                        }
                    }

                    AiClassFrameHelper.getInstance().resetTkSkuInfo(bean.getSkuId());
                    AiClassFrameHelper.getInstance().resetTkSubjectData(bean.getSkuId(), null, bean.getSubId());
                    gotoAnswerPage(bean);
                }
                break;
            case 3:
                if(object instanceof BbsRecordBean) {
                    BbsRecordBean bean = (BbsRecordBean) object;
                    // A class status of 0 blocks opening before the post itself is checked.
                    if (bean.getClassStatus() == 0) {
                        ToastUtils.showShort("班级已过期");
                        return;
                    } else {
                        // A post counts as someone else's when its creator is empty or differs
                        // from the user id as a string. Such a post opens only when delType is 0.
                        // The user's own post, for example creator "1001" for user 1001, opens
                        // whatever its delType.
                        if (!CommonUtils2.isNotEmpty(bean.getCreator()) || !bean.getCreator().equals(UserSession.getUserId() + "")) {
                            if (bean.getDelType() == 0) {
                                openBbsRecord(getActivity(), bean);
                            } else {
                                ToastUtils.showShort("内容已被删除");
                                return;
                            }
                        } else {
                            openBbsRecord(getActivity(), bean);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void openCourseRoom(CourseExtraInfoBean infoBean, VideoRecordingBean bean) {
        // Closes the dialog shown by the tab-0 tap before any early return.
        progressDialog.dismiss();
        if (infoBean == null) {
            return ;
        }
        // Type 99 skips the time check and plays the replay directly.
        if (infoBean.getType() == 99) {//权限类型为回放类型，直接播放回放

            playRecordVideo(bean,infoBean);

        } else {
            // Holds the lesson's end time, parsed from the class date and end time. It is compared
            // with server time so that an ended lesson is reported as a playback.
            long starttime = DateUtils2.parseDateToMillis(infoBean.getClassDate() + " " + infoBean.getEndTime(), "yyyy-MM-dd HH:mm");
            long local = ServerTimeHelper.getServerTime();
            if (starttime < local) {//已结束
                StudyRecordReporter.reportVideoPlayback(bean.getClassId(), bean.getClassScheduleCourseId(), infoBean);

            } else {
                // A lesson that has not ended goes one of two ways. An interview class outside a
                // big classroom is refused for type 2 and otherwise reported as a schedule; every
                // other lesson is reported as a lecture.
                if(!AiClassListHelper.findClassById(bean.getClassId()).isClassroomIsBig() && "INTERVIEW_CLASS".equals(infoBean.getClassType())){
                    //非大教室上课并且是面授课
                    if (infoBean.getType() == 2) {//不能播放回放，请到官网上课
                        ToastUtils.showToast("请到官网上课");
                        return;
                    }
                    StudyRecordReporter.reportClassSchedule((long)bean.getClassId(), (long)bean.getClassScheduleCourseId(), infoBean);
                } else {
                    StudyRecordReporter.reportClassLecture(bean.getClassId(), bean.getClassScheduleCourseId(), infoBean);
                }
            }
        }
    }
    /**
     * 跳转 视频播放器 进行视频的播放及学习记录补报
     *
     * @param recordBean
     * @param infoBean
     */
    private void playRecordVideo(VideoRecordingBean recordBean, CourseExtraInfoBean infoBean) {

        // Needs a lecture id, a non-zero player type and a non-empty video length from the extra
        // info; otherwise it shows a data-error toast.
        if (infoBean != null && CommonUtils2.isNotEmpty(infoBean.getCourseLectureId())
                && infoBean.getPlayerType() != 0
                && CommonUtils2.isNotEmpty(infoBean.getVideoLength())) {
            String playerType = infoBean.getPlayerType() + "";
                int classId = recordBean.getClassId();
                int courseId = recordBean.getClassScheduleCourseId().intValue();
                int type = recordBean.getType();
                String courseName = recordBean.getCourseName();
                String chapterName = recordBean.getChapterName();
                int videoLength = recordBean.getVideoLength();
                int watchProgress = recordBean.getProgress();
                int lastMaxProgress = recordBean.getMaxProgress();
                // Marks the video finished when the furthest point reached is within 5 of its
                // length, for example length 600 and max 596 gives 4, so 1.
                int isFinish = videoLength - lastMaxProgress <= 5 ? 1 : 0;
                // An implicit VIEW intent whose URI is built from the app's own package name, with
                // the watch state passed as extras.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + AppContext.getContext().getPackageName() + ".duiavideo"));
                intent.putExtra("studentId", (int) UserSession.getStudentId());
                intent.putExtra("userId", (int) UserSession.getUserId());
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("type", type);
                intent.putExtra("courseName", courseName);
                intent.putExtra("chapterName", chapterName);
                intent.putExtra("lastVideoLength", videoLength);
                intent.putExtra("watchProgress", watchProgress);
                intent.putExtra("lastMaxProgress", lastMaxProgress);
                intent.putExtra("isFinish", isFinish);
                intent.putExtra("lectureId", infoBean.getCourseLectureId() + "");
                intent.putExtra("player_type", playerType);
                // NEW_TASK lets the player start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
        } else {
            ToastUtils.showShort("数据异常");
        }
    }
    public void playUploadedVideo(UploadBean mUploadBean) {
        // The SKU passed is the upload's own skuId, the same one its permission was checked for.
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, mUploadBean.getCourseId(), 0, (int) mUploadBean.getSkuId(), 2);
        // The video-entry analytics event is reported after the player is launched.
        UmengEvents.reportEnterVideo("视频历史", null);
    }

    public void openBbsRecord(Context mContext, BbsRecordBean itemBean) {
        // Opens the post detail by the record's id.
        WapJumpHelper.openPasteDetail(mContext, itemBean.getId());
    }

    /**
     * Unlike startAnswerPage, this uses the record's own paper type, mock id and report time. It
     * passes no attend parameters and looks up the menu id from the SKU as a string.
     */
    public void gotoAnswerPage(TikuRecordBeanV3 bean) {
        int bjCourseType = AiClassListHelper.getCourseTypeById(bean.getClassId());
        AiClassFrameHelper.toAnswerPage(bean.getPaperType(), bean.getDoStatus(),
                bean.getDoUserPaperId(), bean.getDoUserPaperId(),
                bean.getMockId(), 1, bean.getClassId(), null,
                AiClassFrameHelper.getInstance().getMenuIdBySkuId(bean.getSkuId()) + "", bean.getReportTime(), "", bjCourseType);
    }


}
