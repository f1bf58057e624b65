/*
 * Shows the in-progress downloads of one of several document kinds, in a list whose header button
 * starts or pauses all of them. The arguments choose the download type: 3, 4 or 5 from three
 * flags, or 1 when none is set. The presenter loads tasks of that type into taskList through
 * onTaskListLoaded, the adapter shows that same list, and the EventBus handlers keep it in step
 * with the download manager, the database and the local files. DownloadingEventBean states switch
 * edit mode, checks and the button, and here delete with state 9. They are handled only while the
 * fragment is visible.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.switches.OfflineReserved;
import com.evdanix.duia_offline.switches.OfflineSwitch;
import com.evdanix.duia_offline.ui.offlinecache.adapter.DownloadingAdapter;
import com.evdanix.duia_offline.ui.offlinecache.presenter.CachePresenter;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.ClassEvent;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadingTbookFragment extends DFragment implements TaskInfoListView {
    private ListView listView;
    private DownloadingAdapter adapter;
    private CachePresenter presenter;
    private ProgressFrameLayout progressLayout;

    private View headerView;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;

    /**
     * The adapter shares this list object, so handlers clear and refill it. The first element's
     * downType is the key that incoming events are matched against.
     */
    private List<TextDownTaskInfo> taskList = new ArrayList<>();

    /**
     * The three flags come from the arguments. Only the first true one, in the order declared
     * here, decides downloadType.
     */
    private boolean isExchangePdf = false;
    private boolean isTkPdf = false;
    private boolean isWQuestion = false;

    /**
     * 1 unless initDataBeforeView finds a true flag.
     */
    private int downloadType = 1;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_tbook_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Example: isExchangePdf false, isTkPdf true and isWQestion true give type 4, because
            // the else-if chain stops at the first true flag.
            isExchangePdf = bundle.getBoolean("isExchangePdf",false);
            isTkPdf = bundle.getBoolean("isTkPdf",false);
            isWQuestion = bundle.getBoolean("isWQestion",false);
            if (isExchangePdf) {
                downloadType = 3;
            } else if (isTkPdf) {
                downloadType = 4;
            } else if (isWQuestion) {
                downloadType = 5;
            }
        }

        presenter = new CachePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_downloading);
        progressLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated against listView without attaching it, so it gets list layout params; it is
        // added to the list in initDataAfterView.
        headerView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.offline_item_downloading_top_layout, listView, false);

        bindHeaderViews(headerView);

        // Hidden until onTaskListLoaded receives at least one task.
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // The manager singleton is fetched on each use here, not kept in a field. The loaded tasks
        // arrive through onTaskListLoaded, whose work runs on the main looper after the adapter
        // below exists.
        presenter.loadTasks(TextDownManager.getInstance(), downloadType);
        adapter = new DownloadingAdapter(activity, TextDownManager.getInstance(), taskList);

        // addHeaderView comes before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        adapter.updateEmptyView(progressLayout, true);
    }

    private void bindHeaderViews(View view) {
        controlLayout = (RelativeLayout) view.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) view.findViewById(R.id.iv_download_control);
        controlText = (TextView) view.findViewById(R.id.tv_download_control);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(controlLayout, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_download_control_layout) {
            // Edit mode blocks start and pause with a hint toast; outside it, no network means no
            // action.
            if (!adapter.isEditMode()) {
                if (!NetworkUtils2.isNetworkConnected(activity)) {
                    ToastUtils.showToast("当前网络不可用");
                    return;
                }
                // The label decides the action. The start-all text means start everything, and
                // startAll changes the label to pause-all; any other text means pause. Both are
                // skipped when no tasks are loaded.
                if (CommonUtils2.getResString(R.string.offline_cache_start_all).equals(controlText.getText().toString())) {
                    if (taskList.size() > 0) {
                        startAll();
                    }
                } else {
                    if (taskList.size() > 0) {
                        pauseAll();
                    }
                }
            } else {
                ToastUtils.showShort(CommonUtils2.getResString(R.string.offline_cache_change_all));
            }
        }
    }

    @Override
    public void onTaskListLoaded(final List<TextDownTaskInfo> tasks) {
        // Posted to the main looper, so the presenter may call this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tasks != null && !tasks.isEmpty()) {
                    controlLayout.setVisibility(View.VISIBLE);
                    taskList.clear();
                    taskList.addAll(tasks);
                    adapter.updateEmptyView(progressLayout, true);
                } else {
                    // The header stays in the list; only its start/pause control is hidden.
                    controlLayout.setVisibility(View.GONE);
                }
            }
        });
        // Sent right away; state 10 makes receiveEvent set the button from the manager's
        // isDownloading.
        EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
    }

    @Subscribe
    public void onEvent(ClassEvent classEvent) {
        // Runs only for a class id equal to the loaded downType. It rebuilds the adapter over the
        // same taskList and resyncs the button.
        if (CommonUtils2.isListNotEmpty(taskList) && classEvent.getClassId() == taskList.get(0).getDownType()) {
            adapter = new DownloadingAdapter(activity, TextDownManager.getInstance(), taskList);

            listView.setAdapter(adapter);
            adapter.updateEmptyView(progressLayout, true);

            // Download state is checked for this fragment's downloadType.
            if (TextDownManager.getInstance().isDownloading(downloadType)) {
                updateControlState(false);
            } else {
                updateControlState(true);
            }
        }
    }


    @Subscribe
    public void onEvent(OfflineReserved offlineReserved) {
        if (adapter != null) {
            adapter.updateEmptyView(progressLayout, true);
        }
    }


    @Subscribe
    public void onEvent(OfflineSwitch offlineSwitch) {
        // startAll posts enabled false, which keeps pause-all; pauseAll posts enabled true, which
        // shows start-all.
        updateControlState(offlineSwitch.getEnabled());
    }


    /**
     * Every branch except type 6 reads taskList.get(0), and only when the list is not empty.
     * Types 1 to 3 also index event.getTasks().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        // Types 0 to 3 also need the event's task, or its first task, to carry taskList's
        // downType. Types 4 and 5 need only a non-empty list. Type 6 runs always.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Type 0 copies the event's remaining tasks into taskList, or clears it when there are
        // none. It then updates the database row with the finished task's filepath and asks for a
        // button resync.
        if (event.getType() == 0 && !taskList.isEmpty() && taskList.get(0).getDownType() == event.getTask().getDownType()) {

            if (event.getTasks() ==null||event.getTasks().size() <= 0) {
                taskList.clear();
                adapter.updateEmptyView(progressLayout, true);
            } else {
                taskList.clear();
                taskList.addAll(event.getTasks());
                adapter.updateEmptyView(progressLayout, true);
            }
            QueryBuilder<TextDownBean> listQueryBuilder = textDownBeanDao.queryBuilder();
            listQueryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getTask().getFilepath()));
            if (listQueryBuilder != null && listQueryBuilder.list() != null) {
                TextDownBean textDownBean = listQueryBuilder.list().get(0);
                // The first matching row supplies the course name for a completion toast, and is
                // then saved with downState 1.
                ToastUtils.showLong(textDownBean.getCourseName() + "缓存完毕");
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }
            if (TextDownManager.getInstance() != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        // Types 1 and 2 both copy the event's tasks into taskList, refresh the view and request a
        // button resync.
        if (event.getType() == 1 && !taskList.isEmpty() && event.getTasks().get(0).getDownType() == taskList.get(0).getDownType()) {
            taskList.clear();
            taskList.addAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, true);
            if (TextDownManager.getInstance() != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        if (event.getType() == 2 && !taskList.isEmpty() && event.getTasks().get(0).getDownType() == taskList.get(0).getDownType()) {
            taskList.clear();
            taskList.addAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, true);
            if (TextDownManager.getInstance() != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        // Type 3 drops the event's tasks from taskList using their equals. For each task, it
        // deletes the first database row with its filepath, the local file and the backup file
        // named by FileXorUtils.
        if (event.getType() == 3 && !taskList.isEmpty() && taskList.get(0).getDownType() == event.getTasks().get(0).getDownType()) {
            taskList.removeAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, true);
            for (int i = 0; i < event.getTasks().size(); i++) {
                QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
                queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getTasks().get(i).getFilepath()));
                queryBuilder.list();
                if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
                    TextDownBean deletedBean = queryBuilder.list().get(0);
                    textDownBeanDao.delete(deletedBean);
                    //删除本地文件
                    FileUtils.deleteFile(deletedBean.getFilePath());
                    FileUtils.deleteFile(FileXorUtils.getBackupFileName(deletedBean.getFilePath()));
                }
            }
        }

        // Types 4 and 5 both reload the unfinished tasks of the loaded downType from the
        // repository and show them.
        if (event.getType() == 4 && !taskList.isEmpty()) {
            List<TextDownTaskInfo> tasks = TaskInfoRepository.getInstance().queryUnfinishedByType(taskList.get(0).getDownType());
            taskList.clear();
            taskList.addAll(tasks);
            adapter.updateEmptyView(progressLayout, true);
        }

        if (event.getType() == 5 && !taskList.isEmpty()) {
            List<TextDownTaskInfo> tasks = TaskInfoRepository.getInstance().queryUnfinishedByType(taskList.get(0).getDownType());
            taskList.clear();
            taskList.addAll(tasks);
            adapter.updateEmptyView(progressLayout, true);
         }

        // Type 6 resyncs the button from the manager's isDownloading(1).
        if (event.getType() == 6) {
            if (TextDownManager.getInstance().isDownloading(1)) {
                updateControlState(false);
            } else {
                updateControlState(true);
            }
        }
    }

    /**
     * The button becomes pause-all, an OfflineSwitch with enabled false tells other subscribers
     * the same, and the manager restarts this download type.
     */
    public void startAll() {
        updateControlState(false);

        OfflineSwitch offlineSwitch = new OfflineSwitch();
        offlineSwitch.setEnabled(false);
        EventBus.getDefault().post(offlineSwitch);

        TextDownManager.getInstance().restartClass(downloadType);
    }

    /**
     * The button becomes start-all, an OfflineSwitch with enabled true is posted, and the manager
     * cancels this download type.
     */
    public void pauseAll() {
        updateControlState(true);

        OfflineSwitch offlineSwitch = new OfflineSwitch();
        offlineSwitch.setEnabled(true);
        EventBus.getDefault().post(offlineSwitch);

        TextDownManager.getInstance().cancelClass(downloadType);

    }

    /**
     * true gives the start-all text and the playing icon; false gives the pause-all text and the
     * pause icon. onClick compares this text to pick its action.
     */
    private void updateControlState(boolean isStartAll) {
        if (isStartAll) {
            controlText.setText(CommonUtils2.getResString(R.string.offline_cache_start_all));
            controlIcon.setImageResource(R.drawable.offline_cache_playing);
        } else {
            controlText.setText(CommonUtils2.getResString(R.string.offline_cache_pause_all));
            controlIcon.setImageResource(R.drawable.offline_cache_play_pause);
        }
    }

    //删除下载
    public void deleteSelected() {
        // The checked tasks go straight to the manager, whether or not any are checked.
        List<TextDownTaskInfo> list = adapter.getCheckedTasks();
        list.size();
        TextDownManager.getInstance().deleteTasks(list);
    }

    /**
     * State 3 checks every row; state 11 in refreshAsStarted clears them.
     */
    public void refreshAsPaused() {
        adapter.checkAll();
        adapter.updateEmptyView(progressLayout, true);
    }

    public void refreshAsStarted() {
        adapter.uncheckAll();
        adapter.updateEmptyView(progressLayout, true);
    }

    //管理状态
    public void refreshAsMock() {
        // Edit mode begins with no rows checked.
        adapter.uncheckAll();
        adapter.setEditMode(true);
        adapter.updateEmptyView(progressLayout, true);
    }

    //普通态
    public void refreshAsIdle() {
        // Leaving edit mode also clears the checks.
        adapter.uncheckAll();
        adapter.setEditMode(false);
        adapter.updateEmptyView(progressLayout, true);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean event) {
        // Only a visible fragment reacts, so a hidden one neither changes mode nor deletes.
        // Priority 100 delivers this before lower-priority subscribers.
        if (!isVisible()) {
            return;
        }
        switch (event.getState()) {
            case 1:
                refreshAsIdle();
                break;
            case 2:
                refreshAsMock();
                break;
            case 3:
                refreshAsPaused();
                break;
            // Deletion is state 9 here; any state not listed does nothing.
            case 9:
                deleteSelected();
                break;
            case 10:
                if (taskList != null) {
                    // State 10 resyncs the button from the manager's real state for downloadType:
                    // "pause all" while downloading, "start all" otherwise.
                    if (TextDownManager.getInstance().isDownloading(downloadType)) {
                        updateControlState(false);
                    } else {
                        updateControlState(true);
                    }
                }
                break;
            case 11:
                refreshAsStarted();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for a button resync. The refresh below relies on the adapter created
        // in initDataAfterView.
        if (TextDownManager.getInstance() != null) {
            EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
        }
        adapter.updateEmptyView(progressLayout, true);

    }


}
