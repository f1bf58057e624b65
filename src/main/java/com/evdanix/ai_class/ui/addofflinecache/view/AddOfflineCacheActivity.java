/*
 * Lists a class's courses and lets the user queue one for offline download, showing storage usage
 * and the chosen storage location. Class parameters come from the launching intent or are rebuilt
 * from a class id; the presenter then loads chapters and calls back onCoursesLoaded. A list click
 * goes through startDownload, which may first ask for a storage location, and then asks the
 * presenter for extra course info. When onCourseInfoLoaded fires, addToOfflineCache builds a
 * download task and handles mobile-data confirmation. A listener registered with the download
 * manager refreshes the list whenever download states change, and it is removed in onDestroy.
 */
package com.evdanix.ai_class.ui.addofflinecache.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui.addofflinecache.adapter.CourseCacheAdapter;
import com.evdanix.ai_class.ui.addofflinecache.contract.CourseCacheContract;
import com.evdanix.ai_class.ui.addofflinecache.presenter.CourseCachePresenter;
import com.evdanix.ai_class.ui.addofflinecache.dialog.StorageLocationDialog;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.user.UserSession;
import com.evdanix.download.DownloadCallback;
import com.evdanix.download.DownloadManager;
import com.evdanix.download.DownloadSettings;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.google.gson.Gson;

import java.util.List;

/**
 * Acts as the presenter's callback; the adapter it creates is shared with the download listener
 * and the click handler.
 */
public class AddOfflineCacheActivity extends DActivity implements CourseCacheContract.CourseCacheCallback {
    private TitleView titleView;
    private ListView lv_course;
    private ProgressFrameLayout state_layout2;
    private ProgressBar pb_storager_progress;
    private TextView tv_storage_info;
    private TextView tv_mycache;
    /**
     * Created in initDataBeforeView with this activity as its callback and detached in onDestroy.
     */
    private CourseCachePresenter presenter;
    /**
     * Stays null until a non-empty course list arrives, so the download listener does nothing
     * before then.
     */
    private CourseCacheAdapter adapter;
    /**
     * Null here means no usable class was found, and initDataAfterView then finishes the activity.
     */
    LearnParamBean learnParam;
    ProgressDialog loadingDialog;
    /**
     * Server time in milliseconds of the last accepted list click, used to drop clicks that come
     * less than a second apart.
     */
    private long lastClickTime = 0L;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_addofflinecache;
    }

    @Override
    public void initDataBeforeView() {
        // The serialized parameter bean is preferred; when it is absent, the class is looked up by
        // the "classId" extra, which defaults to 0.
        learnParam = (LearnParamBean) getIntent().getSerializableExtra("learnParamBean");
        if (learnParam == null) {
            ClassListBean classBean = AiClassListHelper.findClassById(getIntent().getIntExtra("classId", 0));
            if (classBean != null) {
                // When the lookup also fails, learnParam stays null and initDataAfterView ends the
                // activity.
                buildLearnParam(classBean);
            }
        }
        presenter = new CourseCachePresenter(this);
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        lv_course = (ListView) FBIA(R.id.lv_course);
        state_layout2 = (ProgressFrameLayout) FBIA(R.id.state_layout);
        pb_storager_progress = (ProgressBar) FBIA(R.id.pb_storager_progress);
        tv_storage_info = (TextView) FBIA(R.id.tv_storage_info);
        tv_mycache = (TextView) FBIA(R.id.tv_mycache);
    }

    @Override
    public void initDataAfterView() {
        // Guards every later use of learnParam, including the presenter call just below.
        if (this.learnParam == null) {
            finish();
            return;
        }
        state_layout2.showLoading();
        // The session's long user and student ids are narrowed to int for the presenter; results
        // arrive through onCoursesLoaded.
        presenter.loadChapters((int) UserSession.getUserId(), learnParam.getClassId(), learnParam.getClassStudentId(), (int) UserSession.getStudentId(),
                learnParam.getAuditClassId());
        // Keyed by the class name, so a second registration replaces the first and removeListener
        // in onDestroy can find it.
        DownloadManager.getInstance().addListener(AddOfflineCacheActivity.class.getName(), new DownloadCallback() {
            @Override
            public void onCallback() {
                // updateDownloadStates returns how many courses changed; only a positive count
                // posts a refresh, and the post sends the adapter update to the main looper
                // whatever thread the callback ran on.
                if (adapter != null && presenter.updateDownloadStates(adapter.getCourses()) > 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView
                .setBgColor(R.color.white)
                .setMiddleText(getString(R.string.ai_add_offline_cache_title), 18, R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // A storageType of 3 shows SD card figures; any other value shows phone storage.
        if (DownloadConfig.storageType == 3) {
            tv_storage_info.setText("SD卡存储：" + FileUtils.getStorageInfo(FileUtils.sdCardPath));
            // The used ratio is scaled to percent and truncated, e.g. 0.456 becomes 45.6 and then
            // 45 on the bar.
            pb_storager_progress.setProgress((int) (FileUtils.getUsedRatio(FileUtils.sdCardPath) * 100.0F));
        } else {
            tv_storage_info.setText("手机存储：" + FileUtils.getStorageInfo(FileUtils.phonePath));
            pb_storager_progress.setProgress((int) (FileUtils.getUsedRatio(FileUtils.phonePath) * 100.0F));
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(tv_mycache, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mycache) {
            // Opens another screen through the scheme helper and closes this one.
            SchemeHelper.startScheme(61556, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so download callbacks stop touching this activity's views
        // and adapter.
        DownloadManager.getInstance().removeListener(AddOfflineCacheActivity.class.getName());
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onCoursesLoaded(List<CourseBean> courses) {
        // A null or empty list shows the empty state, and no adapter or click listener is set up.
        if (CommonUtils2.isListNotEmpty(courses)) {
            state_layout2.showContent();
            // A new adapter is built for each loaded list, and the download listener then uses it.
            adapter = new CourseCacheAdapter(this, courses);
            lv_course.setAdapter(adapter);
            lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long time = ServerTimeHelper.getServerTime();
                    // ignore repeated clicks within one second
                    if (time - lastClickTime > 1000L) {
                        // For example, clicks at server times 5000 and 5800 differ by 800, so the
                        // second is ignored; a third at 6100 differs by 1100 from 5000 and is
                        // accepted.
                        lastClickTime = time;
                        CourseBean course = (CourseBean) adapter.getItem(position);
                        if (course != null) {
                            startDownload(course);
                        }
                    }
                }
            });
        } else {
            state_layout2.showEmpty();
        }
    }

    private void startDownload(final CourseBean course) {
        // The storage dialog appears only while the DOWN_CHECK_PATH setting is still false and an
        // SD card path exists; once either choice in the dialog sets it true, later clicks skip
        // straight to the network check.
        if (!Boolean.valueOf(DownloadSettings.getInstance().getSetting(this, "DOWN_CHECK_PATH", false))
                && FileUtils.sdCardPath != null) {
            showStorageLocationDialog(course);
        } else if (NetworkWatcher.getInstance().netType != NetworkWatcher.NetType.NONE) {
            showLoading();
            // The loading dialog stays open until onCourseInfoLoaded hides it.
            presenter.loadCourseExtraInfo(course, learnParam.getClassStudentId(), learnParam.getClassTypeId());
        } else {
            ToastUtils.showShort("网络连接失败，请检查网络设置！");
        }
    }

    /**
     * Fills in free-space labels for each storage and, on either choice, saves it, marks the path
     * as checked and continues to loadCourseExtraInfo for the same course.
     */
    private void showStorageLocationDialog(final CourseBean course) {
        final StorageLocationDialog dialog = StorageLocationDialog.newInstance(true, false, Gravity.CENTER);
        if (FileUtils.phonePath != null) {
            dialog.setPhoneSpace("(" + FileUtils.getStorageInfo(FileUtils.phonePath) + ")");
        } else {
            // When the phone path is unknown, paths are initialized instead, and the phone label
            // is left unset for this dialog.
            FileUtils.initStoragePaths(this);
        }

        if (FileUtils.sdCardPath != null) {
            dialog.setSdCardSpace("(" + FileUtils.getStorageInfo(FileUtils.sdCardPath) + ")");
        } else {
            dialog.setSdCardInvisible(Boolean.valueOf(false));
        }

        dialog.setStorageListener(new StorageLocationDialog.StorageListener() {
            @Override
            public void onSdCardSelected() {
                PrefsHelper.setLoginStorageLocation("SDCARD_STORAGE");
                tv_storage_info.setText("SD卡存储：" + FileUtils.getStorageInfo(FileUtils.sdCardPath));
                DownloadSettings.getInstance().setSetting(AddOfflineCacheActivity.this, "DOWN_CHECK_PATH", true);
                // For type 2 courses the new location only takes effect at the next app start,
                // according to the toast; other types switch the download directory right away.
                if (course.getType() == 2) {
                    ToastUtils.showShort("已更改，将在下次启动软件时生效");
                } else {
                    DownloadManager.getInstance().updateStorageDir();
                }
                // This path requests course info without calling showLoading, so hideLoading in
                // the callback only dismisses a dialog left from an earlier request.
                presenter.loadCourseExtraInfo(course, learnParam.getClassStudentId(), learnParam.getClassTypeId());
                dialog.dismiss();
            }

            @Override
            public void onPhoneSelected() {
                PrefsHelper.setLoginStorageLocation("PHONE_STORAGE");
                tv_storage_info.setText("手机存储：" + FileUtils.getStorageInfo(FileUtils.phonePath));
                DownloadSettings.getInstance().setSetting(AddOfflineCacheActivity.this, "DOWN_CHECK_PATH", true);
                if (course.getType() == 2) {
                    ToastUtils.showShort("已更改，将在下次启动软件时生效");
                } else {
                    DownloadManager.getInstance().updateStorageDir();
                }
                presenter.loadCourseExtraInfo(course, learnParam.getClassStudentId(), learnParam.getClassTypeId());
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCourseInfoLoaded(CourseBean course, CourseExtraInfoBean courseExtraInfo) {
        hideLoading();
        addToOfflineCache(course, courseExtraInfo);
    }

    private void addToOfflineCache(final CourseBean course, final CourseExtraInfoBean courseExtraInfo) {
        // Down states 400 and 12 both lead to the "already downloaded" toast, and no task is
        // added.
        if (course.getDown_state() != 400 && course.getDown_state() != 12) {
            // A course type of 0 or less produces a data error toast instead of a task.
            if (course.getType() > 0) {
                String liveRoomId = "";
                String downloadUrl = "";
                int lectureMode = 0;
                if (1 == course.getType()) {
                    // Type 1 courses need a non-empty video id after null-text removal; without
                    // one a "replay being generated" toast is shown and nothing is queued.
                    if (TextUtils.isEmpty(CommonUtils2.removeNullText(courseExtraInfo.getVideoId()))) {
                        ToastUtils.showShort("回放生成中");
                        return;
                    }
                    // Combines the fixed prefix, live room id and video id; for example, room "r1"
                    // and video "v2" give a URL ending in "/r1/v2.ccr".
                    downloadUrl = "http://ccr.csslcloud.net/YOUR_CC_ACCOUNT_ID/" + courseExtraInfo.getLiveRoomId() + "/" + courseExtraInfo.getVideoId()
                            + ".ccr";
                    liveRoomId = courseExtraInfo.getLiveRoomId();
                    lectureMode = 20;
                } else if (2 == course.getType()) {
                    // Type 2 uses the returned video id itself as the download URL.
                    downloadUrl = courseExtraInfo.getVideoId();
                    liveRoomId = courseExtraInfo.getLiveRoomId();
                    lectureMode = 10;
                } else {
                    // Because downloadUrl is still empty here, the URL becomes just the lecture id
                    // as a string.
                    downloadUrl = downloadUrl + course.getLectureId();
                    lectureMode = 99;
                }
                // A classType of 1 marks a regular class (audit id 0), and 2 marks an audit class.
                int classType = learnParam.getAuditClassId() == 0 ? 1 : 2;
                // The class number is appended without a separator when valid, e.g. name "Math"
                // and number "03" give "Math03".
                String className = CommonUtils2.isValidString(learnParam.getClassNo()) ? learnParam.getClassName() + learnParam.getClassNo() : learnParam.getClassName();
                String classImg = learnParam.getClassImg();
                int skuId = learnParam.getSkuId();
                String skuName = AiClassFrameHelper.getInstance().getSkuNameById(learnParam.getSkuId());
                // The whole extra-info bean is stored as JSON with the task; the returned code
                // decides which branch below runs.
                int addResult = DownloadManager.getInstance()
                        .addNewTask(lectureMode, course.getCourseId(), skuId, skuName, course.getClassId() + "",
                                className, classImg, classType, courseExtraInfo.getVideoId(), liveRoomId, downloadUrl,
                                course.getChapterName(), course.getChapterOrder(), course.getCourseName(), course.getClassOrder(),
                                course.getVideoLength(), course.getPlayerType() + "", courseExtraInfo.getTeacherName(),
                                new Gson().toJson(courseExtraInfo), course.getChapterId());
                // 10: newly added, 20: already queued
                if (addResult == 10) {
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    if (netType == NetworkWatcher.NetType.MOBILE) {
                        // Computed from the same URL passed to addNewTask so the confirm button
                        // can change the state of this task.
                        final String fileName = DownloadManager.getInstance().buildFileName(downloadUrl);
                        // Without the NET_ALLOW setting, the task stays paused on mobile data
                        // unless the user allows it.
                        if (!DownloadSettings.getInstance().getSetting(this, "NET_ALLOW", false)) {
                            // The dialog is shown only while sessionIdNone is -1; either button
                            // sets it to 2 or 1, so later additions in the same process get the
                            // Wi-Fi toast instead.
                            if (DownloadConfig.sessionIdNone == -1) {
                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DownloadConfig.sessionIdNone = 2;
                                            }
                                        })
                                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Allowing mobile data also saves NET_ALLOW, so
                                                // later additions take the branch without a dialog,
                                                // and it makes the download manager reload its
                                                // settings.
                                                DownloadConfig.sessionIdNone = 1;
                                                DownloadConfig.fileIdNone = 1;
                                                DownloadManager.getInstance().updateTaskState(fileName, 100);
                                                DownloadSettings.getInstance().setSetting(AddOfflineCacheActivity.this, "NET_ALLOW", true);
                                                DownloadManager.getInstance().loadSettings(getApplicationContext());
                                            }
                                        }).create();
                                dialog.show();
                            } else {
                                ToastUtils.showShort("已添加到离线缓存，将在WiFi网络下缓存");
                            }
                        } else {
                            // With mobile data already allowed, the same state change runs without
                            // asking.
                            DownloadConfig.sessionIdNone = 1;
                            DownloadConfig.fileIdNone = 1;
                            DownloadManager.getInstance().updateTaskState(fileName, 100);
                        }
                    } else if (netType == NetworkWatcher.NetType.WIFI) {
                        ToastUtils.showShort("已添加到离线缓存！");
                    } else {
                        ToastUtils.showShort("网络连接失败，请检查网络设置！");
                    }
                    // Reported once for each newly added task, whatever the network type; the last
                    // argument is 1 for audit classes.
                    TrackReporter.addClassCourseVideoDownload((int) UserSession.getUserId(), (int) UserSession.getStudentId(), course.getClassId(), course.getCourseId(), course.getCourseName(), learnParam.getAuditClassId() != 0 ? 1 : 0);
                } else if (addResult == 20) {
                    ToastUtils.showShort("内容已在下载队列中！");
                }
            } else {
                ToastUtils.showShort("数据错误！");
            }
        } else {
            ToastUtils.showShort("课程已下载完成！");
        }
    }

    /**
     * Builds parameters as a regular, non-audit class (audit id 0) for the current session, taking
     * the remaining fields from the class list entry.
     */
    private void buildLearnParam(ClassListBean classListBean) {
        learnParam = new LearnParamBean();
        learnParam.setUserId((int) UserSession.getUserId());
        learnParam.setStudentId((int) UserSession.getStudentId());
        learnParam.setSkuId(classListBean.getSkuId());
        learnParam.setClassId(classListBean.getClassId());
        learnParam.setAuditClassId(0);
        learnParam.setClassScheduleId(classListBean.getClassScheduleId());
        learnParam.setClassStudentId(classListBean.getClassStudentId());
        learnParam.setPayTermsStatus(classListBean.getPayTermsStatus());
        learnParam.setClassTypeId(classListBean.getClassTypeId());
        learnParam.setClassName(classListBean.getClassTypeTitle());
        learnParam.setClassNo(classListBean.getClassNo());
        learnParam.setClassImg(classListBean.getClassTypeCoverAppUrl());
        learnParam.setBaseScheduleUuid(classListBean.getBaseScheduleUuid());
        learnParam.setInterviewTag(ClassStatusHelper.getInterviewTag(classListBean));
        // Storing the bean back in the intent lets a later read of "learnParamBean" find it
        // instead of rebuilding it.
        getIntent().putExtra("learnParamBean", learnParam);
    }

    /**
     * One dialog instance is created lazily and reused; the back key can cancel it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
            loadingDialog.setBackCancelable(true);
            loadingDialog.setMessage("请稍后...");
        }
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Does nothing when the loading dialog was never created.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
