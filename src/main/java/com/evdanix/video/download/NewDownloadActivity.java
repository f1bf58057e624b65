/*
 * Shows the unfinished video downloads as a list and lets the user start, pause, retry, select and
 * delete them. The init* overrides set up the views, receivers and listeners. DownloadAdapter and
 * DownloadViewHolder draw each row from a fresh VideoDownloadUtils.queryAllDowninginfo(0) query,
 * while clicks and selection work on the downloadList field. A main-thread Handler reloads that
 * list once a second while tasks remain. A failed task goes through startDownload, which either
 * restarts it on its current address or asks the server for new URLs on one of nodes 1 and 2, then
 * hands the task back to VideoDownloadUtils.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadTaskManager;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.ConnectionUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：下载列表
 */
public class NewDownloadActivity extends BaseActivity {

    private Context appContext;
    private RelativeLayout rootLayout;
    public ListView downloadListView;
    private DownloadAdapter downloadAdapter;
    /**
     * Read once in initResources. When true, the cache-path and storage-size code takes the sdcard
     * branch.
     */
    public boolean sdcardEnabled = false;
    private DownLoadVideoDao videoDao;
    private RemoveSDcardReceiver sdcardReceiver;
    /**
     * Used by item clicks, select-all and getItem. updateList replaces it on each 500 tick, but
     * the rows themselves are always drawn from a fresh query.
     */
    private List<DownloadInfoBean> downloadList;
    /**
     * Tracks the select-all toggle in edit mode. onClick flips it, and item clicks set it from the
     * net tally.
     */
    private boolean allSelected;
    /**
     * Net tally rebuilt on every edit-mode row click: plus one for each selected row and minus one
     * for each unselected row.
     */
    private int selectedCount = 0;
    /**
     * Node number read in initResources. retryDownload requests either this node or the other one
     * of 1 and 2.
     */
    private int videoLine = 0;
    /**
     * Passed unchanged as the type argument of every URL request.
     */
    private int nodeType = 1;

    /**
     * 缓存大小
     */
    private TextView cacheSizeText;
    private ProgressBar footProgress;
    /**
     * 头部显示
     */
    public LinearLayout backLayout;
    private TextView barTitleText, backTitleText;
    public TextView rightBarText;
    private ImageView rightBarIcon;

    private LinearLayout editLayout;
    public TextView selectAllText, removeText, startAllText, stopAllText;
    private RelativeLayout selectAllLayout, deleteLayout;
    private ImageView selectAllIcon, bottomLineImage;
    private View dividerView;
    /**
     * Comes from the isShowline intent extra, which defaults to true. When false, initViews hides
     * the divider view.
     */
    private boolean showLine = true;

    /**
     * Counts failed URL requests per lecture id. retryDownload resets an entry to 0, and
     * requestVideoUrls stops switching nodes once the entry is above 1.
     */
    private HashMap<Long, Integer> retryCounts = new HashMap<Long, Integer>();
    /**
     * Sets the status-bar style and the content view before initViews looks anything up. It also
     * reads the divider flag from the starting intent, if there is one.
     */
    @Override
    public void initLayout() {
        //设置状态栏样式
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
        setContentView(R.layout.video_activity_download);
        appContext = getApplicationContext();
        if (getIntent() != null)
            showLine = getIntent().getBooleanExtra("isShowline", true);
    }

    @Override
    public void initResources() {
        // The guard prevents a second registration, which EventBus rejects. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        sdcardEnabled = StorageUtils2.isSdcardEnabled(appContext);

        videoDao = new DownLoadVideoDao(appContext);
        sdcardReceiver = new RemoveSDcardReceiver();
        // ACTION_MEDIA_EJECT broadcasts carry a file: URI, so the filter must declare the "file"
        // data scheme or the receiver never matches.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        registerReceiver(sdcardReceiver, filter);
        videoLine = VideoDownloadUtils.getInstance().getVideoLine(getBaseContext());
    }

    /**
     * Drives the list from the main thread: message 0 only redraws the rows, while message 500
     * reloads the unfinished downloads from storage and posts itself again one second later. The
     * 500 loop stops by itself once nothing is left unfinished or the page is destroyed, and
     * onResume or a finished row starts it again; a handled 500 drops any other pending 500, so
     * one loop runs however often it is started.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (null != downloadAdapter) {
                        downloadAdapter.notifyDataSetChanged();
                    }
                    break;
                case 500:
                    List<DownloadInfoBean> downlist = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (downlist != null && downlist.size() > 0) {
                        removeMessages(500);
                        sendEmptyMessageDelayed(500, 1000);
                        if (downloadAdapter != null) {
                            downloadAdapter.updateList(downlist);
                            downloadAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the one-second refresh loop each time the page becomes visible again.
        uiHandler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();

        if (StorageUtils2.isExternalStorageMounted()) {
            CachePathUtils.getCachePath(appContext, (Lecture) null);
            if (sdcardEnabled) {
                CachePathUtils.getCachePath(appContext, null, true);
            }
        }
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initViews() {
        barTitleText = (TextView) findViewById(R.id.bar_title);
        backTitleText = (TextView) findViewById(R.id.back_title);
        rightBarText = (TextView) findViewById(R.id.tv_bar_right);
        rightBarIcon = (ImageView) findViewById(R.id.iv_bar_right);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) findViewById(R.id.foot_progress);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        downloadListView = (ListView) findViewById(R.id.lv_download);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        removeText = (TextView) findViewById(R.id.download_remove_tv);
        startAllText = (TextView) findViewById(R.id.start_all);
        stopAllText = (TextView) findViewById(R.id.stop_all);
        selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        selectAllIcon = (ImageView) findViewById(R.id.iv_allselected);
        bottomLineImage = (ImageView) findViewById(R.id.iv_line_bottom);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        dividerView = findViewById(R.id.v_line);
        if (!showLine)
            dividerView.setVisibility(View.GONE);
    }

    /**
     * Writes the footer text and sizes the footer bar from the total and free space of the device,
     * or of the sdcard when one is in use.
     */
    private void updateCacheSize() {
        boolean isSDcardEnable = sdcardEnabled;
        String natureSize = StorageUtils2.getTotalSize(appContext);
        String natureAvailableSize = StorageUtils2.getAvailableSize(appContext);
        boolean isUsedSDcard = StorageUtils.isUseSdcard(appContext);
        String currentDirectory = "";
        // Free and total figures come from the sdcard path only when the sdcard is enabled and the
        // user also chose to store on it. Otherwise the device figures stay.
        if (sdcardEnabled && isUsedSDcard) {
            currentDirectory = StorageUtils2.getSdcardPath(appContext);
            // 格式为 "可用-总量"
            String sdString = StorageUtils2.getDirectorySize(currentDirectory);
            if (!TextUtils.isEmpty(sdString)) {
                natureAvailableSize = sdString.split("-")[0];
                natureSize = sdString.split("-")[1];
            }
        }
        String cacheSize = StorageUtils2.formatSize(CachePathUtils.getCacheSize(appContext));
        // formatSize writes zero as "0.0Byte(s)", so that case is shown as 0MB instead.
        if (cacheSize.equals("0.0Byte(s)")) {
            cacheSizeText.setText("已缓存0MB," + "剩下" + natureAvailableSize + "可用");
        } else {
            cacheSizeText.setText("已缓存" + cacheSize + "," + "剩下" + natureAvailableSize + "可用");
        }

        // Max and progress are both taken as hundredths of the size, with the larger unit
        // multiplied by 1024 per step so both end up in the same unit. A cache shown in bytes, or
        // a total that is in neither G nor M, leaves the bar unchanged.
        if (natureSize.contains("G")) {
            if (cacheSize.contains("G")) {
                footProgress.setMax((int) (Double.parseDouble(natureSize.split("G")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("G")[0]) * 100));
            } else if (cacheSize.contains("M")) {
                // Example: a total of "32.5G" and a cache of "500M" give a max of 3250 * 1024 =
                // 3328000 and a progress of 50000. That is 500 MB out of 33280 MB.
                footProgress.setMax((int) (Double.parseDouble(natureSize.split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
            } else if (cacheSize.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(natureSize.split("G")[0]) * 100) * 1024 * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
            }
        } else if (natureSize.contains("M")) {
            if (cacheSize.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(natureSize.split("M")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
            } else if (cacheSize.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(natureSize.split("M")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
            }
        }

    }

    @Override
    public void initOperation() {
        barTitleText.setText(getString(R.string.newdownloadtitle));
        rightBarIcon.setVisibility(View.INVISIBLE);
        backTitleText.setText(getString(R.string.newdownloadback));
        rightBarText.setVisibility(View.VISIBLE);
        rightBarText.setText(getString(R.string.newdownloadrigthbar));
        downloadAdapter = new DownloadAdapter(appContext);
        VideoDownloadUtils.getInstance();
        // Initial snapshot for clicks and selection. The adapter counts and draws rows from its
        // own fresh query.
        downloadList = VideoDownloadUtils.queryAllDowninginfo(0);
        downloadListView.setAdapter(downloadAdapter);
        downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Reset before each click, because the tally below is rebuilt from scratch over
                // the whole list.
                selectedCount = 0;
                final DownloadInfoBean info = downloadList.get(position);
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (info.getSelected() == 1) {
                        info.setSelected(0);
                    } else {
                        info.setSelected(1);
                    }
                    // Example with 3 rows: 2 selected and 1 unselected give 2 - 1 = 1, which
                    // matches neither 3 nor -3, so the last branch shows "全选".
                    for (DownloadInfoBean download : downloadList) {
                        if (download.getSelected() == 1) {
                            selectedCount = selectedCount + 1;
                        } else {
                            selectedCount = selectedCount - 1;
                        }
                    }
                    // Reached only when every row is selected: the tally then equals the row
                    // count. The header switches to "取消" and the checked icon.
                    if (selectedCount > 0 && selectedCount == downloadAdapter.getCount()) {
                        allSelected = true;
                        if (allSelected) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean download : downloadList) {
                                download.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean download : downloadList) {
                                download.setSelected(0);
                            }
                        }
                    } else if (selectedCount < 0 && Math.abs(selectedCount) == downloadAdapter.getCount()) {
                        allSelected = false;
                        if (selectedCount > 0) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean download : downloadList) {
                                download.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean download : downloadList) {
                                download.setSelected(0);
                            }
                        }
                    } else {
                        allSelected = false;
                        selectAllText.setText("全选");
                        selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                    }
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode, states 0 to 2 are passed to clickAction. State 4 is the
                    // one refreshView labels "下载失败点击重试", and it restarts through startDownload.
                    // Any other state ignores the click.
                    switch (info.getStateInte()) {
                        case 0:
                        case 1:
                        case 2: {
                            VideoDownloadUtils.getInstance().clickAction(info);
                            downloadAdapter.notifyDataSetChanged();
                        }
                        break;
                        case 4: {
                            if (!NetworkUtils2.isNetworkAvailable(appContext)) {
                                ToastUtils.showToast(appContext, getResources().getString(R.string.ssx_no_net), 0);
                            } else {
                                // Unless the is_start_234cache preference is true, a restart needs
                                // Wi-Fi. Without it only a toast is shown.
                                if (!PreferenceUtils.getBoolean(appContext, "is_start_234cache", false) && !ConnectionUtils.isWifiConnected(appContext)) {
                                    ToastUtils.showToast(appContext, getResources().getString(R.string.connect_break), 0);
                                    downloadAdapter.notifyDataSetChanged();
                                } else {
                                    Log.e("DownloadManager", " new download activity :" + info.isSwitchNode());
                                    startDownload(info);
                                    ((TextView) view.findViewById(R.id.tv_download_speed)).setVisibility(View.VISIBLE);
                                    downloadAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
        updateCacheSize();
    }

    /**
     * Restarts one failed task. Only a switch-node flag of 2 restarts directly with the stored
     * URL; this class itself only ever sets 0 and 1. Any other flag goes to retryDownload, which
     * fetches new URLs first.
     */
    private void startDownload(DownloadInfoBean info) {
        if (info.isSwitchNode() == 2) {
            info.setSwitchNode(0);
            // getVideoId is parsed as an int, so a non-numeric id throws NumberFormatException
            // here.
            Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(appContext, Integer.parseInt(info.getVideoId()));
            // The path is rebuilt as <cache dir>/<lecture id>.mp4 and written to both the bean and
            // the DAO. With an sdcard, this happens only when the stored path differs or the file
            // has gone, so a partly downloaded file is kept. Without a local lecture the stored
            // path is kept.
            if (lecture != null && !StorageUtils2.isSdcardEnabled(appContext)) {
                if (StorageUtils.isUseSdcard(appContext)) {
                    String path = CachePathUtils.getCachePath(appContext, lecture) + "/" + lecture.getId() + ".mp4";
                    info.setFileSavePath(path);
                    videoDao.updateVideoPath(lecture.getId(), path, false);
                }
            } else if (lecture != null) {
                String path = CachePathUtils.getCachePath(appContext, lecture, true) + "/" + lecture.getId() + ".mp4";
                File file = new File(info.getFileSavePath());
                if (!info.getFileSavePath().equals(path) || !file.exists()) {
                    info.setFileSavePath(path);
                    videoDao.updateVideoPath(lecture.getId(), path, true);
                }
            }
            // Cleared for a direct restart. retryDownload sets it to true instead.
            PreferenceUtils.putBoolean(appContext, "isShowFeedBack", false);
            VideoDownloadUtils.getInstance().clickStart(info);
        } else {
            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
            retryDownload(info);
        }
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
        rightBarText.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        stopAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * Pauses every unfinished task, using a fresh query rather than downloadList.
     */
    public void pauseAll() {
        List<DownloadInfoBean> dataLsit = VideoDownloadUtils.queryAllDowninginfo(0);
        VideoDownloadUtils.getInstance().clickPauseAll(dataLsit);
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Time of the last accepted start_all call, used for its own one-second guard.
     */
    private long lastStartAllTime = 0;

    /**
     * Time of the last accepted start-all button press, used for the two-second guard in onClick.
     */
    private long lastStartClickTime = 0;

    /**
     * Starts every unfinished task. A second call within one second returns at once, as do calls
     * made with no network, or without Wi-Fi unless is_start_234cache is true.
     */
    public void start_all(View v) {
        if (System.currentTimeMillis() - lastStartAllTime < 1000L) {
            return;
        }
        lastStartAllTime = System.currentTimeMillis();
        Log.e("startall", "startall");
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.ssx_no_net), 0);// 检查网络是否有链接
            return;
        }
        if (!PreferenceUtils.getBoolean(appContext, "is_start_234cache", false) && !ConnectionUtils.isWifiConnected(appContext)) {
            ToastUtils.showToast(this, getResources().getString(R.string.connect_break), 0);
            return;
        }
        List<DownloadInfoBean> dataLsit = VideoDownloadUtils.queryAllDowninginfo(0);
        if (null != dataLsit && dataLsit.size() > 0) {
            for (DownloadInfoBean downloadInfoBean : dataLsit) {
                // Failed tasks go through startDownload, so they may fetch new URLs. All others
                // are started directly with clickStart.
                if (downloadInfoBean.getStateInte() == VideoDownloadUtils.ERROR) {
                    startDownload(downloadInfoBean);
                } else {
                    VideoDownloadUtils.getInstance().clickStart(downloadInfoBean);
                }
            }
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches fresh download URLs for a failed task and alternates nodes between calls. Example
     * with videoLine 1: a flag of 0 becomes 1 and requests node 2, and the next retry sets the
     * flag back to 0 and requests node 1. Nothing happens when the lecture is not in the local
     * database.
     */
    private void retryDownload(DownloadInfoBean info) {
        final Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(appContext, Integer.parseInt(info.getVideoId()));
        if (null != lecture) {
            if (retryCounts == null) {
                retryCounts = new HashMap<Long, Integer>();
            }
            // Reset to 0 so each user retry starts a new attempt budget in requestVideoUrls.
            retryCounts.put(lecture.id, 0);
            PreferenceUtils.putBoolean(appContext, "isShowFeedBack", true);
            if (info.isSwitchNode() == 0) {
                info.setSwitchNode(1);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + info.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + info.isSwitchNode());
                requestVideoUrls(info, lecture.getCourseId(), lecture.getId(), videoLine == 1 ? 2 : 1, nodeType);
            } else {
                info.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + info.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + info.isSwitchNode());
                requestVideoUrls(info, lecture.getCourseId(), lecture.getId(), videoLine, nodeType);
            }
        }
    }

    /**
     * Handles the header and footer buttons by view id: back, edit toggle, select all, delete,
     * start all and pause all.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {//返回
            finish();
        } else if (v.getId() == R.id.tv_bar_right) {//编辑完成
            // Leaving edit mode keeps each row's selection flags and only hides the bar. Entering
            // it shows the bar, and the redraw makes the row check icons appear.
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (!allSelected) {
                    selectAllText.setText("全选");
                } else {
                    selectAllText.setText("取消");
                }
                rightBarText.setText("编辑");
                editLayout.setVisibility(View.GONE);
                bottomLineImage.setVisibility(View.GONE);
                downloadAdapter.notifyDataSetChanged();
            } else {
                rightBarText.setText("完成");
                editLayout.setVisibility(View.VISIBLE);
                bottomLineImage.setVisibility(View.VISIBLE);
                downloadAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.rl_select_all) {//全选和取消
            // Sets or clears every row's flag in downloadList, then redraws.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllText.setText("取消");
                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean info : downloadList) {
                    info.setSelected(1);
                }
            } else {
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean info : downloadList) {
                    info.setSelected(0);
                }
            }
            downloadAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {//删除
            // The selection check reads a fresh query rather than downloadList. The popup opens
            // only if some row there is flagged as selected.
            List<DownloadInfoBean> queryAll = VideoDownloadUtils.queryAllDowninginfo(0);
            boolean flag = false;
            for (DownloadInfoBean infos : queryAll) {
                if (infos.getSelected() == 1) { //被选中可以删除
                    flag = true;
                }
            }
            if (flag) {
                showDeleteDialog();
            } else {
                Toast.makeText(appContext, "没有数据可以删除", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.start_all) {//全部开始
            long cTime = System.currentTimeMillis();
            // This two-second guard shows a toast. start_all also has its own one-second guard.
            if ((cTime - lastStartClickTime) < 2000L) {//限制快速点击
                ToastUtils.showToast(getBaseContext(), "别着急，别点那么快...", 0);
                return;
            }
            lastStartClickTime = cTime;
            start_all(v);
        } else if (v.getId() == R.id.stop_all) {// 全部暂停
            pauseAll();
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is only logged.
        try {
            if (sdcardReceiver != null) {
                unregisterReceiver(sdcardReceiver);
            }
        } catch (Exception e) {
            Log.e("NewDownloadActivity", "onDestroy " + e.getMessage(), e);
        }
        EventBus.getDefault().unregister(this);
        // Removes pending 500 messages so the refresh loop stops with the page.
        uiHandler.removeMessages(500);
        super.onDestroy();
    }

    private PopupWindow deletePopup = null;

    /**
     * 删除弹出框
     */
    private void showDeleteDialog() {
        // Shows a full-screen popup over rootLayout. The view with id pop_confirm_tv only closes
        // it, and the view with id pop_concel_tv performs the deletion.
        final LayoutInflater inflater = LayoutInflater.from(appContext);
        View view = inflater.inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView tv_cancel = (TextView) view.findViewById(R.id.pop_concel_tv);
        deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                try {
                    Iterator<DownloadInfoBean> iterator = VideoDownloadUtils.queryAllDowninginfo(0).iterator();
                    List<DownloadInfoBean> list = new ArrayList<DownloadInfoBean>();
                    while (iterator.hasNext()) {
                        DownloadInfoBean info = iterator.next();
                        if (info.getSelected() == 1) {//删除数据
                            try {
                                // The database row is deleted first. Only tasks whose database
                                // delete did not throw go into the list passed to clickDelete and
                                // the listener.
                                videoDao.deleteOneById(Integer.valueOf(info.getVideoId()));
                                list.add(info);
                            } catch (Exception ex) {

                            }
                        }
                    }
                    VideoDownloadUtils.getInstance().clickDelete(list);
                    if (VideoDownloadUtils.getInstance().listener != null) {
                        // The listener, when one is set, gets the deleted tasks converted by
                        // DownloadTaskManager.
                        VideoDownloadUtils.getInstance().listener.onDelete(DownloadTaskManager.getInstance().convertBeans(list));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "delete video error:" + e.toString());
                }
                // The list is reloaded whether or not the deletion threw, so the rows match
                // storage afterwards.
                downloadAdapter.updateList(VideoDownloadUtils.queryAllDowninginfo(0));
                downloadAdapter.notifyDataSetChanged();
                // Uses the query overload without an argument. When it returns nothing, the edit
                // toggle and the edit bar are hidden.
                if (VideoDownloadUtils.queryAllDowninginfo().size() == 0) {
                    rightBarText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                }
                Toast.makeText(appContext, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies a new URL and node to a task and restarts it. The old save path is passed to
     * FileUtils.deleteFile first, then the URL and node are set, an analytics event is logged, and
     * isHaveDowding is called. It always ends with a redraw message.
     */
    private void updateDownloadNode(String videoUrl, DownloadInfoBean info, int currentNode) {
        File file = new File(info.getFileSavePath());
        if (file.isFile() && file.exists()) {
            file.length();
        }
        FileUtils.deleteFile(info.getFileSavePath());
        retryCounts.remove(info.getVideoId());
        info.setDownloadUrl(videoUrl);
        info.setCurrentNode(currentNode);
        Map<String, String> resMap = new HashMap<String, String>();
        resMap.put("videoId", String.valueOf(info.getVideoId()));
        resMap.put("skuId", String.valueOf(info.getSkuId()));
        // The "res" label in the event depends only on whether the node is 1.
        resMap.put("res", info.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(appContext, "video_down_node", resMap);

        try {
            // Failures here are logged and not rethrown, so the redraw below still runs.
            VideoDownloadUtils.getInstance().isHaveDowding(info);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        uiHandler.sendEmptyMessage(0);

    }

    /**
     * 获取视频下载地址
     */
    private void requestVideoUrls(final DownloadInfoBean info, final int courseId, final long lectureId,
                                  final int currentNode, final int type) {
        // currentNode and type are passed through to the API. The trailing 2 is a constant
        // argument of every call.
        Observable<BaseModle<List<VideoUrlBean>>> responseBody = ApiClient.getVideoService(getBaseContext()).getVideoUrl(courseId, lectureId, currentNode, type, 2);

        Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Every request registers its disposable with DownloadManager under the same fixed
                // key.
                DownloadManager.getInstance().addDisposable("newdownloadVideoUrl", d);
            }

            @Override
            public void onNext(Object object) {
                BaseModle<List<VideoUrlBean>> baseModle = (BaseModle<List<VideoUrlBean>>) object;
                handleResponse(baseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // Example starting from the 0 set by retryDownload: the first error raises the
                // count to 1 and then to 2, then requests the other node. A second error finds 2,
                // which is above 1, so no further request follows.
                if (retryCounts.get(lectureId) == null || retryCounts.get(lectureId) <= 1) {
                    if (retryCounts.get(lectureId) == null) {
                        retryCounts.put(lectureId, 1);
                    } else {
                        retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    }
                    retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    // Nodes alternate between 1 and 2, so 1 becomes 2 and any other value becomes
                    // 1.
                    requestVideoUrls(info, courseId, lectureId, currentNode == 1 ? 2 : 1, type);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseModle<List<VideoUrlBean>> bean) {
                // Only state 0 is treated as success. An empty URL list counts as a failure and
                // triggers another request on the other node, within the limit of onError.
                if (bean.getState() == 0) {
                    if (bean.getResInfo() != null && bean.getResInfo().size() > 0) {

                        // Orders the URLs by ascending videoDefinition.
                        Comparator<Object> comp = new Comparator<Object>() {
                            @Override
                            public int compare(Object object1, Object object2) {
                                VideoUrlBean data1 = (VideoUrlBean) object1;
                                VideoUrlBean data2 = (VideoUrlBean) object2;
                                if (data1.getVideoDefinition() < data2.getVideoDefinition()) {
                                    return -1;
                                } else if (data1.getVideoDefinition() == data2.getVideoDefinition()) {
                                    return 0;
                                } else if (data1.getVideoDefinition() > data2.getVideoDefinition()) {
                                    return 1;
                                }
                                return 0;
                            }
                        };
                        Collections.sort(bean.getResInfo(), comp);
                        // Takes the second-lowest definition when it exists and has a URL,
                        // otherwise the lowest. Example: definitions 3, 1 and 2 sort to 1, 2, 3,
                        // and the URL with definition 2 is used.
                        String videoUrl = (bean.getResInfo().size() > 1 && bean.getResInfo().get(1) != null && !TextUtils.isEmpty(bean.getResInfo().get(1).getVideoUrl())) ? bean.getResInfo().get(1).getVideoUrl() : bean.getResInfo().get(0).getVideoUrl();
                        // A success clears the count, so a later failure starts again from none.
                        retryCounts.remove(lectureId);
                        updateDownloadNode(videoUrl, info, currentNode);
                    } else if (retryCounts.get(lectureId) <= 1) {
                        retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                        requestVideoUrls(info, courseId, lectureId, currentNode == 1 ? 2 : 1, type);
                        return;
                    }
                }
            }
        };
        // The request runs on the IO scheduler, and results and errors arrive on the main thread.
        // bindToLifecycle ties the subscription to this activity.
        responseBody.subscribeOn(Schedulers.io()).compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * EventBus 订阅消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo event) {
        Log.e("newcache", "finish");
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);
    }


    /**
     * Renders the unfinished tasks. The count and each row come from a fresh
     * queryAllDowninginfo(0) on every call, not from downloadList.
     */
    private class DownloadAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        private DownloadAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Queries storage on every call. With no tasks it also disables the select-all and delete
         * areas and resets the select-all icon.
         */
        public int getCount() {
            if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        /**
         * Only swaps the list used by clicks, selection and getItem. Callers must call
         * notifyDataSetChanged themselves.
         */
        public void updateList(List<DownloadInfoBean> infoList) {
            downloadList = infoList;
        }

        public Object getItem(int position) {
            return downloadList.get(position);
        }

        /**
         * Position doubles as the id, so ids change whenever the list is reloaded.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new view gets its holder through the constructor and is drawn with refreshView. A
         * recycled view is rebound with bindInfo, which also redraws.
         */
        public View getView(int position, View view, ViewGroup parent) {
            DownloadInfoBean info = VideoDownloadUtils.queryAllDowninginfo(0).get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.video_item_videodown, null);
                DownloadViewHolder holder = new DownloadViewHolder(info);
                holder.selectIcon = (ImageView) view.findViewById(R.id.down_rb_itemSelect);
                holder.titleText = (TextView) view.findViewById(R.id.tv_download_title);
                holder.stateText = (TextView) view.findViewById(R.id.download_state);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.download_pro);
                holder.speedText = (TextView) view.findViewById(R.id.tv_download_speed);
                holder.stopLayout = (RelativeLayout) view.findViewById(R.id.download_stop_rl);
                holder.percentText = (TextView) view.findViewById(R.id.down_tv_pr);
                view.setTag(holder);
                holder.refreshView();
            } else {
                DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
                holder.bindInfo(info);
            }
            return view;
        }
    }

    /**
     * Holds one row's views and the task it currently shows. Each bind or refresh rewrites every
     * field from that task.
     */
    public class DownloadViewHolder {
        public ImageView selectIcon;
        public TextView titleText;
        public TextView stateText;
        public ProgressBar progressBar;
        public TextView speedText;
        public RelativeLayout stopLayout;
        public TextView percentText;
        private DownloadInfoBean info;

        public DownloadViewHolder(DownloadInfoBean info) {
            this.info = info;
        }

        public void bindInfo(DownloadInfoBean info) {
            this.info = info;
            refreshView();
        }

        /**
         * Redraws the row, and the footer too, because it calls updateCacheSize on every row draw.
         * In edit mode it shows the selected or unselected icon from the task's flag.
         */
        public void refreshView() {
            updateCacheSize();
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (info != null && info.getSelected() == 1) {
                    selectIcon.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    selectIcon.setImageResource(R.drawable.kchc_2_3x);
                }

                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }

            if (info != null) {
                if (!TextUtils.isEmpty(info.getFileName())) {
                    titleText.setText(info.getFileName());
                }
                // A task with no known total length shows 0% and the paused layout. The state
                // switch below may then replace the label.
                if (info.getCountLength() > 0L) {
                    speedText.setVisibility(View.VISIBLE);
                    long video_size = info.getReadLength();
                    // 下载失败时进度显示为 0
                    int progress = (int) ((info.getStateInte() == VideoDownloadUtils.ERROR ? 0L : video_size) * 100 / info.getCountLength());
                    // Example: 52,428,800 of 104,857,600 bytes read gives 50, shown as "50%" and
                    // "50.00M/100.00M".
                    progressBar.setProgress(progress);
                    percentText.setText(progress + "%");
                    double videoReadSize = (info.getReadLength() / 1024.0 / 1024.0);
                    double videoCountSize = info.getCountLength() / 1024.0 / 1024.0;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String readString = df.format(videoReadSize);
                    String maxString = df.format(videoCountSize);
                    String videoSpeeds = "";
                    if (readString.equals(".00")) {
                        videoSpeeds = "0" + "M/" + maxString + "M";
                    } else {
                        videoSpeeds = readString + "M/" + maxString + "M";
                    }
                    speedText.setText(videoSpeeds);
                } else {
                    percentText.setText("0%");
                    progressBar.setProgress(0);
                    showPaused();
                }
                // Sets the state label per state. States 2, 3 and any unknown state show the
                // paused layout.
                switch (info.getStateInte()) {
                    case 0: {
                        stateText.setText("等待下载");
                        percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    }
                    break;
                    case 1: {
                        stateText.setText("正在下载");
                        speedText.setVisibility(View.VISIBLE);
                        percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    }
                    break;
                    case 4: {
                        try {
                            percentText.setText("");
                            percentText.setBackgroundResource(R.drawable.zhahc3_3x);
                            stateText.setText("下载失败点击重试");
                            titleText.setText(info.getFileName());
                        } catch (Exception ex) {

                        }
                    }
                    break;
                    case 5: {
                        stateText.setText("下载成功");
                        // The row is marked with VideoDownloadUtils.FINISH and a 500 message is
                        // posted, so the refresh loop reloads the list even if it had stopped.
                        info.setStateInte(VideoDownloadUtils.FINISH);
                        uiHandler.sendEmptyMessage(500);
                    }
                    break;
                    case 2:
                    case 3: {
                        showPaused();
                    }
                    break;
                    default:
                        showPaused();
                        break;

                }
            }
            // The paused colours depend on the label text, so any path that ends in showPaused's
            // "已经暂停" gets the grey bar.
            if (stateText.getText().toString().trim().equals("已经暂停")) {//暂停样式
                stateText.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                stateText.setTextColor(getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Writes read and total sizes in megabytes with two decimals, sets the pause icon and
         * label, and restores the title.
         */
        private void showPaused() {
            double videoReadSize = (info.getReadLength() / 1024.0 / 1024.0);
            double videoCountSize = info.getCountLength() / 1024.0 / 1024.0;
            percentText.setBackgroundResource(R.drawable.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");
            String readString = df.format(videoReadSize);
            String maxString = df.format(videoCountSize);
            String videoSpeeds = "";
            if (readString.equals(".00")) {
                videoSpeeds = "0" + "M/" + maxString + "M";
            } else {
                videoSpeeds = readString + "M/" + maxString + "M";
            }
            speedText.setText(videoSpeeds);
            stateText.setText("已经暂停");
            titleText.setText(info.getFileName());
        }
    }
}
