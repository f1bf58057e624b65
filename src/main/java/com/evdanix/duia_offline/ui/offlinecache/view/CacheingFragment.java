/*
 * Shows the in-progress offline downloads as up to five rows: class, video, mock, exchange PDF and
 * tk. refreshCacheItems fills the four text-type rows from the in-memory DownloadCache and from
 * database queries. The video row is filled by a 600 ms loop (scheduleRefresh,
 * refreshVideoDownload, updateVideoItem) that keeps rescheduling itself while a video download
 * exists. Every fill sets a hasXTask flag; updateSectionVisibility must run afterwards to read
 * those flags, place the separators and switch between the content and empty states. Refreshes are
 * triggered by resume, becoming visible, DownloadManager callbacks and DownloadEvent posts, and
 * tapping a row opens its downloading screen.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.download.DownloadCallback;
import com.evdanix.download.DownloadManager;
import com.evdanix.download.DownloadCache;
import com.evdanix.duia_offline.R;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.DownloadListener2;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存中
 */

public class CacheingFragment extends DFragment {
    private ProgressFrameLayout stateLayout;
    private LinearLayout contentLayout;
    private TextView videoCacheName;
    private TextView videoCacheSize;
    private ProgressBar videoCacheProgress;
    private RelativeLayout videoLayout;
    private TextView classCacheName;
    private TextView classCacheSize;
    private ProgressBar classCacheProgress;
    private RelativeLayout classLayout;
    private TextView mockCacheName;
    private TextView mockCacheSize;
    private ProgressBar mockCacheProgress;
    private RelativeLayout mockLayout;
    private TextView exchangePdfCacheName;
    private TextView exchangePdfCacheSize;
    private ProgressBar exchangePdfCacheProgress;
    private RelativeLayout exchangePdfLayout;
    private TextView tkCacheName;
    private TextView tkCacheSize;
    private ProgressBar tkCacheProgress;
    private RelativeLayout tkLayout;
    /**
     * Separators drawn below rows. updateSectionVisibility shows one only when some row below it
     * has a task. viewCutline5 is looked up but not otherwise touched here.
     */
    private View viewCutline1;
    private View viewCutline2;
    private View viewCutline3;
    private View viewCutline4;
    private View viewCutline5;
    /**
     * One flag per row, written by the refresh methods and read only by updateSectionVisibility.
     * hasVideoTask changes only when the video polling loop fires, so it can lag the other flags
     * by up to one 600 ms delay.
     */
    private boolean hasClassTask;
    private boolean hasVideoTask;
    private boolean hasMockTask;
    private boolean hasExchangePdfTask;
    private boolean hasTkTask;

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_cacheing;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        // Each cast must match the view type declared in offline_fragment_cacheing, or a
        // ClassCastException is thrown when the view is built.
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);

        videoCacheName = (TextView) FBIF(R.id.tv_video_cache_name);
        videoCacheSize = (TextView) FBIF(R.id.tv_video_cache_size);
        videoCacheProgress = (ProgressBar) FBIF(R.id.pb_video_cache_progress);
        videoLayout = (RelativeLayout) FBIF(R.id.rl_video_layout);
        viewCutline1 = FBIF(R.id.view_cutline1);
        viewCutline2 = FBIF(R.id.view_cutline2);
        viewCutline3 = FBIF(R.id.view_cutline3);
        viewCutline4 = FBIF(R.id.view_cutline4);
        viewCutline5 = FBIF(R.id.view_cutline5);

        classCacheName = (TextView) FBIF(R.id.tv_class_cache_name);
        classCacheSize = (TextView) FBIF(R.id.tv_class_cache_size);
        classCacheProgress = (ProgressBar) FBIF(R.id.pb_class_cache_progress);
        classLayout = (RelativeLayout) FBIF(R.id.rl_class_layout);

        contentLayout = (LinearLayout) FBIF(R.id.ll_content);

        mockCacheName = (TextView) FBIF(R.id.tv_mock_cache_name);
        mockCacheSize = (TextView) FBIF(R.id.tv_mock_cache_size);
        mockCacheProgress = (ProgressBar) FBIF(R.id.pb_mock_cache_progress);
        mockLayout = (RelativeLayout) FBIF(R.id.rl_mock_layout);

        exchangePdfCacheName = (TextView) FBIF(R.id.tv_exchange_pdf_cache_name);
        exchangePdfCacheSize = (TextView) FBIF(R.id.tv_exchange_pdf_cache_size);
        exchangePdfCacheProgress = (ProgressBar) FBIF(R.id.pb_exchange_pdf_cache_progress);
        exchangePdfLayout = (RelativeLayout) FBIF(R.id.rl_exchange_pdf_layout);

        tkCacheName = (TextView) FBIF(R.id.tv_tk_cache_name);
        tkCacheSize = (TextView) FBIF(R.id.tv_tk_cache_size);
        tkCacheProgress = (ProgressBar) FBIF(R.id.pb_tk_cache_progress);
        tkLayout = (RelativeLayout) FBIF(R.id.rl_tk_layout);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // All rows start hidden so an empty screen never briefly shows placeholder rows; the
        // refresh methods reveal only the rows that have a task.
        classLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        mockLayout.setVisibility(View.GONE);
        exchangePdfLayout.setVisibility(View.GONE);
        tkLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // The callback may arrive on a download thread, so the UI work is posted to the main
        // looper, because Android views may only be touched on the main thread. refreshCacheItems
        // must run before updateSectionVisibility so the flags are current.
        DownloadManager.getInstance().addListener(CacheingFragment.class.getName(), new DownloadCallback() {
            @Override
            public void onCallback() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCacheItems();
                        updateSectionVisibility();
                    }
                });

            }
        });
    }

    /**
     * Gates scheduleRefresh. Set true on resume and whenever a video task is found, and set false
     * when updateVideoItem finds no video task, which ends the polling loop.
     */
    private boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Posting to the view queues the refresh on the main thread after onResume returns, rather
        // than running it inside the lifecycle call.
        stateLayout.post(new Runnable() {
            @Override
            public void run() {
                scheduleRefresh();
                refreshCacheItems();
                updateSectionVisibility();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible triggers a refresh; becoming hidden does nothing here,
        // and the polling loop is stopped only by onStop or by the video list becoming empty.
        if (isVisibleToUser){
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    scheduleRefresh();
                    refreshCacheItems();
                    updateSectionVisibility();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing the pending delayed task stops the video polling loop while the fragment is
        // not visible; it is restarted by onResume.
        if (refreshDisposable != null){
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(videoLayout, this);
        BindingClickHelper.bindClickDefault(classLayout, this);
        BindingClickHelper.bindClickDefault(mockLayout, this);
        BindingClickHelper.bindClickDefault(exchangePdfLayout, this);
        BindingClickHelper.bindClickDefault(tkLayout, this);
    }

    @Override
    public void onClick(View v) {
        // Every text-download row calls TextDownManager.init() before opening the downloading
        // screen. Only the extra flag differs between rows. The class row sends no flag.
        int id = v.getId();
        // The video row goes through VideoDownTransferHelper, while the other four rows share
        // MyClassCacheDownloadingActivity.
        if (id == R.id.rl_video_layout) {
            VideoDownTransferHelper.getInstance().openDownloadingPage();
        }else if (id == R.id.rl_class_layout){
            TextDownManager.init();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            startActivity(intent);
        }else if (id == R.id.rl_mock_layout){
            TextDownManager.init();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isMockCWare",true);
            startActivity(intent);
        }else if (id == R.id.rl_exchange_pdf_layout){
            TextDownManager.init();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isExchangePdf",true);
            startActivity(intent);
        }else if (id == R.id.rl_tk_layout){
            TextDownManager.init();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isTkPdf",true);
            startActivity(intent);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated directly
     * without posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent downloadEvent) {
        refreshCacheItems();
        updateSectionVisibility();
    }


    /**
     * Fills the class, mock, exchange PDF and tk rows and sets their flags; the video row is left
     * to the polling loop. Each row shows the first pending task found, with a "read M/total M"
     * label and a 0 to 100 progress value, and gets a listener that redraws it on progress.
     */
    private void refreshCacheItems() {
        Collection<DownTaskEntity> listUniques = DownloadCache.getTasks().values();
        DownTaskEntity downloadTask = null;
        DownTaskEntity wartingTask = null;
        DownTaskEntity parsingTask = null;
        DownTaskEntity errTask = null;
        // Picks one DownloadCache entry by status: the first entry with status 200 ends the scan
        // at once. Otherwise the last entry seen with status 100 is used, then status 300, then
        // status 500. Entries with any other status are ignored.
        for (DownTaskEntity entry : listUniques) {
            if (entry.getStatus() == 100) {
                wartingTask = entry;
                continue;
            }
            if (entry.getStatus() == 300) {
                parsingTask = entry;
                continue;
            }
            if (entry.getStatus() == 500) {
                errTask = entry;
                continue;
            }
            if (entry.getStatus() == 200) {
                downloadTask = entry;
                break;
            }
        }
        if (downloadTask == null) {
            downloadTask = wartingTask;
        }
        if (downloadTask == null) {
            downloadTask = parsingTask;
        }
        if (downloadTask == null) {
            downloadTask = errTask;
        }
        // The DAO is fetched before the branch because the mock and PDF queries below use it
        // whichever way the class branch goes.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        if (downloadTask != null) {
            hasClassTask = true;
            classLayout.setVisibility(View.VISIBLE);
            classCacheName.setText(downloadTask.getTitle());
            // With a total of zero the name is updated but the size and progress keep their
            // previous values, which also avoids dividing by zero. Example: 5242880 of 10485760
            // bytes gives "5.0M/10.0M" and progress 50.
            if (downloadTask.getTotalSize() > 0){
                DecimalFormat df = new DecimalFormat("#0.0");
                double readLength = downloadTask.getDownloadedSize()/1024.0/1024.0;
                double countLeng = downloadTask.getTotalSize()/1024.0/1024.0;
                String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                classCacheSize.setText(leng);

                int progress = (int) ((double) downloadTask.getDownloadedSize()/downloadTask.getTotalSize()*100D);
                classCacheProgress.setProgress(progress);
            }
        }else {
            // Without a cache entry, the class row falls back to database rows with DownState not
            // equal to 1 and DownType 0 or 1. Only the first row returned is shown.
            ArrayList<Integer> downTypes = new ArrayList<>();
            downTypes.add(0);
            downTypes.add(1);
            List<TextDownBean> textDownBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.in(downTypes)).list();
            if (textDownBeans != null && !textDownBeans.isEmpty() && textDownBeans.get(0) != null){
                hasClassTask = true;
                classLayout.setVisibility(View.VISIBLE);
                // The database row only supplies the file path; progress comes from the live task
                // that TextDownManager holds for that path. If no live task is found, the row is
                // shown but keeps whatever text it had before.
                TextDownTaskInfo taskInfo = TextDownManager.getInstance().findTask(textDownBeans.get(0).getFilePath());
                if (taskInfo != null){
                    int progress = 0;
                    if (taskInfo.getCountLength() > 0){
                        // The cast to double makes the division fractional before scaling.
                        // Example: 3145728 read of 4194304 gives 0.75 times 100, so progress 75.
                        // Plain long division would give 0.
                        progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                    double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                    String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                    classCacheSize.setText(leng);
                    classCacheProgress.setProgress(progress);
                    classCacheName.setText(taskInfo.getTitle());
                    // Each refresh sets a new listener on the same task object. onProgress
                    // recomputes everything from the task's own read and total lengths rather than
                    // from its arguments. The other callbacks do nothing beyond the base class.
                    taskInfo.setListener(new DownloadListener2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onProgress(long len, long captity) {
                            int progress = 0;
                            if (taskInfo.getCountLength() > 0){
                                progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                            }
                            DecimalFormat df = new DecimalFormat("#0.0");
                            double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                            double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                            String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                            classCacheSize.setText(leng);
                            classCacheProgress.setProgress(progress);
                            classCacheName.setText(taskInfo.getTitle());
                        }
                    });
                }
            }else {
                // With no class task the separator below the class row is hidden here as well, so
                // it does not depend on updateSectionVisibility, which skips rows that are not
                // shown.
                hasClassTask = false;
                classLayout.setVisibility(View.GONE);
                viewCutline1.setVisibility(View.GONE);
            }
        }

        // Mock row: same pattern as the class fallback, but it matches DownType 2 only and does
        // not consult DownloadCache.
        List<TextDownBean> mockList = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(2)).list();
        if (CommonUtils2.isNotEmpty(mockList)) {
            hasMockTask = true;
            mockLayout.setVisibility(View.VISIBLE);
            TextDownTaskInfo taskInfo = TextDownManager.getInstance().findTask(mockList.get(0).getFilePath());
            if (taskInfo != null){
                int progress = 0;
                if (taskInfo.getCountLength() > 0){
                    progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                mockCacheSize.setText(leng);
                mockCacheProgress.setProgress(progress);
                mockCacheName.setText(taskInfo.getTitle());
                taskInfo.setListener(new DownloadListener2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onProgress(long len, long captity) {
                        int progress = 0;
                        if (taskInfo.getCountLength() > 0){
                            progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                        double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                        String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                        mockCacheSize.setText(leng);
                        mockCacheProgress.setProgress(progress);
                        mockCacheName.setText(taskInfo.getTitle());
                    }
                });
            }
        }else {
            hasMockTask = false;
            mockLayout.setVisibility(View.GONE);
            viewCutline3.setVisibility(View.GONE);
        }
        // Exchange PDF row: same pattern with DownType 3.
        List<TextDownBean> pdfList = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(3)).list();
        if (CommonUtils2.isNotEmpty(pdfList)) {
            hasExchangePdfTask = true;
            exchangePdfLayout.setVisibility(View.VISIBLE);
            TextDownTaskInfo taskInfo = TextDownManager.getInstance().findTask(pdfList.get(0).getFilePath());
            if (taskInfo != null){
                int progress = 0;
                if (taskInfo.getCountLength() > 0){
                    progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                exchangePdfCacheSize.setText(leng);
                exchangePdfCacheProgress.setProgress(progress);
                exchangePdfCacheName.setText(taskInfo.getTitle());
                taskInfo.setListener(new DownloadListener2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onProgress(long len, long captity) {
                        int progress = 0;
                        if (taskInfo.getCountLength() > 0){
                            progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                        double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                        String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                        exchangePdfCacheSize.setText(leng);
                        exchangePdfCacheProgress.setProgress(progress);
                        exchangePdfCacheName.setText(taskInfo.getTitle());
                    }
                });
            }
        }else {
            hasExchangePdfTask = false;
            exchangePdfLayout.setVisibility(View.GONE);
            viewCutline4.setVisibility(View.GONE);
        }

        // The tk row queries the task-info table directly, not the bean table. DownType 4 rows are
        // used without a DownState filter and without a lookup in TextDownManager, so the row
        // shows the stored task object itself.
        TextDownTaskInfoDao textDownInfoDao = DatabaseManager.getInstance().getDaoSession().getTextDownTaskInfoDao();
        List<TextDownTaskInfo> tkList = textDownInfoDao.queryBuilder().where(TextDownTaskInfoDao.Properties.DownType.eq(4)).list();
        if (CommonUtils2.isNotEmpty(tkList)) {
            hasTkTask = true;
            tkLayout.setVisibility(View.VISIBLE);
            TextDownTaskInfo taskInfo = tkList.get(0);
            if (taskInfo != null){
                int progress = 0;
                if (taskInfo.getCountLength() > 0){
                    progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                tkCacheSize.setText(leng);
                tkCacheProgress.setProgress(progress);
                // Concatenating with "" turns a null title into the text "null" rather than
                // passing null to setText.
                tkCacheName.setText(taskInfo.getTitle() + "");

                taskInfo.setListener(new DownloadListener2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onProgress(long len, long captity) {
                        int progress = 0;
                        if (taskInfo.getCountLength() > 0){
                            progress = (int) (taskInfo.getReadLength()/(double)taskInfo.getCountLength()*100D);
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double readLength = taskInfo.getReadLength()/1024.0/1024.0;
                        double countLeng = taskInfo.getCountLength()/1024.0/1024.0;
                        String leng = df.format(readLength) + "M/" + df.format(countLeng) + "M";
                        tkCacheSize.setText(leng);
                        tkCacheProgress.setProgress(progress);
                        tkCacheName.setText(taskInfo.getTitle() + "");
                    }
                });
            }
        }else {
            // Unlike the other rows, no separator is hidden here, because the tk row is the last
            // one.
            hasTkTask = false;
            tkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handle of the pending delayed video refresh, kept so onStop and a later schedule can cancel
     * it.
     */
    private Disposable refreshDisposable;
    /**
     * Starts one 600 ms delay, which then runs refreshVideoDownload and updateSectionVisibility.
     * refreshVideoDownload ends in updateVideoItem, which calls this method again, so the delays
     * form a polling loop. The loop runs only while resumed is true.
     */
    private void scheduleRefresh() {
        if (resumed){
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 600, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {
                    // When the helper hands over the new disposable, the previous one is disposed
                    // first. A second schedule, for example from both onResume and
                    // setUserVisibleHint, therefore replaces the pending delay instead of starting
                    // a parallel loop.
                    if (refreshDisposable != null){
                        refreshDisposable.dispose();
                        refreshDisposable = null;
                    }
                    refreshDisposable = disposable;
                }
            }, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long aLong) {
                    refreshVideoDownload();
                    updateSectionVisibility();
                }
            });
        }
    }

    /**
     * Chooses the video download to display: the first entry whose getStateInte() is 1, otherwise
     * the first entry in the list. null is passed on when the list is empty, which hides the row.
     */
    private void refreshVideoDownload() {
        List<DownloadInfoBean> list = VideoDownTransferHelper.getInstance().getDownloadInfos(0);
        DownloadInfoBean downloadInfoBean = null;
        if (CommonUtils2.isNotEmpty(list)) {
            for (DownloadInfoBean download : list) {
                if (download.getStateInte() == 1) {
                    downloadInfoBean = download;
                    break;
                }
            }
            if (downloadInfoBean == null){
                downloadInfoBean = list.get(0);
            }
        }
        updateVideoItem(downloadInfoBean);
    }

    @SuppressLint("SetTextI18n")
    private void updateVideoItem(DownloadInfoBean info) {
        // A non-null info keeps the loop alive by setting resumed. A null info clears resumed, so
        // the scheduleRefresh at the end does nothing and polling stops until the next resume.
        if (info != null) {
            hasVideoTask = true;
            videoLayout.setVisibility(View.VISIBLE);
            if (CommonUtils2.hasText(info.getFileName())) {
                videoCacheName.setText(info.getFileName());
            }
            // A zero read length clears the size label instead of showing "0.00M/…M".
            if (info.getReadLength() != 0L) {
                double downloadM = (double) info.getReadLength() / 1024D / 1024D;
                // The total is formatted with two decimals like the read part. For example,
                // 21705523 bytes (about 20.7 MB) is shown as "20.70M".
                double countM = (double) info.getCountLength() / 1024D / 1024D;

                // The "0.00" pattern always prints at least one integer digit. Example: 524288
                // bytes read is 0.5 MB and formats as "0.50".
                DecimalFormat df = new DecimalFormat("0.00");
                String downloadText = df.format(downloadM);
                String countText = df.format(countM);

                if (downloadText.equals(".00")) {
                    downloadText = "0";
                }
                String size = downloadText + "M/" + countText + "M";
                videoCacheSize.setText(size);
            } else {
                videoCacheSize.setText("");
            }

            // Integer arithmetic on longs truncates toward zero. Example: 3 of 7 bytes gives
            // 300/7, so progress 42. The count check avoids dividing by zero, and without it the
            // bar keeps its last value.
            if (info.getReadLength() != 0L && info.getCountLength() > 0){
                int progress = (int) (info.getReadLength() * 100/info.getCountLength());
                videoCacheProgress.setProgress(progress);
            }
            resumed = true;
        } else {
            hasVideoTask = false;
            videoLayout.setVisibility(View.GONE);
            resumed = false;
            viewCutline2.setVisibility(View.GONE);
        }
        scheduleRefresh();
    }

    /**
     * Must run after the refresh methods, since it reads only the flags. If any row has a task,
     * the content is shown and each separator is set by whether some later row has a task.
     * Example: class and tk only gives viewCutline1 visible, while the mock and PDF separators are
     * untouched.
     */
    private void updateSectionVisibility(){
        if (hasClassTask || hasVideoTask || hasMockTask || hasExchangePdfTask || hasTkTask){
            contentLayout.setVisibility(View.VISIBLE);
            // The state checks avoid switching the state layout again when it is already in the
            // requested state.
            if (!stateLayout.isContent()){
                stateLayout.showContent();
            }
            // isShown() is true only when the row and all its ancestors are visible, so rows
            // hidden by the refresh methods, along with their separators, are left as they are.
            if (hasClassTask && classLayout.isShown()){
                classLayout.setVisibility(View.VISIBLE);
                if (hasVideoTask || hasMockTask || hasExchangePdfTask || hasTkTask){
                    viewCutline1.setVisibility(View.VISIBLE);
                }else {
                    viewCutline1.setVisibility(View.GONE);
                }
            }
            if (hasVideoTask && videoLayout.isShown()){
                videoLayout.setVisibility(View.VISIBLE);
                if (hasMockTask || hasExchangePdfTask || hasTkTask){
                    viewCutline2.setVisibility(View.VISIBLE);
                }else {
                    viewCutline2.setVisibility(View.GONE);
                }
            }
            if (hasMockTask && mockLayout.isShown()){
                mockLayout.setVisibility(View.VISIBLE);
                if (hasExchangePdfTask || hasTkTask){
                    viewCutline3.setVisibility(View.VISIBLE);
                }else {
                    viewCutline3.setVisibility(View.GONE);
                }
            }
            if (hasExchangePdfTask && exchangePdfLayout.isShown()){
                exchangePdfLayout.setVisibility(View.VISIBLE);
                if (hasTkTask){
                    viewCutline4.setVisibility(View.VISIBLE);
                }else {
                    viewCutline4.setVisibility(View.GONE);
                }
            }
            if (hasTkTask && tkLayout.isShown()){
                tkLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // With no tasks in any row, the list is hidden and the empty state is shown with its
            // own image and the "暂无缓存" text.
            contentLayout.setVisibility(View.GONE);
            if (!stateLayout.isEmpty()){
                stateLayout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存",null,null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same class-name key as initDataAfterView. Removing the callback here stops it
        // from posting refreshes into a destroyed fragment's views.
        DownloadManager.getInstance().removeListener(CacheingFragment.class.getName());
        super.onDestroy();
    }
}
