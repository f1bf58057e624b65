/*
 * Shows the videos already cached for one course, or for one chapter group when the launching
 * intent carries a positive diccodeId, and lets the user play, swipe-delete or batch-delete them
 * and open the download popup. initParams reads online config and intent extras, stores the course
 * ids on the user record and opens the DAOs. initViews and initListeners then build the swipe
 * menu, load the list and attach the adapter. loadVideoList turns DownLoadVideo rows into
 * itemList, a flat list of video items and optional chapter header items, which the adapter, the
 * click handlers and both delete paths share. Edit mode is not a field but the visibility of
 * editLayout, which the adapter and the item click handler both read.
 */
package com.evdanix.video.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.Course;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.videoplay.VideoTimeFormatter;
import com.evdanix.video.view.DownloadPopup;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新缓存列表
 */
public class NewHasCacheFragment extends BaseFragment {

    private DownLoadCourseDao courseDao;
    //是否全选
    private boolean allSelected = false;
    private PopupWindow deletePopup = null;
    private DownloadPopup cachePopup;
    public PopupWindow pathPopup = null;
    /**
     * Rows from the download table in the order loadVideoList queried them; each row has exactly
     * one video item in itemList, which the selection count in the item click handler relies on.
     */
    private List<DownLoadVideo> videoList;
    /**
     * Flat adapter data: type 0 items wrap one video each, and type 1 items are chapter headers
     * that reuse the first video of their chapter for its number and name.
     */
    private List<CacheItem> itemList;
    private CacheListAdapter adapter;
    private LinearLayout editLayout;
    private TextView selectAllView, deleteView, cacheSizeText;
    private RelativeLayout topLineLayout, addVideoLayout;
    public DownLoadVideoDao downLoadVideoDao;
    public VideoListDao videoListDao;
    private SwipeMenuListView listView;
    private ProgressBar footProgress;
    /**
     * courseId and diccodeId come from the launching intent and default to -1 when absent; a
     * positive diccodeId selects the chapter-sorted query in loadVideoList, and mode is handed to
     * DownloadPopup as it stands.
     */
    public int courseId,diccodeId,status = 0,mode;
    public String path = null,courseTitle = "",tag = "";
    private UserVideoInfo userVideoInfo;
    public boolean hasExternalSd = false;
    private Context context;
    private RelativeLayout rootLayout;
    /**
     * Share interval in milliseconds, computed in initParams from online config; being static, it
     * holds the value set by whichever instance ran initParams last.
     */
    public static long shareIntervalMs;
    private int dataResFlag = 0;//线上配置 datares 为空或 "0" 时为0，否则为1
    /**
     * Callback for leaving edit mode; the shown code only calls it with false, after a batch
     * delete empties the list.
     */
    public interface EditModeListener{
        void onEditModeChanged(boolean isEditMode);
    }
    private EditModeListener editModeListener;


    @Override
    public int getLayoutId() {
        return com.evdanix.video.ResIds.LayoutRes.video_fragment_newhascache;
    }

    /**
     * Runs before the list is built: it fills context, the DAOs, the ids and the user record that
     * loadVideoList and the click handlers read later.
     */
    @Override
    public void initParams() {
        context = getActivity();
        hasExternalSd = StorageUtils2.hasExternalSdCard(context);
        String strShareInterval = OnlineConfigManager.getInstance().getConfigParams(context, "Share_Interval");
        if(strShareInterval != null && !"".equals(strShareInterval)){//线上配置的间隔转为毫秒数
            // Share_Interval is read as a whole number: VideoConfig.shareIntervalUnit 1 means
            // hours, anything else means minutes. Example: "2" gives 2*60*60*1000 = 7,200,000 ms
            // in hours or 120,000 ms in minutes. Text that Long.parseLong cannot read throws
            // NumberFormatException.
            if(VideoConfig.shareIntervalUnit == 1){
                shareIntervalMs = Long.parseLong(strShareInterval) * 60 * 60 * 1000;
            }else{
                shareIntervalMs = Long.parseLong(strShareInterval)* 60 * 1000;
            }
        }else{
            shareIntervalMs = 0;
        }

        // The resulting flag is consumed only in onResume, where it is passed to
        // cachePopup.addToDownload.
        String datarestype = OnlineConfigManager.getInstance().getConfigParams(context, "datares");
        if (TextUtils.isEmpty(datarestype)) {
            dataResFlag = 0;
        } else {
            if (datarestype.equals("0")) {
                dataResFlag = 0;
            }else{
                dataResFlag = 1;
            }
        }
        courseDao = new DownLoadCourseDao(context);
        diccodeId = getActivity().getIntent().getIntExtra("diccodeId", -1);
        courseId  = getActivity().getIntent().getIntExtra("courseId", -1);
        // The stored user record is created if missing and rewritten with this screen's course and
        // group ids, so later reads of the record return the current ids.
        userVideoInfo =  UserVideoInfoDao.getInstence().getUser(context);
        if(userVideoInfo==null) userVideoInfo=new UserVideoInfo();
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setDicCodeId(diccodeId);
        UserVideoInfoDao.getInstence().setUser(context, userVideoInfo);
        initDao();
        // The course lookup needs videoListDao, so initDao must run first; when no course matches,
        // courseTitle stays empty.
        Course course = videoListDao.getCourseById(context, diccodeId, courseId);
        if (course != null) courseTitle = course.getTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        editLayout = (LinearLayout) view.findViewById(com.evdanix.video.ResIds.IdRes2.edit_ll);
        selectAllView = (TextView) view.findViewById(com.evdanix.video.ResIds.IdRes2.select_all);
        deleteView = (TextView) view.findViewById(com.evdanix.video.ResIds.IdRes2.delete);
        topLineLayout = (RelativeLayout) view.findViewById(com.evdanix.video.ResIds.IdRes2.linetop);
        listView = (SwipeMenuListView) view.findViewById(com.evdanix.video.ResIds.IdRes2.lv_newcache);
        cacheSizeText = (TextView) view.findViewById(com.evdanix.video.ResIds.IdRes2.cache_size_text);
        footProgress = (ProgressBar) view.findViewById(com.evdanix.video.ResIds.IdRes2.foot_progress);
        addVideoLayout = (RelativeLayout) view.findViewById(com.evdanix.video.ResIds.IdRes2.rl_addnewvideo);
        rootLayout = (RelativeLayout) view.findViewById(com.evdanix.video.ResIds.IdRes2.rl_all);
        /**
         * 滑动删除菜单
         */
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建一个菜单项
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // 设置它的背景颜色
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3A, 0x3A)));
                // 设置菜单宽度
                deleteItem.setWidth(NetworkUtils2.dip2px(context, 70.0F));
                // 设置名称
                deleteItem.setTitle("删除");
                //设置字号
                deleteItem.setTitleSize(15);
                //设置颜色
                deleteItem.setTitleColor(Color.WHITE);
                // 添加到menu
                menu.addMenuItem(deleteItem);
            }
        };
        // Rows open by swiping left. The creator adds a single red delete button 70dp wide, so the
        // menu click handler only has index 0 to handle.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setMenuCreator(creator);
    }

    @Override
    public void initListeners() {
        // itemList has to exist before loadVideoList fills it and before the adapter reads it, so
        // it is created here, ahead of both.
        itemList = new ArrayList<CacheItem>();
        // Both branches do the same work. loadVideoList itself picks the chapter or course query
        // from diccodeId.
        if(diccodeId > 0){ //章节
            loadVideoList();
            // The popup receives clickListener, so its close and path buttons are handled by this
            // fragment.
            cachePopup = new DownloadPopup(getActivity(), clickListener, "NewHasCache", rootLayout, mode, courseId, diccodeId);
            adapter = new CacheListAdapter(context);
            listView.setAdapter(adapter);
        }else{ //课程内容
            loadVideoList();
            cachePopup = new DownloadPopup(getActivity(), clickListener, "NewHasCache", rootLayout, mode, courseId, diccodeId);
            adapter = new CacheListAdapter(context);
            listView.setAdapter(adapter);
        }

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Header rows (type 1) have no file behind them, so a delete tap on one does
                // nothing.
                if(itemList.get(position).getType() == 0){//如果是视频就按 否则只是章节，不能删除
                    switch(index){
                        case 0:
                            Log.e("NewHasCacheActivity","onMenuitemClick position : " + position + " index:" + index + " duiaId:" + itemList.get(position).getVideo().getDuiaId() + "path："+ downLoadVideoDao.findFilePath(itemList.get(position).getVideo().getDuiaId()));
                            // After the delete the list is rebuilt from the database instead of
                            // being edited in place, so a header whose chapter has no videos left
                            // disappears as well.
                            deleteVideo(itemList.get(position).getVideo().getDuiaId(), diccodeId);
                            loadVideoList();
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
                // Returning false lets the list close the open swipe menu.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode is read from editLayout's visibility: when it is visible, a tap
                // toggles the tapped video's selection; when it is gone, a tap opens the player.
                // Header rows are ignored in both cases.
                if (editLayout.getVisibility() == View.VISIBLE
                        && itemList.get(position).getType() == 0) {
                    if (itemList.get(position).isSelected()) {
                        itemList.get(position).setSelected(false);
                    } else {
                        itemList.get(position).setSelected(true);
                    }
                    // selectedNum adds one per selected video and subtracts one per unselected
                    // video, so it equals +n only when all n videos are selected and -n only when
                    // none are. Example with 3 videos: 3 selected gives 3, 2 selected gives 2-1 =
                    // 1, none gives -3.
                    int selectedNum = 0;
                    for (CacheItem item : itemList) {
                        if (item.getType() == 0) {
                            if (item.isSelected()) {
                                selectedNum++;
                            } else {
                                selectedNum--;
                            }
                        }
                    }
                    // Comparing with videoList.size() works because each cached row has exactly
                    // one type 0 item. When all or none are selected, headers are set to match and
                    // the button label follows, as a select-all tap would do.
                    if ((selectedNum > 0 && selectedNum == videoList.size())
                            || (selectedNum < 0 && Math.abs(selectedNum) == videoList.size())) {
                        if (selectedNum > 0) {
                            selectAllView.setText("取消");
                            allSelected = true;
                            for (CacheItem item : itemList) {
                                item.setSelected(true);
                            }
                        } else {
                            selectAllView.setText("全选");
                            allSelected = false;
                            for (CacheItem item : itemList) {
                                item.setSelected(false);
                            }
                        }
                    } else {
                        selectAllView.setText("全选");
                        allSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                } else if (editLayout.getVisibility() == View.GONE && itemList.get(position).getType() == 0) {//否则就进入播放页
                    Log.e("NewVideoPager", "跳转播放  Lsuu：" + itemList.get(position).getVideo().getUu() + " lsvu:" + itemList.get(position).getVideo().getVu() + " uvi.sku:" + userVideoInfo.getSkuId());
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("lsuu", itemList.get(position).getVideo().getUu());
                    intent.putExtra("lsvu", itemList.get(position).getVideo().getVu());
                    intent.putExtra("id", itemList.get(position).getVideo().getDuiaId());
                    intent.putExtra("chapterId", itemList.get(position).getVideo().getChapterId());
                    // The chapter label is sent only when chapter names are shown, in the same
                    // format the adapter uses for header rows.
                    if (userVideoInfo.isShowChapterName())
                        intent.putExtra("chapterRank", "第" + itemList.get(position).getVideo().getMyChapterId() + "章:" + itemList.get(position).getVideo().getChapterName());
                    intent.putExtra("videoName", itemList.get(position).getVideo().getTitle());
                    intent.putExtra("diccodeName", itemList.get(position).getVideo().getDiccodeName());
                    // play_progress carries the video's index in videoList, not in itemList, so
                    // header rows do not shift it.
                    intent.putExtra("play_progress", findPositionById(itemList.get(position).getVideo().getDuiaId()));
                    intent.putExtra("fromapp", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Linear search over videoList for the row with the given id. It returns that row's index, or
     * 0 when no row matches, which cannot be told apart from a match on the first row.
     */
    private int findPositionById(long lectureId){
        int index = 0;
        for(int i = 0 ; i < videoList.size(); i++){
            if(videoList.get(i).getDuiaId() == lectureId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void initOperation() {
        // This fragment is the click listener for all three views, and onClick tells them apart by
        // view id.
        addVideoLayout.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {


        if (view.getId() == com.evdanix.video.ResIds.IdRes2.select_all) {//全选
            // Select-all flips allSelected and marks every item, headers included; delete ignores
            // headers, so their flag only keeps the state uniform.
            if (!allSelected) {
                selectAllView.setText("取消");
                allSelected = true;
                for (CacheItem item : itemList) {
                    item.setSelected(true);
                }
            } else {
                selectAllView.setText("全选");
                allSelected = false;
                for (CacheItem item : itemList) {
                    item.setSelected(false);
                }
            }
            // The refresh is skipped while no adapter is attached to the list.
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == com.evdanix.video.ResIds.IdRes2.delete) {//删除
            // The confirmation dialog appears only if at least one video row is selected; selected
            // headers do not count.
            if (listView.getAdapter() != null) {
                boolean selectedOne = false;
                for (CacheItem item : itemList) {
                    if (item.isSelected() && item.getType() == 0) {
                        selectedOne = true;
                        break;
                    }
                }
                if (selectedOne) {
                    showDeleteConfirm();
                } else {
                    ToastUtils.showToast(context, "没有数据可以删除", 0);
                }
            }
        } else if (view.getId() == com.evdanix.video.ResIds.IdRes2.rl_addnewvideo) {//增加视频
            // The cache popup needs a network connection, and ActionDispatcher.canCache decides
            // whether caching is allowed for this group and course; when it returns false the tap
            // does nothing.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, getResources().getString(com.evdanix.video.ResIds.StringRes2.ssx_no_net), 0);
                return;
            }
            if (ActionDispatcher.getInstance().canCache(diccodeId, courseId))  //非灰色
                toggleCachePopup();
        }
    }

    private void initDao(){
        downLoadVideoDao = new DownLoadVideoDao(context);
        videoListDao = VideoListDao.getInstence(context);
    }

    /**
     * Deletes one cached video and its saved lecture notes. The file path is looked up before the
     * row is deleted because the path is read from that row. The notes file and the notes record
     * are removed together, and only when the notes have a non-empty save path.
     */
    private void deleteVideo(long videoduiaId, int diccodeId) {
        //先删除文件，再删除数据库记录
        FileUtils.deleteFile(downLoadVideoDao.findFilePath(videoduiaId));
        downLoadVideoDao.deleteOneById(videoduiaId, diccodeId);

        LectureNotes lectureNotes = ChapterLectureDao.getInstence().getLectureNotesById(context, videoduiaId);
        if (lectureNotes != null) {
            String filePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(filePath)) {
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath：" + filePath);
                FileUtils.deleteFile(filePath);
                ChapterLectureDao.getInstence().delSaveLectureNotes(context, lectureNotes);
            }
        }
    }

    /*显示或隐藏缓存弹出框*/
    private void toggleCachePopup(){
        // Before initListeners has built the popup, a call here has no effect.
        if(cachePopup==null)return;

        if (cachePopup.isShowing())
            cachePopup.dismiss();
        else
            cachePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // downloadedPositions is cleared on both show and hide, so each opening starts with no
        // positions recorded.
        if (cachePopup.downloadedPositions != null)
            cachePopup.downloadedPositions.clear();
    }

    /**
     * Shows the storage choice: the two options get swapped colors according to
     * StorageUtils.isUseSdCard. Picking one saves it through StorageUtils and closes the popup;
     * the footer is not recomputed here.
     */
    public void showPathChooser() {
        View popupview = LayoutInflater.from(context).inflate(com.evdanix.video.ResIds.LayoutRes.video_dialog_choose_path, null);
        TextView tv_space_phone = (TextView) popupview.findViewById(com.evdanix.video.ResIds.IdRes2.tv_space_phone1);
        TextView tv_space_sd = (TextView) popupview.findViewById(com.evdanix.video.ResIds.IdRes2.tv_space_sd1);

        //根据当前存储位置设置文字颜色
        if (StorageUtils.isUseSdCard(context)) {
            tv_space_phone.setTextColor(getResources().getColor(com.evdanix.video.ResIds.ColorRes2.download_video_ing_numtv_color));
            tv_space_sd.setTextColor(getResources().getColor(com.evdanix.video.ResIds.ColorRes2.video_bottom));
        } else {
            tv_space_phone.setTextColor(getResources().getColor(com.evdanix.video.ResIds.ColorRes2.video_bottom));
            tv_space_sd.setTextColor(getResources().getColor(com.evdanix.video.ResIds.ColorRes2.download_video_ing_numtv_color));
        }
        pathPopup = new PopupWindow(popupview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pathPopup.setFocusable(true);
        pathPopup.setOutsideTouchable(true);
        pathPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        // The shown flag is stored as soon as the popup appears, before the user picks anything.
        StorageUtils.setPathDialogShown(context, true);
        tv_space_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtils.setUseSdCard(context, false);
                pathPopup.dismiss();
            }
        });
        tv_space_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtils.setUseSdCard(context, true);
                pathPopup.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The footer is recomputed on every resume, since the cached size and free space can
        // change while the screen is away.
        updateCacheFooter();
        if (cachePopup != null) cachePopup.refreshUser();
        // A pending download resumes only while the popup is showing, preference isgoonvideo is
        // true and is_start_234cache is false; it reuses the popup's last clicked position
        // together with dataResFlag.
        if (cachePopup != null && cachePopup.isShowing() && cachePopup != null && cachePopup.isShowing()) {
            if (PreferenceUtils.getBoolean(context, "isgoonvideo", false) && !PreferenceUtils.getBoolean(context, "is_start_234cache", false)) {
                cachePopup.addToDownload(cachePopup.clickedPosition,dataResFlag);
            }
        }
    }

    /**
     * 按章节或课程加载已缓存的视频，并刷新列表数据
     */
    private void loadVideoList(){
        // itemList is cleared first so a rebuild never keeps stale rows, and videoList is replaced
        // rather than appended to.
        itemList.clear();
        if(diccodeId > 0){
            videoList = downLoadVideoDao.findAllDownLoadSortByChapter(diccodeId, courseId);
        }else{
            videoList = downLoadVideoDao.findAllDownLoadSortByCourseId(courseId);
        }

        // When a matching lecture exists, each cached row's study count and length are refreshed
        // from the lecture table, both in the download table and in the in-memory row the adapter
        // shows.
        for(int i = 0 ; i < videoList.size() ; i++){
            Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(context, videoList.get(i).getDuiaId());
            if(lecture!=null) {
                downLoadVideoDao.updateStudyNumAndLength(videoList.get(i).getDuiaId(), lecture);
                videoList.get(i).setStudyNum(lecture.studyNum);
                videoList.get(i).setVideoLength(lecture.videoLength);
            }
        }

        //按章节分组，每章之前插入一个章节标题项
        if(userVideoInfo.isShowChapterName()){
            // A header is added for the first video and again whenever a video's chapter id
            // differs from the previous one. Example: chapter ids [1,1,2] give [header 1, video,
            // video, header 2, video]. A chapter whose videos are not adjacent gets a header each
            // time it reappears.
            for (int i = 0,tempChapter = 0; i < videoList.size(); i++) {
                if(i == 0){
                    CacheItem itemChapter = new CacheItem();
                    itemChapter.setVideo(videoList.get(0));
                    itemChapter.setType(1);
                    itemList.add(itemChapter);
                    tempChapter = videoList.get(0).getMyChapterId();
                }
                //前一个视频的章节id
                if(tempChapter == videoList.get(i).getMyChapterId()){
                    CacheItem item = new CacheItem();
                    item.setVideo(videoList.get(i));
                    item.setType(0);
                    itemList.add(item);
                }else{ //章节添加
                    CacheItem itemChapter = new CacheItem();
                    itemChapter.setVideo(videoList.get(i));
                    itemChapter.setType(1);
                    itemList.add(itemChapter);
                    tempChapter = videoList.get(i).getMyChapterId();
                    //添加新视频
                    CacheItem item = new CacheItem();
                    item.setVideo(videoList.get(i));
                    item.setType(0);
                    itemList.add(item);
                }
            }
        }else{
            // Without chapter names the list holds only video items, one per row, in query order.
            itemList.clear();
            for(int i = 0 ; i < videoList.size(); i++){
                CacheItem item = new CacheItem();
                item.setVideo(videoList.get(i));
                item.setType(0);
                itemList.add(item);
            }
        }
    }
    /**
     * The view with id pop_confirm_tv only dismisses the dialog; the view with id pop_concel_tv
     * runs the deletion.
     */
    private void showDeleteConfirm() {
        View popupView = LayoutInflater.from(context).inflate(com.evdanix.video.ResIds.LayoutRes.video_dialog_cacheactdelete, null);
        TextView concelTv = (TextView) popupView.findViewById(com.evdanix.video.ResIds.IdRes2.pop_confirm_tv);
        TextView confirmTv = (TextView) popupView.findViewById(com.evdanix.video.ResIds.IdRes2.pop_concel_tv);
        deletePopup = new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);

        concelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                // deleteVideo does not change itemList, so iterating it during the loop raises no
                // concurrent modification. The list is rebuilt only after every selected video is
                // gone.
                for (CacheItem item : itemList) {
                    if (item.isSelected() && item.getType() == 0) {
                        deleteVideo(item.getVideo().getDuiaId(), diccodeId);
                    }
                }
                loadVideoList();
                adapter.notifyDataSetChanged();
                // An empty list ends edit mode: the bar is hidden and the listener is told, so
                // selection icons are no longer drawn.
                if(itemList.size() == 0){
                    if(editModeListener!=null) editModeListener.onEditModeChanged(false);
                    editLayout.setVisibility(View.GONE);
                }
                ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fills the footer text and bar. Free and total space come from StorageUtils2. When an
     * external card exists and is the chosen store, they come from getSpaceInfo instead, whose
     * string is split at '-' into free and total.
     */
    private void updateCacheFooter() {

        if (StorageUtils2.isSdCardMounted()) {
            boolean isSd = hasExternalSd;
            String allSpace = StorageUtils2.getTotalSpace(context);//总空间
            String freeSpace = StorageUtils2.getFreeSpace(context);//剩余空间
            boolean isuseSd = StorageUtils.isUseSdCard(context);
            if (isSd && isuseSd) {
                //格式为 "剩余-总量"
                String availableSpace = StorageUtils2.getSpaceInfo(StorageUtils2.getExternalSdPath(context));
                if (!TextUtils.isEmpty(availableSpace)) {
                    freeSpace = availableSpace.split("-")[0];
                    allSpace = availableSpace.split("-")[1];
                }
            }
            // getCachedSize is in megabytes; formatSize turns it into GB above 1024 MB and keeps
            // MB otherwise.
            double usedCache = CachePathUtils.getCachedSize(context); //单位M
            Log.e("NewHasCacheActivity","reloadFootPro 已缓存size："  + usedCache);
            String strCache = formatSize(usedCache);//格式化了M和G
            if (strCache.equals("0.0Byte(s)")) {
                cacheSizeText.setText("已缓存0MB,剩下" + freeSpace + "可用");
            } else {
                cacheSizeText.setText("已缓存" + strCache + ",剩下" + freeSpace + "可用");
            }

            //进度条的更新，数值放大100倍并按单位换算
            if (allSpace.contains("G")) {
                if(strCache.contains("G")){
                    int curent = (int) (Double.parseDouble(allSpace.split("G")[0])*100);
                    footProgress.setMax(curent);
                    footProgress.setProgress((int) (100*Double.parseDouble(strCache.split("G")[0])));
                }else if(strCache.contains("M")){
                    int curent = (int) (Double.parseDouble(allSpace.split("G")[0])*100);
                    footProgress.setMax(curent*1024);
                    footProgress.setProgress((int) (100*Double.parseDouble(strCache.split("M")[0])));
                }else if(strCache.contains("K")){
                    int curent = (int) (Double.parseDouble(allSpace.split("G")[0])*100);
                    footProgress.setMax(curent*1024*1024);
                    footProgress.setProgress((int) (100*Double.parseDouble(strCache.split("K")[0])));
                }
            }else if(allSpace.contains("M")){
                if(strCache.contains("M")){
                    int curent = (int) (Double.parseDouble(allSpace.split("M")[0])*100);
                    footProgress.setMax(curent);
                    footProgress.setProgress((int) (100*Double.parseDouble(strCache.split("M")[0])));
                }else if(strCache.contains("K")){
                    int curent = (int) (Double.parseDouble(allSpace.split("M")[0])*100);
                    footProgress.setMax(curent*1024);
                    footProgress.setProgress((int) (100*Double.parseDouble(strCache.split("K")[0])));
                }
            }
        } else {
            // Without a mounted card the footer text is cleared and the bar keeps its last values.
            cacheSizeText.setText("");
        }
    }

    /**
     * 格式化存储量
     *
     * @param size 单位是M
     */
    private String formatSize(double size) {
        if (size == 0)
            return "0MB";
        DecimalFormat fnum = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String fileSizeString = "0";
        if (size > 1024)// 大于1G--->G
            fileSizeString = fnum.format(size / 1024) + "GB";
        else
            fileSizeString = fnum.format(size) + "MB";
        return fileSizeString;
    }

    //处理handler处理结果的消息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 2184 shows a toast; any other message is ignored.
            if (msg.what == 2184) {
                ToastUtils.showToast(getActivity(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", 0);
                return;
            }
        }
    };

    /**
     * Adapter over the outer itemList. It also reads editLayout and the select and delete buttons
     * of the fragment, so it must be used only after initViews has found them.
     */
    private class CacheListAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        public CacheListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // getCount also acts as a guard: with no items, the select-all and delete buttons stop
            // taking clicks. The list calls it on each refresh, so that state follows the data.
            if (itemList.size() == 0) {
                selectAllView.setClickable(false);
                deleteView.setClickable(false);
            } else {
                selectAllView.setClickable(true);
                deleteView.setClickable(true);
            }
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types let the list recycle video rows and header rows separately, so any
         * convertView passed in already holds the holder for the requested type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns CacheItem.type directly, so types must stay 0 and 1 to fit within
            // getViewTypeCount.
            return itemList.get(position).getType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            TitleHolder titleHolder = null;
            View temp = convertView;
            // A new row is inflated with its holder stored as the tag; a recycled row returns the
            // holder of its own type.
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        holder = new ItemHolder();
                        convertView = inflater.inflate(com.evdanix.video.ResIds.LayoutRes.video_item_newhascachevideo, null);
                        holder.selectIcon = (ImageView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.iv_newhascacheitem_video);   //打勾操作
                        holder.titleText = (TextView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.tv_newhascacheitem_video); //视频标题
                        holder.lengthText = (TextView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.tv_videolist_timelength);//视频时间长度
                        holder.studyNumText = (TextView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.tv_videolist_pernum);      //多少人参与学习
                        holder.pointIcon = (ImageView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.iv_videolist_point);      //点
                        convertView.setTag(holder);
                        break;
                    case 1:
                        titleHolder = new TitleHolder();
                        convertView = inflater.inflate(com.evdanix.video.ResIds.LayoutRes.video_item_newhascache_title, null);
                        titleHolder.titleText = (TextView) convertView.findViewById(com.evdanix.video.ResIds.IdRes2.tv_newhascacheitem_title);
                        convertView.setTag(titleHolder);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        holder = (ItemHolder) convertView.getTag();
                        convertView = temp;
                        break;
                    case 1:
                        titleHolder = (TitleHolder) convertView.getTag();
                        convertView = temp;
                        break;
                }
            }

            switch (getItemViewType(position)) {
                case 0:
                    holder.titleText.setText(itemList.get(position).getVideo().getTitle());
                    // Length is shown as it stands when it already has ':' or '.'; otherwise it is
                    // read as whole seconds and formatted from milliseconds. Example: "125"
                    // becomes formatTime(125000). Empty text or the literal "null" shows nothing.
                    if (!TextUtils.isEmpty(itemList.get(position).getVideo().getVideoLength())
                            && !itemList.get(position).getVideo().getVideoLength().equals("null")) {
                        if (itemList.get(position).getVideo().getVideoLength().contains(":") || itemList.get(position).getVideo().getVideoLength().contains(".")) {
                            holder.lengthText.setText(itemList.get(position).getVideo().getVideoLength() + "时长");
                        } else {
                            String timeformat = VideoTimeFormatter.formatTime(Long.parseLong(itemList.get(position).getVideo().getVideoLength()) * 1000) + "时长";
                            holder.lengthText.setText(timeformat);
                        }
                    } else {
                        holder.lengthText.setText("");
                    }
                    // A study count of 0 hides both the count and the dot shown beside it.
                    if (itemList.get(position).getVideo().studyNum == 0) {
                        holder.studyNumText.setVisibility(View.GONE);
                        holder.pointIcon.setVisibility(View.GONE);
                    } else {
                        holder.studyNumText.setVisibility(View.VISIBLE);
                        holder.pointIcon.setVisibility(View.VISIBLE);
                        holder.studyNumText.setText(itemList.get(position).getVideo().studyNum + "人学习");
                    }
                    // Selection icons appear only in edit mode, and the checked or unchecked
                    // drawable follows the item's selected flag.
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        if (itemList.get(position).isSelected()) {
                            holder.selectIcon.setImageResource(com.evdanix.video.ResIds.DrawableRes2.kchc_1_3x);
                        } else {
                            holder.selectIcon.setImageResource(com.evdanix.video.ResIds.DrawableRes2.kchc_2_3x);
                        }
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    titleHolder.titleText.setText("第" + itemList.get(position).getVideo().getMyChapterId() + "章:" + itemList.get(position).getVideo().getChapterName());
                    break;
            }
            return convertView;
        }

        private class ItemHolder {
            private ImageView selectIcon;//选中状态
            private TextView titleText,//视频标题
                    lengthText, //视频时长
                    studyNumText; //学习人数
            private ImageView pointIcon;
        }

        private class TitleHolder {
            private TextView titleText;
        }
    }

    /**
     * One list row: type 0 is a playable, selectable video, and type 1 is a chapter header built
     * from the first video of that chapter. selected starts false on every rebuild, because
     * loadVideoList creates fresh items.
     */
    public class CacheItem {
        private DownLoadVideo video;
        private boolean selected = false;
        private int type = 0;   //类型

        public DownLoadVideo getVideo() {
            return video;
        }

        public void setVideo(DownLoadVideo video) {
            this.video = video;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Handed to DownloadPopup: its close button hides the popup, and its path button opens the
     * chooser only when initParams found an external card.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(view.getId() == com.evdanix.video.ResIds.IdRes2.pop_close_fl){                                                  //隐藏缓存对话框
                toggleCachePopup();
            }else if(view.getId() == com.evdanix.video.ResIds.IdRes2.pop_down_choosepath_tv)//选择存储路径
            {
                if(hasExternalSd){
                    showPathChooser();
                }else{
                    ToastUtils.showToast(context,"您的手机缺少外置SD卡,无法选择!",0);
                }
            }
        }
    };
}
