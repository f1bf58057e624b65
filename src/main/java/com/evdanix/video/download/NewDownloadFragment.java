/*
 * Shows the unfinished video downloads as a list with progress for each row. Tapping a row starts,
 * pauses or retries that download, and an edit mode lets the user select rows and delete them. A
 * footer compares the size of the cache with the free storage. The fragment keeps no rows of its
 * own: the adapter reads VideoDownloadUtils.queryAllDowninginfo(0) again for every count, item and
 * view, and each DownloadItemHolder refreshes the footer whenever it binds a row. A failed row
 * either rebuilds its save path and restarts, or goes through retryDownload and requestVideoUrl,
 * which gets URLs for one line, falls back once to the other line, and passes the chosen URL to
 * applyDownloadUrl.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.os.Bundle;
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
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheFragment;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.manager.DownloadManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.ConnectionUtils;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.video.utils.CachePathUtils;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Several handlers share this state. downloadList, allSelected and selectedCount hold the
 * edit-mode selection and are used by the item-click handler, onClick and the delete dialog.
 * retryCount, lastVideoId and urlLineSwitched limit how often a failed download is requested
 * again.
 */
public class NewDownloadFragment extends BaseFragment {
    public LinearLayout backView;
    public TextView selectAllText;
    public TextView removeText;
    public TextView startAllText;
    public TextView stopAllText;
    public ListView downloadListView;
    private Context context;
    private NewDownloadFragment.DownloadAdapter adapter;
    private List<DownloadInfoBean> downloadList;
    private TextView cacheSizeText;
    private ProgressBar footProgress;
    private LinearLayout editLayout;
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    private ImageView bottomLineView;
    /**
     * Read once in initParams. It chooses the SD-card cache path in onResume and the SD-card free
     * and total sizes in updateCacheSize.
     */
    public boolean useSdCard = false;
    /**
     * Flipped by the select-all control in onClick. The item-click handler also sets it after
     * counting the selected rows.
     */
    private boolean allSelected;
    /**
     * A running sum, not a count: each selected bean adds one and each unselected bean subtracts
     * one. For example, 3 selected out of 5 rows gives 3 - 2 = 1.
     */
    private int selectedCount = 0;
    private ImageView selectAllIcon;
    private RelativeLayout rootLayout;
    private DownLoadVideoDao videoDao;
    /**
     * Null-checked before use. It is told that edit mode has ended when a deletion leaves the list
     * empty.
     */
    private NewHasCacheFragment.EditModeListener cacheListener;
    /**
     * The line number from VideoDownloadUtils, read in initParams. retryDownload requests either
     * this line or the other one, where 1 and 2 swap.
     */
    private int videoLine = 0;
    /**
     * Passed unchanged as the mode argument of every requestVideoUrl call.
     */
    private int downloadMode = 1;
    /**
     * Counts back-to-back retries of the same video. It is reset to zero when a different video
     * fails and is tapped, and retries stop once it exceeds 3.
     */
    private int retryCount = 0;
    /**
     * The video id of the last failed row that was retried. retryCount compares against it to tell
     * a repeated retry from a new one.
     */
    private String lastVideoId = "";
    private PopupWindow confirmPopup = null;
    /**
     * Reset by retryDownload and set when the fallback request goes out. This allows at most one
     * switch to the other line for each retry.
     */
    private boolean urlLineSwitched = false;



    @Override
    public int getLayoutId() {
        return ResIds.LayoutRes.video_fragment_download;
    }

    @Override
    public void initParams() {
        // The hosting activity is the context that every DAO, storage helper, toast and adapter in
        // this fragment uses, so this method has to run before initListeners builds the adapter.
        context=getActivity();
        useSdCard = StorageUtils2.isUseSdCard(context);
        videoDao = new DownLoadVideoDao(context);
        videoLine = VideoDownloadUtils.getInstance().getVideoLine(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when StorageUtils2 reports that external storage is unavailable. The returned
        // paths are discarded.
        if (StorageUtils2.isExternalAvailable()) {
            CachePathUtils.getCachePath(context, (Lecture) null);
            if (useSdCard) {
                CachePathUtils.getCachePath(context, null, true);
            }
        }
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // covers the span in which the fragment is resumed.
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(context);
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        cacheSizeText = (TextView)view.findViewById(ResIds.IdRes2.cache_size_text);
        footProgress = (ProgressBar)view.findViewById(ResIds.IdRes2.foot_progress);
        editLayout = (LinearLayout)view.findViewById(ResIds.IdRes2.edit_ll);
        downloadListView = (ListView)view.findViewById(ResIds.IdRes2.lv_download);
        backView = (LinearLayout) view.findViewById(ResIds.IdRes2.action_bar_back);
        selectAllText = (TextView) view.findViewById(ResIds.IdRes2.select_all_tv);
        removeText = (TextView) view.findViewById(ResIds.IdRes2.download_remove_tv);
        startAllText = (TextView) view.findViewById(ResIds.IdRes2.start_all);
        stopAllText = (TextView) view.findViewById(ResIds.IdRes2.stop_all);
        selectAllLayout = (RelativeLayout) view.findViewById(ResIds.IdRes2.rl_select_all);
        deleteLayout = (RelativeLayout) view.findViewById(ResIds.IdRes2.rl_delete);
        selectAllIcon = (ImageView) view.findViewById(ResIds.IdRes2.iv_allselected);
        bottomLineView = (ImageView) view.findViewById(ResIds.IdRes2.iv_line_bottom);
        rootLayout = (RelativeLayout) view.findViewById(ResIds.IdRes2.rl_all);
    }

    /**
     * Fills the footer text and progress bar. Both are built from the strings that formatSize and
     * StorageUtils2 return, so the numbers are parsed back out of strings that carry a unit.
     */
    private void updateCacheSize() {
        String totalSize;
        String availableSize;
        double cacheSize;
        String formatSize;
        if(!StorageUtils2.isExternalAvailable())
        {
            cacheSizeText.setText("");
        }else {
            boolean useSdCard2 = this.useSdCard;
            totalSize = StorageUtils2.getTotalSize(this.context);
            availableSize = StorageUtils2.getAvailableSize(this.context);
            boolean hasSdCard = StorageUtils.hasSdCard(this.context);
            // The SD-card figures replace the default ones only when the SD card is both chosen
            // and present, and only when the parsed info string is not empty.
            if (this.useSdCard && hasSdCard) {
                // 格式为 "可用-总量"
                String sdPathInfo = StorageUtils2.parseSizeInfo(StorageUtils2.getSdPathInfo(this.context));
                if (!TextUtils.isEmpty(sdPathInfo)) {
                    // The info string is split on '-': part 0 is the free size and part 1 is the
                    // total size.
                    availableSize = sdPathInfo.split("-")[0];
                    totalSize = sdPathInfo.split("-")[1];
                }
            }
            // The cache size is read in MB, which is the unit formatSize expects.
            cacheSize = CachePathUtils.getCacheSize(this.context);
            formatSize = formatSize(cacheSize);
            if (formatSize.equals("0.0Byte(s)")) {
                this.cacheSizeText.setText("已缓存0MB,剩下" + availableSize + "可用");
            } else {
                this.cacheSizeText.setText("已缓存" + formatSize + ",剩下" + availableSize + "可用");
            }
            // Both values are multiplied by 100 so that two decimals survive the cast to int. When
            // the units differ, the maximum is scaled by 1024 per unit step. For example, with a
            // total of "64G" and a cache of "512.00MB", the maximum is 6400 * 1024 = 6553600 and
            // the progress is 51200, about 0.78%. If the total string has neither G nor M, the bar
            // is left unchanged.
            if (totalSize.contains("G")) {
                if (formatSize.contains("G")) {
                    this.footProgress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0d));
                    this.footProgress.setProgress((int) (Double.parseDouble(formatSize.split("G")[0]) * 100.0d));
                } else if (formatSize.contains("M")) {
                    this.footProgress.setMax(((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0d)) * 1024);
                    this.footProgress.setProgress((int) (Double.parseDouble(formatSize.split("M")[0]) * 100.0d));
                } else if (formatSize.contains("K")) {
                    this.footProgress.setMax(((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0d)) * 1024 * 1024);
                    this.footProgress.setProgress((int) (Double.parseDouble(formatSize.split("K")[0]) * 100.0d));
                }
            } else if (totalSize.contains("M")) {
                if (formatSize.contains("M")) {
                    this.footProgress.setMax((int) (Double.parseDouble(totalSize.split("M")[0]) * 100.0d));
                    this.footProgress.setProgress((int) (Double.parseDouble(formatSize.split("M")[0]) * 100.0d));
                } else if (formatSize.contains("K")) {
                    this.footProgress.setMax(((int) (Double.parseDouble(totalSize.split("M")[0]) * 100.0d)) * 1024);
                    this.footProgress.setProgress((int) (Double.parseDouble(formatSize.split("K")[0]) * 100.0d));
                }
            }
        }
    }

    @Override
    public void initListeners() {

        // The adapter reads selectAllLayout, deleteLayout and selectAllIcon in getCount, so
        // initViews must already have bound them.
        adapter = new NewDownloadFragment.DownloadAdapter(context);
        downloadListView.setAdapter(adapter);
        downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count is rebuilt from zero on each tap rather than adjusted.
                selectedCount = 0;
                // Fetched again so that the position from the ListView indexes the same query
                // results that the adapter shows.
                downloadList = VideoDownloadUtils.queryAllDowninginfo(0);
                final DownloadInfoBean bean = downloadList.get(position);
                // In edit mode a tap only toggles the row's selected flag. Outside edit mode a tap
                // acts on the download itself, according to its state.
                if(editLayout.getVisibility() == View.VISIBLE){
                    if(bean.getSelected()==1){
                        bean.setSelected(0);
                    }else{
                        bean.setSelected(1);
                    }
                    // Adds one for each selected row and subtracts one for each unselected row.
                    // Only the two extremes are then treated specially: +count means every row is
                    // selected and -count means none is.
                    for (DownloadInfoBean infoBean : downloadList) {
                        if(infoBean.getSelected() == 1){
                            selectedCount++;
                        }else{
                            selectedCount--;
                        }
                    }
                    // With 4 rows, selecting all 4 gives selectedCount 4, so this branch sets
                    // every bean to selected and switches the label to cancel. Selecting 2 gives 0
                    // and falls through to the last branch, which shows select-all.
                    if(selectedCount >0 && selectedCount == adapter.getCount() ){
                        allSelected = true;
                        if(allSelected){
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                            for (DownloadInfoBean infoBean : downloadList) {
                                infoBean.setSelected(1);
                            }
                        }else{
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                            for (DownloadInfoBean infoBean : downloadList) {
                                infoBean.setSelected(0);
                            }
                        }
                    }else if(selectedCount < 0 && Math.abs(selectedCount) == adapter.getCount()){
                        allSelected = false;
                        if(selectedCount > 0){
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                            for (DownloadInfoBean infoBean : downloadList) {
                                infoBean.setSelected(1);
                            }
                        }else{
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                            for (DownloadInfoBean infoBean : downloadList) {
                                infoBean.setSelected(0);
                            }
                        }
                    }else{
                        // A partial selection keeps the per-row flags and shows the select-all
                        // label and icon again.
                        allSelected = false;
                        selectAllText.setText("全选");
                        selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // Per the labels in DownloadItemHolder.refresh, states 0 (waiting) and 1
                    // (downloading) go to clickAction, and states 2 (paused) and 4 (failed) are
                    // started again. Taps on any other state do nothing.
                    switch (bean.getStateInte()) {
                        case 0:
                        case 1:
                            try {
                                // Exceptions from clickAction are only logged. The list is
                                // refreshed either way.
                                VideoDownloadUtils.getInstance().clickAction(bean);
                            } catch (Exception e) {
                                Log.e("NewDownloadActivity", "initOpration downloadVideo Loading"+e.getMessage(), e);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        // Both branches need a network. Unless the "is_start_234cache" preference
                        // is true, ConnectionUtils.isConnected must also pass; otherwise a toast
                        // is shown and nothing starts.
                        case 4:
                        case 2:
                            //网络状态没打开，直接返回
                            if(!NetworkUtils2.isNetworkAvailable(context)){
                                ToastUtils.showToast(context,getResources().getString(ResIds.StringRes2.ssx_no_net),0);
                                return;
                            }
                            if (!PreferenceUtils.getBoolean(context, "is_start_234cache", false) && !ConnectionUtils.isConnected(context)) {
                                ToastUtils.showToast(context,getResources().getString(ResIds.StringRes2.connect_break),0);
                                return;
                            } else
                                try {
                                    // A failed bean takes one of two paths. switchNode 2 rebuilds
                                    // its save path and restarts directly; any other value goes
                                    // through the retry counter and a new URL request.
                                    if (bean.getStateInte() == VideoDownloadUtils.ERROR) {
                                        Log.e("DownloadManager", " new download activity :" + bean.isSwitchNode());
                                        // Integer.parseInt on a video id that is not numeric, or a
                                        // lecture that cannot be found, throws. The catch below
                                        // logs it and the download does not start.
                                        if (bean.isSwitchNode() == 2) {
                                            bean.setSwitchNode(0);
                                            VideoListDao videoListDao = VideoListDao.getInstence(context);
                                            Lecture lesson = videoListDao.getLectureByLectureId(context, Integer.parseInt(bean.getVideoId()));
                                            String fileSavePath;
                                            // On internal storage, the path is rewritten only when
                                            // StorageUtils.hasSdCard is true. On the SD card, it
                                            // is rewritten only when the stored path differs or
                                            // the file is missing, and the DAO is told which
                                            // storage was used.
                                            if (!StorageUtils2.isUseSdCard(context)) {
                                                //使用内部存储
                                                if (StorageUtils.hasSdCard(context)) {
                                                    fileSavePath = CachePathUtils.getCachePath(context, lesson) + "/" + lesson.getId() + ".mp4";
                                                    bean.setFileSavePath(fileSavePath);
                                                    videoDao.updateVideoPath(lesson.getId(), fileSavePath, false);
                                                }
                                            } else {
                                                //使用SD卡
                                                fileSavePath = CachePathUtils.getCachePath(context, lesson, true) + "/" + lesson.getId() + ".mp4";
                                                File savePathFile = new File(bean.getFileSavePath());
                                                if (!bean.getFileSavePath().equals(fileSavePath) || !savePathFile.exists()) {
                                                    bean.setFileSavePath(fileSavePath);
                                                    videoDao.updateVideoPath(lesson.getId(), fileSavePath, true);
                                                }
                                            }
                                            // Direct restarts store false under "isShowFeedBack".
                                            // retryDownload stores true before it requests a new
                                            // URL.
                                            PreferenceUtils.putBoolean(context, "isShowFeedBack", false);
                                            VideoDownloadUtils.getInstance().clickStart(bean);
                                        } else {
                                            // Counts taps on the same failed video. The first four
                                            // taps in a row (counts 0 to 3) request a new URL;
                                            // later taps only set the state to START.
                                            if (lastVideoId.equals(bean.getVideoId())) {
                                                retryCount++;
                                            } else {
                                                retryCount = 0;
                                            }
                                            lastVideoId = bean.getVideoId();
                                                Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                                            bean.setStateInte(VideoDownloadUtils.START);
                                            if (retryCount <= 3) {
                                                retryDownload(bean);
                                            }
                                        }
                                    } else {
                                        // A paused bean (state 2) is marked with switchNode 1 and
                                        // started without requesting a new URL.
                                        bean.setSwitchNode(1);
                                        PreferenceUtils.putBoolean(context, "isShowFeedBack", false);
                                        VideoDownloadUtils.getInstance().clickStart(bean);
                                    }
                                } catch (Exception e) {
                                    Log.e("NewDownloadActivity", "downloadVideo FAILURE "+e.getMessage(), e);
                                }
                            ((TextView) view.findViewById(ResIds.IdRes2.tv_download_speed)).setVisibility(View.VISIBLE);
                            // Redraws the rows, so each holder picks up the new state and speed
                            // text.
                            adapter.notifyDataSetChanged();
                            break;
                    }

                }
            }
        });
        updateCacheSize();
    }

    @Override
    public void initOperation() {
        // This fragment is the click listener. onClick dispatches on the view id for select-all,
        // delete, start-all and stop-all.
        backView.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        stopAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

    }
    /**
     * Pauses every bean in the current query result and then redraws the rows.
     */
    public void pauseAll() {

        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
        adapter.notifyDataSetChanged();
    }
    /**
     * Uses the same network checks as a tap on a single row. If either check fails, the method
     * returns before redrawing.
     */
    public void startAll(View v) {
        //网络状态没打开，直接返回
        if(!NetworkUtils2.isNetworkAvailable(context)){
            ToastUtils.showToast(context,getResources().getString(ResIds.StringRes2.ssx_no_net),0);
            return;
        }
        if (!PreferenceUtils.getBoolean(context, "is_start_234cache", false) && !ConnectionUtils.isConnected(context)) {
            ToastUtils.showToast(context,getResources().getString(ResIds.StringRes2.connect_break),0);
            return;
        }else {
            // The query runs up to three times here. clickStartAll is called only when the result
            // is non-null and non-empty.
            if (null != VideoDownloadUtils.queryAllDowninginfo(0) && VideoDownloadUtils.queryAllDowninginfo(0).size() > 0)
                VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo(0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if no lecture matches the bean's numeric video id. A video id that is not
     * numeric throws NumberFormatException to the caller, where the item-click handler catches and
     * logs it.
     */
    private void retryDownload(final DownloadInfoBean bean) {
        final VideoListDao videoListDao = VideoListDao.getInstence(context);
        final Lecture lesson = videoListDao.getLectureByLectureId(context, Integer.parseInt(bean.getVideoId()));
        if (lesson != null) {
            PreferenceUtils.putBoolean(context, "isShowFeedBack", true);
            urlLineSwitched = false;
            if (bean.isSwitchNode() == 0) {
                //其它节点
                bean.setSwitchNode(1);
                requestVideoUrl(bean, lesson.getCourseId(), lesson.getId(), videoLine == 1?2:1, downloadMode);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + bean.isSwitchNode());
            } else {
                bean.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + bean.isSwitchNode());
                requestVideoUrl(bean, lesson.getCourseId(), lesson.getId(), videoLine, downloadMode);
            }
        }
    }
    /**
     * The action bar buttons registered in initOperation land here, and the method branches on the
     * clicked view's id.
     */
    public void onClick(View v) {
        if(v.getId() == ResIds.IdRes2.rl_select_all){
            allSelected = !allSelected;
            // The list is loaded here only if no row tap has loaded it yet. Otherwise the list
            // from the last tap is reused, and its beans are the ones flagged.
            if (downloadList == null) {
                downloadList = VideoDownloadUtils.queryAllDowninginfo(0);
            }
            if(allSelected){
                selectAllText.setText("取消");
                selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_13x);
                for (DownloadInfoBean infoBean : downloadList) {
                    infoBean.setSelected(1);
                }
            }else{
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
                for (DownloadInfoBean infoBean : downloadList) {
                    infoBean.setSelected(0);
                }
            }
            adapter.notifyDataSetChanged();
        } else if(v.getId() == ResIds.IdRes2.rl_delete){
            // Opens the confirmation only if at least one bean in a fresh query is selected;
            // otherwise it shows a toast saying there is nothing to delete.
            List<DownloadInfoBean> infoBeans = VideoDownloadUtils.queryAllDowninginfo(0);
            boolean isCkeck = false;
            for (DownloadInfoBean infoBean : infoBeans) {
                if(infoBean.getSelected() == 1){
                    isCkeck = true;
                }
            }
            if(isCkeck){
                showDeleteDialog();
            }else{
                Toast.makeText(context,"没有数据可以删除",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == ResIds.IdRes2.start_all){
            startAll(v);
        }else if(v.getId() == ResIds.IdRes2.stop_all){
            pauseAll();
        }

    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 以MB或GB显示大小
     *
     * @param size 以MB为单位
     * @return like 1.00MB
     */
    private String formatSize(double size) {
        // The input is in MB. Values strictly above 1024 are divided into GB, so 2048 gives
        // "2.00GB" while exactly 1024 stays "1024.00MB". Zero returns "0MB" without formatting.
        int unit = 1024;
        String[] units = {"MB", "GB"};
        if (size == 0)
            return "0MB";
        // The US symbols fix the decimal separator as '.', which lets updateCacheSize pass the
        // number part to Double.parseDouble.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size > unit) {
            return format.format(size / unit) + units[1];
        } else {
            return format.format(size) + units[0];
        }
    }

    /**
     * Builds a popup from the delete-dialog layout and fills the screen with it. It is stored in
     * confirmPopup so that both button handlers can dismiss it.
     */
    private void showDeleteDialog() {
        View contentView = LayoutInflater.from(context).inflate(ResIds.LayoutRes.video_dialog_cacheactdelete, null);
        TextView confirmText = (TextView) contentView.findViewById(ResIds.IdRes2.pop_confirm_tv);
        TextView cancelText = (TextView) contentView.findViewById(ResIds.IdRes2.pop_concel_tv);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, and the popup is
        // shown at the top-left of rootLayout.
        confirmPopup = new PopupWindow(contentView, -1, -1);
        confirmPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        // The view with id pop_confirm_tv only closes the popup.
        confirmText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmPopup.dismiss();
            }

        });
        // The deletion runs from the view with id pop_concel_tv. It closes the popup first and
        // then removes every selected bean.
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmPopup.dismiss();
                // A bean is passed to clickDelete only if its DAO delete succeeded. Exceptions,
                // such as a video id that is not numeric, are ignored silently and that bean is
                // left out.
                List<DownloadInfoBean> infoBeans = new ArrayList<>();
                for (DownloadInfoBean infoBean : VideoDownloadUtils.queryAllDowninginfo(0)) {
                    if(infoBean.getSelected() == 1){
                        try {
                            videoDao.deleteOneById(Integer.valueOf(infoBean.getVideoId()));
                            infoBeans.add(infoBean);
                        } catch (Exception e) {
                        }
                    }
                }
                VideoDownloadUtils.getInstance().clickDelete(infoBeans);
                adapter.notifyDataSetChanged();
                // When nothing is left, edit mode ends: the layout is hidden and the listener, if
                // set, is told false.
                if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0)
                {
                    if(null!=cacheListener){
                        cacheListener.onEditModeChanged(false);
                    }
                    editLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds no data of its own. Every call goes back to VideoDownloadUtils.queryAllDowninginfo(0),
     * so a notifyDataSetChanged is enough to show changes made elsewhere.
     */
    private class DownloadAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        private DownloadAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            // Besides counting, this disables the edit controls whenever the list is empty and
            // enables them again otherwise. The query runs again on every call.
            if(VideoDownloadUtils.queryAllDowninginfo(0).size() ==0){
                // 让编辑按键不可点击
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon.setImageResource(ResIds.DrawableRes2.dquancuan_23x);
            } else {
                selectAllLayout.setClickable(true);
                deleteLayout.setClickable(true);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        public Object getItem(int position) {
            // Indexed into a new query result, so the position must be valid for the list as it is
            // now.
            return VideoDownloadUtils.queryAllDowninginfo(0).get(position);
        }

        /**
         * The position doubles as the id, so ids are stable only while the order of the list stays
         * the same.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets a holder tied to its bean and refreshed immediately. A recycled row keeps
         * its holder and rebinds it through setBean, which also refreshes.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfoBean bean = VideoDownloadUtils.queryAllDowninginfo(0).get(position);
            if (convertView == null) {
                // 解析得到View
                convertView = this.inflater.inflate(ResIds.LayoutRes.video_item_videodown, null);
                NewDownloadFragment.DownloadItemHolder holder = new NewDownloadFragment.DownloadItemHolder(bean);
                // 初始化控件
                holder.selectIcon = (ImageView)convertView.findViewById(ResIds.IdRes2.down_rb_itemSelect);
                holder.percentText = (TextView)convertView.findViewById(ResIds.IdRes2.down_tv_pr);
                holder.progressBar = (ProgressBar)convertView.findViewById(ResIds.IdRes2.download_pro);
                holder.speedText = (TextView)convertView.findViewById(ResIds.IdRes2.tv_download_speed);
                holder.stateText = (TextView)convertView.findViewById(ResIds.IdRes2.download_state);
                holder.titleText = (TextView)convertView.findViewById(ResIds.IdRes2.tv_download_title);
                holder.stopLayout = (RelativeLayout)convertView.findViewById(ResIds.IdRes2.download_stop_rl);
                convertView.setTag(holder);
                // The constructor only stores the bean, so this first refresh is what fills in the
                // new row's views.
                holder.refresh();

            } else {
                NewDownloadFragment.DownloadItemHolder holder = (NewDownloadFragment.DownloadItemHolder) convertView
                        .getTag();
                holder.setBean(bean);

            }
            return convertView;
        }
    }

    /**
     * Caches one row's views together with the bean they show. Because it is an inner class,
     * refresh can read the fragment's edit-mode layout and call updateCacheSize.
     */
    public class DownloadItemHolder {

        public ImageView selectIcon;
        public TextView titleText;
        public ProgressBar progressBar;
        public TextView stateText;
        public TextView speedText;
        public RelativeLayout stopLayout;
        public TextView percentText;
        private DownloadInfoBean bean;


        public DownloadItemHolder(final DownloadInfoBean bean) {
            this.bean = bean;
        }

        public void setBean(DownloadInfoBean bean) {
            this.bean = bean;
            refresh();
        }

        /**
         * Runs on every bind, so each notifyDataSetChanged also recomputes the footer once per
         * visible row.
         */
        public void refresh() {
            updateCacheSize();
            // The selection icon is shown only while the edit layout is visible, and its image
            // follows the bean's selected flag.
            if(editLayout.getVisibility() == View.VISIBLE){
                if(bean.getSelected() == 1){
                    selectIcon.setImageResource(ResIds.DrawableRes2.kchc_1_3x);
                }else{
                    selectIcon.setImageResource(ResIds.DrawableRes2.kchc_2_3x);
                }
                selectIcon.setVisibility(View.VISIBLE);
            }else {
                selectIcon.setVisibility(View.GONE);
            }

            if (bean != null && !TextUtils.isEmpty(bean.getFileName()))
                titleText.setText(bean.getFileName());
            // The branch depends on getFileLength, while the percentage divides by getCountLength.
            // For example, 52428800 read of 104857600 gives 50, shown as "50%" and
            // "50.00M/100.00M".
            if (bean.getFileLength() > 0) {
                speedText.setVisibility(View.VISIBLE);
                int pro = (int) (bean.getReadLength() * 100 / bean.getCountLength());
                this.progressBar.setProgress(pro);
                this.percentText.setText(pro + "%");

                // Bytes are converted to MB by dividing by 1024 twice. This DecimalFormat uses the
                // device's default locale.
                double currenSize = bean.getReadLength() / 1024.0 / 1024.0;
                double max = bean.getCountLength() / 1024.0 / 1024.0;
                DecimalFormat df=new DecimalFormat("0.00");
                String size = df.format(currenSize);
                String maxSize = df.format(max);

                if (size.equals(".00")) {
                    size = "0";
                }
                speedText.setText(size + "M/" + maxSize + "M");
            } else {
                this.percentText.setText("0%");
                this.progressBar.setProgress(0);
                showPaused();
            }
            // The label follows the state: 0 is waiting, 1 is downloading, 4 is failed and 5 is
            // finished. Any other value, including 2 and 3, shows as paused.
            switch (bean.getStateInte()) {
                case 0:// 等待下载
                    this.stateText.setText("等待下载");
                    this.percentText.setBackgroundResource(ResIds.DrawableRes2.zhahc_3x);
                    break;
                case 1:// 正在下载
                    this.stateText.setText("正在下载");
                    this.speedText.setVisibility(View.VISIBLE);
                    this.percentText.setBackgroundResource(ResIds.DrawableRes2.zhahc_3x);
                    break;
                case 2:
                case 3:
                default:
                    showPaused();


                    break;
                case 4:// 下载失败
                    try {
                        this.percentText.setText("");
                        this.percentText.setBackgroundResource(ResIds.DrawableRes2.zhahc3_3x);
                        this.stateText.setText("下载失败点击重试");
                        this.titleText.setText(bean.getFileName());
                    } catch (Exception e) {
                    }
                    break;
                case 5:// 下载成功
                    this.stateText.setText("下载成功");
                    // The row is already being bound here, so no further layout pass is requested.
                    bean.setStateInte(VideoDownloadUtils.FINISH);
                    break;
            }
            // Colors are chosen by comparing the label text, not the state number. A bean with no
            // length in state 0 first gets the paused text, but the waiting label then replaces
            // it, so it gets the normal colors.
            if (stateText.getText().toString().trim().equals("已经暂停")) {
                this.stateText.setTextColor(getResources().getColor(ResIds.ColorRes2.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(getResources().getDrawable(ResIds.DrawableRes2.video_pro_gray_1));
            } else {
                this.stateText.setTextColor(getResources().getColor(ResIds.ColorRes2.explain_text));
                progressBar.setProgressDrawable(getResources().getDrawable(ResIds.DrawableRes2.video_pro_gray));
            }

        }

        /**
         * Shows the downloaded and total MB in the same "size/max" form as refresh, sets the pause
         * background, and writes the paused label that refresh later compares against.
         */
        private void showPaused() {
            double currenSize = bean.getReadLength() / 1024.0 / 1024.0;
            percentText.setBackgroundResource(ResIds.DrawableRes2.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");

            String size = df.format(currenSize);
            double maxSize = bean.getCountLength() / 1024.0 / 1024.0;
            String max = df.format(maxSize);
            if (size.equals(".00")) {
                size = "0";
            }
            speedText.setText(size + "M/" + max + "M");
            stateText.setText("已经暂停");
            titleText.setText(bean.getFileName());

        }
    }

            /**
             * Stores the new URL and line number on the bean, records an analytics event, and
             * hands the bean to VideoDownloadUtils.isHaveDowding. Any exception from that call is
             * only logged.
             */
            private void applyDownloadUrl(String url, DownloadInfoBean downInfo, int node) {
                if (downInfo.getCurrentNode() != node) {// 节点变化时删除旧文件
                    File file = new File(downInfo.getFileSavePath());
                    // A partial file is deleted only when the line changes and the file exists and
                    // is not empty, so data from one line is never continued from another.
                    long length = (file.isFile() && file.exists()) ? file.length() : 0;
                    if (length > 0) {
                        FileUtils.deleteFile(downInfo.getFileSavePath());
                    }
                }
                downInfo.setDownloadUrl(url);
                downInfo.setCurrentNode(node);
                // The event records the video id and SKU id, plus a resource label: one value when
                // the line is 1 and the other for any other line.
                Map<String, String> map = new HashMap<>();
                map.put("videoId", String.valueOf(downInfo.getVideoId()));
                map.put("skuId", String.valueOf(downInfo.getSkuId()));
                String res = downInfo.getCurrentNode() == 1 ? "cc" : "letv";
                map.put("res", res);
                MobclickAgent.onEvent(context, "video_down_node", map);
                try {
                    VideoDownloadUtils.getInstance().isHaveDowding(downInfo);
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", " getLeDownloadUrl:"+e.toString());
                }
                adapter.notifyDataSetChanged();
            }

            /**
             * Requests the URLs for one lecture on the given line (resType) and mode. On the main
             * thread, either a URL is applied or the other line is tried once.
             */
            private void requestVideoUrl(final DownloadInfoBean bean, final int courseId, final long lectureId, final int resType, final int mode) {
                Observable<BaseModle<List<VideoUrlBean>>> observable = ApiClient.getVideoService(context).getVideoUrl(courseId, lectureId, resType, mode,2);
                Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is registered with DownloadManager under a fixed key.
                        DownloadManager.getInstance().addDisposable("newdownloadVideoUrl", d);
                    }

                    @Override
                    public void onNext(BaseModle<List<VideoUrlBean>> value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("newvideopath", e.toString());
                        retryOtherLine();
                    }

                    // An error, a failure state or an empty list retries once on the other line;
                    // if that line fails too, no further request is made until the user retries.
                    private void retryOtherLine() {
                        if (!urlLineSwitched) {
                            urlLineSwitched = true;
                            requestVideoUrl(bean,courseId,lectureId,resType == 1 ? 2 : 1,mode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only states 0 and -1 are handled. Any other state leaves the bean unchanged
                    // and makes no new request.
                    public void handleResult(BaseModle<List<VideoUrlBean>> result) {
                        switch (result.getState()) {

                            case 0: // get data success.
                                if (result.getResInfo() != null && result.getResInfo().size() > 0) {
                                    // Sorts the entries by getVideoDefinition in ascending order,
                                    // so the lowest value comes first.
                                    Comparator ct = new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            VideoUrlBean data1 = (VideoUrlBean) o1;
                                            VideoUrlBean data2 = (VideoUrlBean) o2;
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
                                    Collections.sort(result.getResInfo(), ct);
                                    String videoPath = "";
                                        // After sorting, the second entry is used if it exists and
                                        // has a URL; otherwise the first entry is used. For
                                        // example, definitions 3, 1, 2 sort to 1, 2, 3, and the
                                        // URL for 2 is chosen.
                                        if (result.getResInfo().size() > 1 && !TextUtils.isEmpty(result.getResInfo().get(1).getVideoUrl())) {
                                            videoPath = result.getResInfo().get(1).getVideoUrl();
                                        } else {
                                            videoPath = result.getResInfo().get(0).getVideoUrl();
                                        }

                                    // resType is passed as the node, so after a fallback the bean
                                    // records the line that actually supplied the URL.
                                    applyDownloadUrl(videoPath, bean, resType);
                                } else {
                                    retryOtherLine();
                                }
                                break;
                            case -1: // failure.
                                retryOtherLine();
                                break;
                        }
                    }
                };
                // The network call runs on the IO scheduler, is tied to the fragment's lifecycle,
                // and delivers its results on the Android main thread where the views are updated.
                observable.subscribeOn(Schedulers.io())
                        .compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }
