/*
 * Replay screen for a recorded lesson: it lays out a main player container, a small draggable
 * secondary container, a control overlay and a side ViewPager whose first page is the chat view,
 * with a course or score page added once the function config arrives. It builds one
 * RecordViewBuilder and one RecordDataBuilder holding these views and data, and hands them to
 * RecordPresenter and the chat view. Network callbacks decide when playback resumes and when
 * presenter.start() first runs. Rotation and lifecycle callbacks re-lay out the windows, the notch
 * spacer and the navigation bar. Cross-screen flags and progress are read from and written to the
 * LVDataTransfer singleton.
 */
package duia.living.sdk.record.play.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.view.PromptView;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.SpHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBaseActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.GuideHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.utils.NotchUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.presenter.RecordPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/********************************@功能:回放详情页 ***************************************/


public class RecordActivity extends LivingSdkBaseActivity<RecordView, RecordPresenter> implements RecordView, Thread.UncaughtExceptionHandler {

    /**
     * Created only when actionConfig is positive, to store that value under "key_action" in the
     * "living_sp" preferences.
     */
    SpHelper spUtils;

    /***********************回放显示隐藏的控件Control************************/
    RecordControlView control_view;
    /**
     * Main player area; its touches are forwarded to control_view in initListener, and its bottom
     * edge is the top drag bound of the small window.
     */
    RecordMainContainerView record_topContain;
    /**
     * Small movable player window, sized 120dp wide in findView; setDragRange sets its drag
     * bounds, and page, orientation and flags decide whether it is shown.
     */
    LivingSubContainerView record_secondaryContain;
    /**
     * First page of the side pager, created once by addChatFragment and shared with dataBuilder as
     * its chat notifier.
     */
    DuiaRecordChatView recordChatView;
    /**
     * Question-posting overlay placed inside record_score_rl; a click on the question entry with
     * network available replaces it with a new instance.
     */
    QuestionPostsView postsView;

    /**
     * Built lazily by getViewBuilder; most methods here use it without a null check, so it has to
     * exist before they run, which findView ensures.
     */
    RecordViewBuilder viewBuilder;
    /**
     * Holds the page list built in initView; the config callback appends a page to that list and
     * then notifies it.
     */
    LivingBottomPageAdapter adapter;
    /**
     * Created lazily by getDataBuilder, first from initDataBeforeView, so it exists before the
     * views are built.
     */
    RecordDataBuilder dataBuilder;
    /**
     * Root layout that switches between loading, content and network-error states and forwards
     * close, reload and content-shown events.
     */
    private LvRootStateLayout mRecord_root_rl;

    /*********************ViewPager相关**********************/
    private LivingSideViewPager chatViewPager;
    private FixedIndicatorView record_indicator;
    /*********************学员-老师名称**********************/
    private TextView mTv_teacher_name;
    /*****************老师状态和课程label*****************/
    private RelativeLayout mRl_room_info;
    /*****************全屏STK*********************/
    private TextView mRecordStk;
    /*****************全屏在线人数*****************/
    private TextView tv_online_count;
    /**
     * Container for the question overlay; both the click handler and the landscape switch check it
     * for an existing question view before adding or removing one.
     */
    RelativeLayout record_score_rl;

    /**
     * Receives the view builder in findView.
     */
    private RecordDGView mRecorddgview;
    private STKViewVod mVodStktv;
    /**
     * Created on the first mobile-network prompt and reused afterwards.
     */
    private LivingNetWorkDialog netWorkDialog;

    /**
     * Restored as the default handler in uncaughtException when it is non-null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * True until the mobile-data dialog has been shown once; later mobile-network callbacks get a
     * toast instead.
     */
    boolean isShowNetDialog = true;
    /**
     * Only settingLivingConfig checks this flag; the reload listener in findView calls start()
     * directly and leaves it unchanged.
     */
    private boolean presenterStarted = false;
    /**
     * Cleared in onResume, so network callbacks are handled again once the page is back in front.
     */
    boolean isInBackground = false;

    /**
     * Back first closes this layout when it is open, and only finishes the screen when it is
     * already hidden.
     */
    private LivingFunctionLayout mFlRecordPFunctionLayout;
    /**
     * Anchor view handed to GuideHelper for the double-click guide.
     */
    View v_guidview;
    /**
     * Teacher strip that centerMove and leftMove slide horizontally between x = 0 and x = 120dp.
     */
    private LinearLayout mLl_teacher_view;

    /**
     * Height given to panel_view on notch screens, read from NotchUtils each time portrait setup
     * runs.
     */
    int mNotchHeight;
    /**
     * Navigation bar color captured on the first portrait pass; navColorSaved tells whether it
     * holds a captured value yet.
     */
    int navColor;
    private boolean navColorSaved;
    /**
     * Handle of the 3-second aura delay started in onResume, kept so onPause can dispose it.
     */
    private Disposable auraDisposable;
    /**
     * Spacer at the top that takes the notch height in portrait and is hidden in landscape.
     */
    View panel_view;
    /**
     * Entry time in milliseconds, taken in initDataBeforeView.
     */
    long inTime;

    /**
     * Registered in initView for the action named after the package plus ".payment.closeFragment",
     * and unregistered in onDestroy. The smooth page change to index 0 also fires onPageSelected,
     * so the chat-page layout is restored as well.
     */
    private BroadcastReceiver closeCourseList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //关闭课程队列，跳转到第一页
            viewBuilder.getRecordSideViewPager().setCurrentItem(0, true);
        }
    };

    /**
     * The hasBeenInitialized guard keeps repeated launches of this screen from initializing Fresco
     * a second time in the same process.
     */
    @Override
    public int getCreateViewLayoutId() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_record;
    }

    @Override
    public void initDataBeforeView() {
        // Called here so dataBuilder exists before any view or callback refers to it.
        getDataBuilder();


        String id = UUID.randomUUID().toString();
        // A new session id for each entry: a 36-character random UUID string gives 36 bytes, which
        // Base64 turns into 48 characters; the DEFAULT flag also appends a line break.
        LVDataTransfer.getInstance().getDataBean().uuid = Base64.encodeToString(id.getBytes(), Base64.DEFAULT);
        inTime = System.currentTimeMillis();
        // Zero or negative values leave whatever was stored earlier untouched.
        if (LVDataTransfer.getInstance().getLvData().actionConfig > 0) {
            spUtils = new SpHelper(UserSession.getApplication(), "living_sp");
            spUtils.putInt("key_action", LVDataTransfer.getInstance().getLvData().actionConfig);
        }

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        // Stores the device id in the shared bean and registers this activity in the global replay
        // stack before any view work.
        LVDataTransfer.getInstance().getDataBean().ImeiNum = CommonUtils2.getUniqueId(UserSession.getApplication());
        LVDataTransfer.getInstance().getForeverData().stackRecordList.add(this);

        v_guidview = findViewById(R.id.v_guidview);
        record_topContain = (RecordMainContainerView) findViewById(R.id.record_topContain);
        record_secondaryContain = (LivingSubContainerView) findViewById(R.id.record_secondaryContain);
        control_view = (RecordControlView) findViewById(R.id.control_view);
        chatViewPager = (LivingSideViewPager) findViewById(R.id.record_bottomContain);
        record_indicator = (FixedIndicatorView) findViewById(R.id.record_indicator);
        mRecord_root_rl = (LvRootStateLayout) findViewById(R.id.record_root_rl);
        mLl_teacher_view = (LinearLayout) FBIA(R.id.ll_teacher_view);
        mTv_teacher_name = (TextView) FBIA(R.id.tv_teacher_name);
        mRl_room_info = (RelativeLayout) FBIA(R.id.record_il_layout);//顶部teacher的view

        mRecordStk = (TextView) FBIA(R.id.tv_record_stk);
        panel_view = FBIA(R.id.record_panel_view);
        tv_online_count = (TextView) findViewById(R.id.tv_online_count);
        record_score_rl = (RelativeLayout) findViewById(R.id.record_score_rl);
        mRecorddgview = (RecordDGView) rootView.findViewById(R.id.record_dg_view);
        mVodStktv = (STKViewVod) rootView.findViewById(R.id.vod_stk_rl);
        mFlRecordPFunctionLayout = (LivingFunctionLayout) FBIA(R.id.fl_record_p_function_layout);
        ToolUtils.clearGutterSize(chatViewPager);


        //set height
        float height = 90;
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            height = 67.5f;
        }
        RelativeLayout.LayoutParams mRlParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(height));
        // The room-info bar is placed below record_different_line.
        mRlParams.addRule(RelativeLayout.BELOW, R.id.record_different_line);
        mRl_room_info.setLayoutParams(mRlParams);

        RelativeLayout.LayoutParams mReParams =
                new RelativeLayout.LayoutParams(CommonUtils2.dp2px(120f), CommonUtils2.dp2px(height));
        record_secondaryContain.setLayoutParams(mReParams);

        // Position is reset after the new size is applied, so the window starts from its default
        // spot with the new dimensions.
        record_secondaryContain.resetPos();

        // Created before getViewBuilder runs below, so the builder receives a non-null question
        // view.
        if (postsView == null) {
            postsView = new QuestionPostsView(this);
        }
        // This first call builds the view builder, which captures the view fields as they are now;
        // it has to follow all the lookups above.
        mRecorddgview.setViewBuilder(getViewBuilder());
        mRecord_root_rl.setCloseRootViewListener(new LvRootStateLayout.ICloseRootViewListener() {
            @Override
            public void closeRootViewListener() {
                // Logs the line number read from the current thread's stack trace; the same
                // pattern is used before each finish() in this class.
                LoggerHelper.e("closeRootViewListener>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                RecordActivity.this.finish();
            }
        });
        mRecord_root_rl.setReloadListener(new LvRootStateLayout.IReloadListener() {
            @Override
            public void reloadListener() {
                // Retry runs the whole presenter setup again (init, process, start) after the root
                // shows its content.
                viewBuilder.getRoot().showContent();
                getPresenter().init();
                getPresenter().process();
                getPresenter().start();
            }
        });
        // Applies the layout for the current orientation to the control overlay and main
        // container.
        LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        doSetHasNotchSreen();
    }

    private void doSetHasNotchSreen() {
        // Landscape is left alone here; doConfigurationChanged sets the fullscreen flag and black
        // navigation bar for that case.
        if (ScreenUtils.isOrientation()) {//判断当前是竖屏
            // Undoes the fullscreen flag that the landscape branch of doConfigurationChanged adds.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The navigation bar color is kept the first time, before the window changes;
                // landscape later sets it to black, and portrait puts the kept color back.
                if (navColorSaved) {
                    getWindow().setNavigationBarColor(navColor);
                } else {
                    navColor = getWindow().getNavigationBarColor();
                    navColorSaved = true;
                }
            }
            // ifhasNotchScreen comes from the base activity; on notch screens the status bar
            // becomes translucent and panel_view fills its height, otherwise the spacer is
            // removed.
            if (ifhasNotchScreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mNotchHeight = NotchUtils.getDeviceBrand(this);
                RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mNotchHeight);
                panel_view.setLayoutParams(mRlParams);
                panel_view.setVisibility(View.VISIBLE);
            } else {
                panel_view.setVisibility(View.GONE);
            }
            // Calls the focus handler directly as if focus were gained, so whatever it applies
            // runs again after the flag changes above.
            onWindowFocusChanged(true);
        }
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        /********************************teacher锁定名称**********************************/
        if (LVDataTransfer.getInstance().getLvData().containAction(256) ||
                LVDataTransfer.getInstance().getLvData().containAction(128)) {
            mTv_teacher_name.setText("示例学堂老师");
        } else {
            mTv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        }

        control_view.setBackActionCallBack(mBackActionCallBack);
        // With ifZMGX set, the full-screen button is hidden.
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            control_view.getRecord_full_screen().setVisibility(View.GONE);
        }
        // Up to four pages on each side of the current page stay alive when the user swipes.
        chatViewPager.setOffscreenPageLimit(4);
        record_indicator.setAlpha(0.5f);

        // Final because the config callback below appends to this same list and then notifies the
        // adapter.
        final List<View> views = new ArrayList<>();
        // Must run before views.add, otherwise a null chat view would be added as the first page.
        addChatFragment();
        views.add(recordChatView);
        adapter = new LivingBottomPageAdapter(getSupportFragmentManager(), views, chatViewPager);
        chatViewPager.setAdapter(adapter);
        // Runs when the function config string arrives; an empty or null string skips all of it,
        // so the pager keeps only the chat page.
        dataBuilder.setOnRecordFuntionSuccess(new RecordDataBuilder.IRecordFuntionSuccess() {
            @Override
            public void onRecordFuntionSuccess(String configStr) {

                if (!TextUtils.isEmpty(configStr)) {
                    GuideHelper guideHelper = new GuideHelper();
                    guideHelper.showDoubleClickView(v_guidview, RecordActivity.this, record_secondaryContain, configStr);

                    try {
                        // With flag 512 set, neither guide is shown. Otherwise "consult" wins only
                        // together with flag 2048. Example: "consult,datum" without flag 2048
                        // falls through to the data guide.
                        if (!LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            if (configStr.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(2048)) {
                                PromptViewHelper.showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_consult), dataBuilder);
                            } else if (configStr.contains("datum")) {
                                PromptViewHelper.showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_data), dataBuilder);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Uses only the first consult config: its share count sets the bottom-menu
                    // rotation count, and after its shareTime in seconds the SHARE entry starts
                    // rotating.
                    if (dataBuilder.getConfigEntity() != null && dataBuilder.getConfigEntity().getAppLiveConsultConfigs().size() > 0) {
                        viewBuilder.getVodBottomMenu().setRotationCount(dataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getShareCount());
                        BindingClickHelper.runDelayed(TimeUnit.SECONDS, dataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getShareTime(), new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable disposable) {

                            }
                        }, new ActivityCallbacks.DelayListener() {
                            @Override
                            public void onDelay(Long aLong) {
                                viewBuilder.getVodBottomMenu().startRotation(BottomMenuControl.SHARE);
                            }
                        });

                    }

                    adapter.setFuntionStr(configStr);
                    // At most one extra page is added, and "course" wins: a string with both
                    // "course" and "score" gets only the goods-list page, at index 1.
                    if (configStr.contains("course")) {
                        // Inflated without a parent; only the child with the given id becomes the
                        // page view.
                        View goodListView = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_goodlist, null);
                        views.add(goodListView.findViewById(R.id.f_goodlistLayout));
                    } else if (configStr.contains("score")) {
                        View markView = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_mark, null);
                        views.add(markView.findViewById(R.id.f_markLayout));
                    }
                    adapter.notifyDataSetChanged();
                }


            }
        });
        /**
         * 设置ViewPager的滑动监听
         */
        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setFragmentViewShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Loading stays visible until the root switches to content, which triggers setDragRange
        // through the listener below.
        mRecord_root_rl.showLoading();//开始loading动画

        mRecord_root_rl.setShowContentListener(new LvRootStateLayout.IShowContentListener() {
            @Override
            public void showContentListener() {
                setDragRange();
            }
        });

        //注册close commenlist的action
        IntentFilter filter = new IntentFilter();
        // The action is built from the package name, so it matches only senders that use this
        // package's name.
        filter.addAction(getPackageName() + ".payment.closeFragment");
        registerReceiver(closeCourseList, filter);
    }


    private void setFragmentViewShow(int position) {
        // Page 0 is chat: the bean records mode 1, and the animated view and the teacher bar come
        // back. For the small window, ifZMGX always hides it. Otherwise flags 64 or 256 always
        // show it, and without them it shows only in portrait. Example: landscape, not ifZMGX, no
        // flag 64 or 256 gives the final hide branch.
        if (position == 0) {//聊天区
            //显示播放
            LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 1;
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }

            //显示老师名称页面
            FBIA(R.id.record_il_layout).setVisibility(View.VISIBLE);
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (record_secondaryContain != null) {
                    record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            record_secondaryContain.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                if (record_secondaryContain != null) {
                    boolean b = (LVDataTransfer.getInstance().getLvData().containAction(64) ||
                            LVDataTransfer.getInstance().getLvData().containAction(256));
                    if (b) {
                        // Toggle type 0 is set on the control view before the small window
                        // animates back in.
                        viewBuilder.getControlView().setToggleTypeView(0);
                        record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                record_secondaryContain.setVisibility(View.VISIBLE);

                            }
                        });
                    } else {
                        if (LivingUtils.isPortrait()) {
                            viewBuilder.getControlView().setToggleTypeView(0);
                            record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    record_secondaryContain.setVisibility(View.VISIBLE);

                                }
                            });
                        } else {
                            if (record_secondaryContain != null) {
                                record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                                    @Override
                                    public void callback() {
                                        record_secondaryContain.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }

                }

            }
            // Starts the course-menu animation only while the stored preference says it has not
            // started yet.
            if (!livingSharePreHelper.getCourseMenuAnimIsStart()) {
                if (recordChatView != null) {
                    recordChatView.startCourseMenuAnim();
                }
            }


        } else if (position == 1) {//侧滑区
            //隐藏播放
            LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 2;
            FBIA(R.id.record_il_layout).setVisibility(View.GONE);

            //隐藏老师名称页面
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {

                if (LivingUtils.isPortrait() && record_secondaryContain != null) {
                    record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            record_secondaryContain.setVisibility(View.GONE);
                        }
                    });

                }

            }
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }

            // The right-slide guide appears only when the first live config's function has
            // "course" or "score". For "course", the goods-list fragment is also told it is
            // visible so it can load.
            if (dataBuilder.getConfigEntity() != null &&
                    dataBuilder.getConfigEntity().getAppLiveConfigs().size() > 0 && (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")
                    || dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("score"))) {
                GuideHelper guideHelper = new GuideHelper();
                guideHelper.showRightSlide(this);

                if (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")) {
                    try {

                        if (adapter!=null && adapter.getGoodsListFragment() != null) {
                            adapter.getGoodsListFragment().setUserVisibleHint(true);
                        }
                    } catch (Exception e) {
                        Log.e("回放", "(回放 滑动到课程:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播，课程反射失败><><><><><><");
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    private void addChatFragment() {
        // Idempotent: initView and every configuration change call it, but the chat view and its
        // question callback are created only on the first call.
        if (recordChatView == null) {
            recordChatView = new DuiaRecordChatView(this, viewBuilder, dataBuilder, new RecordPageTransmitClickCallback() {
                @Override
                public void ClickQuestion() {
                    // Flag 8 blocks questions with a toast. With network a new overlay replaces
                    // the old one on each click. Without network a toast is shown, and an overlay
                    // is still created if none exists.
                    if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        ToastUtils.showToast(UserSession.getApplication().getResources().getString(R.string.toast_other_noquiz));
                        return;
                    }
                    if (LivingUtils.hasNetWorkConection(UserSession.getApplication())) {
                        postsView = new QuestionPostsView(RecordActivity.this);
                    } else {
                        ToastUtils.showToast(UserSession.getApplication().getResources().getString(R.string.net_error_tip));
                        if (postsView == null) {
                            postsView = new QuestionPostsView(RecordActivity.this);
                        }
                    }
                    // The overlay is added only if record_score_rl does not already hold a
                    // question view, so repeated taps do not stack overlays.
                    if (!ToolUtils.instanceofQuestionView(record_score_rl)) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        record_score_rl.addView(postsView, layoutParams);

                        // Closing plays the slide-out animation, then hides and detaches the
                        // overlay so the next click can add it again.
                        postsView.closeView(new LivingQuestionCloseCallBack() {
                            @Override
                            public void QuestionPostsClose() {
                                Animation animation = AnimationUtils.loadAnimation(RecordActivity.this, R.anim.v5_dialog_bottom_out);
                                postsView.startAnimation(animation);
                                postsView.setVisibility(View.GONE);
                                record_score_rl.removeView(postsView);

                            }
                        });

                        // Made visible before the slide-in animation starts so the animation is
                        // drawn.
                        postsView.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(RecordActivity.this, R.anim.v5_dialog_bottom_in);
                        postsView.startAnimation(animation);
                    }
                }
            });
            // dataBuilder keeps this chat view as its chat notifier.
            getDataBuilder().setChatNoty(recordChatView);
        }
    }


    /**
     * 全局net 广播的回调，当网络状态发生改变时，会调用到此方法。
     *
     * @param wifiState   true 表示wifi链接
     * @param mobileSate: ture 表示mobile网络链接
     */
    @Override
    public void onNetStatus(boolean wifiState, boolean mobileSate) {
        Log.e("TAG", "record wifiStatus=" + wifiState + "   mobileStatus=" + mobileSate);
        // While the page is stopped (isInBackground is set in onStop), network changes are ignored.
        if (isInBackground) return;
        // With flag 256 or 128, network type is not checked: content is shown and playback resumes
        // for any change, including loss of network.
        if (LVDataTransfer.getInstance().getLvData().containAction(256) ||
                LVDataTransfer.getInstance().getLvData().containAction(128)) {
            try {
                if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                    viewBuilder.getContainerControl().showContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingLivingConfig();
            return;
        }
        // No network at all: root view status 1 shows the full-page error. Otherwise the control
        // view shows the error, and only a "play" state is switched to "pause", with the small
        // window's player hidden and a placeholder background set.
        if (!wifiState && !mobileSate) {
            if (mRecord_root_rl.getViewStatus() == 1) {
                mRecord_root_rl.showNetError();
            } else {
                if (viewBuilder != null) {
                    if (viewBuilder.getControlView() != null) {
                        viewBuilder.getControlView().showNetError();
                        if (viewBuilder.getControlView().getCurrentPlayState().equals("play")) {
                            viewBuilder.getControlView().setPlayStateIcon("pause");
                            ((RecordControlCallBack) (viewBuilder.getControlView().getActionCallBack())).onPause();
                            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
                            viewBuilder.getRecord_secondaryContain().setBackgroundResource(R.drawable.lv_icon_playerbg);
                        }
                    }
                }
            }
        } else {
            // Wi-Fi takes precedence over mobile data: any open data-usage dialog is dismissed and
            // playback resumes.
            if (wifiState) {//wiFi开启
                try {
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        netWorkDialog.dismiss();
                    }
                    if (viewBuilder != null) {
                        if (viewBuilder.getContainerControl() != null){
                            viewBuilder.getContainerControl().showContent();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                settingLivingConfig();
            } else if (mobileSate) {//该网络是否开启
                // The first mobile-network callback shows the dialog without resuming, so
                // presenter.start() waits for OK; Cancel clears livingIsShow and finishes the
                // screen. Example: Wi-Fi, mobile, Wi-Fi, mobile gives the dialog the first time
                // and the toast the second time.
                if (isShowNetDialog) {
                    isShowNetDialog = false;
                    if (netWorkDialog == null) {
                        netWorkDialog = LivingNetWorkDialog.getInstance();
                    }
                    netWorkDialog.setOnNetClickListener(new LivingNetWorkDialog.OnClickInterBack() {
                        @Override
                        public void clickCancel() {
                            LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                            LoggerHelper.e("clickCancel>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            RecordActivity.this.finish();
                        }

                        @Override
                        public void clickOk() {
                            mRecord_root_rl.startContinueAnim();
                            settingLivingConfig();
                            if (viewBuilder != null && viewBuilder.getControlView() != null) {
                                viewBuilder.getControlView().showContent();
                            }
                        }
                    });

                    mRecord_root_rl.setNoWifiDefaultAnim();
                    netWorkDialog.show(getSupportFragmentManager(), null);
                } else {
                    // Later mobile callbacks resume at once, and the toast is skipped while the
                    // dialog is still on screen.
                    settingLivingConfig();
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        return;
                    }
                    ToastUtils.showToast("   当前为非wifi环境,\n继续播放会消耗手机流量");
                }
            }
        }
    }

    /**
     * Resumes playback if it was paused. presenterStarted makes sure presenter.start() runs only once,
     * however many times the network changes.
     */
    public void settingLivingConfig() {
        // Any "pause" state becomes "play", whatever set it, and the small window gets back the
        // player container and background that the no-network branch of onNetStatus removed.
        if (viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().showContent();
            if (viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                viewBuilder.getControlView().setPlayStateIcon("play");
                ((RecordControlCallBack) (viewBuilder.getControlView().getActionCallBack())).onPlay();
                viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.VISIBLE);
                viewBuilder.getRecord_secondaryContain().setBackground(null);
            }
        }

        if (!presenterStarted) {
            getPresenter().start();
            presenterStarted = true;
        }

    }

    /**
     * Playback setup after views exist: the polling timer is cancelled, the presenter is
     * initialised and processed, and the last position is queued; start() waits for the first
     * network callback.
     */
    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        LivingTimePollingUtils.cancel();
        int lastProgress = (int) LVDataTransfer.getInstance().getLvData().lastProgress;

        getPresenter().init();
        getPresenter().process();

        // lastProgress is truncated to int and scaled by 1000; Math.abs turns a negative value
        // positive, for example -75 becomes 75000.
        getPresenter().seekToLastPostion(Math.abs(lastProgress * 1000));

        // Without ifZMGX the teacher strip starts shifted right by the small window's width.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            centerMove();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        doSetHasNotchSreen();
        isInBackground = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ToolUtils.IsInMultiWindowMode(this)) {
            LoggerHelper.e("onResume>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            RecordActivity.this.finish();
        }
        LivingJumpAppUtils.shutLivingActivity();
        /*************************隐藏软键盘*********************************/
        try {
            LivingUtils.hiddenInput(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The aura is added 3 seconds after resume; the disposable is kept so onPause can dispose
        // it first.
        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 3000L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                auraDisposable = disposable;
            }
        }, new ActivityCallbacks.DelayListener() {
            @Override
            public void onDelay(Long aLong) {
                if (viewBuilder.getOtherAnimView() != null) {
                    viewBuilder.getOtherAnimView().addAura();
                }
            }
        });
        // Login follow-up runs only for a positive value. With flag 512 and at least one live
        // config, the consult/data entry is hidden and the bottom menu takes the first function
        // string. Value 1 also opens the login-success dialog. Reset to -1 makes it run once; for
        // example 2 updates the menu without the dialog.
        if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > 0) {
            if (dataBuilder != null && dataBuilder.getConfigEntity() != null && viewBuilder != null &&
                    viewBuilder.getVodBottomMenu() != null) {
                if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > -1) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(512)
                            && dataBuilder.getConfigEntity().getAppLiveConfigs().size() > 0) {
                        viewBuilder.getControlView().hideFunctionConsultOrData();
                        viewBuilder.getVodBottomMenu().setActionData(dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction());
                    }

                }
            }
            if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic == 1) {
                LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            }
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;
        }

        Log.e("RecordActivity", "(run:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> progress=" + LVDataTransfer.getInstance().getForeverData().progress);
        // While fullScreenTag is set, the saved progress is not applied here; playerFirstStart
        // handles that case and clears the tag.
        if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
            getPresenter().getProxyKit().seekto(LVDataTransfer.getInstance().getForeverData().progress);
        }
    }

    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[我要stop了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onStop();
        // Set after super.onStop(), so network callbacks arriving while stopped are dropped by
        // onNetStatus.
        isInBackground = true;
    }

    /**
     * 销毁控制器及播放器,及释放相关的资源
     */
    @Override
    protected void onDestroy() {
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Cancels the polling timer before super.onDestroy(), then tears down the chat view.
        LivingTimePollingUtils.cancel();
        super.onDestroy();
        recordChatView.onDestroy();

        //播放速率进行还原。
        LivingConstant.current_speed = 1.0f;

        if (control_view != null) {
            control_view.destroy();
        }

        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().onDestroy();
        }
        // Detaches the question overlay if one is attached, then clears the shared question view
        // state.
        if (ToolUtils.instanceofQuestionView(record_score_rl)) {
            if (postsView != null) {
                record_score_rl.removeView(postsView);
            }
        }
        LVDataTransfer.getInstance().resetQuestionPostsView();

        ChatResourceManager.get().destroy();
        FunctionViewHelper.getInstance().destory();


        // Pairs with registerReceiver in initView.
        unregisterReceiver(closeCourseList);
    }


    @Override
    protected RecordPresenter createPresenter() {
        // The presenter gets this activity as both of its arguments.
        return new RecordPresenter(this, this);
    }

    @Override
    public void initListener() {
        // Clicks on the main container are bound to this activity's onClick.
        BindingClickHelper.bindClickDefault(record_topContain, this);
        record_secondaryContain.setOnMoveListener(new LivingSubContainerView.onMoveListener() {
            @Override
            public void onMove(int moveWay) {
                // moveWay 1 slides the teacher strip back to x = 0. Any other value moves it right
                // of the small window, unless ifZMGX is set.
                if (moveWay == 1) {
                    leftMove();
                } else {
                    if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                        centerMove();
                    }
                }
            }
        });
        record_topContain.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards every touch to the control overlay; returning false leaves the event
                // unconsumed, so the container's click binding still receives it.
                control_view.exchangeOnTouch(v, event);
                return false;
            }
        });

        /***********set the first Impl */
        getPresenter().getProxyKit().setLivingPlayerFirstStartImpl(new LivingPlayerFirstStartImpl() {
            @Override
            public void playerFirstStart() {

                if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
                    LivingScreenToggleHelper.screenToggle(control_view, record_topContain);

                    getPresenter().getProxyKit().seekto(LVDataTransfer.getInstance().getForeverData().progress);

                    control_view.FullScreen();
                    if (ScreenUtils.isOrientation()) {
                        viewBuilder.getRecord_secondaryContain().resetPos();
                        viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);

                            }
                        });
                    } else {
                        viewBuilder.getRecord_secondaryContain().setLandscapeConfig();

                    }
                    doConfigurationChanged();
                }
                LVDataTransfer.getInstance().getForeverData().fullScreenTag = false;

            }
        });


    }

    /**
     * Animates the teacher strip's x from 0 to 120dp over 200ms, the same width findView gives the
     * small window, so the strip sits beside it; requestLayout runs on each frame.
     */
    private void centerMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator va = ValueAnimator.ofFloat(0, LivingUtils.dip2px(UserSession.getApplication(), 120f));
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);
                mLl_teacher_view.requestLayout();
            }
        });
        va.start();

    }

    /**
     * Reverse of centerMove: x goes from 120dp to 0 over 200ms, used when the small window is
     * dragged to the left.
     */
    private void leftMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator va = ValueAnimator.ofFloat(LivingUtils.dip2px(UserSession.getApplication(), 120f), 0);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);
                mLl_teacher_view.requestLayout();
            }
        });
        va.start();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }


    /**
     * 构建View的单元
     */
    @Override
    public RecordViewBuilder getViewBuilder() {
        // Lazy: the first call captures the current view fields, so a field reassigned later is
        // not seen by the builder. control_view is registered both as control view and container
        // control, and gets a reference back to the builder.
        if (viewBuilder == null) {
            viewBuilder = new RecordViewBuilder();
            viewBuilder.setRecord_topContainl(record_topContain);
            viewBuilder.setRecord_secondaryContain(record_secondaryContain);
            viewBuilder.setControlView(control_view);
            viewBuilder.setRoot(mRecord_root_rl);
            viewBuilder.setTeacherInfoView(mRl_room_info);
            viewBuilder.setQuestionPostsView(postsView);
            viewBuilder.setRecordScoreRl(record_score_rl);
            viewBuilder.setRecordContainerControl(control_view);
            viewBuilder.setmRlRoomInfo(mRl_room_info);
            viewBuilder.setDGView(mRecorddgview);
            viewBuilder.settv_online_count(tv_online_count);
            viewBuilder.setTv_stk_view(mRecordStk);
            viewBuilder.setRecordSideViewPager(chatViewPager);
            viewBuilder.setRecordPFunctionLayout(mFlRecordPFunctionLayout);
            viewBuilder.setVod_stk_rl(mVodStktv);
            control_view.setViewBuilder(viewBuilder);
        }
        return viewBuilder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is handed to the control overlay and consumed by returning true, so the
        // system's default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            control_view.onGoBackAciton();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回按钮的回调
     */
    ContorlBackActionCallBack mBackActionCallBack = new ContorlBackActionCallBack() {
        // First back closes an open function layout; only a second back, with it hidden, finishes
        // the screen.
        @Override
        public void onBack() {
            if (mFlRecordPFunctionLayout.getFunctionLayoutIsShow()) {
                mFlRecordPFunctionLayout.hideFunctionLayout();
            } else {
                LoggerHelper.e("onBack>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }
    };

    /**
     * 设置小窗可拖动的上下左右边界
     */
    private void setDragRange() {
        // Only portrait gets bounds. The post defers until layout, so the sizes are real. Example:
        // a 1080px-wide window with a 360px-wide small window gives a right bound of 720; the top
        // bound is the main container's bottom.
        if (record_topContain == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            record_topContain.post(new Runnable() {
                @Override
                public void run() {
                    record_secondaryContain.setBorder(
                            0,
                            record_topContain.getBottom(),
                            DensityHelper.getWindow_W() - record_secondaryContain.getWidth(),
                            DensityHelper.getWindow_H() - (record_secondaryContain.getHeight()));
                    record_secondaryContain.updateMoving();
                }
            });
        }
    }


    /****************************************获取数据构建类******************************************************/
    @Override
    public RecordDataBuilder getDataBuilder() {
        // Lazy so the first caller, initDataBeforeView, and every later one share one instance.
        if (dataBuilder == null) {
            dataBuilder = new RecordDataBuilder();
        }
        return dataBuilder;
    }

    @Override
    public void finishActivity() {
        // Lets the presenter close the screen, with the same stack-trace log as the other exit
        // paths.
        LoggerHelper.e("finishActivity>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation goes through doConfigurationChanged, which playerFirstStart also calls
        // directly.
        super.onConfigurationChanged(newConfig);
        doConfigurationChanged();
    }


    /**
     * 横竖屏切换及屏幕发生切换都会执行此方法
     */
    void doConfigurationChanged() {
        // Shared steps run first: the chat view, the control overlay layout and the presenter
        // update for the new orientation; addChatFragment is a no-op after its first run.
        recordChatView.onConfigurationChanged();
        if (control_view != null) {
            LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
            control_view.hideFunctionLayout();
        }
        addChatFragment();
        getPresenter().onConfigurationChanged();
        // Portrait waits 200ms before re-applying notch and navigation-bar setup. Landscape goes
        // fullscreen, hides the notch spacer, detaches the question overlay and the animated view,
        // and paints the navigation bar black.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 200L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {

                }
            }, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long aLong) {
                    doSetHasNotchSreen();
                }
            });
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (ifhasNotchScreen) {
                panel_view.setVisibility(View.GONE);
            }
            if (ToolUtils.instanceofQuestionView(record_score_rl)) {
                if (postsView != null) {
                    record_score_rl.removeView(postsView);
                }
            }
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }
        // The player UI is reset once the window flags are set.
        getPresenter().getProxyKit().resetLivingPlayUI();

        // In portrait with ifZMGX the small window is emptied, hidden and reset; in landscape
        // without ifZMGX it gets its landscape placement.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX && viewBuilder != null && viewBuilder.getRecord_secondaryContain() != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                viewBuilder.getRecord_secondaryContain().removeAllViews();
                viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                viewBuilder.getRecord_secondaryContain().resetPos();
            }
        } else {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                viewBuilder.getRecord_secondaryContain().setLandscapeConfig();
            }
        }


    }

    @Override
    public void onPause() {
        LoggerHelper.e("onPause>>[我要onPause了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onPause();
        // Disposing the pending delay keeps addAura from firing after the page is paused; any
        // running aura is stopped as well.
        if (auraDisposable != null) {
            auraDisposable.dispose();
        }
        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().stopAura();
        }
    }

    /**
     * uncaught 捕获崩溃至后台的异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Puts back a stored earlier handler when there is one, then kills this process without
        // passing the exception on.
        if (mDefaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        Process.killProcess(Process.myPid());
    }
}
