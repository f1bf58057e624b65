/*
 * Shows the courses that have finished video downloads, plus a bar for whatever is still queued,
 * and lets the user select courses and delete their files, lecture notes and database rows.
 * initResources and onResume rebuild cacheItems from the course and video DAOs through reloadData
 * and loadCourseList. selectionMap keeps a checked flag per course key (diccodeId when positive,
 * otherwise courseId), and that flag survives these rebuilds. CacheAdapter draws cacheItems from
 * selectionMap and the edit bar's visibility, so every change to selection or edit mode is
 * followed by notifyDataSetChanged. The handler and DownloadProgressUpdater keep the download bar
 * current by polling VideoDownloadUtils once a second, and EventBus events trigger a reload plus a
 * delayed bar refresh.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.evdanix.video.ResIds;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.FrescoImageHelper;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UrlUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles the back, edit, select-all, delete and download-bar clicks, because initData
 * registers this activity as the listener of each of those views.
 */
public class NewCacheActivity extends BaseActivity {

    private Context appContext;
    private TextView barTitleText, backTitleText, barRightText;// 标题
    private ImageView barRightIcon;
    private LinearLayout backLayout; // 返回
    private RelativeLayout rootLayout; //根布局
    private ListView cacheListView;//展示data
    private LinearLayout noCacheLayout;//空页面
    /**
     * Built on the first delete request and then reused, so its two button listeners are bound
     * only once.
     */
    private PopupWindow deletePopup = null;//删除提示
    private Drawable placeholderDrawable;

    //下载相关
    public TextView downloadTitleText;//下载标题 (在加载的哪一个课程)
    public TextView downloadSpeedText;//当前下载的大小进度
    public ProgressBar downloadProgressBar;//下载进度条
    public RelativeLayout downloadStopLayout;//下载条布局
    private ImageView paddingLineView;//下载条上方线
    public TextView loadingNumText;//正在下载的总数。
    private TextView downloadedNumText;//已经下载的总数

    ///编辑
    private LinearLayout editLayout;//编辑状态条
    private TextView selectAllText, deleteText;
    private ImageView selectAllIcon;//全选图标
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    /**
     * Mirrors the select-all control. The list click handler, the select-all button and handler
     * message 600 read or write it, and leaving edit mode uses it to pick the label.
     */
    private boolean allSelected = false;//是否全选

    /**
     * Holds every row from courseDao, including courses with no finished video; only courses with
     * at least one finished video become CacheItems.
     */
    private List<DownLoadCourse> courseList;//加载课程列表（用来加载课程）
    /**
     * reloadData assigns a new list, and loadCourseList clears and refills it in place. The
     * adapter reads this field on every call, so a reassigned list shows up on the next notify.
     */
    private List<CacheItem> cacheItems;//用来显示item的
    private DownLoadCourseDao courseDao;
    private DownLoadVideoDao videoDao;
    /**
     * Total of finished videos across all courses. loadCourseList recomputes it from zero, and it
     * is shown in the 已缓存 header.
     */
    private int cachedCount = 0;
    /**
     * Sampled once, in initResources.
     */
    public boolean isWifiConnected = false;
    /**
     * loadCourseList adds each key as false unless the key is already present, and the select-all
     * loops overwrite the value of every existing key.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();//全选状态保存  key为diccodeId或课程id
    /**
     * Created and started once by refreshDownloadStatus; later refreshes only swap the bean it
     * draws.
     */
    DownloadProgressUpdater downloadProgressUpdater = null;//在这个里面刷新下载条
    /**
     * The queue entry the bar currently shows, chosen in refreshDownloadStatus.
     */
    private DownloadInfoBean currentDownloadInfo = null;//当前正在下载的

    private CacheAdapter cacheAdapter;

    @Override
    public void initLayout() {

        // Configures a white status bar with dark icons that fits system windows, before the
        // layout is inflated.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2F)
                .statusBarColor(ResIds.ColorRes2.white)
                .keyboardEnable(false)
                .init();
        setContentView(ResIds.LayoutRes.video_activity_newcache);

    }

    @Override
    public void initResources() {
        // The DAOs, the adapter, toasts and started intents all receive this application context
        // rather than the activity.
        appContext = getApplicationContext();
        isWifiConnected = StorageUtils2.isWifiConnected(appContext);
        // Loads data right away. refreshDownloadStatus inside it skips all view work while
        // paddingLineView is still null.
        reloadData();


    }

    @Override
    public void initViews() {

        // Each lookup is cast to a concrete widget type, so a layout whose ids map to other view
        // classes throws ClassCastException here.
        barTitleText = (TextView) findViewById(ResIds.IdRes2.bar_title);
        backTitleText = (TextView) findViewById(ResIds.IdRes2.back_title);
        barRightText = (TextView) findViewById(ResIds.IdRes2.tv_bar_right);

        barRightIcon = (ImageView) findViewById(ResIds.IdRes2.iv_bar_right);

        backLayout = (LinearLayout) findViewById(ResIds.IdRes2.action_bar_back);
        rootLayout = (RelativeLayout) findViewById(ResIds.IdRes2.rl_all);

        //编辑
        editLayout = (LinearLayout) findViewById(ResIds.IdRes2.edit_ll);
        selectAllText = (TextView) findViewById(ResIds.IdRes2.select_all);
        deleteText = (TextView) findViewById(ResIds.IdRes2.delete);
        selectAllIcon = (ImageView) findViewById(ResIds.IdRes2.iv_allselected);
        selectAllLayout = (RelativeLayout) findViewById(ResIds.IdRes2.rl_select_all);
        deleteLayout = (RelativeLayout) findViewById(ResIds.IdRes2.rl_delete);

        //下数据的展示
        cacheListView = (ListView) findViewById(ResIds.IdRes2.lv_newcache);
        noCacheLayout = (LinearLayout) findViewById(ResIds.IdRes2.no_video_cache_ll);//没有数据

        //下载相关控件
        downloadTitleText = (TextView) findViewById(ResIds.IdRes2.tv_download_title);
        downloadProgressBar = (ProgressBar) findViewById(ResIds.IdRes2.download_pro);
        downloadSpeedText = (TextView) findViewById(ResIds.IdRes2.tv_download_speed);
        downloadStopLayout = (RelativeLayout) findViewById(ResIds.IdRes2.download_stop_rl_c);
        paddingLineView = (ImageView) findViewById(ResIds.IdRes2.iv_paddingline);
        loadingNumText = (TextView) findViewById(ResIds.IdRes2.download_loading_num);//正在下载的总数。
        downloadedNumText = (TextView) findViewById(ResIds.IdRes2.tv_title_downloaded_num);//已经缓存的总数
    }


    @Override
    public void initOperation() {
        // This one placeholder serves every row's cover image, both while Fresco loads and when a
        // course has no picture path.
        placeholderDrawable = getResources().getDrawable(ResIds.DrawableRes2.ssx_video);
        barTitleText.setText("缓存管理");
        barRightText.setText("编辑");
        barRightIcon.setVisibility(View.INVISIBLE);
        backTitleText.setText("   ");
        //根据下载状态更新下载条的状态,处理正在下载的条目
        refreshDownloadStatus();

        // The adapter keeps no copy of the data; on every call it reads cacheItems and
        // selectionMap from the activity.
        cacheAdapter = new CacheAdapter(appContext);


        cacheListView.setAdapter(cacheAdapter);

        // In edit mode a tap toggles both the row's CacheItem flag and its selectionMap entry,
        // then checks whether everything or nothing is selected. Outside edit mode the tap opens
        // the per-course detail screen.
        cacheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //item点击
                //编辑模式下的点击
                if (editLayout.getVisibility() == View.VISIBLE) {
                    //编辑状态
                    if (cacheItems.get(position).isSelected()) {
                        cacheItems.get(position).setSelected(false);
                    } else {
                        cacheItems.get(position).setSelected(true);
                    }
                    // The selection key is diccodeId when positive and courseId otherwise, the
                    // same rule loadCourseList used to create the entry.
                    if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                        if (selectionMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                            selectionMap.put(cacheItems.get(position).getCourse().getDiccodeId(), false);
                        } else {
                            selectionMap.put(cacheItems.get(position).getCourse().getDiccodeId(), true);
                        }
                    } else {
                        if (selectionMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                            selectionMap.put(cacheItems.get(position).getCourse().getCourseId(), false);
                        } else {
                            selectionMap.put(cacheItems.get(position).getCourse().getCourseId(), true);
                        }
                    }
                    // count is the number of checked entries minus the number of unchecked ones.
                    // With N entries it equals N only when all are checked and -N only when none
                    // are. For example, 3 entries with 2 checked give 2 - 1 = 1, which matches
                    // neither case, so the bar falls back to the 全选 state.
                    int count = 0;
                    for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                        //获取value
                        if (entry.getValue()) {
                            count++;
                        } else {
                            count--;
                        }
                    }
                    //选完了最后一个或者去掉了全部
                    if ((count > 0 && count == cacheAdapter.getCount())
                            || (count < 0 && Math.abs(count) == cacheAdapter.getCount())) {
                        //编辑状态
                        if (count > 0) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                            allSelected = true;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(true);
                            }
                            // Overwriting the value of an existing key while iterating entrySet
                            // does not change the HashMap's structure, so the iteration raises no
                            // ConcurrentModificationException.
                            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                                //获取key
                                Integer key = entry.getKey();
                                //重新put
                                selectionMap.put(key, true);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                            allSelected = false;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(false);
                            }

                            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                                //获取key
                                Integer key = entry.getKey();
                                //重新put
                                selectionMap.put(key, false);
                            }

                        }
                    } else {
                        // Any mixed selection clears allSelected, so the next select-all tap
                        // checks every row.
                        selectAllText.setText("全选");
                        selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                        allSelected = false;
                    }
                    cacheAdapter.notifyDataSetChanged();
                    //具体缓存展示
                } else {
                    // Passes the course's diccodeId, courseId and skuId as extras for the detail
                    // screen.
                    Intent intent = new Intent(appContext, NewHasCacheActivity.class);
                    intent.putExtra("diccodeId", cacheItems.get(position).getCourse().getDiccodeId());
                    intent.putExtra("courseId", cacheItems.get(position).getCourse().getCourseId());
                    intent.putExtra("skuId", cacheItems.get(position).getCourse().getSkuId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each of these views routes its click to this activity's onClick.
        backLayout.setOnClickListener(this);
        barRightText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        //对下载条设置监听
        downloadStopLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view.
        if (view.getId() == ResIds.IdRes2.action_bar_back) {
            finish();
        } else if (view.getId() == ResIds.IdRes2.download_stop_rl_c) {
            // A tap on the download bar opens the download list screen.
            startActivity(new Intent(appContext, NewDownloadActivity.class));
        } else if (view.getId() == ResIds.IdRes2.tv_bar_right) {
            //编辑
            if (editLayout.getVisibility() == View.VISIBLE) {
                //是编辑状态
                editLayout.setVisibility(View.GONE);
                // Leaving edit mode keeps the current selection, and the label is reset to match
                // allSelected so it is correct when edit mode is entered again.
                if (!allSelected) {
                    //不是全选状态
                    selectAllText.setText("全选");
                } else {
                    selectAllText.setText("取消");
                }
                barRightText.setText("编辑");

            } else {
                //准备编辑状态
                editLayout.setVisibility(View.VISIBLE);
                // Entering edit mode shows the select and delete bar and turns the right button
                // into 完成.
                barRightText.setText("完成");
            }
            // Rows show or hide their check icon based on the edit bar's visibility, so they must
            // be redrawn after it changes.
            cacheAdapter.notifyDataSetChanged();

        } else if (view.getId() == ResIds.IdRes2.rl_select_all) {
            // Toggles between all rows checked and none checked, keeping CacheItem flags,
            // selectionMap values, the label and the icon in step.
            if (!allSelected) {
                selectAllText.setText("取消");
                selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                allSelected = true;
                for (CacheItem item : cacheItems) {
                    item.setSelected(true);
                }
                for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                    //获取key
                    Integer key = entry.getKey();
                    //重新put
                    selectionMap.put(key, true);
                }
            } else {
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                allSelected = false;
                for (CacheItem item : cacheItems) {
                    item.setSelected(false);
                }
                for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                    //获取key
                    Integer key = entry.getKey();
                    //重新put
                    selectionMap.put(key, false);
                }
            }
            cacheAdapter.notifyDataSetChanged();

        } else if (view.getId() == ResIds.IdRes2.rl_delete) {
            // The delete prompt opens only when at least one selectionMap value is true; otherwise
            // a toast reports there is nothing to delete.
            boolean needdel = false;
            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                //获取value
                if (entry.getValue()) {
                    needdel = true;
                    break;
                }
            }

            if (needdel) {
                showDeletePopup();
            } else {
                ToastUtils.showToast(appContext, "没有数据可以删除", Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the once-a-second bar poll. Message 500 posts itself again only while downloads
        // are queued, so the poll stops by itself once the queue is empty.
        handler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();
        // Reloading on resume picks up downloads and deletions made on other screens.
        reloadData();

        // When nothing is cached, the empty-state layout stays hidden if a download is in
        // progress, because the download bar is shown instead.
        if (cacheItems.size() > 0) {
            //有数据
            barRightText.setVisibility(View.VISIBLE);
            noCacheLayout.setVisibility(View.GONE);
        } else {
            //没有数据
            barRightText.setVisibility(View.GONE);
            if (VideoDownloadUtils.queryDownloding() != null) {
                noCacheLayout.setVisibility(View.GONE);
            } else {
                noCacheLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reconciles stored download states with the files on disk, on a background thread.
        syncVideoStates();
    }

    private void reloadData() {
        // The DAOs are recreated on every reload, and loadCourseList and the delete helpers use
        // whichever pair is current.
        courseDao = new DownLoadCourseDao(appContext);
        videoDao = new DownLoadVideoDao(appContext);
        // A fresh list is assigned before loadCourseList fills it.
        cacheItems = new ArrayList<>();
        loadCourseList();
        // Null until initOperation creates the adapter.
        if (cacheAdapter != null) {
            cacheAdapter.notifyDataSetChanged();
        }
        //根据下载状态更新下载条的状态,处理正在下载的条目
        refreshDownloadStatus();
    }

    /**
     * 根据下载状态更新下载条的状态,处理正在下载的条目
     */
    private void refreshDownloadStatus() {
        final List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo(0);

        if (list != null && list.size() > 0) {
            DownloadInfoBean videoInfo = list.get(0);
            Log.e("downhandler", "state:" + videoInfo.getStateInte() + "*****" + videoInfo.getCountLength());

        }

        // paddingLineView is null until initViews has run, so this check skips all bar work on an
        // earlier call.
        if (list != null && list.size() > 0 && paddingLineView != null) {
            downloadStopLayout.setVisibility(View.VISIBLE);
            paddingLineView.setVisibility(View.VISIBLE);

            //当前有正在下载的项
            //判断当前正在下载的这个下载条  在这个列表中的哪一个，如果存在，那就设置给currentDownloadInfo
            currentDownloadInfo = null;
            // If several entries are in state DOWN, the loop keeps the last one. If none is, the
            // first queued entry is used, so a fully paused queue shows its head.
            for (DownloadInfoBean info : list) {
                if (info.getStateInte() == VideoDownloadUtils.DOWN) {
                    currentDownloadInfo = info;
                }
            }
            if (currentDownloadInfo == null) {
                currentDownloadInfo = VideoDownloadUtils.queryAllDowninginfo(0).get(0);
            }

            // The first call builds the updater and runs start(), which also applies the per-state
            // handling. Later calls only swap the bean and post message 200 to redraw.
            if (downloadProgressUpdater == null) {
                downloadProgressUpdater = new DownloadProgressUpdater(currentDownloadInfo);
                downloadProgressUpdater.start();
            } else {
                //判断当前正在下载的这个下载条  在这个列表中的哪一个，如果存在，那就设置给currentDownloadInfo，并且更新下载条
                if (currentDownloadInfo != null) {
                    downloadProgressUpdater.setDownloadInfo(currentDownloadInfo);

                    handler.sendEmptyMessage(200);
                }
            }
        } else {
            if (paddingLineView != null) {
                downloadStopLayout.setVisibility(View.GONE);
                paddingLineView.setVisibility(View.GONE);
            }
        }
        // The header shows cachedCount as computed by the most recent loadCourseList.
        if (downloadedNumText != null) {
            downloadedNumText.setText("已缓存（" + cachedCount + "）");
        }
    }

    /**
     * 加载课程列表
     */
    private void loadCourseList() {
        // Clearing in place keeps the same list instance the adapter reads.
        cacheItems.clear();

        cachedCount = 0;
        //获取所课程
        courseList = courseDao.findAll();
        if (courseList != null && courseList.size() > 0) {

            Log.e("NewCacheActivity", " getDownloadData courseList size:" + courseList.size());

            for (DownLoadCourse course : courseList) {
                double coursedownedsize = 0;//Video表diccodeid相同下载完的文件大小
                int downednum = 0;
                // Courses with a positive diccodeId count finished videos by diccodeId or
                // courseId; other courses count them by courseId alone.
                if (course.getDiccodeId() > 0) {
                    downednum = videoDao.findDownLoadNumByDiccodeIdOrCourseId(course.getDiccodeId(), course.getCourseId(), 0);
                } else {
                    //调用findDownLoadNumByCourseId
                    downednum = videoDao.findDownLoadNumByCourseId(course.getCourseId(), 0);
                }
                // Only courses with at least one finished video become rows, but cachedCount below
                // still adds every course's count.
                if (downednum > 0) {
                    //已经下载完成的数量大于0
                    if (course.getDiccodeId() > 0) {
                        // findDownSize contributes only for courses with a positive diccodeId;
                        // rows keyed by courseId use the cache directory size alone.
                        coursedownedsize = videoDao.findDownSize(course.getDiccodeId(), 0);
                    }
                    //视频文件大小 (the files' bytes, in MB as formatSize takes them)
                    double videosize = CachePathUtils.getCacheSize(appContext, String.valueOf(course.getCourseId()))
                            / 1024 / 1024;
                    // Row size is the findDownSize result plus the cache directory's bytes / 1024
                    // / 1024. For example, 0 + 52428800 / 1024 / 1024 = 50.0, which formatSize
                    // shows as 50.00MB. Each row starts unselected with item type 1.
                    cacheItems.add(new CacheItem(course, null, false, 1, downednum, coursedownedsize + videosize));
                    // Existing selection flags are kept, so a reload does not untick rows; new
                    // keys start as false.
                    if (course.getDiccodeId() > 0) {
                        if (selectionMap.get(course.getDiccodeId()) != null) {
                            selectionMap.put(course.getDiccodeId(), selectionMap.get(course.getDiccodeId()));
                        } else {
                            selectionMap.put(course.getDiccodeId(), false);
                        }
                    } else if (selectionMap.get(course.getCourseId()) != null) {
                        selectionMap.put(course.getCourseId(), selectionMap.get(course.getCourseId()));
                    } else {
                        selectionMap.put(course.getCourseId(), false);
                    }
                }
                // Added even when downednum is 0, which then changes nothing.
                cachedCount += downednum;
            }
        }
    }

    /**
     * size is in MB. Zero gives 0MB, and values up to 1024 keep two decimals (512.5 gives
     * 512.50MB). Larger values are divided by 1024 (2048 gives 2.00GB).
     */
    private String formatSize(double size) {
        String sizeString;
        if (size == 0) {
            return "0MB";
        } else if (size <= 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            sizeString = df.format(size) + "MB";
            return sizeString;
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            sizeString = df.format(size / 1024) + "GB";
            return sizeString;
        }
    }

    /**
     * 删除勾选的课程的所有视频文件、讲义和数据库记录
     */
    private void deleteDownloadsByDiccodeId(int diccodeId) {


        //删除视频
        List<DownLoadVideo> vlist = videoDao.findAllDownLoad(diccodeId);

        //下载过的删除  getCourse
        for (DownLoadVideo video : vlist) {

            //删文件
            String videoFilePath = video.getFilePath();
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            // Each video's file is deleted first, then its row, which is looked up by getDuiaId.
            FileUtils.deleteFile(videoFilePath);
            videoDao.deleteOneById(video.getDuiaId());
        }

        //删除课程对应关系
        // Notes are stored under the course id, so the course row is read before it goes.
        DownLoadCourse course = courseDao.findByDiccode(diccodeId);
        // After this point only the course object read above still holds the course id.
        courseDao.deletebyDiccodeId(diccodeId);


        //提出关于这个课程下的所有讲义。然后检查有没有讲义文件，但凡存在讲义进行删除文件和对应讲义
        List<LectureNotes> lectureNotesList = course == null ? new ArrayList<LectureNotes>() : ChapterLectureDao.getInstence().getLectureNotesByCourseId(appContext, course.getCourseId());


        // Only notes with a non-empty save path lose both their file and their record; notes
        // without a path stay in the notes table.
        for (LectureNotes notes : lectureNotesList) {
            String lectureFilePath = notes.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + notes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(appContext, notes);
            }
        }
    }

    /**
     * 删除勾选的课程的所有视频文件、讲义和数据库记录
     */
    private void deleteDownloadsByCourseId(int courseId) {
        //删除视频
        List<DownLoadVideo> vlist = videoDao.findAllDownLoadByCousrseId(courseId);

        //下载过的删除  getCourse
        for (DownLoadVideo video : vlist) {


            //删文件
            String videoFilePath = video.getFilePath();
            // Same order as the diccodeId variant: the file goes first, then the video row.
            FileUtils.deleteFile(videoFilePath);

            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            // The video row is removed by getDuiaId, the same key syncVideoStates uses.
            videoDao.deleteOneById(video.getDuiaId());
        }

        //删除课程对应关系
        courseDao.deletebyCourseId(courseId);


        //提出关于这个课程下的所有讲义。然后检查有没有讲义文件，但凡存在讲义进行删除文件和对应讲义
        List<LectureNotes> lectureNotesList = ChapterLectureDao.getInstence().getLectureNotesByCourseId(appContext, courseId);


        // Here the notes lookup uses the courseId argument directly, because no course row has to
        // be read first.
        for (LectureNotes notes : lectureNotesList) {
            String lectureFilePath = notes.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileUtils.deleteFile(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + notes.getId());
                ChapterLectureDao.getInstence().delSaveLectureNotes(appContext, notes);
            }
        }
    }


    /**
     * 删除提示
     */
    private void showDeletePopup() {
        // The popup and its listeners are built once; later calls reuse them and only toggle
        // visibility.
        if (deletePopup == null) {
            View popupContentView = LayoutInflater.from(appContext).inflate(ResIds.LayoutRes.video_dialog_cacheactdelete, null);
            TextView popupConfirm = (TextView) popupContentView.findViewById(ResIds.IdRes2.pop_confirm_tv);
            TextView popupCancel = (TextView) popupContentView.findViewById(ResIds.IdRes2.pop_concel_tv);
            deletePopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // pop_confirm_tv only closes the popup.
            popupConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePopup.dismiss();
                }
            });
            // pop_concel_tv closes the popup and then runs the deletion for every selected row.
            popupCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();


                    // cacheItems is not changed until loadCourseList below, so during this loop
                    // rows are removed only from storage.
                    for (CacheItem item : cacheItems) {

                        //课程
                        if (item.getCourse() != null) {
                            // Courses with a positive diccodeId are deleted by diccodeId, and the
                            // rest by courseId, using the same key rule as selectionMap.
                            if (item.getCourse().getDiccodeId() > 0) {
                                if (selectionMap.get(item.getCourse().getDiccodeId())) {
                                    deleteDownloadsByDiccodeId(item.getCourse().getDiccodeId());
                                }
                            } else {
                                if (selectionMap.get(item.getCourse().getCourseId())) {
                                    deleteDownloadsByCourseId(item.getCourse().getCourseId());
                                }
                            }
                        } else {
                            //下载中的项
                            if (selectionMap.get(-1)) {
                                // Entries without a course use key -1, and the inner loop repeats
                                // the video-row delete once per queued download.
                                List<DownloadInfoBean> downlist = VideoDownloadUtils.queryAllDowninginfo(0);
                                int count = downlist.size();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        videoDao.deleteOneById(Integer.valueOf(item.getDownloadInfo().getVideoId()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                    }

                    // Selection is reset entirely; loadCourseList then recreates the keys as false
                    // for courses that still have finished videos.
                    selectionMap.clear();
                    loadCourseList();
                    cacheAdapter.notifyDataSetChanged();

                    if (downloadedNumText != null) {
                        downloadedNumText.setText("已缓存（" + cachedCount + "）");
                    }
                    // The edit button and the empty state take queued downloads into account as
                    // well as cached rows.
                    if (cacheItems.size() > 0 || VideoDownloadUtils.queryAllDowninginfo(0).size() > 0) {
                        barRightText.setVisibility(View.VISIBLE);
                        noCacheLayout.setVisibility(View.GONE);
                    } else {
                        barRightText.setVisibility(View.GONE);
                        noCacheLayout.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(appContext, "删除完毕", Toast.LENGTH_SHORT);
                }
            });
        }

        // Calling again while the popup is showing closes it.
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            // Full-screen popup anchored to the root layout at its origin.
            deletePopup.showAtLocation((View) findViewById(ResIds.IdRes2.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dropping the handler's messages and runnables stops the one-second
        // poll and the delayed refreshDownloadStatus posts.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        placeholderDrawable = null;
        super.onDestroy();
    }

    /**
     * 根据文件是否存在同步数据库中视频的下载状态
     */
    private void syncVideoStates() {
        // A plain thread runs the file-existence checks over all videos off the main thread.
        // Results go only to the DAO and never to views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownLoadVideo> videos = videoDao.findAll();
                for (DownLoadVideo video : videos) {
                    String videoFilePath = video.getFilePath();
                    File videoFile = new File(videoFilePath);
                    // A state of "true" with no file becomes "1", and "1" with an existing file
                    // becomes "true"; other states are left alone.
                    if (!videoFile.exists() && video.getDownloadState().equals("true")) {
                        //文件不存在
                        videoDao.changeStateById(video.getDuiaId(), "1");
                    }
                    if (videoFile.exists() && video.getDownloadState().equals("1")) {
                        //文件存在
                        videoDao.changeStateById(video.getDuiaId(), "true");
                    }
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * constructing the activity. Message 200 redraws the bar, 500 is the repeating poll, and 600
     * and 700 set the select-all icon.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    //更新下载视频条
                    final DownloadInfoBean videoInfo = VideoDownloadUtils.queryDownloding();
                    if (videoInfo != null) {

                        Log.e("downhandler", videoInfo.getCountLength() + "");
                    } else {
                        Log.e("downhandler", "download");

                    }


                    // Redraws through the updater that refreshDownloadStatus set up.
                    downloadProgressUpdater.refreshView();
                    break;
                case 600:
                    if (allSelected) {
                        selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                    } else {
                        selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);

                    }
                    break;
                case 700:
                    selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                    break;
                case 500:
                    //有正在下载的项时每秒刷新一次下载条

                    final List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (list != null && list.size() > 0 && paddingLineView != null) {
                        // Posts itself again before redrawing, one tick per 1000 ms; the poll ends
                        // once the queue is empty or the views are unbound.
                        sendEmptyMessageDelayed(500, 1000);
                        downloadProgressUpdater.refreshView();
                    }
                    break;
            }
        }
    };

    /**
     * 显示用的条目
     */
    public class CacheItem {
        private DownLoadCourse course;  //可以为null
        private DownloadInfoBean downloadInfo;//可以为null
        private boolean selected = false;
        /**
         * Returned by getItemViewType. loadCourseList always passes 1, which falls within the 0..1
         * range that getViewTypeCount of 2 requires.
         */
        private int itemType;
        private int downloadedCount;
        /**
         * In MB, the unit formatSize expects.
         */
        private double downloadSize;

        public CacheItem(DownLoadCourse course, DownloadInfoBean downloadInfo, boolean selected, int itemType, int downloadedCount, double downloadSize) {
            this.course = course;
            this.downloadInfo = downloadInfo;
            this.selected = selected;
            this.itemType = itemType;
            this.downloadedCount = downloadedCount;
            this.downloadSize = downloadSize;
        }

        public DownLoadCourse getCourse() {
            return course;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getItemType() {
            return itemType;
        }

        public int getDownloadedCount() {
            return downloadedCount;
        }

        public double getDownloadSize() {
            return downloadSize;
        }
    }

    /**
     * Holds one DownloadInfoBean and writes its name, queue count, progress and size into the
     * activity's download bar views. The bean can be swapped without recreating the updater.
     */
    public class DownloadProgressUpdater {

        private DownloadInfoBean downloadInfo;

        public DownloadProgressUpdater(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void setDownloadInfo(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void refreshView() {
            downloadTitleText.setText(downloadInfo.getFileName());
            // The number shown is the size of the whole queue; only the wording depends on this
            // bean's state.
            List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo(0);
            int downloadingnum = 0;
            if (list != null && list.size() > 0) {
                downloadingnum = list.size();
            }
            //显示条目用名称
            if (downloadInfo.getStateInte() == VideoDownloadUtils.DOWN) {
                loadingNumText.setText("正在缓存（" + downloadingnum + "）");
            } else {
                loadingNumText.setText("已经暂停（" + downloadingnum + "）");
            }

            // Progress needs a known total. With a countLength of 0 the size text is hidden, the
            // bar is reset and no division happens.
            if (downloadInfo.getCountLength() > 0) {
                //百分比
                downloadSpeedText.setVisibility(View.VISIBLE);
                // Percent is readLength * 100 / countLength; for example, 31457280 of 125829120
                // bytes gives 25.
                int progress = (int) ((downloadInfo.getReadLength() * 100) / downloadInfo.getCountLength());
                //设置进度条
                downloadProgressBar.setProgress(progress);
                //成功的大小

                double sizeLong = (double) downloadInfo.getReadLength() / 1024 / 1024;
                // Both lengths are shown in MB with two decimals, for example 30.00M/120.00M.
                double sumSizeLong = (double) downloadInfo.getCountLength() / 1024 / 1024;
                DecimalFormat format = new DecimalFormat("0.00");
                String strsize = format.format(sizeLong);
                String strsumsize = format.format(sumSizeLong);
                if (strsize.equals(".00")) {
                    strsize = "0";
                }
                String sb = strsize + "M/" + strsumsize + "M";

                downloadSpeedText.setText(sb);
            } else {
                downloadSpeedText.setVisibility(View.GONE);
                downloadProgressBar.setProgress(0);
                showFileName();
            }
        }


        /**
         * Runs refreshView first, then acts on the bean's state number. State 5 marks the bean
         * FINISH, reloads the list and schedules refreshDownloadStatus 1500 ms later so the bar
         * can move to the next queued item.
         */
        public void start() {
            refreshView();
            switch (downloadInfo.getStateInte()) {
                case 0:
                    downloadSpeedText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    downloadSpeedText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    showFileName();
                    break;
                case 4:
                    showFileName();
                    break;
                case 5:
                    //显示下载正在加载的项目的数量
                    loadingNumText.setText("正在下载（" + VideoDownloadUtils.queryAllDownedinfo(0).size() + "）");
                    //设置状态
                    downloadInfo.setStateInte(VideoDownloadUtils.FINISH);
                    //加载课程列表
                    loadCourseList();
                    // The list reloaded just above is pushed to the rows before the empty-state
                    // checks.
                    cacheAdapter.notifyDataSetChanged();
                    //设置其他的页面状态
                    if (cacheItems.size() > 0) {
                        //有数据
                        barRightText.setVisibility(View.VISIBLE);
                        noCacheLayout.setVisibility(View.GONE);
                    } else {
                        //没有数据
                        barRightText.setVisibility(View.GONE);
                        if (VideoDownloadUtils.queryDownloding() != null) {
                            noCacheLayout.setVisibility(View.GONE);
                        } else {
                            noCacheLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Posted on the activity's handler, so removeCallbacksAndMessages in onDestroy
                    // cancels it if the activity is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //防止完成的条目不进行刷新
                            refreshDownloadStatus();
                        }
                    }, 1500);

                    break;
                default:
                    showFileName();
                    break;
            }
        }

        /**
         * Sets only the title, leaving progress and counts as they were.
         */
        private void showFileName() {

            downloadTitleText.setText(downloadInfo.getFileName());
        }


    }

    /**
     * Renders cacheItems; every row must have a course, because getView reads course fields
     * without checking.
     */
    private class CacheAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        private CacheAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // getCount also enables or disables the select-all and delete controls, since the list
            // queries it whenever the data changes.
            if (cacheItems.size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
            } else {
                selectAllLayout.setClickable(true);
                deleteLayout.setClickable(true);
            }
            return cacheItems.size();
        }

        @Override
        public Object getItem(int position) {
            return cacheItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Row types come from CacheItem and must stay below getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            return cacheItems.get(position).getItemType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            CacheViewHolder holder;
            // A recycled view already carries its holder as a tag, so the inflation and lookups
            // run only for new views.
            if (convertView == null) {
                view = inflater.inflate(ResIds.LayoutRes.video_item_cachelv, null);
                holder = new CacheViewHolder();
                holder.selectIcon = (ImageView) view.findViewById(ResIds.IdRes2.iv_cahcelv_itemSelect);
                holder.titleText = (TextView) view.findViewById(ResIds.IdRes2.tv_cachelv_title);
                holder.sizeText = (TextView) view.findViewById(ResIds.IdRes2.tv_cachelv_size);
                holder.numberText = (TextView) view.findViewById(ResIds.IdRes2.tv_cachelv_number);
                holder.stopLayout = (RelativeLayout) view.findViewById(ResIds.IdRes2.download_stop_rl);
                holder.coverImage = (SimpleDraweeView) view.findViewById(ResIds.IdRes2.iv_cahcelv_itemImage);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CacheViewHolder) view.getTag();
            }
            //选择
            if (editLayout.getVisibility() == View.VISIBLE) {
                //勾选
                if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                    //判断集合里面的值
                    if (selectionMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                        // kchc_1_3x marks a checked row and kchc_2_3x an unchecked one; both are
                        // read from selectionMap with the click handler's key rule.
                        holder.selectIcon.setImageResource(ResIds.DrawableRes2.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(ResIds.DrawableRes2.kchc_2_3x);
                    }
                } else {
                    //判断集合里面的值
                    if (selectionMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                        holder.selectIcon.setImageResource(ResIds.DrawableRes2.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(ResIds.DrawableRes2.kchc_2_3x);
                    }
                }


                // The check icon appears only while the edit bar is visible, which is why toggling
                // edit mode triggers a redraw.
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // Every row's title is the course's diccodeName.
            holder.titleText.setText(cacheItems.get(position).getCourse().getDiccodeName());
            holder.numberText.setText("已缓存" + cacheItems.get(position).getDownloadedCount() + "节");

            // getDownloadSize is in MB, as formatSize expects.
            String sizeText = formatSize(cacheItems.get(position).getDownloadSize());
            holder.sizeText.setText(sizeText);
            //小图

            String courseUrl;
            // In pic URL mode 1, a relative path gets a leading slash and a fixed image host in
            // front before formatUrl. Other modes pass the stored path straight to formatUrl.
            if (VideoConfig.picUrlMode == 1) {
                courseUrl = cacheItems.get(position).getCourse().getPicpath();
                if (!TextUtils.isEmpty(courseUrl)) {
                    if (!courseUrl.startsWith("/")) {
                        courseUrl = "/" + courseUrl;
                    }
                    courseUrl = "http://img.example" + courseUrl;
                    courseUrl = UrlUtils.formatUrl(courseUrl);
                }
            } else {
                courseUrl = cacheItems.get(position).getCourse().getPicpath();
                courseUrl = UrlUtils.formatUrl(courseUrl);
            }

            // An empty URL, including an empty picpath in mode 1, falls back to the placeholder.
            if (!TextUtils.isEmpty(courseUrl)) {
                Uri coverUri = Uri.parse(courseUrl);
                // Passes the view's current width and height, which may still be 0 on a freshly
                // inflated row.
                FrescoImageHelper.loadImage(appContext, holder.coverImage, coverUri, holder.coverImage.getWidth(), holder.coverImage.getHeight(), null,
                        placeholderDrawable, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
            } else {
                holder.coverImage.setImageDrawable(placeholderDrawable);
            }
            return view;
        }
    }

    /**
     * Caches the row's child views, stored as the row's tag in getView.
     */
    public class CacheViewHolder {
        public TextView titleText, sizeText, numberText;
        public ImageView selectIcon;
        public RelativeLayout stopLayout;
        public SimpleDraweeView coverImage;//图标
    }


    /**
     * 收到事件后刷新课程列表和下载条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo event) {
        // ThreadMode.MAIN delivers this on the main thread, so the view updates here are allowed.
        Log.e("newcache", "finish");
        loadCourseList();
        cacheAdapter.notifyDataSetChanged();
        // Same delayed refresh as state 5 in DownloadProgressUpdater.start, giving the queue time
        // to move on before the bar is redrawn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //防止完成的条目不进行刷新
                refreshDownloadStatus();
            }
        }, 1500);

    }
}
