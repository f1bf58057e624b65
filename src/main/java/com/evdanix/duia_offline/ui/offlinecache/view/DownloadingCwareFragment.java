/*
 * Shows the courseware downloads that are still in progress, in a list whose header holds one
 * button that starts or pauses all of them. initDataBeforeView picks the download type from the
 * arguments. initView builds the header. initDataAfterView asks the presenter to load tasks of
 * that type, and they come back through onTaskListLoaded. From then on, taskList is the one list
 * the adapter shows, and the EventBus handlers edit it in place. DownloadEvent keeps it in step
 * with the download manager and the database. DownloadingEventBean states switch edit mode, check
 * or uncheck rows, delete the checked rows, or resync the button.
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

public class DownloadingCwareFragment extends DFragment implements TaskInfoListView {
    private ListView listView;
    private DownloadingAdapter adapter;
    private TextDownManager downloadManager;
    private CachePresenter presenter;
    private ProgressFrameLayout progressLayout;

    private View headerView;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;

    /**
     * The adapter is built over this same list object, so the handlers clear and refill it rather
     * than assign a new list. Event matching reads the downType of its first element, so all
     * loaded tasks are treated as one download type.
     */
    private List<TextDownTaskInfo> taskList = new ArrayList<>();

    /**
     * Read from the isMockCWare argument; when true, initDataBeforeView sets the download type to
     * 2 instead of 0.
     */
    private boolean mockMode = false;

    /**
     * Passed to the presenter and to the manager's isDownloading, restartClass and cancelClass
     * calls: 0 by default, 2 in mock mode.
     */
    private int downloadType = 0;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_tbook_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            mockMode = getArguments().getBoolean("isMockCWare");
        }
        presenter = new CachePresenter(this);
        downloadManager = TextDownManager.getInstance();

        if (mockMode) {
            downloadType = 2;
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_downloading);
        progressLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated against listView without attaching it, so the header gets list layout params;
        // it joins the list in initDataAfterView.
        headerView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        bindHeaderViews(headerView);

        // The start/pause control stays hidden until onTaskListLoaded receives a non-empty list.
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // onTaskListLoaded posts its work to the main looper, so that work runs after this method
        // has created the adapter it uses.
        presenter.loadTasks(downloadManager, downloadType);
        adapter = new DownloadingAdapter(activity, downloadManager, taskList);

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        adapter.updateEmptyView(progressLayout, false);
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
        // In edit mode a tap only shows a hint toast; otherwise the network must be connected
        // before anything starts or pauses.
        if (v.getId() == R.id.rl_download_control_layout) {
            if (!adapter.isEditMode()) {
                if (!NetworkUtils2.isNetworkConnected(activity)) {
                    ToastUtils.showToast("当前网络不可用");
                    return;
                }
                // The label is the state. If it reads the start-all string, a tap starts
                // everything and startAll flips the label to pause-all; any other text pauses.
                // Nothing happens when taskList is empty.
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
        // UI changes are posted to the main looper, so this callback may arrive on any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tasks != null && !tasks.isEmpty()) {
                    controlLayout.setVisibility(View.VISIBLE);
                    taskList.clear();
                    taskList.addAll(tasks);
                    adapter.updateEmptyView(progressLayout, false);
                } else {
                    // With no tasks, the whole header is removed from the list, not just hidden.
                    listView.removeHeaderView(headerView);
                }
            }
        });
        // Posted at once, outside the runnable; receiveEvent maps state 10 to a button resync from
        // the manager's isDownloading.
        EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
    }

    @Subscribe
    public void onEvent(ClassEvent classEvent) {
        // Runs only when the class id equals the loaded tasks' downType. A new adapter is built
        // over the same taskList, set on the list, and the button is resynced.
        if (CommonUtils2.isListNotEmpty(taskList) && classEvent.getClassId() == taskList.get(0).getDownType()) {
            adapter = new DownloadingAdapter(activity, downloadManager, taskList);

            listView.setAdapter(adapter);
            adapter.updateEmptyView(progressLayout, false);

            if (downloadManager.isDownloading(downloadType)) {
                updateControlState(false);
            } else {
                updateControlState(true);
            }
        }
    }

    @Subscribe
    public void onEvent(OfflineReserved offlineReserved) {
        if (adapter != null) {
            adapter.updateEmptyView(progressLayout, false);
        }
    }

    @Subscribe
    public void onEvent(OfflineSwitch offlineSwitch) {
        // startAll and pauseAll post this: enabled true shows start-all, enabled false shows
        // pause-all.
        updateControlState(offlineSwitch.getEnabled());
    }

    /**
     * 下载状态的变化，不同状态对应不同的 type。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        // Each type has its own branch. Types 0 to 3 run only when taskList is not empty and the
        // event's task, or its first task, has the loaded downType, so events for other download
        // types are ignored. Types 4 and 5 need only a non-empty taskList. Type 6 needs nothing.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Type 0 replaces the list with the event's tasks, or empties it when there are none. It
        // then marks the database row for the event's task as downState 1 and asks for a button
        // resync.
        if (event.getType() == 0 && CommonUtils2.isListNotEmpty(taskList) && taskList.get(0).getDownType() == event.getTask().getDownType()) {
            if (event.getTasks() != null && event.getTasks().size() > 0) {
                taskList.clear();
                taskList.addAll(event.getTasks());
                adapter.updateEmptyView(progressLayout, false);
            } else {
                taskList.clear();
                adapter.updateEmptyView(progressLayout, false);
            }
            // Rows are matched by the event task's filepath; only the first match is updated.
            List<TextDownBean> data = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(event.getTask().getFilepath())).build().list();
            if (data != null && !data.isEmpty()) {
                TextDownBean textDownBean = data.get(0);
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }
            if (downloadManager != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        // Types 1 and 2 do the same work: copy the event's tasks into taskList, refresh the view
        // and ask for a button resync.
        if (event.getType() == 1 && CommonUtils2.isListNotEmpty(taskList) && CommonUtils2.isListNotEmpty(event.getTasks()) && event.getTasks().get(0).getDownType() == taskList.get(0).getDownType()) {
            taskList.clear();
            taskList.addAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, false);
            if (downloadManager != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        if (event.getType() == 2 && CommonUtils2.isListNotEmpty(taskList) && CommonUtils2.isListNotEmpty(event.getTasks()) && event.getTasks().get(0).getDownType() == taskList.get(0).getDownType()) {
            taskList.clear();
            taskList.addAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, false);
            if (downloadManager != null) {
                EventBusHelper.postStickyEvent(new DownloadingEventBean(10));
            }
        }
        // Type 3 removes the event's tasks from taskList, matching them by their equals. For each
        // task, it deletes the first database row with the same filepath, then the local file and
        // the backup file whose name FileXorUtils derives from it.
        if (event.getType() == 3 && CommonUtils2.isListNotEmpty(taskList) && CommonUtils2.isListNotEmpty(event.getTasks()) && taskList.get(0).getDownType() == event.getTasks().get(0).getDownType()) {
            taskList.removeAll(event.getTasks());
            adapter.updateEmptyView(progressLayout, false);
            for (int i = 0; i < event.getTasks().size(); i++) {
                QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
                queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getTasks().get(i).getFilepath()));
                List<TextDownBean> textDownBeans = queryBuilder.build().list();
                if (textDownBeans != null && !textDownBeans.isEmpty()) {
                    textDownBeanDao.delete(textDownBeans.get(0));
                    //删除本地文件
                    FileUtils.deleteFile(textDownBeans.get(0).getFilePath());
                    FileUtils.deleteFile(FileXorUtils.getBackupFileName(textDownBeans.get(0).getFilePath()));
                }
            }
        }

        // Type 4 builds a new adapter over the current taskList and sets it on the list.
        if (event.getType() == 4 && CommonUtils2.isListNotEmpty(taskList)) {
            TaskInfoRepository.getInstance().queryUnfinishedByType(taskList.get(0).getDownType());
            adapter = new DownloadingAdapter(activity, downloadManager, taskList);
            listView.setAdapter(adapter);
        }

        if (event.getType() == 5 && CommonUtils2.isListNotEmpty(taskList)) {
            // Type 5 reloads the unfinished tasks of the loaded downType from the repository and
            // copies them into taskList.
            List<TextDownTaskInfo> tasks = TaskInfoRepository.getInstance().queryUnfinishedByType(taskList.get(0).getDownType());
            taskList.clear();
            taskList.addAll(tasks);

            adapter.updateEmptyView(progressLayout, false);
        }

        // Type 6 only resyncs the button: pause-all while the manager is downloading this type,
        // start-all otherwise.
        if (event.getType() == 6) {
            if (downloadManager.isDownloading(downloadType)) {
                updateControlState(false);
            } else {
                updateControlState(true);
            }
        }
    }

    /**
     * The label changes first. Then an OfflineSwitch with enabled false tells subscribers to show
     * pause-all, and the manager restarts downloads of downloadType.
     */
    public void startAll() {
        updateControlState(false);

        OfflineSwitch offlineSwitch = new OfflineSwitch();
        offlineSwitch.setEnabled(false);
        EventBus.getDefault().post(offlineSwitch);

        downloadManager.restartClass(downloadType);
    }

    /**
     * Mirror of startAll: the start-all label, an OfflineSwitch with enabled true, then
     * cancelClass for downloadType.
     */
    public void pauseAll() {
        updateControlState(true);

        OfflineSwitch offlineSwitch = new OfflineSwitch();
        offlineSwitch.setEnabled(true);
        EventBus.getDefault().post(offlineSwitch);

        downloadManager.cancelClass(downloadType);
    }

    /**
     * true shows the start-all text with the playing icon; false shows the pause-all text with the
     * pause icon. onClick reads this text back to choose its next action.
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
        // When nothing is checked, a toast asks the user to select items; deleteTasks is still
        // called with the empty list.
        List<TextDownTaskInfo> list = adapter.getCheckedTasks();
        if (list.size() == 0) {
            ToastUtils.showShort("请选择需要删除的内容！");
        }
        TextDownManager.getInstance().deleteTasks(list);
    }

    /**
     * Reached through state 3: checks every row, then refreshes the view.
     */
    public void refreshAsPaused() {
        adapter.checkAll();
        adapter.updateEmptyView(progressLayout, false);
    }

    /**
     * Reached through state 11: clears every check, then refreshes the view.
     */
    public void refreshAsStarted() {
        adapter.uncheckAll();
        adapter.updateEmptyView(progressLayout, false);
    }

    //管理状态
    public void refreshAsMock() {
        // Entering edit mode clears all checks first, so no earlier selection carries over.
        adapter.uncheckAll();
        adapter.setEditMode(true);
        adapter.updateEmptyView(progressLayout, false);
    }

    //普通态
    public void refreshAsIdle() {
        // Leaving edit mode clears the checks as well, so a later edit session starts empty.
        adapter.uncheckAll();
        adapter.setEditMode(false);
        adapter.updateEmptyView(progressLayout, false);
    }

    /**
     * 当下载状态变化时，根据不同的 type 来操作不同的 methods。
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean event) {
        // Priority 100 delivers this before lower-priority subscribers of the same event. Here
        // state 8 deletes the checked tasks; states not listed do nothing.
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
            case 8:
                deleteSelected();
                break;
            case 10:
                if (taskList != null) {
                    // Same resync as DownloadEvent type 6, driven by the manager's real state for
                    // downloadType.
                    if (downloadManager.isDownloading(downloadType)) {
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
        // Each return to the screen asks for a button resync. The adapter refresh below relies on
        // initDataAfterView having created the adapter.
        if (downloadManager != null) {
            EventBusHelper.postStickyEvent(new DownloadingEventBean(10));

        }
        adapter.updateEmptyView(progressLayout, false);
    }

}
