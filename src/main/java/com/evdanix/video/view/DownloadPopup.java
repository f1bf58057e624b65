/*
 * Shows a full-width popup that lists a course's lectures, optionally grouped under chapter
 * headers, and turns a tap on a lecture into a queued video download. A tap passes a throttle,
 * network and mobile-data checks and a VIP check. addToDownload then resets the retry count and
 * calls requestVideoUrl, which asks the video service for URLs on an IO thread and retries with
 * the other dataRes value on failure. On success addCacheTask builds a DownloadInfoBean for
 * VideoDownloadUtils, stores a DownLoadVideo row through the DAO, and refreshes the badge and the
 * list. LectureAdapter reads the lectures, chapterTitles and chapterPositions lists that loadData
 * builds, plus each lecture's DAO state, to draw its rows.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.video.DialogActivity;
import com.evdanix.video.ResIds;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.videoplay.VideoSizeUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list state shared by loadData, the click handler and LectureAdapter. lectures is
 * indexed by list position, so after it is rebuilt the adapter must be notified, as refresh does.
 */
public class DownloadPopup extends PopupWindow {
    private Context activity;
    private Context appContext;
    private View anchorView;
    private View popView;

    private RelativeLayout headLayout;
    private FrameLayout closeLayout;
    private FrameLayout cacheManageLayout;
    private TextView downNumText;
    private TextView chooseText;
    public ListView listView;
    private int skuId;
    private int courseId;
    private String source;
    private UserVideoInfo userVideoInfo;
    private int userId;
    private int dicCodeId;
    private List<Chapters> chapters;
    /**
     * Number of real lectures, not counting chapter placeholders; in chapter mode getCount adds
     * chapterTitles.size() to it.
     */
    private int lectureCount;
    /**
     * Rows in display order. In chapter mode each chapter contributes an empty Lecture placeholder
     * before its lectures, so an index here equals a ListView position.
     */
    private List<Lecture> lectures;
    private List<String> chapterTitles;
    /**
     * For chapter i, the list position of the header that follows it, which is chapter i+1's
     * header; the last chapter's entry equals the row count and matches no row.
     */
    private List<Integer> chapterPositions;
    private LectureAdapter adapter;
    private DownLoadVideoDao downloadVideoDao;
    private String diccodeName;
    /**
     * Positions queued during this popup's lifetime; after each add its size is written to the
     * "downloadsize" preference.
     */
    public List<Integer> downloadedPositions = new ArrayList<>();
    private int popupHeight; //弹窗的高度
    /**
     * Taken from the host activity's SD card flag; only when true does addToDownload consult the
     * stored storage choice.
     */
    private boolean saveToSd = false;
    private TextView titleLayout;
    private int videoLine = 1;
    /**
     * Passed as currentRes to every URL request; nothing in this class changes it from 1.
     */
    private int downloadLineType = 1;
    private VideoListDao videoListDao;
    private String coverUrl;
    public int clickedPosition; //点击的position
    /**
     * Time of the last accepted tap; taps less than 2000 ms after it are rejected.
     */
    private long lastClickTime = 0;
    /**
     * Retry counter per lecture id for URL requests. addToDownload sets it to 0, retryOtherRes
     * raises it, and addCacheTask removes it.
     */
    private HashMap<Long,Integer> retryCounts = new HashMap<>();
    private String chapterName;

    /**
     * Storage chooser popup; it stays null until showChoosePath first runs.
     */
    public PopupWindow pathPopup = null;

    /**
     * listener receives clicks on the close button, the cache-manager button and the choose-path
     * text. apiSource "VideoPlay" selects the player layout and any other value selects the
     * cache-center layout.
     */
    public DownloadPopup(Activity activity, View.OnClickListener listener,
                         String apiSource, View anchorView, int skuId, int courseId, int diccodeId) {
        super(activity);
        this.activity = activity;
        this.source = apiSource;
        this.anchorView = anchorView;
        this.skuId = skuId;
        this.dicCodeId = diccodeId;
        this.courseId = courseId;
        appContext = activity.getApplicationContext();
        VideoDownloadUtils.getInstance();
        lectures = new ArrayList<>();
        chapterTitles = new ArrayList<>();
        chapterPositions = new ArrayList<>();
        retryCounts =  new HashMap<>();
        //弹窗视图获得
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout size is ignored; the popup's width and
        // height are set below instead.
        popView = inflater.inflate(ResIds.LayoutRes.video_download_pop, null);
        //弹窗头获得
        headLayout = (RelativeLayout) popView.findViewById(ResIds.IdRes2.head_rl);
        closeLayout = (FrameLayout) popView.findViewById(ResIds.IdRes2.pop_close_fl);
        listView = (ListView) popView.findViewById(ResIds.IdRes2.lv_download_video);
        cacheManageLayout = (FrameLayout) popView.findViewById(ResIds.IdRes2.po_down_hcgl);
        downNumText = (TextView) popView.findViewById(ResIds.IdRes2.pop_down_num_tv);
        chooseText = (TextView) popView.findViewById(ResIds.IdRes2.pop_down_choosepath_tv);
        titleLayout = (TextView) popView.findViewById(ResIds.IdRes2.pop_down_bar_title);

        //监听
        closeLayout.setOnClickListener(listener);
        cacheManageLayout.setOnClickListener(listener);
        chooseText.setOnClickListener(listener);
        //更新缓存数量
        updateDownNum();

        // The host activity is cast according to source, so an activity of the other type throws
        // ClassCastException here.
        if(this.source.equals("VideoPlay")){
            cacheManageLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            saveToSd = ((VideoPlayActivity)activity).sdCardAvailable;
        }else{
            cacheManageLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            saveToSd = ((NewHasCacheActivity)activity).isSdCardAvailable;
        }

        // Target SDK 21 uses a 70 dp header and does not subtract the status bar, while other
        // targets use a 50 dp header and subtract it. For example, in the player with a 1920 px
        // screen, a 608 px 16:9 video area and a 72 px status bar, the height is 1920 - 608 - 72 =
        // 1240 px.
        if (appContext.getApplicationInfo().targetSdkVersion == 21) {
            //target为21时的逻辑
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NetworkUtils2.dipToPx(appContext,70.0F)));
            if(this.source.equals("VideoPlay")){
                //在视频播放页显示
                popupHeight = NetworkUtils2.getScreenHeight(activity) - VideoSizeUtils.getVideoSize(appContext,16,9).height;
            }else{
                //在缓存中心显示
                popupHeight =NetworkUtils2.getScreenHeight(activity);
            }
        } else {
            //target不为21时的逻辑
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NetworkUtils2.dipToPx(appContext,50.0F)));
            if(this.source.equals("VideoPlay")){
                //在视频播放页显示
                popupHeight = NetworkUtils2.getScreenHeight(activity) - VideoSizeUtils.getVideoSize(appContext,16,9).height - NetworkUtils2.getStatusBarHeight(appContext);
            }else{
                //在缓存中心显示
                popupHeight = NetworkUtils2.getScreenHeight(activity) - NetworkUtils2.getStatusBarHeight(appContext);
            }
        }

        // Width fills the screen and height is popupHeight; focusable and outside touchable let
        // the popup take key events and close on a tap outside it.
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(ResIds.StyleRes.popupAnimation);
        // 0xb0000000 is black with alpha 0xb0, giving a translucent backdrop behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // DAOs are set before loadData creates the adapter, because getView queries
        // downloadVideoDao for every lecture row.
        initDaos();
        loadData();
    }

    /**
     * In the player the activity's existing DAOs are reused; elsewhere a new DownLoadVideoDao and
     * the VideoListDao singleton are used.
     */
    private void initDaos() {
        if ("VideoPlay".equals(source)) {
            downloadVideoDao = ((VideoPlayActivity) activity).downLoadVideoDao;
            videoListDao = ((VideoPlayActivity) activity).videoListDao;
        } else {
            downloadVideoDao = new DownLoadVideoDao(activity);
            videoListDao = VideoListDao.getInstence(activity);
        }
    }


    /**
     * Rebuilds lectures, chapterTitles, chapterPositions and lectureCount from the local course
     * data for the current user. It creates the adapter on the first call and installs the click
     * handler again. It does not notify the adapter itself; refresh does that.
     */
    public void loadData() {
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(activity);//数据库用户信息
        userId = userVideoInfo.getUserId();
        videoLine = VideoDownloadUtils.getInstance().getVideoLine(activity);
        //按照章节显示
        lectureCount = 0;
        chapters = new ArrayList<>();
        // Example with chapters of 3 and 2 lectures: rows are header 0, lectures 1 to 3, header 4,
        // lectures 5 and 6. chapterPositions becomes [4, 7] and getCount returns 5 + 2 = 7.
        if (userVideoInfo.isShowChapterName()) {
            chapters = VideoListDao.getInstence(activity).getData(activity, userVideoInfo).getChapters();
            chapterTitles.clear();
            chapterPositions.clear();
            lectures.clear();
            // Headers and lectures share one list so that a list position indexes lectures
            // directly. A chapter with no lectures still adds a placeholder, a title and a
            // position entry.
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).lectures != null) {
                    lectureCount += chapters.get(i).lectures.size();
                }
                // lectureCount already includes chapter i here, so lectureCount + i + 1 is the row
                // just past chapter i's lectures, where the next header sits.
                chapterPositions.add(lectureCount + i + 1);

                // Titles are numbered from 1 in chapter order; index 0 is shown at row 0.
                chapterTitles.add("第" + (i + 1) + "章：" + chapters.get(i).chapterName);

                //将章节头占位和lectures放在同一个list中，便于后面头部对应查找
                if (userVideoInfo != null && userVideoInfo.isShowChapterName()){
                    lectures.add(new Lecture());
                }
                if(chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0){
                    lectures.addAll(chapters.get(i).lectures);
                }
            }
        } else {
            //按照不用章节显示
            List<Lecture> localLectures = VideoListDao.getInstence(activity).getData(activity, courseId,
                    dicCodeId, false).getLectures();
            if(localLectures != null){
                lectures.clear();
                lectures.addAll(localLectures);
                lectureCount = lectures.size();
            }
        }

        // The adapter is created only once and reads the fields directly, so later calls only need
        // to rebuild the lists.
        if (adapter == null) {
            adapter = new LectureAdapter();
            listView.setAdapter(adapter);
        }

        // Set again on every loadData call, replacing the previous handler, so only one is active.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //列表显示
                if(userVideoInfo != null && userVideoInfo.isShowChapterName()){
                    if (position == 0) {//第一位为头，直接跳过
                        return;
                    }
                    for (int i = 0; i < chapterPositions.size(); i++) {
                        if (chapterPositions.get(i) == position) {//章节的position
                            return;
                        }
                    }
                }

                // Recorded before the throttle check, so a rejected tap still updates
                // clickedPosition.
                clickedPosition = position;

                long clickTime = System.currentTimeMillis();
                // lastClickTime only moves on an accepted tap, so a stream of fast taps stays
                // blocked until two seconds after the last accepted one.
                if ((clickTime - lastClickTime) < 2 * 1000) {
                    ToastUtils.showToast(activity, "别着急，别点那么快...", Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = clickTime;

                // On mobile data the download proceeds only if mobile-data caching is allowed,
                // with a warning toast, or if the "isgoonvideo" flag is set. Otherwise
                // DialogActivity is opened and nothing is queued.
                if (NetworkUtils2.isNetworkConnected(activity)) {//网络可用
                    if (!"WIFI".equals(NetworkUtils2.getNetworkType(activity))) {//移动网络
                        boolean isallow234 = PreferenceUtils.getBoolean(activity, "is_start_234cache", false);
                        if (!isallow234) {//不允许234中用流量缓存
                            boolean isGoOn = PreferenceUtils.getBoolean(activity, "isgoonvideo", false);
                            if (!isGoOn) {
                                showDialogActivity();
                            } else {
                                checkAndDownload(position);
                            }
                        } else {//允许234用流量缓存
                            Toast.makeText(activity, activity.getString(ResIds.StringRes2.allow234_warn), Toast.LENGTH_LONG).show();
                            checkAndDownload(position);
                        }
                    }else{
                        checkAndDownload(position);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(ResIds.StringRes2.video_nonet), Toast.LENGTH_LONG).show();
                }

        }});
    }

    /**
     * Ignores positions past the list. Otherwise it starts the download with dataRes 2 when the
     * lecture may be downloaded by this user.
     */
    public void checkAndDownload(int position) {
        if (position >= lectures.size()) {
            return;
        }
        // A lecture of type 0 is allowed for any user; a lecture of any other type needs
        // isVipUser().
        if(lectures.get(position).getType() != 0 && userVideoInfo.isVipUser() || lectures.get(position).getType() == 0){
            addToDownload(position,2);
        }else { //vip视频且不是vip用户
            ToastUtils.showToast(activity, "vip视频，非vip用户暂不提供下载，请开通会员下载", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets this lecture's retry counter, then requests the URL. When an SD card is present and
     * no storage choice has been made, the chooser opens instead and nothing is queued; later taps
     * use the stored choice.
     */
    public void addToDownload(int position,int dataRes){
        Log.e("Pop_download"," dowloadaddVideo position:" + position +" datares:" + dataRes);
        retryCounts.put(lectures.get(position).getId(),0);
        if (saveToSd) {
            boolean isHasChoosePath = StorageUtils.hasChosenPath(activity); //true表示已经选择过
            // isShowFeedBack is set whenever an SD card is present, whether or not a path was
            // already chosen.
            PreferenceUtils.putBoolean(activity, "isShowFeedBack", true);
            if (isHasChoosePath) {
                requestVideoUrl(StorageUtils.isSaveToSd(activity) ,position,courseId,lectures.get(position).getId(),dataRes,downloadLineType);
            } else {
                showChoosePath(anchorView);
            }
        } else {
            requestVideoUrl(false ,position,lectures.get(position).getCourseId(),lectures.get(position).getId(),dataRes,downloadLineType);
        }
    }

    /**
     * Opened on mobile data when caching there is not allowed; the popup itself does nothing
     * further.
     */
    public void showDialogActivity() {
        Intent intent = new Intent(activity, DialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The badge is refreshed first, then the lists are rebuilt, and only then is the adapter
     * notified, so the rows match the new lists.
     */
    public void refresh() {
        updateDownNum();
        loadData();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 拼接出url进行请求，获取到下载地址
     *
     * @param saveToSd 是否保存到sd卡
     * @param position list列表中的点击下的的第几条数据
     * @param courseId 课程id
     * @param lectureId 点击的哪一条视频详情的id
     * @param dataRes 清晰度参数，重试时在1和2之间切换
     * @param currentRes 线路
     */
    private void requestVideoUrl(final boolean saveToSd,final int position, final int courseId, final long lectureId, final int dataRes,final int currentRes) {
        Observable<BaseModle<List<VideoUrlBean>>> observable = ApiClient.getVideoService(activity).getVideoUrl(courseId,lectureId,dataRes,currentRes,2);
        Observer o = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Every request registers its disposable under the same key,
                // "popdownloadVideoUrl".
                DownloadManager.getInstance().addDisposable("popdownloadVideoUrl", disposable);
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors count against the same retry limit as bad response
                // states.
                Log.e("newvideopath",e.toString());
                retryOtherRes();
            }

            // The counter reaches 2 after two failed retries. After that, a third failure shows
            // a toast and stops, so there are at most three requests per attempt.
            private void retryOtherRes() {
                // Example for a lecture starting at dataRes 2: addToDownload sets its count to 0.
                // The first failure sets 1 and retries with dataRes 1, the second sets 2 and
                // retries with 2, and the third finds 2 > 1 and shows the cache_video_noadd toast.
                if(retryCounts.get(lectureId) != null && retryCounts.get(lectureId) > 1){
                    ToastUtils.showToast(activity,activity.getString(ResIds.StringRes2.cache_video_noadd), Toast.LENGTH_SHORT);
                }else{
                    // Handles a lecture with no entry, for example one removed by addCacheTask
                    // after an earlier success.
                    if (retryCounts.get(lectureId) == null ){
                        retryCounts.put(lectureId,1);
                    }else {
                        retryCounts.put(lectureId,retryCounts.get(lectureId) + 1);
                    }
                    // dataRes flips between 1 and 2 on each retry; saveToSd, position, courseId
                    // and currentRes are carried over unchanged.
                    requestVideoUrl(saveToSd,position, courseId, lectureId,dataRes == 1 ? 2 : 1,currentRes);
                }
            }

            public void handleResponse(BaseModle<List<VideoUrlBean>> response) {
                switch (response.getState()){
                    case -1:
                    // States -1 and 1, and state 0 with an empty resInfo, retry with the other
                    // dataRes, with the same limit as onError.
                    case 1:
                        retryOtherRes();
                        break;
                    case 0:
                        if(response.getResInfo() != null && response.getResInfo().size() > 0 ){
                            //按清晰度升序排序
                            Comparator comparator = new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    VideoUrlBean voLhs = (VideoUrlBean) lhs;
                                    VideoUrlBean voRhs = (VideoUrlBean) rhs;
                                    if (voLhs.getVideoDefinition() < voRhs.getVideoDefinition()) {
                                        return -1;
                                    } else if (voLhs.getVideoDefinition() == voRhs.getVideoDefinition()) {
                                        return 0;
                                    } else if (voLhs.getVideoDefinition() > voRhs.getVideoDefinition()) {
                                        return 1;
                                    }

                                    return 0;
                                }
                            };
                            Collections.sort(response.getResInfo(), comparator);

                            // Picks the second-lowest definition if its URL is non-empty, else the
                            // lowest. For definitions [3, 1, 2], the list sorts to [1, 2, 3] and
                            // the entry with definition 2 is used.
                            List<VideoUrlBean> beans = response.getResInfo();
                            String videoUrl = "";
                            if(beans.size() > 1 && beans.get(1) != null && !TextUtils.isEmpty(beans.get(1).getVideoUrl())){
                                videoUrl = beans.get(1).getVideoUrl();
                            }else{
                                videoUrl = beans.get(0).getVideoUrl();
                            }
                            // The dataRes that succeeded is passed on; it is stored as the task's
                            // current node and sent in the analytics event.
                            addCacheTask(videoUrl,position,saveToSd,dataRes);
                        }else{
                            retryOtherRes();
                        }
                        break;
                    // Any other state is ignored silently.
                    default:
                        break;
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // Results arrive on the main thread, so handleResponse and addCacheTask can update views
        // and show toasts directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Turns a resolved URL into a queued download for the lecture at position. It copies course,
     * chapter and cover data into a DownloadInfoBean for the download engine and into a
     * DownLoadVideo row for the list state. If a row already exists, it only reports whether that
     * copy is finished or still in progress.
     */
    private void addCacheTask(String downloadUrl,int position,boolean saveToSd,int dataRes) {
        Course mcourse = videoListDao.getCourseById(activity, lectures.get(position).getDicCodeId(),lectures.get(position).getCourseId());
        // The popup's courseId and dicCodeId fields now hold this lecture's values, and the
        // permission check and both records below use them.
        courseId = lectures.get(position).courseId;
        dicCodeId = lectures.get(position).dicCodeId;

        // The retry entry is dropped as soon as a URL is in hand, before any of the checks below.
        retryCounts.remove(lectures.get(position).id);

        // When no course is found, diccodeName and coverUrl keep the values set for an earlier
        // lecture, or null.
        if (mcourse != null) {
            diccodeName = mcourse.getTitle();
            coverUrl = mcourse.getCoverUrl();
        }

        // When ActionDispatcher refuses this dicCodeId and courseId pair, the method ends with no
        // toast and nothing queued.
        if (ActionDispatcher.getInstance().isAllowed(dicCodeId, courseId)) {
            Lecture lecture = lectures.get(position);
            String lectureId = String.valueOf(lecture.id);
            String videoUrlStr = lecture.videoUrl;
            lecture.getLsUuId();
            lecture.getLsVideoId();
            CachePathUtils.getPathFromUrl(videoUrlStr);
            String lectureName = lecture.lectureName;
            String lectureHandoutsUrl = lecture.getLectureHandoutsUrl();
            String video_size = lecture.videoSize;
            long duiaId = lecture.getId();
            // This event is sent on every attempt that passes the permission check, including ones
            // later found to be duplicates or offline.
            Map<String, String> map1 = new HashMap<>();
            map1.put("videoId",String.valueOf(lecture.id));
            map1.put("skuId", String.valueOf(skuId));
            map1.put("line",String.valueOf(dataRes));
            MobclickAgent.onEvent(activity, "video_down_add",map1);
            if (NetworkUtils2.isNetworkConnected(activity)) {
                // The file is named after the lecture id; lecture 1024, for example, is saved as
                // 1024.mp4 in the directory CachePathUtils returns.
                String dirPath = CachePathUtils.getDownloadDir(activity, lecture, saveToSd == true) + "/";
                String filePath = dirPath + lectureId + ".mp4";
                CachePathUtils.prepareFile(filePath);

                Log.e("Pop_download","getLeDownloadUrl downloadpath :" + filePath + " videourl：" + downloadUrl+" sku："+skuId + " userid："+userId);
                // A lecture already in the DAO is not queued again; the else branch reports its
                // state instead.
                if (!downloadVideoDao.findBoolean(Integer.valueOf(lectureId))) {
                    DownloadInfoBean  Aliyan_downloadInfo = new DownloadInfoBean();
                    Aliyan_downloadInfo.setDownloadUrl(downloadUrl);
                    Aliyan_downloadInfo.setVideoSize(video_size);
                    Aliyan_downloadInfo.setFileName(lectureName);
                    Aliyan_downloadInfo.setFileSavePath(dirPath + lectureId + ".mp4");
                    Aliyan_downloadInfo.setVideoId(lectureId);
                    Aliyan_downloadInfo.setAutoResume(true);
                    Aliyan_downloadInfo.setAutoRename(false);
                    Aliyan_downloadInfo.setSkuId(skuId);
                    Aliyan_downloadInfo.setDiccodeId(dicCodeId);
                    Aliyan_downloadInfo.setDiccodeName(diccodeName);
                    Aliyan_downloadInfo.setPicpath(coverUrl);
                    Aliyan_downloadInfo.setCourseId(courseId);
                    Aliyan_downloadInfo.setCurrentNode(dataRes);
                    Aliyan_downloadInfo.setVideoType(0);
                    VideoDownloadUtils.addDownTaskInfo(Aliyan_downloadInfo);
                    Toast.makeText(activity, "成功添加到缓存列表~", Toast.LENGTH_SHORT).show();

                    // The row is written only after the task is handed to VideoDownloadUtils, and
                    // only if it is still absent.
                    if (!downloadVideoDao.findBoolean(Integer.valueOf(lectureId))) {
                        DownLoadVideo videoInfo = new DownLoadVideo();
                        videoInfo.setDuiaId(duiaId);
                        videoInfo.setTitle(lectureName);
                        videoInfo.setSkuId(skuId);
                        videoInfo.setDiccodeId(dicCodeId);
                        videoInfo.setDiccodeName(diccodeName);
                        videoInfo.setCourseId(courseId);
                        videoInfo.setVideoSize(video_size);
                        videoInfo.setVideoPath(videoUrlStr);
                        videoInfo.setLecturePath(lectureHandoutsUrl);
                        videoInfo.setUserId(userId);
                        videoInfo.setIsSavedSD(saveToSd);
                        videoInfo.setFilePath(filePath);
                        // Stored as the string "false", which getView shows as 下载中 until the row's
                        // state changes.
                        videoInfo.setDownloadState(false + "");
                        videoInfo.setChapterId(lecture.getChapterId());
                        videoInfo.setCoursePicPath(coverUrl);
                        videoInfo.setLectureOrder(lecture.getLectureOrder());
                        videoInfo.setVideoType(0);
                        videoInfo.setId(duiaId);

                        // In chapter mode the chapter id and name are stored only when a chapter
                        // is found for the lecture id.
                        if (userVideoInfo.isShowChapterName()) {
                            int myChapterId = videoListDao.getMyChapterIdByVideoId(lecture, activity);
                            Chapters chapter = videoListDao.getChapterByLectureId(activity, duiaId);
                            if (chapter != null) {
                                chapterName = chapter.getChapterName();
                                videoInfo.setMyChapterId(myChapterId);
                                videoInfo.setChapterName(chapterName);//将章节名称存储到数据库中
                            }
                        }

                        videoInfo.setVideoLength(lectures.get(position).videoLength);
                        videoInfo.setStudyNum(lectures.get(position).studyNum);

                        downloadVideoDao.add(videoInfo);
                    }
                    // A position is appended on each successful add, so the "downloadsize" value
                    // keeps growing even when the list is rebuilt.
                    downloadedPositions.add(position);
                    PreferenceUtils.putInt(activity, "downloadsize", downloadedPositions.size());

                    //缓存打点
                    TrackReporter.addVideoDownload(userVideoInfo.getUserId(),lectureId,diccodeName,userVideoInfo.getSkuId(),lectures.get(position).getType());
                    //友盟打点
                    Map<String ,String> map = new HashMap<>();
                    map.put("video_down_num_all","全部用户");
                    map.put("video_down_num_user",userVideoInfo.isVipUser()? "vip" : "非vip" );
                    map.put("video_down_num_sku",String.valueOf(userVideoInfo.getSkuId()));
                    MobclickAgent.onEvent(activity, "video_down_num",map);

                } else {
                    if (downloadVideoDao.findVideoDownFinish(Integer.valueOf(lectureId))){
                        ToastUtils.showToast(activity,activity.getString(ResIds.StringRes2.cache_video_down), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(activity,activity.getString(ResIds.StringRes2.cache_video_exits), Toast.LENGTH_SHORT);
                    }

                }
                // The free-space warning is checked after every online attempt, including
                // duplicates, against whichever storage the download targets, with a threshold of
                // 500.
                if (saveToSd){
                    if (StorageUtils2.getSdCardFreeSize(activity)  < 500){
                        ToastUtils.showToast(activity,activity.getString(ResIds.StringRes2.cache_size_less_500), Toast.LENGTH_LONG);
                    }
                } else {
                    if (StorageUtils2.getPhoneFreeSize() < 500){
                        ToastUtils.showToast(activity,activity.getString(ResIds.StringRes2.cache_size_less_500), Toast.LENGTH_LONG);
                    }
                }
                // The badge and list are refreshed so the new row shows its downloading state at
                // once.
                updateDownNum();

                adapter.notifyDataSetChanged();
            } else {
                // Offline at this point, only the no-network toast is shown; the analytics event
                // above has already been sent.
                ToastUtils.showToast(activity, activity.getResources().getString(ResIds.StringRes2.ssx_no_net), Toast.LENGTH_SHORT);
            }
        }

    }


    //更新缓存数量
    private void updateDownNum(){
        // Shows the size of queryAllDowninginfo(0), capped as "99+" above 99, and hides the badge
        // when the result is empty or null. INVISIBLE keeps the badge's space in the layout.
        if (downNumText != null){
            if (VideoDownloadUtils.queryAllDowninginfo(0) != null && VideoDownloadUtils.queryAllDowninginfo(0).size() > 0){
                downNumText.setVisibility(View.VISIBLE);
                if (VideoDownloadUtils.queryAllDowninginfo(0).size() > 99){
                    downNumText.setText("99+");
                } else {
                    downNumText.setText(VideoDownloadUtils.queryAllDowninginfo(0).size()+"");
                }
            } else {
                downNumText.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Shows a full-screen chooser over v. The storage currently stored is drawn in the
     * video_bottom color and the other option in the alternate color.
     */
    public void showChoosePath(View v) {
        View view = LayoutInflater.from(activity).inflate(ResIds.LayoutRes.video_dialog_choose_path,null);
        final TextView tv_phone = (TextView) view.findViewById(ResIds.IdRes2.tv_space_phone1);
        final TextView tv_sdcard = (TextView) view.findViewById(ResIds.IdRes2.tv_space_sd1);
        if (StorageUtils.isSaveToSd(activity)){
            tv_phone.setTextColor(ContextCompat.getColor(activity, ResIds.ColorRes2.download_video_ing_numtv_color));
            tv_sdcard.setTextColor(ContextCompat.getColor(activity, ResIds.ColorRes2.video_bottom));
        } else {
            tv_phone.setTextColor(ContextCompat.getColor(activity, ResIds.ColorRes2.video_bottom));
            tv_sdcard.setTextColor(ContextCompat.getColor(activity, ResIds.ColorRes2.download_video_ing_numtv_color));
        }
        //弹窗视图获得
        pathPopup = new PopupWindow(
                view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        pathPopup.setFocusable(true);
        pathPopup.setOutsideTouchable(true);
        pathPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        // The choice is marked as made as soon as the chooser opens, so closing it by an outside
        // tap still makes the next addToDownload skip the chooser and use the stored setting.
        StorageUtils.setChosenPath(activity, true);

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing only stores the setting and closes the chooser; the lecture is not
                // queued until it is tapped again.
                StorageUtils.setSaveToSd(activity,false);
                pathPopup.dismiss();
            }
        });

        tv_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtils.setSaveToSd(activity,true);
                pathPopup.dismiss();
            }
        });

    }

    /**
     * Draws two row types from the shared lists: type 0 for chapter headers over placeholder
     * Lectures and type 1 for lectures. Because headers take slots in lectures, a row position
     * indexes lectures directly.
     */
    private class LectureAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSection{

        private LayoutInflater inflater;

        public LectureAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // In chapter mode each chapter adds one header row.
            if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                return lectureCount + chapterTitles.size();//带章节名称
            }
            return lectureCount;//不带章节名称
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 and each chapterPositions entry are headers; without chapter mode every
            // row is a lecture.
            if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                if (position == 0) { //position为0一定是标题
                    return 0;
                } else {
                    for (int i = 0; i < chapterPositions.size(); i++) {
                        if (position == chapterPositions.get(i)) {
                            return 0;
                        }
                    }
                }
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            LectureHolder lectureHolder = null;
            TitleHolder titleHolder = null;
            // The view type decides the layout and holder. With getViewTypeCount returning 2, a
            // recycled view always carries the holder for its own type.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        titleHolder = new TitleHolder();
                        convertView = inflater.inflate(ResIds.LayoutRes.video_download_title_lv_item, parent, false);
                        titleHolder.titleView = (TextView) convertView.findViewById(ResIds.IdRes2.tv_video_title);
                        convertView.setTag(titleHolder);
                        break;

                    case 1:
                        lectureHolder = new LectureHolder();
                        convertView = inflater.inflate(ResIds.LayoutRes.video_download_lv_item, parent, false);
                        lectureHolder.titleView = (TextView) convertView.findViewById(ResIds.IdRes2.tv_video_title);
                        lectureHolder.cacheStateView = (TextView) convertView.findViewById(ResIds.IdRes2.tv_show_downloadCacheState);
                        lectureHolder.stateIcon = (ImageView) convertView.findViewById(ResIds.IdRes2.iv_video_state_1);
                        lectureHolder.sizeView = (TextView) convertView.findViewById(ResIds.IdRes2.tv_download_size);
                        convertView.setTag(lectureHolder);
                        break;

                }
            } else {
                switch (type) {
                    case 0:
                        titleHolder = (TitleHolder) convertView.getTag();
                        break;

                    case 1:
                        lectureHolder = (LectureHolder) convertView.getTag();
                        break;

                }
            }

            switch (type) {
                case 0:
                    // Row 0 shows the first title. A header at chapterPositions[i] belongs to
                    // chapter i+1, so it shows chapterTitles[i + 1]; the bound check skips the
                    // last entry, which has no following chapter.
                    if (position == 0) {//最顶端
                        titleHolder.titleView.setText(chapterTitles.get(position));
                    } else {
                        for (int i = 0; i < chapterPositions.size(); i++) {
                            if (position == chapterPositions.get(i)){
                                if (i+1 < chapterTitles.size()){
                                    titleHolder.titleView.setText(chapterTitles.get(i + 1));
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // Rows past the end of lectures are returned without being filled.
                    if (position >= lectures.size()) return convertView;
                    lectureHolder.titleView.setText(lectures.get(position).lectureName);

                    // The download state string from the DAO, which picks the label further down.
                    String state = downloadVideoDao.find(lectures.get(position).getId());

                    // For a signed-in user (id above 0), an UploadBean with isFinish 1 selects
                    // xiazai_1_3x and the yikan title color. Otherwise, and for signed-out users,
                    // xiazai_2_3x and the weikan color are used.
                    if (userVideoInfo.getUserId() > 0){
                        UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectures.get(position).getId(), userVideoInfo.getUserId(),activity);
                        if (uploadBean != null) {
                            if (uploadBean.getIsFinish() == 1){
                                lectureHolder.stateIcon.setImageResource(ResIds.DrawableRes2.xiazai_1_3x);
                                lectureHolder.titleView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.pop_down_videoname_yikan_tv));
                            } else {
                                lectureHolder.stateIcon.setImageResource(ResIds.DrawableRes2.xiazai_2_3x);
                                lectureHolder.titleView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.pop_down_videoname_weikan_tv));
                            }
                        } else {
                            lectureHolder.stateIcon.setImageResource(ResIds.DrawableRes2.xiazai_2_3x);
                            lectureHolder.titleView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.pop_down_videoname_weikan_tv));
                        }
                    }else {
                        lectureHolder.stateIcon.setImageResource(ResIds.DrawableRes2.xiazai_2_3x);
                        lectureHolder.titleView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.pop_down_videoname_weikan_tv));
                    }

                    // "" means no row, "true" means finished and "false" means queued, while "1"
                    // is handled like no row. Any other value leaves the recycled view's
                    // visibility as it was.
                    if ("".equals(state)) {//没有下载进入数据库
                        lectureHolder.cacheStateView.setVisibility(View.GONE);
                        lectureHolder.sizeView.setVisibility(View.VISIBLE);
                    } else if("true".equals(state)){//下载进入数据库并完成下载
                        lectureHolder.cacheStateView.setVisibility(View.VISIBLE);
                        lectureHolder.sizeView.setVisibility(View.GONE);
                        lectureHolder.cacheStateView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.video_state_yilixian_bg));
                        lectureHolder.cacheStateView.setText("已缓存");
                    }else if ("false".equals(state)) { //判断数据库中这条数据是否正在下载
                        lectureHolder.cacheStateView.setVisibility(View.VISIBLE);
                        lectureHolder.sizeView.setVisibility(View.GONE);
                        lectureHolder.cacheStateView.setText("下载中");
                        lectureHolder.cacheStateView.setTextColor(activity.getResources().getColor(ResIds.ColorRes2.video_state_dowing_bg));
                    }else if("1".equals(state)){
                        lectureHolder.cacheStateView.setVisibility(View.GONE);
                        lectureHolder.sizeView.setVisibility(View.VISIBLE);
                    }

                    // 大小为空则不显示大小
                    if (TextUtils.isEmpty(lectures.get(position).getVideoSize())){
                        lectureHolder.sizeView.setVisibility(View.GONE);
                    }

                    break;
            }
            return convertView;
        }


        @Override
        public boolean isPinnedSection(int position) {
            return position == 0;
        }

    }

    /**
     * Caches a lecture row's views so recycled rows skip findViewById.
     */
    private class LectureHolder {
        TextView titleView;
        TextView cacheStateView;
        ImageView stateIcon;
        TextView sizeView;
    }

    private class TitleHolder {
        TextView titleView;
    }

    /**
     * Reloads only the user record. The lists keep the layout loadData built, while getCount,
     * getItemViewType and the click handler read the new record immediately.
     */
    public void refreshUser(){
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(activity);
    }

}
