/*
 * Lists the cached downloads of one class, with a header row that opens the add-more-courses flow.
 * CacheListPresenter loads the items and hands them back through setRecordList, which also saves a
 * ClassDownTask summary of the first item to the session and to prefs. Edit actions arrive from
 * the host activity as MyClassRecordEventBean states: 1 exits, 2 enters, 3 or 5 toggles
 * select-all, and 8 deletes. Deletes run per item on the io scheduler, then the list reloads on
 * the main thread. Tapping an item either opens it through the download delegate or starts the
 * video player with stored watch progress.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.classdown.api.ClassDownTask;
import com.evdanix.download.model.DownTaskItem;
import com.evdanix.classdown.api.DownloadDelegate;
import com.evdanix.classdown.api.DownloadSession;
import com.evdanix.classdown.api.TaskProgress;
import com.evdanix.download.DownloadManager;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.ChapterCacheAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.CacheListPresenter;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.user.UserSession;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassRecordFragment extends DFragment implements RecordListView {
    /**
     * Stays 0 if the fragment has no arguments.
     */
    private int classId = 0;
    private String classImg;
    private View headerView;

    private ProgressFrameLayout stateLayout;
    private ListView listView;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;

    private ChapterCacheAdapter adapter;
    /**
     * Built from the first item of the last non-empty list. It stays null until such a list
     * arrives and is kept when a later list is empty.
     */
    private ClassDownTask downloadTask;

    private CacheListPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloaded;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classImg = bundle.getString("classImg");
        }
    }

    @Override
    public void findView(View mRootView, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        // Inflated with listView as the parent for layout params but not attached, then added as a
        // header before setAdapter is called.
        headerView = LayoutInflater.from(activity).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        initHeader(headerView);
        listView.addHeaderView(headerView);

        adapter = new ChapterCacheAdapter(activity);
        listView.setAdapter(adapter);

        // controlLayout is found in the header by initHeader above. It stays hidden until
        // setRecordList sees a first item with status 0 or 1.
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // initListener and deleteSelected both use presenter, so it must exist before they run.
        presenter = new CacheListPresenter(this);
    }

    private void initHeader(View view) {
        controlLayout = (RelativeLayout) view.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) view.findViewById(R.id.iv_download_control);
        controlText = (TextView) view.findViewById(R.id.tv_download_control);

        controlText.setText(CommonUtils2.getResString(R.string.offline_cache_addmore));
        controlIcon.setImageResource(R.drawable.offline_cache_addmore);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(controlLayout, this);

        // 首次加载
        presenter.loadCaches(String.valueOf(classId));

        adapter.setOnItemClickListener(new ChapterCacheAdapter.OnItemClickListener2() {

            @Override
            public void onItemClick(View view, DownTaskItem courseDownloadDAO) {
                if (courseDownloadDAO == null) return;
                // Types 10 and 20 open through the delegate, and type 99 plays as a cached video.
                // Other types are ignored.
                if (courseDownloadDAO.getDownType() == 20 || courseDownloadDAO.getDownType() == 10){
                    DownloadSession.getInstance().getDelegate().openItem(courseDownloadDAO);
                }else if (courseDownloadDAO.getDownType() == 99){
                    playCachedVideo(courseDownloadDAO);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_download_control_layout) {
            // Header taps do nothing in selection mode. The network is checked here, and
            // openAddMoreCourses checks it again through NetworkUtils2.
            if (!adapter.isSelectionMode()) {

                if (CommonUtils2.isNetworkAvailable()) {
                    openAddMoreCourses(classId);
                } else {
                    ToastUtils.showShort("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5");
                }

            }
        }
    }

    /**
     * Runs on the main thread. State 8 is the only delete state handled here; the other delete
     * states the activity posts are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {
        Log.d("MyClassRecordFragment", "MyClassRecordEventBean" + event.getState());
        switch (event.getState()) {
            case 1:
                exitEditMode();
                break;
            case 2:
                enterEditMode();
                break;
            case 3:
            case 5:
                selectAll();
                break;
            case 8:
                deleteSelected();
                break;
        }
    }

    /**
     * An empty or null selection only shows a toast. Otherwise each checked item is emitted onto
     * the io scheduler and deleted by file name. The completion callback also runs on that io
     * thread, so the reload is posted to the main looper because the presenter updates views.
     */
    public void deleteSelected() {
        List<DownTaskItem> checkedCourses = adapter.getCheckedCourses();
        if (checkedCourses == null || checkedCourses.isEmpty()) {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u9700\u8981\u5220\u9664\u7684\u5185\u5bb9\uff01");
            return;
        }


        Observable.fromIterable(checkedCourses)
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadCaches(String.valueOf(classId));
                            }
                        });

                    }
                })
                .subscribe(new Consumer<DownTaskItem>() {
                    @Override
                    public void accept(DownTaskItem courseDownloadDAO) throws Exception {
                        deleteItem(courseDownloadDAO);
                    }

                    private void deleteItem(DownTaskItem courseDownloadDAO) throws Exception{
                        DownloadManager.getInstance().deleteTask(courseDownloadDAO.getFileName());
                    }
                });

    }

    /**
     * States 3 and 5 both land here, so the adapter's own toggle decides whether rows become
     * checked or unchecked.
     */
    public void selectAll() {
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * The selection is cleared on both entry and exit, so checks never carry over between edit
     * sessions.
     */
    public void enterEditMode() {
        adapter.clearSelection();
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        adapter.clearSelection();
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty or null list removes the header and shows the empty state. Otherwise the first
     * item's status decides the header: status 0 or 1 shows the control row, and any other status
     * removes the header. The first item is then saved as the class's download task. The adapter
     * receives the list either way.
     */
    @Override
    public void setRecordList(List<DownTaskItem> list) {
        if (list == null || list.isEmpty()) {
            listView.removeHeaderView(headerView);
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "\u6682\u65e0\u7f13\u5b58", "", null);
        } else {
            DownTaskItem item = list.get(0);
            int status = item.getStatus();
            if (status == 1
                    || status == 0) {
                controlLayout.setVisibility(View.VISIBLE);
            } else {
                listView.removeHeaderView(headerView);
            }
            stateLayout.showContent();
            //保存在本地
            downloadTask = new ClassDownTask(Integer.parseInt(item.getClassId()), item.getClassName(), (int) item.getTotalSize(), classImg, item.getCoverUrl(), item.getStatus() == 2);
            // The same summary goes to the shared session and, as JSON, to prefs under its class
            // id.
            DownloadSession.getInstance().setClassDownTask(downloadTask);
            PrefsHelper.setRecruitOfflineClassInfo(new Gson().toJson(downloadTask), downloadTask.getClassId());
        }

        adapter.setCourses(list);

        // This runs after the status check above and overrides it, so isDownloadComplete has the
        // final say on the header. Because downloadTask can be left over from an earlier load, an
        // empty list can still reach this block.
        if (downloadTask != null) {
            if (downloadTask.isDownloadComplete()) {
                if (listView.getHeaderViewsCount() > 0){
                    listView.removeHeaderView(headerView);
                }
            } else if(listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerView);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if there is no delegate. A user id of 0 sends the delegate a bundle and stops.
     * After that it stops with a toast for a non-VIP class or no network. Only when all checks
     * pass does it start the scheme intent for code 61574 in a new task, passing the class id and
     * image.
     */
    public void openAddMoreCourses(int classId) {
        Intent intent;

        boolean isVipClass;

        DownloadDelegate accessDelegate = DownloadSession.getInstance().getDelegate();

        if (accessDelegate != null) {
            long userId = UserSession.getUserId();
            if (userId == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "duiaapp");
                bundle.putString("task", "finish");
                accessDelegate.sendBundle(bundle);
                return;
            }

            isVipClass = accessDelegate.isVipClass(classId);

            //非vip直接返回
            if (!isVipClass) {
                ToastUtils.showShort("\u60a8\u975e\u5f53\u524d\u73ed\u7ea7VIP");
                return;
            }

            if (!NetworkUtils2.isNetworkConnected(AppContext.getApplication())) {
                ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38");
                return;
            }

            intent = SchemeHelper.buildSchemeIntent(61574, null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("classId", classId);
            intent.putExtra("classImg", classImg);
            startActivity(intent);
        }
    }

    /**
     * 播放已缓存的视频
     */
    private void playCachedVideo(DownTaskItem item) {
        // Plays the cached file at this path.
        String videoPath = item.getFilePath();
        String lectureId = item.getVideoId();
        // The video length string is converted to minutes. That value is compared with the stored
        // max progress and also sent as lastVideoLength.
        int lectureLength = DateUtils2.parseHourMinuteToMinutes(item.getVideoLength());
        String playerType = item.getVideoPlayerType();

        int classId = 0;
        // A missing class id becomes 0 instead of reaching parseInt.
        if(TextUtils.isEmpty(item.getClassId())){
           classId = 0;
        }else{
           classId = Integer.parseInt(item.getClassId());
        }
        long lessionId = item.getCourseId();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + activity.getPackageName() + ".duiavideo"));

        DownloadDelegate delegate = DownloadSession.getInstance().getDelegate();

        TaskProgress taskProgress = null;

        // Stored progress and user ids are added only when a delegate exists and a user is logged
        // in. Otherwise progress stays 0 and no ids are sent.
        if (delegate != null && UserSession.isLogin()) {
            taskProgress = delegate.getTaskProgress(classId, lessionId, (int) UserSession.getStudentId());
            intent.putExtra("studentId", (int)UserSession.getStudentId());
            intent.putExtra("userId", (int)UserSession.getUserId());
        }

        int watchProgress = 0;
        int maxProgress = 0;
        int isFinish = 0;

        if (taskProgress != null) {
            watchProgress = taskProgress.getWatchProgress();
            maxProgress = taskProgress.getMaxProgress();
            // Marked finished only on an exact match. For example, lectureLength 90 with
            // maxProgress 90 gives 1, while 89 gives 0.
            isFinish = (maxProgress == lectureLength) ? 1 : 0;
        }

        //班级id
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", (int) lessionId);

        // Status 2 on the item is passed as the sit-in flag 1; any other status gives 0.
        if (item.getStatus() == 2) {
            intent.putExtra("isSitInOnLesson", 1);
        } else {
            intent.putExtra("isSitInOnLesson", 0);
        }

        intent.putExtra("courseName", item.getCourseName());
        intent.putExtra("chapterName", item.getChapterName());

        intent.putExtra("lastVideoLength", lectureLength);
        intent.putExtra("watchProgress", watchProgress);
        intent.putExtra("lastMaxProgress", maxProgress);
        intent.putExtra("isFinish", isFinish);

        //录播的视频id
        intent.putExtra("lectureId", lectureId);

        intent.putExtra("player_type", playerType);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("isCacheVideo", true);

        startActivity(intent);

    }
}
