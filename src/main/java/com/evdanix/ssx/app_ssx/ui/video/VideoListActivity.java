/*
 * Lists the video courses of one sku in a pull-to-refresh list and handles taps on them. The sku
 * is the injected externalSku when it is nonzero; otherwise it is a stored default chosen by sku
 * type. Startup, pull-to-refresh and retry all call loadCourses with that same choice. loadCourses
 * refills the list shared with VideoListAdapter and switches the state layout between content,
 * empty and network error. A tap on a type-1 course either opens a NoticeDialog for a VIP-only
 * course or hands the course to VideoTransferHelper to play, and the watch history is uploaded
 * when the activity finishes.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.viewmodel.SSXVideoListVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.PrefsUtils;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ssx/video/VideoListActivity")
public class VideoListActivity extends BaseActivity implements StatusHolder.StateRetryListener, StateLayout.StateLayoutListener, OnRefreshListener {
    /**
     * Set from the "ExternalSku" intent extra by the ARouter injector; 0 means no external sku was
     * passed.
     */
    @Autowired(name = "ExternalSku")
    int externalSku;
    SmartRefreshLayout refreshLayout;
    ImageView backButton;
    TextView titleView;
    ImageView actionButton;
    RecyclerView recyclerView;
    FrameLayout contentLayout;
    SSXVideoListVM viewModel;
    StateLayout statusHelper;
    VideoListAdapter adapter;
    final String externalSkuKey = "ExternalSku";
    private NoticeDialog noticeDialog;
    /**
     * skuType comes from AppConfig at startup. defaultSku is the stored sku that is loaded
     * whenever externalSku is 0.
     */
    private int skuType = 0;
    private int defaultSku = 0;
    /**
     * Shared by reference with the adapter. loadCourses empties and refills it in place, so the
     * adapter always reads the current rows.
     */
    private List<VideoCourses> courseList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_video_list;
    }

    @Override
    public void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SSXVideoListVM.class);
    }

    @Override
    public void initView() {
        // Relies on initContentView having run first, because recyclerView and adapter are
        // assigned there and used here and in loadCourses.
        ImmersionBar.with(this)
                .statusBarColor(AppResources.ColorIds.ssx_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        backButton = findViewById(AppResources.Ids.ssx_bar_back);
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        actionButton = findViewById(AppResources.Ids.ssx_bar_action);
        // The title bar's action slot shows a help icon; tapping it opens a consultation with
        // fixed video-list entry tags.
        actionButton.setImageResource(AppResources.DrawableIds.ssx_navi_ic_help_default);
        actionButton.setVisibility(View.VISIBLE);
        contentLayout = findViewById(AppResources.Ids.ssx_video_list_content_fl);
        refreshLayout = findViewById(AppResources.Ids.ssx_video_list_srl_list);
        // The state layout swaps the rv_video_list child of contentLayout for the error or empty
        // view. The activity is passed to both views as their retry listener.
        statusHelper = new StateLayout(contentLayout, AppResources.Ids.rv_video_list);
        statusHelper.setErrorView(new StatusView(LayoutInflater.from(this).inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false),
                AppResources.Ids.ssx_net_error_msg,
                AppResources.Ids.ssx_net_error_img, this));
        statusHelper.setStateLayoutListener(this);
        // 0: content, 1: empty, 2: network error
        statusHelper.setState(StateLayout.STATE_CONTENT);
        statusHelper.setEmptyView(new StatusView(LayoutInflater.from(this).inflate(AppResources.LayoutIds.ssx_load_nothing_view, null, false), AppResources.Ids.ssx_nothing_msg, AppResources.Ids.ssx_nothing_img, AppResources.DrawableIds.mock_v3_0_status_nodata, this));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        skuType = AppConfig.getInstance().getSkuType();
        // Sku type 8 reads the secondary stored sku id and every other type reads the main one; so
        // with type 8 and no external sku, the secondary sku's courses load.
        if (skuType == 8) {
            defaultSku = SsxPreferences.getSecondarySkuId(this);
        } else {
            defaultSku = SsxPreferences.getSkuId(this);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageNavigator.startConsult(getApplicationContext(), "video_index", "c_video_list", ResourceIds.rcSpkzxhzc, "c_video_list");
            }
        });
        titleView.setText(SkuManager.getInstance().getCurrentSkuName(getApplicationContext()));
        // A nonzero externalSku always wins. Launched with ExternalSku 5, the list loads sku 5;
        // launched without the extra, it loads defaultSku.
        if (externalSku != 0) {
            loadCourses(skuType, externalSku);
        } else {
            loadCourses(skuType, defaultSku);
        }
    }

    private void loadCourses(int skuType, int sku) {
        // The subscription is passed to addDisposable so the base activity holds it.
        addDisposable(viewModel.getVideos(skuType, sku)
                .subscribe(new Consumer<List<VideoCourses>>() {
                    @Override
                    public void accept(List<VideoCourses> videoCourses) throws Exception {
                        // The adapter holds the list given at construction, so the rows are
                        // copied into that list.
                        courseList.clear();
                        if (videoCourses != null) {
                            courseList.addAll(videoCourses);
                        }
                        adapter.notifyDataSetChanged();
                        // A null or empty result shows the empty view and any rows show the
                        // content. Both the success and error consumers call finishRefresh, so the
                        // pull header stops either way.
                        if (courseList != null && courseList.size() > 0) {
                            statusHelper.setState(StateLayout.STATE_CONTENT);
                        } else {
                            statusHelper.setState(StateLayout.STATE_EMPTY);
                        }
                        refreshLayout.finishRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, courseList keeps its previous rows behind the network error
                        // view; tapping retry there reaches onRetry.
                        statusHelper.setState(StateLayout.STATE_NET_ERROR);
                        refreshLayout.finishRefresh();
                    }
                }));
    }

    /**
     * Only type-1 courses react to a tap; a tap on any other type does nothing here.
     */
    private void handleCourseClick(VideoCourses course) {

        if (course.getType() == 1) {
            // Permission code 2 marks a VIP course, the same code that makes the adapter show the
            // VIP label. Such a course opens a notice instead of playing.
            if (course.getUserPermissionCode() == 2) {
                MobclickAgent.onEvent(this, "vip_videolist_displaytimes");
                noticeDialog = new NoticeDialog();
                // The first dialog appears only when the user is logged in and owns the sku stored
                // under "ssx_sku" (1 if unset); otherwise the consult dialog below is shown.
                if (SsxLoginHelper.isLoggedIn() && UserInfoHelper.getInstance().hasSku((long) PrefsUtils.getInt(this, "ssx_sku", 1))) {
                    noticeDialog.setTitle(getString(AppResources.StringIds.video_vip_dialog_title))
                            .setContent(getString(AppResources.StringIds.video_vip_dialog_content))
                            .setRightText(getString(AppResources.StringIds.video_vip_dialog_right))
                            .setLeftListener(new View.OnClickListener() {
                                // NoticeDialog does not dismiss on a left tap, so this empty
                                // listener leaves the dialog open.
                                @Override
                                public void onClick(View v) {

                                }
                            }).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getApplicationContext(), "vip_videolist_clickintent");
                            final PackageManager packageManager = VideoListActivity.this.getPackageManager();
                            List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
                            packageInfos = packageManager.getInstalledPackages(0);
                            boolean isHasCCLive = false;
                            // Checks every installed package name, and the loop keeps going after
                            // a match, so the flag only records whether the package is present.
                            for (int i = 0; i < packageInfos.size(); i++) {
                                if ("com.evdanix.duiaapp".equals(packageInfos.get(i).packageName)) {
                                    //存在
                                    isHasCCLive = true;
                                }
                            }
                            // If the package is installed, its launch intent starts in a new task
                            // with clear-top; otherwise a market details page for it is opened
                            // with ACTION_VIEW in a new task.
                            if (isHasCCLive) {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.evdanix.duiaapp");
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(launchIntent);
                            } else {
                                Uri uri = Uri.parse("market://details?id=com.evdanix.duiaapp");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            }
                        }
                    })
                            .show(getSupportFragmentManager(), "notice");
                } else {
                    noticeDialog.setTitle(getString(AppResources.StringIds.video_vip_dialog_title))
                            .setContent(getString(AppResources.StringIds.video_novip_dialog_content))
                            .setRightText(getString(AppResources.StringIds.video_novip_dialog_right))
                            .setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This left listener closes the dialog itself, because
                                    // NoticeDialog dismisses on its own only after the right
                                    // button.
                                    noticeDialog.dismiss();
                                }
                            }).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageNavigator.startConsult(getApplicationContext(), "video_index", "c_vip_video", ResourceIds.rcSpkzxhzc, "c_vip_video");
                        }
                    })
                            .show(getSupportFragmentManager(), "notice");
                }
            } else {
                // Builds the player parameters from the logged-in user and the stored sku ids.
                int userId = UserInfoHelper.getInstance().getUserId();
                UserVideoInfo userVideoInfo = new UserVideoInfo();
                userVideoInfo.setDicCodeId(-1);
                if (AppConfig.getInstance().getSkuType() == 8) {
                    userVideoInfo.setSkuId(SsxPreferences.getSecondarySkuId(getApplicationContext()));
                } else {
                    userVideoInfo.setSkuId(SsxPreferences.getSkuId(getApplicationContext()));
                }
                // rskuId is always the main stored sku, while skuId follows the same type-8 rule
                // used for defaultSku.
                userVideoInfo.setRskuId(SsxPreferences.getSkuId(getApplicationContext()));
                userVideoInfo.setCourseId(course.getCourseId());
                userVideoInfo.setUserId(userId);
                if (UserInfoHelper.getInstance().getUserInfo() != null) {
                    userVideoInfo.setPassword(UserInfoHelper.getInstance().getUserInfo().password);
                }
                userVideoInfo.setBroadCastAction(getPackageName() + ".video");
                userVideoInfo.setVipUser(UserInfoHelper.getInstance().hasSku((long) externalSku));
                userVideoInfo.setLoginOfDownload(true);
                userVideoInfo.setIsAllowDownload(true);
                userVideoInfo.setShowChapterName(true);
                // deleteBaoban ends up false only for a non-VIP user whose "ssx_topic" pref is
                // nonzero. For example, a non-VIP user with ssx_topic 3 gets false, while a VIP
                // user, or one with ssx_topic 0, gets true.
                if (!userVideoInfo.isVipUser()) {
                    if (PrefsUtils.getInt(this, "ssx_topic", 0) != 0) {
                        userVideoInfo.setDeleteBaoban(false);
                    } else {
                        userVideoInfo.setDeleteBaoban(true);
                    }
                } else {
                    userVideoInfo.setDeleteBaoban(true);
                }
                userVideoInfo.setDeleteShare(true);
                userVideoInfo.setDeleteXiaoNeng(false);
                userVideoInfo.setWebViewType(1);
                userVideoInfo.setIsToListActivity(1);
                // userVideoInfo itself is not passed; only its course fields and the list's sku are
                // used.
                VideoTransferHelper.getInstance().gotoVideoPlay(true, true,
                        userVideoInfo.isVipCourse, userVideoInfo.courseId,
                        0, externalSku != 0 ? externalSku : defaultSku,2);
            }
        }
    }

    @Override
    public void onRetry(int netState) {
        // Called from the error or empty view; it reloads the same sku as startup and then asks
        // the refresh layout to auto-refresh.
        if (externalSku != 0) {
            loadCourses(skuType, externalSku);
        } else {
            loadCourses(skuType, defaultSku);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {

    }


    @Override
    public void initContentView() {
        // Runs before initView uses recyclerView and adapter. The adapter is built on courseList
        // itself, so the in-place updates in loadCourses reach it.
        recyclerView = findViewById(AppResources.Ids.rv_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoListAdapter(courseList, getApplicationContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(VideoCourses course, int pos) {
                // The position argument is ignored; only the bound course decides what happens.
                handleCourseClick(course);
            }
        });
        courseList.size();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the same sku; the consumers in loadCourses end the refresh
        // animation.
        if (externalSku != 0) {
            loadCourses(skuType, externalSku);
        } else {
            loadCourses(skuType, defaultSku);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row makes the adapter re-read each course's last watched lecture, so the
        // progress text reflects any playback done while the user was on another screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // The upload runs after super.finish() on every exit that goes through finish, using the
        // current user id.
        VideoTransferHelper.getInstance().uploadVideoHistory(UserHelper.INSTANCE.getUSERID());
    }


    /**
     * Adds 10dp to the left, right and bottom of every row, and to the top of row 0 only. Row 0
     * sits 10dp below the list top and each later row sits 10dp below the one before, so
     * neighbouring rows are never 20dp apart.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getLayoutManager().getPosition(view);
            int spacing = DensityUtils.dp2px(10.0F);
            if (pos == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
