package com.evdanix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.api.ResultHandler;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.base.VideoPage;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.Course;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.ReloadVideo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.ssx.lib_common.utils.FileCache;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.lecture.AnswerWebView;
import com.evdanix.video.lecture.LecturePager;
import com.evdanix.video.lecture.VideoListPager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.FrescoImageHelper;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UploadManager;
import com.evdanix.video.utils.UploadManager;
import com.evdanix.video.videoplay.FunctionFragment;
import com.evdanix.video.view.DownloadPopup;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.video.view.Pop_complain;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayActivity extends BaseActivity {
    /**
     * Assigned in initLayout and cleared in onDestroy after super.onDestroy, so getInstance
     * returns null outside that window. Several requests and popups also use it as their Context.
     */
    private static VideoPlayActivity instance;
    /**
     * Resume position in milliseconds, taken from the "play_progress" extra. initResources moves
     * it back 5000 ms when it exceeds 5000, so 12000 becomes 7000 and 4000 stays 4000. onNewIntent
     * stores the raw value without that rewind.
     */
    public long playProgress;
    /**
     * 全屏 列表
     */
    public ListView fullscreenList;
    /**
     * 列表 适配器
     */
    public LectureListAdapter chapterAdapter;
    public ImageView firstShowHint;
    /**
     * String form of lectureId, reassigned whenever lectureId changes. An empty value or "0" means
     * no lecture is chosen, and initViews then skips the delayed autoplay. playNextVideo finds the
     * current row by comparing list ids against this string.
     */
    public String videoIdStr;
    /**
     * 视频名称
     */
    public String videoName;
    public String chapterRank;
    /**
     * Passed to contentController.selectLecture, and used by restoreProgress as the default when
     * "playVipOtherPosition" is not stored.
     */
    public int lastPosition;
    public int skuId;
    public int dicCodeId;
    /**
     * A value of -1 switches course lookups to dicCodeId, both in the initResources worker and in
     * applyUploadProgress. It is also part of the "consultlast", "consult" and "study" preference
     * keys and is sent with every lecture and URL request.
     */
    public int courseId;

    public UserVideoInfo userVideoInfo;

    public long chapterId;
    public String chapterName;
    // 课程封面
    public String coverUrl;

    public long lectureId;
    /**
     * Flat play list. When chapter names are shown, initResources inserts each chapter's first
     * lecture once more ahead of that chapter's lectures, as a header slot. Chapters of 3 and 2
     * lectures therefore give 7 entries. loadLocalData replaces the list object rather than
     * filling it.
     */
    public List<Lecture> lectures = new ArrayList<Lecture>();
    Animation alphaHideAnim;
    Animation alphaShowAnim;
    Animation pushLeftInAnim;
    Animation pushRightOutAnim;
    InputMethodManager inputMethodManager;
    /**
     * 播放
     */
    public MyIjkVideoView videoView;
    /**
     * 离线
     */
    public DownLoadVideoDao downLoadVideoDao;
    public VideoListPager playController;
    public LecturePager contentController;
    public AnswerWebView sideController;
    /**
     * 投诉
     */
    public Pop_complain complainPopup;
    public Pop_SellBook sellBookPopup;
    /**
     * 播放来源
     */
    public String playSource;
    /**
     * When set, the orientation listener does not rotate. A matching sensor reading clears it and
     * records the direction in portraitRequested or landscapeRequested and inFullScreen, so a
     * later reading can rotate again.
     */
    public boolean orientationLocked = false;
    /**
     * Path of a downloaded file waiting to be played. playDuiaVideo copies it into playSource and
     * resets it to "", and an empty string means stream from the network.
     */
    public String cachePath = "";
    private RelativeLayout videoAllLayout;
    private RelativeLayout adCloseLayout;
    /**
     * Either 1 or 2, set by loadLineConfig from the online "videoType" value and sent with every
     * URL request.
     */
    private int videoType;
    private long startTime;
    private String pageId;
    private ContentNavigtAdapter navigatorAdapter;
    private NavigatEntity specialEntity;
    private Timer timer;
    private TimerTask timerTask;
    private ViewPager viewPager;
    private RecyclerView navigatorRecycler;
    private LinearLayout bottomLayout;
    private RelativeLayout listLayout;
    private PagerItemAdapter pagerAdapter;
    private SimpleDraweeView adImage;
    private ImageView noNetImage;
    private List<VideoPage> pagerItems = new ArrayList<VideoPage>();
    private int currentPage = 1;

    private List<Chapters> chapters;
    private RelativeLayout adLayout;
    private int totalStudyNum = 0;
    /**
     * Set false when playDuiaVideo plays a downloaded file and true on the streaming branch.
     */
    boolean localPlay = true;
    private DownloadPopup downloadPopup;
    /**
     * While true, the orientation listener, onConfigurationChanged and onBackPressed all return at
     * once.
     */
    public boolean configLocked = false;
    /**
     * Lectures that have already used their one reload. onResume rebuilds the list from the
     * "reloadlist" cache entry, initResources clears that entry at most once every 24 hours, and
     * onReloadCheck refuses lectures found in it.
     */
    private List<ReloadVideo> reloadVideos;
    private Context appContext;
    public boolean landscapeRequested = true;
    public boolean portraitRequested = true;
    public Boolean inFullScreen = false;
    public boolean sdCardAvailable = false;
    /**
     * Running end index of each chapter in the header-inclusive list: lectures in chapters 0..i
     * plus i + 1 header slots. Chapter sizes 3 and 2 give 4 and then 7.
     */
    private List<Integer> chapterEndIndexes;
    /**
     * 屏幕方向的监听
     */
    private OrientationEventListener orientationListener;
    /**
     * 离线视频的课程
     */
    private DownLoadCourseDao downLoadCourseDao;
    /**
     * onBackPressed returns result code 2 with the current video only when this holds at least two
     * ids.
     */
    private HashSet<Integer> playedIds = new HashSet<Integer>();
    private List<UploadBean> uploadBeans = new ArrayList<UploadBean>();
    private FileCache cache;
    /**
     * Start of the current foreground stretch. saveWatchTime adds the time since this moment to
     * watchedMillis.
     */
    public long resumeTime = 0;
    /**
     * Daily watch total in milliseconds. initResources restores it only when "playvideoDate" falls
     * on today, so a new day starts again from 0.
     */
    private long watchedMillis = 0;
    /**
     * True when the activity started without a lecture id. A successful list load then clicks
     * watchingIndex, and playVideo or playAfterChange reset the flag.
     */
    private boolean firstLoad = false;
    /**
     * Set by layoutListener when the visible frame shrinks and cleared when it returns to within
     * 130 px, so the pause and resume of the video happen once per keyboard show and hide.
     */
    private boolean keyboardShown = false;
    /**
     * Line used for the URL request, 1 or 2. playVideo resets it to defaultLine, and
     * switchLineOnError and onReloadCheck flip it.
     */
    private int videoLine = 0;
    private int defaultLine = 1;
    /**
     * Together with retryRequested, this allows a single line switch. Once either is set, later
     * failures go to the error view until resetReloadFlags clears both.
     */
    private boolean reloadRequested = false;
    private boolean retryRequested = false;
    /**
     * 上传的服务
     */
    public UploadManager uploadService;
    /**
     * Stays true until the end of the first onResume, so videoView.onActivityResume and
     * onSessionStart know whether the first resume has happened.
     */
    private boolean firstResume = true;

    /**
     * Set by onNewIntent, which only stores the new target. playPendingIntent plays it once and
     * clears the flag.
     */
    private boolean newIntentPending = false;
    /**
     * 课程
     */
    public Course course;
    /**
     * Time of the last accepted ad tap, used to reject a second tap within 2000 ms.
     */
    private long lastAdClick = 0;
    /**
     * A new UUID is created in initResources and again on each playNextVideo call.
     */
    public String playSessionId = null;
    public VideoListDao videoListDao;
    private FunctionFragment functionFragment;
    /**
     * Messages with what == 4 come from the worker thread in checkDownloadStates once download
     * states are reconciled, and refreshUser then runs through this handler. The same handler also
     * schedules the delayed autoplay, list hiding and hint animations.
     */
    private Handler handler = new ResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                if (playController != null) {
                    playController.refreshUser();
                }

            }
        }
    };

    /**
     * Set by playNextVideo to the index treated as the last lecture when the chapter ends.
     */
    public int endIndex = 0;
    /**
     * The four entity lists come from loadCourseConfigs, split by type: 1 goes to tabs, 2 to
     * bottom (unless it is special), 3 to side and 4 to extra. loadCourseConfig can also refill
     * them from the per-SKU cache.
     */
    private List<NavigatEntity> tabEntities = new ArrayList<NavigatEntity>();
    private List<NavigatEntity> bottomEntities = new ArrayList<NavigatEntity>();
    private List<NavigatEntity> sideEntities = new ArrayList<NavigatEntity>();
    private List<NavigatEntity> extraEntities = new ArrayList<NavigatEntity>();
    /**
     * Given to DownloadPopup. The close view calls showDownloadPopup, which dismisses the popup
     * because it is showing. The cache view opens NewCacheActivity, and the path view offers a
     * choice only when an external SD card was found.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pop_close_fl) {
                showDownloadPopup();
            } else if (view.getId() == R.id.po_down_hcgl) {//缓存管理
                if (downloadPopup.isShowing()) {
                    downloadPopup.dismiss();
                }
                Intent intent = new Intent(ApplicationHolder.getApplication(), NewCacheActivity.class);
                startActivity(intent);

            } else if (view.getId() == R.id.pop_down_choosepath_tv) {
                if (sdCardAvailable) {
                    showChooseSdDialog();
                } else {

                    ToastUtils.show(ApplicationHolder.getApplication(), "您的手机缺少外置SD卡,无法选择!", 0);
                }


            }
        }
    };
    /**
     * Detects the soft keyboard over the complaint dialog by comparing the visible frame bottom
     * with screenHeight, which initViews captures.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (complainPopup != null && (complainPopup == null || complainPopup.getDialog() != null)) {
                Rect r = new Rect();
                videoAllLayout.getWindowVisibleDisplayFrame(r);

                // Example: with screenHeight 1920 and r.bottom 1100 the difference is 820. Any
                // shrink while keyboardShown is clear counts as the keyboard showing. While it is
                // set, only a difference of 130 px or less counts as hidden.
                int heightDifference = screenHeight - (r.bottom);
                if (complainPopup != null && complainPopup.getDialog().isShowing() && heightDifference <= 130 && keyboardShown) {
                    keyboardShown = false;
                    // When the keyboard hides, the dialog goes back to the bottom and a paused
                    // video restarts. The branch below moves the dialog to the top and pauses the
                    // video while typing.
                    complainPopup.setDialogGravity(Gravity.BOTTOM);
                    if (videoView != null && !videoView.isPlaying()) {
                        Log.e("videostart", "onGlobalLayoutListener");
                        videoView.start();
                    }
                } else if (complainPopup != null && complainPopup.getDialog().isShowing() && r.bottom < screenHeight) {
                    keyboardShown = true;
                    complainPopup.setDialogGravity(Gravity.TOP);
                    if (videoView != null && videoView.isPlaying()) {
                        Log.e("videopause", "onGlobalLayoutListener");
                        videoView.pause();
                    }
                }
            }

        }
    };
    int screenHeight;
    public PopupWindow chooseSdPopup = null;

    /**
     * 网络监听
     */

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions are caught and printed, so a failing lookup or call stops the handling
            // without crashing the receiver.
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Log.e("VideoPlayActivity", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        String name = activeNetworkInfo.getTypeName();
                        Log.e("VideoPlayActivity", "当前网络名称：" + name);
                        // getTypeName returns "WIFI" on Wi-Fi, so the checks below run only on
                        // other networks such as mobile data.
                        if (!"WIFI".equals(name)) {
                            String state;
                            state = downLoadVideoDao.find(lectureId);
                            // The video pauses only when all of these hold: the user has not
                            // accepted mobile data ("runoffgoon" false), "wifisee" is on (default
                            // true), the current lecture is not fully downloaded (state "true"),
                            // and the video is playing. The watching index is stored under
                            // "playOtherPosition" so playback can resume there.
                            if (!PreferenceUtils.get(context, "runoffgoon", false) && PreferenceUtils.get(context, "wifisee", true) && !state.equals("true") && videoView.isPlaying()) {
                                Log.e("videopause", "网络切换");
                                videoView.pause();
                                PreferenceUtils.put(context, "playOtherPosition", playController.watchingIndex);
                                if (videoView != null) {
                                    videoView.showMobileNetTip();
                                }
                                return;
                            }
                            // If the pause branch did not apply, a warning toast is shown for any
                            // lecture that is not fully downloaded.
                            if (!state.equals("true")) {
                                ToastUtils.show(getBaseContext(), getString(R.string.allow234_warn4), 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public PopupWindow runoffPopup = null;
    /**
     * Home键
     */

    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS carries the cause in the "reason" extra. Only "homekey"
        // closes the complaint keyboard and dismisses the storage popup.
        final String reasonKey = "reason";
        final String reasonGlobalActions = "globalactions";
        final String reasonRecentApps = "recentapps";
        final String reasonHomeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(reasonHomeKey)) {
                        if (complainPopup != null) {
                            complainPopup.closeKeyboard();
                        }
                        if (chooseSdPopup != null) {
                            chooseSdPopup.dismiss();
                        }
                    }
                }
            }
        }
    };
    private List<VideoUrlBean> videoUrls = new ArrayList<VideoUrlBean>();
    /**
     * 购买结果
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result of 5 starts a payment for the "bookComId" extra through sellBookPopup.
            // Otherwise -2 means cancelled, -1 failed and 0 succeeded, and any other value is
            // ignored.
            int result = intent.getIntExtra("result", 0);
            if (result != 5) {
                switch (result) {
                    case -2:
                        ToastUtils.show(getBaseContext(), "支付取消", 0);
                        break;
                    case -1:
                        sellBookPopup.onPayFailed();
                        ToastUtils.show(getBaseContext(), "支付失败", 0);
                        break;
                    case 0:
                        sellBookPopup.onPaySuccess();
                        ToastUtils.show(getBaseContext(), "支付成功", 0);
                        break;
                    default:
                        break;
                }
            } else {
                String bookComId = intent.getStringExtra("bookComId");
                if (sellBookPopup != null) {
                    String payParams = sellBookPopup.buildPayParams(bookComId);
                    sellBookPopup.pay(payParams);
                }
            }
        }
    };
    /**
     * Set true on the first window focus gain and set false again only in onDestroy.
     */
    public boolean windowFocused = false;

    /**
     * 监听屏幕方向
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(VideoPlayActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Ignores sensor readings while configLocked is set.
                if (configLocked) {
                    return;
                }
                try {
                    // A value of 0 means the user turned auto-rotate off, so the activity does not
                    // rotate. If the setting is missing, the exception is printed and rotation
                    // handling goes on.
                    int flag = Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    if (flag == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                //切换竖屏
                if ((orientation >= 0 && orientation <= 60) || orientation >= 300 || (orientation >= 150 && orientation <= 210)) {
                    if (orientationLocked) {
                        if (!inFullScreen || landscapeRequested) {
                            portraitRequested = true;
                            orientationLocked = false;
                            inFullScreen = false;
                        }
                    } else {
                        if (inFullScreen) {
                            Log.e("videoconfig", "por");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }
                } else if ((orientation > 60 && orientation < 150) || (orientation > 210 && orientation < 300)) {//切换横屏
                    // A sideways tilt is ignored while the download popup, complaint dialog or
                    // sell-book dialog is showing, so none of them is torn down by a rotation.
                    if ((downloadPopup != null && downloadPopup.isShowing()) || (complainPopup != null && complainPopup.getShowsDialog()) || (sellBookPopup != null && sellBookPopup.getShowsDialog())) {
                        return;
                    } else {
                        // A locked state is released without rotating once the device is
                        // physically sideways. When unlocked and still in portrait, the sensor
                        // landscape request does the rotation.
                        if (orientationLocked) {
                            if (inFullScreen || portraitRequested) {
                                landscapeRequested = true;
                                orientationLocked = false;
                                inFullScreen = true;
                            }
                        } else {
                            if (!inFullScreen) {
                                Log.e("videoconfig", "lan");
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                        }
                    }

                }
            }

        };
        orientationListener.enable();
    }

    /**
     * 禁用屏幕方向监听
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 屏幕方向改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configLocked) {
            return;
        }
        // Portrait leaves full screen and sizes the player 16:9 to the width: 1080 px gives
        // (int)(1080 × 9 / 16.0f) = 607. It also slides the full-screen list out if it is open and
        // shows the bottom area again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            inFullScreen = false;
            ViewGroup.LayoutParams currentParams = videoView.getLayoutParams();
            currentParams.width = getScreenWidth();
            currentParams.height = (int) (getScreenWidth() * 9 / 16.0f);
            videoView.setLayoutParams(currentParams);
            configLocked = false;
            if (fullscreenList.getVisibility() == View.VISIBLE) {
                fullscreenList.setVisibility(View.GONE);
                fullscreenList.startAnimation(pushRightOutAnim);
            }

            bottomLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int width = getScreenWidth();
            int height = getScreenHeight();
            ViewGroup.LayoutParams vparams = videoView.getLayoutParams();
            // Screens wider than 16:9 get the player pillarboxed. At 2340×1080 the ratio 2.17
            // exceeds 1.78, so the video is 1920×1080. Narrower screens fill the whole display.
            if (width * 1.0 / height > 16.0 / 9.0) {
                vparams.width = height * 16 / 9;
                vparams.height = height;
            } else {
                vparams.width = width;
                vparams.height = height;
            }
            videoView.setLayoutParams(vparams);
            ViewGroup.LayoutParams lparams = fullscreenList.getLayoutParams();
            // The full-screen lecture list takes three sevenths of the width, for example 2340 × 3
            // / 7 = 1002 px.
            lparams.width = width * 3 / 7;
            fullscreenList.setLayoutParams(lparams);
            bottomLayout.setVisibility(View.GONE);
            inFullScreen = true;
            listLayout.setVisibility(View.VISIBLE);
            try {
                // Closes any soft keyboard when entering landscape. Failures are ignored.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {

            }
        }
        // The player gets the new configuration last, after its layout parameters are set.
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }


    /**
     * 切换播放 改变视频的播放
     */
    public void playNextVideo() {
        Log.e("videoplay", "playNextVideo");
        // Each advance starts a new play session id.
        playSessionId = UUID.randomUUID().toString();
        int i;
        // Scans playController.lectures for the current id. If none matches, nothing happens.
        for (i = 0; i < playController.lectures.size(); i++) {
            if (videoIdStr.equals(String.valueOf(playController.lectures.get(i).id))) {
                // The last row ends the chapter: progress is saved, user state refreshed, and
                // nothing more plays.
                if (i == playController.lectures.size() - 1) {
                    endIndex = i;
                    ToastUtils.show(ApplicationHolder.getApplication(), "本章视频结束!", 0);
                    playController.saveProgress(videoView.getWatchTime());
                    playController.refreshUser();
                    return;
                } else if (playController.lectures.size() > 1) {
                    // Also ends the chapter when the current row is second to last and the final
                    // row has the same id, as with a duplicated header lecture. endIndex then
                    // points at the final row.
                    if ((i < playController.lectures.size() - 1) && (i == playController.lectures.size() - 2) && (playController.lectures.get(i).id == playController.lectures.get(i + 1).id)) {
                        endIndex = i + 1;
                        ToastUtils.show(ApplicationHolder.getApplication(), "本章视频结束!", 0);
                        playController.saveProgress(videoView.getWatchTime());
                        playController.refreshUser();
                        return;


                    }
                }

                if (userVideoInfo.isShowChapterName()) {
                    int j;
                    // With chapter headers, header slots are skipped. Example with
                    // chapterStartPositions [0, 4] and i = 3: j = 0 does not match, j = 1 finds 4
                    // == i + 1, so clickLecture(5) jumps over the header at 4. When i == 0, the
                    // first j already jumps two rows. A header at 2 with i below 2 jumps three
                    // rows.
                    for (j = 0; j < playController.chapterStartPositions.size(); j++) {
                        if (playController.chapterStartPositions.get(j) == 2 && i < 2) {
                            playController.clickLecture(i + 3);
                            return;
                        }

                        if (playController.chapterStartPositions.get(j) == i + 1 || playController.chapterStartPositions.get(j) == i || i == 0) {
                            playController.clickLecture(i + 2);
                            return;
                        }
                    }
                }

                // Without a header to skip, the next row is played.
                playController.clickLecture(i + 1);
                return;

            }
        }
    }

    @Override
    public void initLayout() {
        Log.e("kjbvideo", "setContentLayout");
        // Translucent pixel format and keep-screen-on apply to the whole playback window.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetworkUtils2.setStatusBarColor(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_videoplay);

        // instance is set before anything else can call getInstance or use it as a Context.
        instance = this;
        appContext = getApplicationContext();

        // File cache in the app's files directory under "MyACache", created with the arguments
        // 50,000,000 and Integer.MAX_VALUE. It holds the reload list, navigation config and share
        // info.
        cache = FileCache.get(new File(getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        // Mobile-data consent and the pending-download flag are cleared on every entry, so each
        // visit asks again.
        PreferenceUtils.put(appContext, "runoffgoon", false);
        PreferenceUtils.put(appContext, "isgoonvideo", false);
        startTime = System.currentTimeMillis();
        //判断内存
        sdCardAvailable = StorageUtils2.isSdCardAvailable(appContext);
        // With no external SD card found, every download whose save path contains "sdcard" is
        // paused on a new thread. The observable emits one item and is bound to the activity
        // lifecycle.
        if (!sdCardAvailable) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext("1");
                }
            }).compose(bindToLifecycle())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            List<DownloadInfoBean> formerDownloadingList = VideoDownloadUtils.queryAllDowninginfo(0);
                            if (null != formerDownloadingList && formerDownloadingList.size() > 0) {
                                List<DownloadInfoBean> sdCardDownloadingList = new ArrayList<>();
                                try {
                                    for (DownloadInfoBean temp : formerDownloadingList) {
                                        if (temp.getFileSavePath().contains("sdcard")) {
                                            //将sd卡上面的下载全部暂停
                                            sdCardDownloadingList.add(temp);
                                        }
                                    }
                                    VideoDownloadUtils.getInstance().clickPauseAll(sdCardDownloadingList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        }
    }

    @Override
    public void initResources() {

        Log.e("kjbvideo", "initResources");
        // Loads the ijkplayer native libraries once. native_profileBegin here is paired with
        // native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        pageId = UUID.randomUUID().toString();
        playSessionId = UUID.randomUUID().toString();
        long lastClearTime = PreferenceUtils.get(appContext, "lastcleartime", 0l);
        long now = System.currentTimeMillis();
        // The reload list is cleared at most once every 24 hours (86,400,000 ms), so a lecture
        // that used its one reload can use it again the next day.
        if (now - lastClearTime > 24 * 3600 * 1000) {
            PreferenceUtils.put(appContext, "lastcleartime", now);
            cache.remove("reloadlist");
        }
        // Sets videoType and defaultLine before any URL request.
        loadLineConfig();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run before the branch below, which reads userVideoInfo for the course ids.
        initDao();
        Intent intent = getIntent();
        // In-app launch: ids come from the extras and the stored user record, and a missing cache
        // path becomes "".
        if (intent.getBooleanExtra("fromapp", false)) {

            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0L);
            chapterId = intent.getLongExtra("chapterId", 0L);
            chapterRank = intent.getStringExtra("chapterRank");
            playProgress = intent.getLongExtra("play_progress", 0L); // 播放时间
            cachePath = intent.getStringExtra("cacheVideoPlayPath");
            if (cachePath == null) {
                cachePath = "";
            }
            // 大于5000 则减去5秒
            if (playProgress > 5000) {
                playProgress = playProgress - 5000;
            }
            videoIdStr = String.valueOf(lectureId);
            dicCodeId = userVideoInfo.getDicCodeId();
            courseId = userVideoInfo.getCourseId();
            skuId = userVideoInfo.getSkuId();
        } else {
            // Deep-link launch takes the first value after each of the first three '=' signs. For
            // "x?a=12&b=34&c=5", split("=") gives ["x?a", "12&b", "34&c", "5"], so course 12,
            // lecture 34 and SKU 5. Fewer than three '=' throws ArrayIndexOutOfBoundsException,
            // and non-digits throw NumberFormatException.
            Uri uri = getIntent().getData();
            String str = uri.toString();
            String[] parts = str.split("=");
            String[] courseParts = parts[1].split("&");
            String[] lectureParts = parts[2].split("&");
            String[] skuParts = parts[3].split("&");

            String bookId = courseParts[0];
            String int_id = lectureParts[0];
            String versionId = skuParts[0];
            lectureId = Integer.valueOf(int_id);
            courseId = Integer.valueOf(bookId);
            skuId = Integer.valueOf(versionId);
            videoIdStr = String.valueOf(lectureId);

        }
        // Restores the daily watch total only when the last save happened today. Any failure is
        // logged and the total stays 0.
        try {
            boolean is = NetworkUtils2.isToday(PreferenceUtils.get(
                    ApplicationHolder.getApplication(), "playvideoDate", 0l));
            if (is) {
                watchedMillis = PreferenceUtils.get(
                        ApplicationHolder.getApplication(), "playVideoTime", 0l);
            }
        } catch (Exception e) {
            Log.e("videoPlayActivity", "time IsToday:" + e.toString());
        }
        /**
         * 网络和Home键监听
         * */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The network and home-key receivers are registered with the system and the pay receiver
        // locally. unregisterReceivers removes all three in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
        /**
         * 购买返回
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(getBaseContext().getPackageName() + ".book.wxpay");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(payReceiver, filter);
        // With no lecture id, the list is fetched with hasLocal false, so loadLocalData picks the
        // first lecture as the current one. Otherwise a new-thread worker builds course and
        // chapter data from the local database before loading.
        if (lectureId == 0l) {
            firstLoad = true;
            loadVideoList(false);
        } else {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext("1");
                }
            }).compose(bindToLifecycle())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            // A courseId of -1 means the course is looked up by dicCodeId instead.
                            if (courseId != -1) {
                                course = VideoListDao.getInstence(VideoPlayActivity.this).getCourseById(VideoPlayActivity.this, -1, courseId);
                            } else {
                                course = VideoListDao.getInstence(VideoPlayActivity.this).getCourseById(VideoPlayActivity.this, dicCodeId, -1);
                            }

                            // If the lecture has no chapter, the chapter name becomes "" and
                            // chapterId keeps its previous value.
                            if (videoListDao.getChapterByLectureId(VideoPlayActivity.this, lectureId) != null) {
                                chapterName = (videoListDao).getChapterByLectureId(VideoPlayActivity.this, lectureId).getChapterName();
                                chapterId = videoListDao.getChapterByLectureId(VideoPlayActivity.this, lectureId).getId();
                            } else {
                                chapterName = "";
                            }
                            if (course != null) {
                                coverUrl = course.getCoverUrl();
                            }
                            if (userVideoInfo.isShowChapterName()) {
                                chapters = VideoListDao.getInstence(getBaseContext()).getData(VideoPlayActivity.this, userVideoInfo).getChapters();

                                if (chapters == null) {
                                    Log.e("VideoPLayActivity", "获取全局数据失败！+++++++++++++++++++++");
                                    ToastUtils.show(VideoPlayActivity.this, "获取数据失败！", 0);
                                } else {
                                    // Builds chapterEndIndexes and the header-inclusive list
                                    // together, as described on those fields. Chapters with no
                                    // lectures add nothing to lectures but still add an end index.
                                    chapterEndIndexes = new ArrayList<Integer>();
                                    int count = 0;
                                    for (int i = 0; i < chapters.size(); i++) {
                                        count += chapters.get(i).lectures.size();
                                        chapterEndIndexes.add(count + i + 1);
                                        if (null != userVideoInfo && userVideoInfo.isShowChapterName() && chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                            lectures.add(chapters.get(i).lectures.get(0));
                                        }
                                        if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                            lectures.addAll(chapters.get(i).lectures);
                                        }
                                    }
                                }

                            } else {
                                List<Lecture> listLect = VideoListDao.getInstence(getBaseContext()).getData(ApplicationHolder.getApplication(), userVideoInfo).getLectures();
                                if (null != listLect) {
                                    lectures.addAll(listLect);
                                }
                            }
                            // Starts the network refresh with hasLocal true, so the first-lecture
                            // selection in loadLocalData is skipped.
                            loadVideoList(true);
                            int videoNum = 0;
                            totalStudyNum = 0;
                            // Adds up getStudyNum over every list entry, duplicate header slots
                            // included.
                            if (lectures != null && lectures.size() > 0) {
                                for (Lecture lecture : lectures) {
                                    videoNum += lecture.getStudyNum();

                                }
                                totalStudyNum = videoNum;
                            }
                        }
                    });

        }

        requestShareInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new lecture is stored here but not played. playPendingIntent starts it later.
        newIntentPending = true;
        if (intent.getBooleanExtra("fromapp", false)) {
            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0L);
            chapterId = intent.getLongExtra("chapterId", 0L);
            chapterRank = intent.getStringExtra("chapterRank");
            playProgress = intent.getLongExtra("play_progress", 0L); // 播放时间
            cachePath = intent.getStringExtra("cacheVideoPlayPath");
            if (cachePath == null) {
                cachePath = "";
            }
            videoIdStr = String.valueOf(lectureId);

        } else {
            Uri uri = intent.getData();
            // Same deep-link parsing as initResources, skipped when the intent carries no data.
            if (uri != null) {
                String str = uri.toString();
                String[] parts = str.split("=");
                String[] courseParts = parts[1].split("&");
                String[] lectureParts = parts[2].split("&");
                String[] skuParts = parts[3].split("&");

                String bookId = courseParts[0];
                String int_id = lectureParts[0];
                String versionId = skuParts[0];
                lectureId = Integer.valueOf(int_id);
                courseId = Integer.valueOf(bookId);
                skuId = Integer.valueOf(versionId);
                videoIdStr = String.valueOf(lectureId);
            }

        }
    }

    @Override
    public void initViews() {
        // The fragment and the three page objects are created first, because the pager adapter,
        // navigator and play methods all use them.
        functionFragment = new FunctionFragment();
        playController = new VideoListPager(this);
        contentController = new LecturePager(this);
        sideController = new AnswerWebView(this);


        videoAllLayout = (RelativeLayout) findViewById(R.id.rl_videoplayall);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        adImage = (SimpleDraweeView) findViewById(R.id.sd_ad);
        adCloseLayout = (RelativeLayout) findViewById(R.id.rl_adclose);
        noNetImage = (ImageView) findViewById(R.id.iv_videolistnonet);
        videoView = (MyIjkVideoView) findViewById(R.id.video_view);
        videoView.setCourseId(courseId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        // Sets the player height to 16:9 of the display width at creation. initOperation and
        // onConfigurationChanged size it again later.
        params.height = (getResources().getDisplayMetrics().widthPixels) * 9 / 16;


        getSupportFragmentManager().beginTransaction().replace(R.id.fl_function, functionFragment).commit();

        navigatorRecycler = (RecyclerView) findViewById(R.id.rc_contentNavigator);
        navigatorAdapter = new ContentNavigtAdapter(this);
        navigatorRecycler.setAdapter(navigatorAdapter);
        // A tab tap selects the tab, moves the pager, re-highlights lastPosition in the lecture
        // page and refreshes the pager.
        navigatorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                selectTab(position);
                viewPager.setCurrentItem(position);
                contentController.selectLecture(lastPosition);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // The popup receives skuId, courseId and dicCodeId as they are now, which initResources
        // has already filled.
        downloadPopup = new DownloadPopup(this, popClickListener, "VideoPlay", videoAllLayout, skuId, courseId, dicCodeId);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        fullscreenList = (ListView) findViewById(R.id.listView_fullscreen);
        listLayout = (RelativeLayout) findViewById(R.id.show_liebiao);


        firstShowHint = (ImageView) findViewById(R.id.iv_videobar_show_first);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerItemAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one attached, so with three tabs or fewer no
        // page view is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Applies cached or fetched navigation before the title, study count and list are set up.
        loadCourseConfig();
        videoView.setTitle(videoName);
        videoView.setNum(totalStudyNum);

        loadAnimations();
        initOrientationListener();
        initListView();
        // Plays the known lecture after a 500 ms delay. With no lecture and no network, the
        // no-network view is shown.
        if (!TextUtils.isEmpty(videoIdStr) && !videoIdStr.equals("0")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playDuiaVideo(videoIdStr);
                }
            }, 500);
        } else {// videoid==0
            if (!NetworkUtils2.isNetworkAvailable(ApplicationHolder
                    .getApplication())) {
                if (videoView != null) {
                    videoView.showNoNetView();
                }
            }
        }

        // The visible frame bottom at this point becomes the baseline that layoutListener compares
        // against.
        Rect r = new Rect();
        videoAllLayout.getWindowVisibleDisplayFrame(r);
        screenHeight = (r.bottom);
        /**
         * 监听软键盘
         */
        videoAllLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        requestConsult();
    }

    /**
     * The cached config is used only when the tabs JSON exists and the last fetch was within 24
     * hours. A missing bottom, side or special entry forces a refetch, while extras are optional.
     * tabEntities and bottomEntities may already hold cached data when a refetch starts.
     */
    private void loadCourseConfig() {
        String jsonTab = cache.getAsString(VideoConfig.tabsKey + userVideoInfo.getSkuId());
        if (!TextUtils.isEmpty(jsonTab) && System.currentTimeMillis() - PreferenceUtils.get(ApplicationHolder.getApplication(), "getCourseConfigTime" + userVideoInfo.getSkuId(), 0l) <= 24 * 3600 * 1000) {

            tabEntities.clear();
            tabEntities.addAll(JSONArray.parseArray(jsonTab, NavigatEntity.class));
            String jsonBottom = cache.getAsString(VideoConfig.bottomKey + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(jsonBottom)) {
                requestCourseConfig();
                return;
            }

            bottomEntities.clear();
            bottomEntities.addAll(JSONArray.parseArray(jsonBottom, NavigatEntity.class));

            String jsonSide = cache.getAsString(VideoConfig.sideKey + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(jsonSide)) {
                requestCourseConfig();
                return;
            }
            sideEntities.clear();
            extraEntities.clear();
            sideEntities.addAll(JSONArray.parseArray(jsonSide, NavigatEntity.class));
            String jsonExtra = cache.getAsString(VideoConfig.extraKey + userVideoInfo.getSkuId());
            if (!TextUtils.isEmpty(jsonExtra)) {
                extraEntities.addAll(JSONArray.parseArray(jsonExtra, NavigatEntity.class));
            }

            String jsonSpecial = cache.getAsString(VideoConfig.specialKey + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(jsonSpecial)) {
                requestCourseConfig();
                return;
            }
            specialEntity = JSONObject.parseObject(jsonSpecial, NavigatEntity.class);
            refreshNavigator();
            applyBookEntity();
        } else {
            requestCourseConfig();
        }
    }

    /**
     * Stamps the fetch time before the request, and loadCourseConfig measures its 24-hour window
     * from this stamp.
     */
    private void requestCourseConfig() {
        PreferenceUtils.put(ApplicationHolder.getApplication(), "getCourseConfigTime" + userVideoInfo.getSkuId(), System.currentTimeMillis());
        loadCourseConfigs(ActionDispatcher.getInstance().getUserType(), userVideoInfo.getSkuId());
    }


    /**
     * Marks the first tab selected and sets the grid span to the tab count, so all tabs share one
     * row. It then gives the bottom entries to the function fragment, rebuilds the pages and
     * applies side ads.
     */
    private void refreshNavigator() {
        if (tabEntities != null && tabEntities.size() > 0) {
            tabEntities.get(0).setSelect(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, tabEntities.size());
            navigatorRecycler.setLayoutManager(layoutManager);
            if (navigatorAdapter != null) {
                navigatorAdapter.setItems(tabEntities);
            }
        }
        // The bottom entries go to the function bar on every path (fetched, cached, built in).
        if (functionFragment != null) {
            functionFragment.setBottomEntities(bottomEntities);
        }
        buildPagerItems();
        if (pagerAdapter != null) {
            sideController.reloadChapters();
            pagerAdapter.notifyDataSetChanged();
            applySideEntities();
        }
    }

    /**
     * Runs only once playController exists. Classify 1 with the ad content goes to
     * playController.showXnAd, classify 2 goes to showAd, and the first extra entity is shown
     * last. Each showAdImage call replaces the single ad image and its tag, so the last entity
     * shown decides what a tap does.
     */
    private void applySideEntities() {
        if (playController != null) {
            for (NavigatEntity entity : sideEntities) {
                if (entity.getClassify() == 1) {
                    if (entity.getContent().equals(VideoConfig.adContent)) {
                        playController.showXnAd(entity.getImageUrl());
                    }
                } else if (entity.getClassify() == 2) {
                    showAd(entity);
                }
            }
            if (extraEntities.size() > 0) {
                showAd(extraEntities.get(0));
            }
        }
    }

    /**
     * vip用户（非用户类型6）只显示type为2的广告，其余情况都显示
     */
    private void showAd(NavigatEntity entity) {

        // With the VIP ad rule off, every entity is shown. The ad layout is hidden only when it is
        // currently visible.
        if (userVideoInfo.isAdVipState) {
            if (userVideoInfo.isVipUser() && ActionDispatcher.getInstance().getUserType() != 6) {//vip班
                if (entity.getType() == 2) {
                    showAdImage(entity);
                } else {
                    if (adLayout.getVisibility() == View.VISIBLE) {
                        adLayout.setVisibility(View.GONE);
                        adImage.setVisibility(View.GONE);
                    }
                }
            } else {//非vip班
                showAdImage(entity);
            }
        } else {
            showAdImage(entity);
        }
    }

    private void showAdImage(NavigatEntity entity) {
        // Boolean.valueOf is true only for "true" in any letter case. Any other value, or an empty
        // config, falls back to the close-count rule below.
        String onlineString = OnlineConfigManager.getInstance().getConfig(ApplicationHolder.getApplication(), "bthree");
        boolean isAdShow = TextUtils.isEmpty(onlineString) ? false : Boolean.valueOf(onlineString);
        if (isAdShow) {
            adLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            adImage.setTag(entity);
            FrescoImageHelper.loadImage(ApplicationHolder.getApplication(), adImage, entity.getImageUrl());
        } else {
            // Without the online switch, the ad shows only while "adclosecount" is 2 or less.
            // onClick raises that count on every close, so after the third close (count 3) it
            // stops appearing.
            if (PreferenceUtils.get(this, "adclosecount", 0) <= 2) {
                adLayout.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);
                adImage.setTag(entity);
                FrescoImageHelper.loadImage(ApplicationHolder.getApplication(), adImage, entity.getImageUrl());
            }
        }
    }

    /**
     * Rebuilds the pages in tab order. Classify 1 maps the video and lecture tab contents to
     * playController and contentController, and any other content gets no page. Every classify-2
     * tab adds the same sideController, whose URL ends as the last such tab's content.
     */
    private void buildPagerItems() {
        if (pagerItems != null) {
            pagerItems.clear();
        }
        for (NavigatEntity entity : tabEntities) {
            if (entity.getClassify() == 1) {
                if (entity.getContent().equals(VideoConfig.videoTabContent)) {
                    pagerItems.add(playController);
                } else if (entity.getContent().equals(VideoConfig.lectureTabContent)) {
                    pagerItems.add(contentController);
                }
            } else if (entity.getClassify() == 2) {
                sideController.setUrl(entity.getContent());
                pagerItems.add(sideController);
            }
        }
    }

    /**
     * Exactly one tab is marked selected, then the whole list is pushed back to the adapter.
     */
    private void selectTab(int i) {
        for (int s = 0; s < tabEntities.size(); s++) {
            if (s == i) {
                tabEntities.get(s).setSelect(true);
            } else {
                tabEntities.get(s).setSelect(false);
            }
        }
        navigatorAdapter.setItems(tabEntities);
    }

    /**
     * 获取视频列表数据 判断本地和联网
     *
     * @param hasLocal
     */
    public void loadVideoList(final boolean hasLocal) {
        // Returns at once without user info. apiMode 1 picks the main API service and any other
        // value the alternate one. Without network, only a pending local source or local data
        // keeps the no-network view hidden.
        if (userVideoInfo == null) return;
        if (NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<Video>> videoObservable;
            if (VideoConfig.apiMode == 1) {
                videoObservable = ApiClient.getApiService(ApplicationHolder.getApplication()).getCourseLectures(courseId);
            } else {
                videoObservable = ApiClient.getRuhangService(ApplicationHolder.getApplication()).getCourseLectures(courseId);
            }
            Observer videoObserver = new Observer() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    BaseModle<Video> baseModle = (BaseModle<Video>) o;
                    handleResult(baseModle);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
                    if (null != videoView) {
                        videoView.showNoNetView();
                    }
                }

                @Override
                public void onComplete() {

                }

                // State -1 is only logged. State 0 hides the no-network image, reloads every page
                // and the full-screen list, and on a first load plays the watching index.
                public void handleResult(BaseModle<Video> baseModle) {
                    switch (baseModle.getState()) {
                        case -1://异常
                            if (!TextUtils.isEmpty(baseModle.getStateInfo())) {
                                Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 server exception:" + baseModle.getStateInfo());
                            }
                            break;
                        case 0://数据正常
                            noNetImage.setVisibility(View.GONE);
                            playController.reload();
                            if (baseModle.getResInfo() != null && firstLoad) {
                                playController.clickLecture(playController.watchingIndex);
                            }
                            contentController.initData();
                            sideController.reloadChapters();
                            if (chapterAdapter != null) {
                                chapterAdapter.refreshData();
                                chapterAdapter.notifyDataSetChanged();
                            }

                            break;
                        default:
                            break;
                    }
                }
            };

            // doOnNext runs on the io thread before delivery: it stores the cover URL, saves the
            // course to the database, restores downloads and fills local data. The last observeOn
            // decides the thread, so the observer runs on the main thread.
            videoObservable.subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<Video>>() {
                        @Override
                        public void accept(@NonNull BaseModle<Video> baseModle) throws Exception {
                            if (baseModle.getState() == 0 && baseModle.getResInfo() != null) {
                                coverUrl = baseModle.getResInfo().getCourse().getImage();
                                baseModle.getResInfo().getCourse().setCoverUrl(coverUrl);

                                VideoListDao.getInstence(getBaseContext()).saveData(ApplicationHolder.getApplication(), baseModle.getResInfo());
                                restoreDownloads();

                                loadLocalData(hasLocal);

                            }
                        }
                    })
                    .observeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videoObserver);
        } else {
            if (videoView != null) {
                // Without network and without local data, the no-network view appears only when no
                // downloaded source is pending.
                if (!hasLocal) {//无网络数据、无本地数据、无缓存播放 直接显示无网络情况
                    if (TextUtils.isEmpty(playSource)) {
                        videoView.showNoNetView();
                    }

                }
            }
        }


    }

    /**
     * Runs only for a fresh load (hasLocal false). It takes the lectures of the course's first
     * chapter, or all lectures when there are no chapters, and makes the first one current if the
     * course was found. It then recounts the total study number and passes it to the player.
     */
    private void loadLocalData(boolean hasLocal) {
        if (!hasLocal) {
            course = VideoListDao.getInstence(getBaseContext()).getCourseById(ApplicationHolder.getApplication(), userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId());
            Chapters chapters = VideoListDao.getInstence(getBaseContext()).getFirstChapter(ApplicationHolder.getApplication(), userVideoInfo);
            if (null != chapters) {
                lectures = VideoListDao.getInstence(getBaseContext()).getLectureByChapterId(ApplicationHolder.getApplication(), chapters.getId());
                if (null != lectures && lectures.size() > 0 && course != null) {
                    videoName = lectures.get(0).getLectureName();
                    lectureId = lectures.get(0).getId();
                    chapterId = lectures.get(0).getChapterId();
                    videoIdStr = String.valueOf(lectures.get(0).getId());
                }
            } else {
                lectures = VideoListDao.getInstence(getBaseContext()).getData(ApplicationHolder.getApplication(), userVideoInfo).getLectures();
                if (null != lectures && lectures.size() > 0 && course != null) {
                    videoName = lectures.get(0).getLectureName();
                    lectureId = lectures.get(0).getId();
                    chapterId = lectures.get(0).getChapterId();
                    videoIdStr = String.valueOf(lectures.get(0).getId());
                }
            }
            int videoNum = 0;
            totalStudyNum = 0;
            if (lectures != null && lectures.size() > 0) {
                for (Lecture lecture : lectures) {
                    videoNum += lecture.getStudyNum();
                }
                totalStudyNum = videoNum;
            }
            if (videoView != null) {
                videoView.setNum(totalStudyNum);
            }
        }
    }

    public void requestConsult() {
        // Asks for the consult count at most once per 24 hours per course, and only when online.
        // The stamp is written only after a response with data, so a failed request is retried on
        // the next call.
        if (System.currentTimeMillis() - PreferenceUtils.get(VideoPlayActivity.this, "consultlast" + courseId, 0l) > 24 * 3600 * 1000 && NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<ConsultBean>> mapObservable;

            // Only API mode 1 has this endpoint; other modes return without a request.
            if (VideoConfig.apiMode == 1) {
                mapObservable = ApiClient.getApiService(ApplicationHolder.getApplication()).getZixunCount(courseId);
            } else {
                return;
            }

            Observer mapObserver = new Observer() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    BaseModle<ConsultBean> baseModle = (BaseModle<ConsultBean>) o;
                    handleResult(baseModle);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("videoPlayActivity", "getConsult 联网获取咨询人数 onError exception:" + e.toString());
                }

                @Override
                public void onComplete() {

                }


                public void handleResult(BaseModle<ConsultBean> baseModle) {
                    switch (baseModle.getState()) {
                        case -1://异常
                            if (!TextUtils.isEmpty(baseModle.getStateInfo())) {
                                Log.e("videoPlayActivity", "getDataByNet 联网获取咨询人数 server exception:" + baseModle.getStateInfo());
                            }
                            break;
                        case 0://数据正常
                            if (baseModle.getResInfo() != null && functionFragment != null) {
                                functionFragment.setConsultCount(baseModle.getResInfo().getCount());

                            }

                            break;
                        default:
                            break;
                    }
                }
            };

            mapObservable.subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<ConsultBean>>() {
                        @Override
                        public void accept(@NonNull BaseModle<ConsultBean> baseModle) throws Exception {
                            if (baseModle.getResInfo() != null && functionFragment != null) {
                                PreferenceUtils.put(VideoPlayActivity.this, "consultlast" + courseId, System.currentTimeMillis());
                                PreferenceUtils.put(VideoPlayActivity.this, "consult" + courseId, baseModle.getResInfo().getCount());
                            }
                        }
                    })
                    .observeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mapObserver);
        }
    }


    /**
     * 上传的进度
     *
     * @param lectures
     */
    public void applyUploadProgress(List<Lecture> lectures) {
        // Upload records are fetched by the user's course id, or by dicCodeId when courseId is -1.
        if (courseId != -1) {
            uploadBeans = UploadBeanDao.getInstance().getUploadByCourseId(this, userVideoInfo.getCourseId(), userVideoInfo.getUserId());
        } else {
            uploadBeans = UploadBeanDao.getInstance().getUploadByCourseId(this, dicCodeId, userVideoInfo.getUserId());
        }

        if (uploadBeans != null && uploadBeans.size() > 0) {
            if (lectures != null && lectures.size() > 0) {
                // Matches upload records to lectures by id. Progress is a percent string, and
                // videoLength is either a value with ':' parsed by parseDuration or a plain
                // number. Example: progress "40" and length "300" give position 40 × 300 / 100 ×
                // 1000 = 120000 ms and progress 40. A non-numeric value throws
                // NumberFormatException.
                for (UploadBean upBean : uploadBeans) {
                    for (Lecture lecture : lectures) {
                        if (upBean.getLectureId() == lecture.getId()) {
                            if (!TextUtils.isEmpty(upBean.getProgress())) {
                                if (!TextUtils.isEmpty(lecture.videoLength)) {
                                    if (lecture.videoLength.contains(":")) {
                                        long duration = NetworkUtils2.parseDuration(lecture.videoLength);
                                        lecture.setVideoPosition((int) (Float.valueOf(upBean.getProgress()) * duration / 100 * 1000));
                                    } else {
                                        lecture.setVideoPosition((int) (Float.valueOf(upBean.getProgress()) * Integer.parseInt(lecture.videoLength) / 100 * 1000));
                                    }

                                } else {
                                    lecture.setVideoPosition(0);
                                }
                                lecture.setProgress((int) (1 * Float.valueOf(upBean.getProgress())));
                            } else {
                                lecture.setProgress(0);
                            }


                        }
                    }
                }
            }
        }
    }


    /**
     * 恢复下载
     */
    private void restoreDownloads() {
        // Runs once per course, guarded by the stored restore flag. Each downloaded video is
        // relinked to its chapter, or its file and row are deleted when no chapter holds that
        // lecture any more. Courses without chapters are only marked restored. Called on the io
        // thread from loadVideoList.
        if (userVideoInfo.isShowChapterName()) {//分章节
            if (userVideoInfo.getDicCodeId() > 0) {
                if (!downLoadCourseDao.findIsRestore(userVideoInfo.getDicCodeId())) {
                    //恢复离线视频数据
                    List<DownLoadVideo> downLoadVideos = downLoadVideoDao.findAllDownLoad(userVideoInfo.getDicCodeId());
                    for (DownLoadVideo downLoadVideo : downLoadVideos) {
                        int mychapterId = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(downLoadVideo.getDuiaId(), appContext);
                        Chapters chapter = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(appContext, downLoadVideo.getDuiaId());
                        if (null != chapter) {
                            downLoadVideoDao.restoreById(downLoadVideo.getDuiaId(), chapter, mychapterId);
                        } else {
                            FileUtils.deleteFile(downLoadVideoDao.findFilePath(downLoadVideo.getDuiaId()));
                            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId(), userVideoInfo.getDicCodeId());
                        }
                    }
                    downLoadCourseDao.setRestore(userVideoInfo.getDicCodeId(), true);
                }

            } else {//纯class班
                if (!downLoadCourseDao.findIsRestoreByCourseId(userVideoInfo.getCourseId())) {
                    List<DownLoadVideo> downLoadVideos = downLoadVideoDao.findAllDownLoadByCourseId(userVideoInfo.getCourseId());
                    for (DownLoadVideo downLoadVideo : downLoadVideos) {
                        int mychapterId = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(downLoadVideo.getDuiaId(), appContext);
                        Chapters chapter = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(appContext, downLoadVideo.getDuiaId());
                        if (null != chapter) {
                            downLoadVideoDao.restoreById(downLoadVideo.getDuiaId(), chapter, mychapterId);
                        } else {
                            FileUtils.deleteFile(downLoadVideoDao.findFilePath(downLoadVideo.getDuiaId()));
                            downLoadVideoDao.deleteOneByIdByCousrId(downLoadVideo.getDuiaId(), userVideoInfo.getCourseId());

                        }
                    }
                    downLoadCourseDao.setRestoreByCourseId(userVideoInfo.getCourseId(), true);
                }
            }

        } else {//不分章节
            if (dicCodeId > 0) {
                downLoadCourseDao.setRestore(dicCodeId, true);
            } else {
                downLoadCourseDao.setRestoreByCourseId(courseId, true);
            }
        }
        // Afterwards the download record's cover picture is updated whenever it differs from the
        // course's current cover URL.
        DownLoadCourse downLoadCourse;
        if (userVideoInfo.getDicCodeId() > 0) {
            downLoadCourse = downLoadCourseDao.findByDiccode(userVideoInfo.getDicCodeId());
        } else {
            downLoadCourse = downLoadCourseDao.findByCourseId(userVideoInfo.getCourseId());
        }
        if (null != downLoadCourse) {
            if (userVideoInfo.getDicCodeId() > 0) {
                Course course1 = VideoListDao.getInstence(appContext).getCourseById(appContext, userVideoInfo.getDicCodeId(), -1);
                if (course1 != null) {
                    if (!course1.getCoverUrl().equals(downLoadCourse.getPicpath())) {
                        downLoadCourseDao.setPic(userVideoInfo.getDicCodeId(), course1.getCoverUrl());
                    }
                }
            } else {
                Course course1 = VideoListDao.getInstence(appContext).getCourseById(appContext, -1, userVideoInfo.getCourseId());
                if (course1 != null) {
                    if (!course1.getCoverUrl().equals(downLoadCourse.getPicpath())) {
                        downLoadCourseDao.setPic(userVideoInfo.getCourseId(), course1.getCoverUrl());
                    }
                }
            }
        }
    }

    /**
     * Taps on chapter header rows are ignored. Any other row plays, the list refreshes, and after
     * 1000 ms the full-screen list slides out.
     */
    public void initListView() {
        chapterAdapter = new LectureListAdapter(this);
        fullscreenList.setAdapter(chapterAdapter);
        fullscreenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                for (int i = 0; i < playController.chapterStartPositions.size(); i++) {
                    if (playController.chapterStartPositions.get(i) == position) {
                        return;
                    }
                }
                if (!PreferenceUtils.get(ApplicationHolder.getApplication(), "runoffgoon", false)) {
                    PreferenceUtils.get(ApplicationHolder.getApplication(), "wifisee", true);
                }

                playController.clickLecture(position);
                refreshChapterList();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fullscreenList.setVisibility(View.GONE);
                        fullscreenList.startAnimation(pushRightOutAnim);
                    }
                }, 1000);
            }
        });

    }

    /**
     * 刷新列表
     */
    public void refreshChapterList() {
        // Scrolls so the row before the current one is at the top; watchingIndex 5 selects row 4.
        // Scrolling is skipped when the index is 0.
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
            if (playController.watchingIndex > 0) {
                fullscreenList.setSelection(playController.watchingIndex - 1);
            }
        }
    }

    /**
     * Must run before any list show or hide, which start these animations. initViews calls it
     * early.
     */
    private void loadAnimations() {
        alphaHideAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
        alphaShowAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
        pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getVideoIdStr() {
        return videoIdStr;
    }

    @Override
    public void initOperation() {

        // Sizes the player 16:9 to the current screen width, like the portrait branch of
        // onConfigurationChanged.
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = getScreenWidth();
        params.height = (int) (getScreenWidth() * 9 / 16.0f);
        videoView.setLayoutParams(params);
    }

    /**
     * User info is read here and read again in every onResume, so changes made on other screens
     * reach the player.
     */
    private void initDao() {
        downLoadVideoDao = new DownLoadVideoDao(this);
        downLoadCourseDao = new DownLoadCourseDao(this);
        videoListDao = VideoListDao.getInstence(getBaseContext());
        uploadService = new UploadManager(this);
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);
    }

    /**
     * Chooses the source. Without a given cache path, a lecture whose download state is "true"
     * plays from its file path. The path is moved into playSource and cleared, so a later call
     * streams unless it is set again. The id must parse as an integer.
     */
    public void playDuiaVideo(String str) {
        Log.e("videoplay", "playDuiaVideo");

        if (TextUtils.isEmpty(cachePath)) {
            if (downLoadVideoDao.findBoolean(Integer.valueOf(str))) {

                String istrue = downLoadVideoDao.find(Integer.valueOf(str));
                if (istrue.equals("true")) {
                    cachePath = downLoadVideoDao.findFilePath(Integer.valueOf(str));
                } else {
                    cachePath = "";
                }

            } else {
                cachePath = "";
            }
        }
        if (!cachePath.equals("")) {
            localPlay = false;
            playSource = cachePath;
            cachePath = "";
            playVideo();
        } else {// remote
            playSource = null;
            localPlay = true;
            if (!NetworkUtils2.isNetworkAvailable(this)) {

                playVideo();

            } else {
                playVideo();
            }
        }
        // Rebuilds the lecture suffix for the web page: "page" gets "?lectureId=34" and "page?a=1"
        // gets "&lectureId=34".
        sideController.urlSuffix = "";
        if (sideController.getUrl().contains("?")) {
            sideController.urlSuffix += "&lectureId=" + lectureId;
        } else {

            sideController.urlSuffix += "?lectureId=" + lectureId;
        }
        contentController.selectLecture(lastPosition);
        sideController.reloadChapters();

    }

    public void playVideo() {
        Log.e("videoplay", "playVideo");
        // Resets the player, returns to the default line and seeks to the stored upload progress,
        // or 0 without one. Streaming needs network to fetch URLs, otherwise the load-failed view
        // shows. A downloaded file is set directly as the data source.
        videoView.resetPlayer();
        videoLine = defaultLine;
        UploadBean bean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectureId, userVideoInfo.getUserId(), this);
        if (null != bean && !TextUtils.isEmpty(bean.getProgress())) {
            Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(this, lectureId);
            videoView.setLastPosition(ActionDispatcher.getInstance().computeLastPosition(lecture, bean));
        } else {
            videoView.setLastPosition(0);
        }
        videoView.setTitle(videoName);
        if (TextUtils.isEmpty(playSource)) {// 续播线上地址
            if (NetworkUtils2.isNetworkAvailable(this)) {
                loadLineConfigOnPlay();
            } else {
                if (videoView != null) {
                    videoView.showLoadFailedView();
                }
            }
        } else {// 离线
            Log.e("videoplay", playSource);
            videoView.setDataSource(playSource);
            videoView.setShowDis(false);
        }


        firstLoad = false;

    }

    /**
     * Same as playVideo but keeps videoLine, so the line chosen by switchLineOnError or
     * onReloadCheck is the one requested.
     */
    public void playAfterChange() {
        Log.e("videoplay", "playLetvAfterChange");
        videoView.resetPlayer();

        UploadBean bean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectureId, userVideoInfo.getUserId(), this);
        if (bean != null && !TextUtils.isEmpty(bean.getProgress())) {
            Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(this, lectureId);
            videoView.setLastPosition(ActionDispatcher.getInstance().computeLastPosition(lecture, bean));
        } else {
            videoView.setLastPosition(0);
        }
        videoView.setTitle(videoName);

        if (TextUtils.isEmpty(playSource)) { //续播线上地址
            if (NetworkUtils2.isNetworkAvailable(this)) {
                loadLineConfigOnPlay();
            } else {
                if (videoView != null) {
                    videoView.showLoadFailedView();
                }
            }
        } else {
            Log.e("videoplay", playSource);
            videoView.setDataSource(playSource);
            videoView.setShowDis(false);

        }
        firstLoad = false;
    }


    /**
     * Runs on a new thread. It drops playSource when the current lecture is no longer downloaded,
     * then reconciles each record with its file: a missing file with state "true" becomes "1", and
     * an existing file with state "1" becomes "true". It ends by posting message 4 to refresh the
     * user view.
     */
    private void checkDownloadStates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!downLoadVideoDao.findBoolean(lectureId) && playSource != null) {
                    playSource = null;
                    cachePath = "";
                }
                List<DownLoadVideo> downLoadVideos = new ArrayList<DownLoadVideo>();
                downLoadVideos.addAll(downLoadVideoDao.findAll());
                for (DownLoadVideo downLoadVideo : downLoadVideos) {
                    String path = downLoadVideo.getFilePath();
                    File file = new File(path);
                    if (!file.exists() && downLoadVideo.getDownloadState().equals("true")) {
                        downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "1");
                    }
                    if (file.exists() && downLoadVideo.getDownloadState().equals("1")) {
                        downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "true");
                    }
                }

                handler.sendEmptyMessage(4);
            }

        }).start();
    }


    @Override
    protected void onResume() {

        Log.e("VideoPlayActivity", "onResume" + lectureId);
        super.onResume();
        // A missing cache entry makes Gson return null, which becomes an empty list, so
        // onReloadCheck can always iterate it.
        String reloadJson = cache.getAsString("reloadlist");
        Type listType = new TypeToken<List<ReloadVideo>>() {
        }.getType();
        // Reads the video environment preference into the shared config on every resume, with 3 as
        // the default.
        VideoConfig.videoEnv = PreferenceUtils.get(getBaseContext(), "video_env", 3);
        reloadVideos = new Gson().fromJson(reloadJson, listType);
        if (reloadVideos == null) {
            reloadVideos = new ArrayList<ReloadVideo>();
        }
        checkDownloadStates();
        if (videoView != null) {
            // The player resume hook is skipped on the first resume, since playback has not
            // started yet. resumeTime restarts the watch-time stretch.
            if (!firstResume) {
                videoView.onActivityResume();
            }
            resumeTime = System.currentTimeMillis();
        }

        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);
        if (playController != null) {
            playController.setUserInfo(userVideoInfo);
            playController.startXnTimer();
            //刷新界面
            playController.reload();
            initPlayerState();
        }

        // Continues the download the popup had pending when "isgoonvideo" was set while the popup
        // stayed open.
        if (downloadPopup != null && downloadPopup.isShowing()
                && PreferenceUtils.get(ApplicationHolder.getApplication(), "isgoonvideo", false)) {
            downloadPopup.checkAndDownload(downloadPopup.clickedPosition);
        }
        if (sideController != null) {
            sideController.reloadChapters();
        }
        applySideEntities();
        if (firstResume) {
            onSessionStart(String.valueOf(System.currentTimeMillis()));
        }
        firstResume = false;

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onPause() {
        Log.e("VideoPlayActivity", "生命周期：onPause" + System.currentTimeMillis());
        super.onPause();
        // Pauses and adds this stretch to the daily total. Progress is saved only when the
        // "study"+courseId preference is false; its default is true.
        if (videoView != null) {
            videoView.pause();
            saveWatchTime();
            if (playController != null) {
                if (!PreferenceUtils.get(this, "study" + courseId, true)) {
                    playController.saveProgress(videoView.getWatchTime());
                }
            }
        }
        if (playController != null) {
            playController.stopXnTimer();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 保存观看时长
     */
    public void saveWatchTime() {
        // Example: resumed at 10:00:00 and paused at 10:05:00 adds 300000 ms. The date is stored
        // so the next launch can check whether the total belongs to today.
        watchedMillis += (System.currentTimeMillis() - resumeTime);
        PreferenceUtils.put(this, "playvideoDate", System.currentTimeMillis());
        PreferenceUtils.put(this, "playVideoTime", watchedMillis);

    }


    @Override
    protected void onDestroy() {
        Log.e("Videourl", "ondestroy");
        Log.e("VideoPlayActivity", "生命周期：onDestroy  ");
        // Reports the watch time with code 15, then stops and releases the player before the ijk
        // profile ends and receivers, timers and the upload service are released.
        onSessionStart(String.valueOf(System.currentTimeMillis()));
        //上报视频观看时长
        ActionDispatcher.getInstance().reportWatchTime(15, videoView.getWatchTime());
        windowFocused = false;
        videoView.stopPlay();
        videoView.releasePlayer(true);
        if (downloadPopup != null) {
            downloadPopup = null;
        }

        IjkMediaPlayer.native_profileEnd();
        if (contentController != null) {
            contentController.releasePdfView();
        }
        if (videoView != null) {

            videoView.onActivityDestroy();
        }
        unregisterReceivers();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (uploadService != null) {
            uploadService.release();
        }

        if (videoAllLayout != null) {
            videoAllLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // The analytics value is the time since initLayout in milliseconds, cast to int. Both
        // resume positions are reset so the next visit starts without them.
        long watchTime = System.currentTimeMillis() - startTime;
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("enter_video_all", "全部用户");
        extra.put("enter_video_vip", userVideoInfo.isVipUser() ? "vip" : "非vip");
        extra.put("enter_video_sku", String.valueOf(userVideoInfo.getSkuId()));
        MobclickAgent.onEventValue(getBaseContext(), "video_watchtime", extra, (int) watchTime);
        PreferenceUtils.put(this, "playVipOtherPosition", 0);
        PreferenceUtils.put(this, "playOtherPosition", 0);
        super.onDestroy();
        instance = null;
        appContext = null;
        if (uploadBeans != null) {
            uploadBeans.clear();
            uploadBeans = null;
        }
    }


    /**
     * 取消注册广播
     */
    private void unregisterReceivers() {
        // Also disables the orientation listener. The receiver fields are initialized at
        // construction, so all three are unregistered.
        disableOrientationListener();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void initData() {
        // Dismissing the download popup refreshes user state in the video list.
        noNetImage.setOnClickListener(this);
        adImage.setOnClickListener(this);
        adCloseLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                playController.refreshUser();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_liebiao) {
            // Opening the full-screen list hides the player controls. On the very first opening, a
            // hint fades in after 500 ms and hides at 3500 ms, when the preference flag is cleared
            // so it never shows again.
            if (fullscreenList.getVisibility() == View.GONE) {

                videoView.hideController();
                fullscreenList.setVisibility(View.VISIBLE);
                fullscreenList.startAnimation(pushLeftInAnim);
                refreshChapterList();
                videoView.onListShown();
                if (PreferenceUtils.get(ApplicationHolder.getApplication(), "is_first_show_liebiao", true)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstShowHint.setVisibility(View.VISIBLE);
                            firstShowHint.startAnimation(alphaShowAnim);
                        }
                    }, 500);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstShowHint.setVisibility(View.GONE);
                            PreferenceUtils.put(ApplicationHolder.getApplication(), "is_first_show_liebiao", false);
                        }
                    }, 3500);
                }
            }
        } else if (v.getId() == R.id.sd_ad) {
            long nowTime = System.currentTimeMillis();
            // Taps within 2000 ms of the last accepted one only show a toast.
            if (nowTime - lastAdClick < 2000) {
                ToastUtils.show(ApplicationHolder.getApplication(), "别着急，别点那么快...", 0);
                return;
            }
            lastAdClick = nowTime;
            NavigatEntity entity = (NavigatEntity) adImage.getTag();
            // The tag set in showAdImage decides the action. Type 2 opens the sell-book dialog
            // when isAdVideoBook is set and dispatches 16 otherwise, or dispatches 17 or 18 for
            // the other two contents. Types 3 and 4 dispatch 7 and 8, and any other type does
            // nothing.
            switch (entity.getType()) {
                case 2://book or consult
                    if (entity.getContent().equals(VideoConfig.sellBookContent)) {
                        if (userVideoInfo.isAdVideoBook) {
                            if (sellBookPopup != null && sellBookPopup.isAdded()) {
                                getFragmentManager().beginTransaction().remove(sellBookPopup);
                            } else {
                                sellBookPopup = new Pop_SellBook();
                            }
                            if (!sellBookPopup.isAdded() && !sellBookPopup.isVisible()
                                    && !sellBookPopup.isRemoving()) {
                                sellBookPopup.show(getFragmentManager(), "sellbook");
                            }
                        } else {
                            ActionDispatcher.getInstance().dispatch(16, entity.getContent());
                        }

                    } else if (entity.getContent().equals(VideoConfig.consultContent)) {
                        ActionDispatcher.getInstance().dispatch(17, entity.getContent());
                    } else if (entity.getContent().equals(VideoConfig.ruhangContent)) {
                        ActionDispatcher.getInstance().dispatch(18, entity.getContent());
                    }
                    break;
                case 3:
                    ActionDispatcher.getInstance().dispatch(7, entity.getContent());
                    break;
                case 4:
                    ActionDispatcher.getInstance().dispatch(8, entity.getClassify(), entity.getContent());
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.rl_adclose) {
            // Each close hides the ad and raises "adclosecount" by one, which showAdImage checks.
            adLayout.setVisibility(View.GONE);
            int adCloseCount = PreferenceUtils.get(ApplicationHolder.getApplication(), "adclosecount", 0);
            adCloseCount = adCloseCount + 1;
            PreferenceUtils.put(ApplicationHolder.getApplication(), "adclosecount", adCloseCount);
        } else if (v.getId() == R.id.iv_videolistnonet) {
            // Retries consult, navigation config and the lecture list, but only when the network
            // is back.
            if (NetworkUtils2.isNetworkAvailable(ApplicationHolder
                    .getApplication())) {

                // 重新获取所有配置数据
                requestConsult();
                loadCourseConfigs(ActionDispatcher.getInstance().getUserType(), userVideoInfo.getSkuId());
                loadVideoList(false);

            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back is handled as a priority chain, each step returning: the full-screen list, the
        // storage popup, the player's popup (cleared even when not showing), the mobile-data
        // popup, the download popup (its URL task cancelled), then leaving full screen. The
        // complaint dialog is closed without returning.
        if (configLocked) {
            return;
        }
        if (inFullScreen) {
            if (fullscreenList.getVisibility() == View.VISIBLE) {
                fullscreenList.setVisibility(View.GONE);
                fullscreenList.startAnimation(pushRightOutAnim);
                return;
            }
        }
        if (chooseSdPopup != null) {
            if (chooseSdPopup.isShowing()) {
                chooseSdPopup.dismiss();
                return;
            }
        }
        if (videoView != null) {
            if (videoView.popupWindow != null) {
                if (videoView.popupWindow.isShowing()) {
                    videoView.popupWindow.dismiss();
                }
                videoView.popupWindow = null;
                return;
            }
        }
        if (complainPopup != null && complainPopup.isVisible()) {
            complainPopup.closeKeyboard();
            complainPopup.dismiss();
        }

        if (runoffPopup != null && runoffPopup.isShowing()) {
            runoffPopup.dismiss();
            return;
        } else if (downloadPopup.isShowing()) {
            DownloadManager.getInstance().cancelTask("popdownloadVideoUrl");
            downloadPopup.dismiss();
            return;
        } else {
            if (inFullScreen) {
                if (videoView != null) {
                    videoView.exitFullScreen();
                    return;
                }
            }
        }
        // Returns result code 2 with the current video and chapter only after at least two ids
        // were played.
        if (playedIds.size() >= 2) {
            Intent data = new Intent();
            data.putExtra("videoname", videoName);
            data.putExtra("videoid", videoIdStr);
            data.putExtra("chaptername", chapterName);
            setResult(2, data);
        }

        super.onBackPressed();
    }

    /**
     * 投诉
     */
    public synchronized void showComplainPopup() {

        // The dialog is created once and shown with type 0 only when it is not added, visible or
        // being removed, so repeated calls do not stack it.
        if (complainPopup == null) {
            complainPopup = new Pop_complain();
        }
        if (complainPopup != null && complainPopup.isAdded()) {
            getFragmentManager().beginTransaction().remove(complainPopup);
        }
        if (!complainPopup.isAdded() && !complainPopup.isVisible()
                && !complainPopup.isRemoving()) {
            complainPopup.setType(0);
            complainPopup.show(getFragmentManager(), "complain");
        }
    }

    /**
     * 展示离线视频
     */
    private void showDownloadPopup() {
        // Toggles the popup. Apps targeting SDK 21 get the player's screen location as the offset,
        // others use 0, 0. The downloaded-position set is cleared on every call.
        playController.refreshUser();
        if (downloadPopup.isShowing()) {
            DownloadManager.getInstance().cancelTask("popdownloadVideoUrl");
            downloadPopup.dismiss();
        } else {
            if (appContext.getApplicationInfo().targetSdkVersion == 21) {
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                downloadPopup.showAtLocation(videoView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
            } else {
                downloadPopup.showAtLocation(videoView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            downloadPopup.refresh();
        }
        if (downloadPopup.downloadedPositions != null) {
            downloadPopup.downloadedPositions.clear();
        }
    }


    public static VideoPlayActivity getInstance() {
        return instance;
    }

    //取配置数据

    public void loadCourseConfigs(int userType, int skuId) {
        // Fetches navigation entities for the user type and SKU. doOnNext runs on the main thread
        // and classifies, sorts and caches them. The observer then shows defaults for state -1 or
        // 1, or refreshes and shows the special entry for state 0. A transport error shows the
        // no-network image and hides the tab row.
        Observable<BaseModle<List<NavigatEntity>>> coursesObservable;
        coursesObservable = ApiClient.getConfigService(instance).getCourseConfigs(userType, skuId);
        Observer coursesObserver = new Observer() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                BaseModle<List<NavigatEntity>> baseModle;
                baseModle = (BaseModle<List<NavigatEntity>>) o;
                handleResult(baseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("videoPlayActivity", "getCourseConfigs app request exception:" + e.toString());
                noNetImage.setVisibility(View.VISIBLE);
                navigatorRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseModle<List<NavigatEntity>> baseModle) {
                switch (baseModle.getState()) {
                    case -1://异常
                    case 1://数据不存在
                        if (!TextUtils.isEmpty(baseModle.getStateInfo())) {
                            Log.e("videoPlayActivity", "getCourseConfigs server exception :" + baseModle.getStateInfo());
                        }
                        addDefaultBottomEntities();
                        refreshNavigator();
                        break;
                    case 0://数据正常
                        noNetImage.setVisibility(View.GONE);
                        navigatorRecycler.setVisibility(View.VISIBLE);
                        refreshNavigator();
                        applyBookEntity();
                        break;
                    default:
                        break;
                }
            }
        };

        coursesObservable.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseModle<List<NavigatEntity>>>() {
                    @Override
                    public void accept(@NonNull BaseModle<List<NavigatEntity>> listBaseModle) throws Exception {
                        switch (listBaseModle.getState()) {
                            case -1://异常
                                if (!TextUtils.isEmpty(listBaseModle.getStateInfo())) {
                                    Log.e("videoPlayActivity", "getCourseConfigs server exception :" + listBaseModle.getStateInfo());
                                }
                                break;
                            case 0://数据正常
                                List<NavigatEntity> navigatEntities = listBaseModle.getResInfo();
                                if (navigatEntities != null && navigatEntities.size() > 0) {
                                    tabEntities.clear();
                                    bottomEntities.clear();
                                    sideEntities.clear();
                                    extraEntities.clear();
                                    // Type 2 entities whose content is sell-book, consult or
                                    // ruhang become specialEntity, the last one winning;
                                    // specialEntity is not reset, so it keeps any earlier value
                                    // when the response has none. Other types are dropped.
                                    for (NavigatEntity navigatEntity : navigatEntities) {
                                        switch (navigatEntity.getType()) {
                                            case 1:
                                                tabEntities.add(navigatEntity);
                                                break;
                                            case 2:
                                                if (navigatEntity.getContent().equals(VideoConfig.sellBookContent)
                                                        || navigatEntity.getContent().equals(VideoConfig.consultContent)
                                                        || navigatEntity.getContent().equals(VideoConfig.ruhangContent)) {
                                                    specialEntity = navigatEntity;
                                                } else {
                                                    bottomEntities.add(navigatEntity);
                                                }
                                                break;
                                            case 3:
                                                sideEntities.add(navigatEntity);
                                                break;
                                            case 4:
                                                extraEntities.add(navigatEntity);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    // Ascending orderNum. Collections.sort is stable, so entries
                                    // with equal order keep their server order. Example: tabs with
                                    // orders 2, 1 come out 1, 2.
                                    Comparator comp = new Comparator() {
                                        @Override
                                        public int compare(Object o, Object t1) {
                                            NavigatEntity im = (NavigatEntity) o;
                                            NavigatEntity im2 = (NavigatEntity) t1;
                                            if (im.getOrderNum() < im2.getOrderNum()) {
                                                return -1;
                                            } else if (im.getOrderNum() == im2.getOrderNum()) {
                                                return 0;
                                            } else if (im.getOrderNum() > im2.getOrderNum()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    };
                                    // An empty tab list gets the two default tabs before sorting
                                    // and caching.
                                    if (tabEntities.size() <= 0) {
                                        addDefaultTabs();
                                    }
                                    Collections.sort(tabEntities, comp);
                                    Collections.sort(bottomEntities, comp);
                                    Collections.sort(sideEntities, comp);
                                    Collections.sort(extraEntities, comp);

                                    // Each list is stored as JSON under its key plus the SKU,
                                    // which loadCourseConfig reads back within 24 hours.
                                    cache.remove(VideoConfig.tabsKey + userVideoInfo.getSkuId());
                                    cache.put(VideoConfig.tabsKey + userVideoInfo.getSkuId(), new Gson().toJson(tabEntities));
                                    cache.remove(VideoConfig.bottomKey + userVideoInfo.getSkuId());
                                    cache.put(VideoConfig.bottomKey + userVideoInfo.getSkuId(), new Gson().toJson(bottomEntities));
                                    cache.remove(VideoConfig.sideKey + userVideoInfo.getSkuId());
                                    cache.put(VideoConfig.sideKey + userVideoInfo.getSkuId(), new Gson().toJson(sideEntities));
                                    cache.remove(VideoConfig.extraKey + userVideoInfo.getSkuId());
                                    cache.put(VideoConfig.extraKey + userVideoInfo.getSkuId(), new Gson().toJson(extraEntities));
                                    cache.remove(VideoConfig.specialKey + userVideoInfo.getSkuId());
                                    cache.put(VideoConfig.specialKey + userVideoInfo.getSkuId(), new Gson().toJson(specialEntity));
                                } else {
                                    // A successful but empty response falls back to the default
                                    // tabs and bottom entries.
                                    addDefaultBottomEntities();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coursesObserver);
    }

    /**
     * Only the special entity goes through showAd, and nothing happens when there is none.
     */
    private void applyBookEntity() {
        if (specialEntity != null) {
            showAd(specialEntity);
        }
    }

    /**
     * Replaces the tabs and bottom entries with the defaults. The bottom entries are complain,
     * share and download, ordered 1 to 3.
     */
    private void addDefaultBottomEntities() {
        // Side, extra and special entries are left as they were.
        tabEntities.clear();
        bottomEntities.clear();
        addDefaultTabs();

        NavigatEntity complain = new NavigatEntity();
        complain.setType(2);
        complain.setTitle("吐槽");
        complain.setContent("105");
        complain.setOrderNum(1);
        complain.setClassify(1);
        bottomEntities.add(complain);

        NavigatEntity share = new NavigatEntity();
        share.setType(2);
        share.setTitle("分享");
        share.setContent("107");
        share.setOrderNum(2);
        share.setClassify(1);
        bottomEntities.add(share);

        NavigatEntity download = new NavigatEntity();
        download.setType(2);
        download.setTitle("下载");
        download.setContent("106");
        download.setOrderNum(3);
        download.setClassify(1);
        bottomEntities.add(download);
    }

    /**
     * Appends without clearing; callers clear tabEntities first or call it only when the list is
     * empty.
     */
    private void addDefaultTabs() {
        NavigatEntity video = new NavigatEntity();
        video.setType(1);
        video.setTitle("视频");
        video.setContent("101");
        video.setOrderNum(1);
        video.setClassify(1);
        tabEntities.add(video);

        NavigatEntity lecture = new NavigatEntity();
        lecture.setType(1);
        lecture.setTitle("讲义");
        lecture.setContent("102");
        lecture.setOrderNum(2);
        lecture.setClassify(1);
        tabEntities.add(lecture);
    }

    /**
     * 展示离线视频
     */
    public void showDownloadPopup2() {
        // Opens the download popup only for a known user with network, a course that
        // ActionDispatcher allows to download, and a lecture list.
        if (null != userVideoInfo) {
            if (!NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
                ToastUtils.show(ApplicationHolder.getApplication(), getResources().getString(R.string.video_nonet), 0);
                return;
            }
            if (!ActionDispatcher.getInstance().checkDownloadable(userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId())) {
                return;
            }
            if (lectures == null) {
                return;
            }

            showDownloadPopup();

        }

    }

    /**
     * 储存位置选择
     */
    public void showChooseSdDialog() {

        View chooseSdView = LayoutInflater.from(ApplicationHolder.getApplication())
                .inflate(R.layout.video_dialog_choose_path, null);

        TextView spacePhone1 = (TextView) chooseSdView
                .findViewById(R.id.tv_space_phone1);
        TextView spaceSd1 = (TextView) chooseSdView.findViewById(R.id.tv_space_sd1);
        // The current storage choice gets the other colour so it stands out.
        if (StorageUtils.isSaveToSd(ApplicationHolder.getApplication())) {
            spacePhone1.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            spaceSd1.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            spacePhone1.setTextColor(getResources().getColor(R.color.video_bottom));
            spaceSd1.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }
        chooseSdPopup = new PopupWindow(chooseSdView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable and outside-touchable, so a tap outside or the home-key receiver can dismiss
        // it.
        chooseSdPopup.setFocusable(true);
        chooseSdPopup.setOutsideTouchable(true);

        chooseSdPopup.showAtLocation(videoAllLayout, Gravity.NO_GRAVITY, 0, 0);

        StorageUtils.setSaveToSd(ApplicationHolder.getApplication(), true);
        spacePhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtils.setSaveToSdEnabled(ApplicationHolder.getApplication(),
                        false);
                chooseSdPopup.dismiss();
            }
        });
        spaceSd1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StorageUtils.setSaveToSdEnabled(ApplicationHolder.getApplication(),
                        true);
                chooseSdPopup.dismiss();
            }
        });
    }


    /**
     * 流量提示dialog
     */
    public void showRunoffDialog() {

        View view = LayoutInflater.from(instance).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView contentTitle = (TextView) view.findViewById(R.id.runoff_title);
        TextView runOnfoContent = (TextView) view.findViewById(R.id.runoff_content);
        TextView goon = (TextView) view.findViewById(R.id.tv_goon);
        TextView wifi = (TextView) view.findViewById(R.id.tv_wifistate);
        contentTitle.setText(getString(R.string.video_vip_course_pop_title));
        runOnfoContent.setText(getString(R.string.video_vip_course_pop_content));
        goon.setText(getString(R.string.video_vip_course_pop_yes));
        wifi.setText(getString(R.string.video_vip_course_pop_no));
        // The popup is created once and reused on later calls. "Continue" dispatches action 6 and
        // "Wi-Fi" only dismisses.
        if (runoffPopup == null) {
            runoffPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }


        runoffPopup.setFocusable(true);
        runoffPopup.setOutsideTouchable(true);
        runoffPopup.showAtLocation(videoAllLayout, Gravity.NO_GRAVITY, 0, 0);
        goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionDispatcher.getInstance().dispatch(6, null, null, "");
                runoffPopup.dismiss();
            }
        });
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runoffPopup.dismiss();
            }
        });

    }


    /**
     * 功能区域刷新问答
     */
    public void refreshFunction() {
        if (functionFragment != null) {
            functionFragment.refreshQuestion();
        }
    }

    /**
     * 隐藏全屏 列表
     */

    public void hideList() {
        // Before hiding, the list is scrolled to the row before the current one and redrawn, so it
        // reopens at that position.
        if (fullscreenList.getVisibility() == View.VISIBLE) {
            fullscreenList.setSelection(playController.watchingIndex - 1);
            chapterAdapter.notifyDataSetChanged();
            fullscreenList.setVisibility(View.GONE);
            fullscreenList.startAnimation(pushRightOutAnim);
        }
    }

    /**
     * 释放视频
     */
    public void releaseVideo() {
        videoView.releaseVideo();
    }

    /**
     * 重新请求
     */
    public void replay() {

        // Without lectures or a lecture id, everything is refetched as on a fresh start; otherwise
        // the current index is replayed.
        if (lectures == null || ((lectures != null) && (lectures.size() <= 0)) || lectureId == 0l) {
            // 重新获取所有配置数据
            requestConsult();
            loadCourseConfigs(ActionDispatcher.getInstance().getUserType(), userVideoInfo.getSkuId());
            loadVideoList(false);
        } else {
            playController.clickLecture(playController.watchingIndex);
        }
    }

    public void commitConsult() {
        Observable<BaseModle> observable;
        // Posts a consult request for the course. The response is only passed to an empty handler
        // and errors are logged.
        observable = ApiClient.getApiService(instance).commitZixun(courseId);
        Observer observer = new Observer() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                BaseModle baseModle;
                baseModle = (BaseModle) o;
                handleResult(baseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("VideoPlayActivity", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseModle baseModle) {

            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(observer);
    }


    public void restoreProgress() {
        if (playController != null) {
            // Replays the stored "playVipOtherPosition", or lastPosition when nothing is stored.
            // onDestroy resets the stored value to 0.
            playController.clickLecture(PreferenceUtils.get(this, "playVipOtherPosition", lastPosition));
        }

    }


    /**
     * 错误线路的切换
     */
    public void switchLineOnError() {
        Log.e("videoplay", "errorchangedata");
        if (reloadRequested || retryRequested) {
            videoView.showErrorView();
            showErrorDialog();
        } else {
            retryRequested = true;
            if (videoLine == 1) {
                videoLine = 2;
            } else {
                videoLine = 1;
            }
            playAfterChange();
        }
    }


    /**
     * 地址重新切换
     */
    public void onReloadCheck() {
        // A lecture already in the reload list gets the player's limit view instead of another
        // reload.
        for (ReloadVideo reloadVideo : reloadVideos) {
            if (reloadVideo.getVideoId() == lectureId) {
                if (videoView != null) {
                    videoView.onReloadLimitReached();
                }


                return;
            }

        }
        Log.e("videoplay", "reloadChangeDataint_id" + lectureId);
        // Progress is saved before any reload. After that, the single allowed switch flips the
        // line and plays again.
        playController.saveProgress(videoView.getWatchTime());
        if (reloadRequested || retryRequested) {
            return;
        } else {
            reloadRequested = true;
            if (videoLine == 1) {
                videoLine = 2;
            } else {
                videoLine = 1;
            }
            playAfterChange();
        }
    }

    public void resetReloadFlags() {
        // Clears both flags so the next failure may switch lines again. playVideo does not clear
        // them itself.
        reloadRequested = false;
        retryRequested = false;
    }

    /**
     * 展示投诉dialog
     */
    public void showErrorDialog() {
        Log.e("showErrorDialog", "showErrorDialog");
        // Stores the lecture id and complaint type for the complaint dialog, and pauses the player
        // before showing it.
        PreferenceUtils.put(ApplicationHolder.getApplication(), "complainVideoId", (int) lectureId);
        PreferenceUtils.put(ApplicationHolder.getApplication(), "iscomplain", false);
        PreferenceUtils.put(instance, "complainType", 0);
        videoView.pauseForDialog();
        showComplainPopup();
    }


    public int getVideoLine() {
        return videoLine;
    }

    public void saveReloadVideo() {
        // Records the lecture with its current line and persists the whole list under
        // "reloadlist", which initResources clears at most once every 24 hours.
        ReloadVideo reloadVideo = new ReloadVideo();
        reloadVideo.setVideoId((int) lectureId);
        reloadVideo.setDatates(videoLine);
        reloadVideos.add(reloadVideo);
        cache.remove("reloadlist");
        cache.put("reloadlist", new Gson().toJson(reloadVideos));
    }

    public boolean isReloadRequested() {
        return reloadRequested;
    }

    public void saveWatchTimeIfNeeded() {
        if (playController != null) {
            // Same condition as in onPause: progress is saved only when the "study"+courseId
            // preference is false.
            if (!PreferenceUtils.get(ApplicationHolder.getApplication(), "study" + courseId, true)) {
                playController.saveProgress(videoView.getWatchTime());
            }
        }
    }

    private void loadLineConfigOnPlay() {
        Observable<BaseModle<List<VideoUrlBean>>> coursesObservable;
        // Requests the URL list for course, lecture, line and type, with a fixed last argument of
        // 2. Nothing is requested without network.
        if (!NetworkUtils2.isNetworkAvailable(instance)) {
            return;
        }
        coursesObservable = ApiClient.getVideoService(instance).getVideoUrl(courseId, lectureId, videoLine, videoType, 2);
        Log.e("videourl", "courseId:" + courseId + "int_id:" + lectureId + "videoline:" + videoLine + "videoType:" + videoType);
        Observer coursesObserver = new Observer() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                BaseModle<List<VideoUrlBean>> baseModle;
                baseModle = (BaseModle<List<VideoUrlBean>>) o;
                handleResult(baseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Videourl", "error:" + e.toString());
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("courseId", "" + courseId);
                extra.put("int_id", "" + lectureId);
                extra.put("videoline", "" + videoLine);
                extra.put("videoType", "" + videoType);
                MobclickAgent.onEvent(ApplicationHolder.getApplication(), "videourlerror", extra);
                // A transport error is reported to analytics, then either triggers the single line
                // switch or shows the load-failed view.
                if (!retryRequested) {
                    switchLineOnError();
                } else {
                    if (videoView != null) {
                        videoView.showLoadFailedView();
                    }
                }

            }

            @Override
            public void onComplete() {

            }


            public void handleResult(BaseModle<List<VideoUrlBean>> baseModle) {
                // A non-zero state or an empty URL list is handled like a transport error. A
                // non-empty list enables the display option and goes straight to the player.
                if (baseModle.getState() != 0) {
                    if (!retryRequested) {
                        switchLineOnError();
                    } else {
                        if (videoView != null) {
                            videoView.showLoadFailedView();
                        }
                    }
                } else {
                    Log.e("Videourl", "videorul");
                    videoUrls = baseModle.getResInfo();
                    videoView.setShowDis(true);

                    if (videoUrls.size() > 0) {

                        videoView.setVideoUrlList(videoUrls);
                    } else {
                        if (!retryRequested) {
                            switchLineOnError();
                        } else {
                            if (videoView != null) {
                                videoView.showLoadFailedView();
                            }
                        }
                    }
                }
            }
        };
        coursesObservable.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coursesObserver);
    }

    private void loadLineConfig() {
        //VideoType
        String access_level = OnlineConfigManager.getInstance().getConfig(this, "videoLine");
        String videotype = OnlineConfigManager.getInstance().getConfig(this, "videoType");
        if (videotype.isEmpty()) {
            videoType = 1;
        } else {
            if (videotype.equals("1")) {
                videoType = 1;
            } else {
                videoType = 2;
            }
        }
        //videoLine
        if (access_level.isEmpty()) {
            defaultLine = 1;
        } else {
            if (access_level.equals("1")) {
                defaultLine = 1;
            } else {
                defaultLine = 2;
            }
        }
    }


    public void requestShareInfo() {
        // When online, fetches the share settings and, on state 0, replaces the "ShareInfo" cache
        // entry with the new JSON.
        if (NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<ShareInfo>> mapObservable = ApiClient.getKetangService(ApplicationHolder.getApplication()).findForceShareList(ActionDispatcher.getInstance().getUserType(), 1);
            Observer mapObserver = new Observer() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    BaseModle<ShareInfo> baseModle = (BaseModle<ShareInfo>) o;
                    handleResult(baseModle);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("VideoPlayActivity", "getForceShareInfo  onError:" + e.toString());
                }

                @Override
                public void onComplete() {

                }


                public void handleResult(BaseModle<ShareInfo> baseModle) {
                    if (baseModle.getState() == 0) {
                        cache.remove("ShareInfo");
                        ShareInfo shareInfo = baseModle.getResInfo();
                        cache.put("ShareInfo", new Gson().toJson(shareInfo));
                    }
                }
            };
            mapObservable.subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mapObserver);
        }

    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.resumePlay();
        }
    }

    public void playPendingIntent() {
        // Plays the lecture stored by onNewIntent once, then clears the flag so repeated calls do
        // nothing.
        if (newIntentPending) {
            playDuiaVideo(videoIdStr);
            newIntentPending = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) windowFocused = true;
    }

    public String getCachePath() {
        return cachePath;
    }

    private void initPlayerState() {
    }


    public void onSessionStart(String timestamp) {
    }

    public void resumePlayer() {
        if (videoView != null) {
            videoView.restorePlay();
        }
    }

    /**
     * Pages are long-lived view holders rather than fragments, so their views are reused whenever
     * the pager rebuilds.
     */
    private class PagerItemAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return pagerItems.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view can still be attached from an earlier instantiation or a rebuilt list.
            // Removing it first avoids adding a child that already has a parent.
            if (container.indexOfChild(pagerItems.get(position).getView()) != -1) {
                container.removeView(pagerItems.get(position).getView());
            }
            container.addView(pagerItems.get(position).getView());

            return pagerItems.get(position).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(pagerItems.get(position).getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is enough to match a page to
            // its view.
            return view == object;
        }

    }


}
