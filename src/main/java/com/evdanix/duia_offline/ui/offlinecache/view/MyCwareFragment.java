/*
 * Shows one class's cached courseware, or the type-two list when isMockCWare is set, in a ListView
 * backed by CacheListAdapter. Rows are requested from DownloadingPresenter in initListener and
 * again on each resume after a pause, and they arrive through onListLoaded. MyClassRecordEventBean
 * states switch the adapter between edit mode, select-all, uncheck and delete, and downloadList is
 * then reassigned to the list the adapter returns. A DownloadEvent of type 0 for a task of
 * downType 0 sets the matching database row's downState to 1. If that row belongs to this class,
 * it is also slotted into the list under its chapter header.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.offlinecache.adapter.CacheListAdapter;
import com.evdanix.duia_offline.ui.offlinecache.presenter.DownloadingPresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 我的课程的碎片类
 */
public class MyCwareFragment extends DFragment implements CacheListListener {
    /**
     * Header row inflated from the download-control layout. It starts hidden and is removed from
     * the list when a loaded list is empty or null.
     */
    View headerView;
    private ListView listView;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;
    private CacheListAdapter adapter;
    private ProgressFrameLayout stateLayout;
    private DownloadingPresenter presenter;
    /**
     * Item list handed to the adapter. onListLoaded refills this same instance in place, while the
     * edit-mode helpers replace the reference with the list the adapter returns.
     */
    List<TextDownBean> downloadList = new ArrayList<TextDownBean>();
    /**
     * Stays 0 when there are no arguments or no classId key. It is also used to filter
     * DownloadEvent rows and is passed to the class-detail screen.
     */
    private int classId = 0;
    private String classImage;
    private boolean mockCWare = false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_text_downloaded;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle b = getArguments();
            classId = b.getInt("classId");
            classImage = b.getString("classImg");
            // getBoolean gives false when the key is absent, which selects loading by class id.
            mockCWare = b.getBoolean("isMockCWare");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = FBIF(R.id.state_layout);
    }

    @Override
    public void initDataAfterView() {
        // The presenter and the adapter are both tied to downloadList, which stays empty until
        // onListLoaded fills it.
        presenter = new DownloadingPresenter(this);
        adapter = new CacheListAdapter(downloadList);
        listView.setAdapter(adapter);
        adapter.refreshState(stateLayout, true);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated against listView with attachToRoot false, so it gets layout params that fit the
        // list without being added as a row.
        headerView = LayoutInflater.from(activity).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        bindHeaderViews(headerView);
        adapter = new CacheListAdapter(downloadList);
        listView.setAdapter(adapter);
    }

    /**
     * Keeps references to the header's control views; both the header and its control layout start
     * GONE.
     */
    private void bindHeaderViews(View headerView) {
        headerView.setVisibility(View.GONE);
        controlLayout = (RelativeLayout) headerView.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) headerView.findViewById(R.id.iv_download_control);
        controlText = (TextView) headerView.findViewById(R.id.tv_download_control);
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Loading starts here. Mock mode asks the presenter for the type-two list; otherwise it
        // asks for the rows of classId, passed as a string.
        BindingClickHelper.bindClick(controlLayout, this);
        if (mockCWare) {
            presenter.loadTypeTwo();
        } else {
            presenter.loadByClassId(String.valueOf(classId));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With one header view the ListView counts the header as position 0, so the data
                // index is position - 1. For example, tapping the first course row gives position
                // 1 and reads downloadList.get(0).
                if (listView.getHeaderViewsCount() == 1) {//有头部
                    if (adapter.isEditMode()) {
                        // In edit mode a tap toggles onCheck between 0 and 1. Checking a row
                        // recounts the checked rows and posts state 7 only when every row is
                        // checked. Unchecking any row posts state 6 at once, since the list can no
                        // longer be fully selected.
                        if (downloadList.get(position - 1).getOnCheck() == 0) {//false
                            downloadList.get(position - 1).setOnCheck(1);//true
                            List<TextDownBean> selectedDownBeans = new ArrayList<>();
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i).getOnCheck() == 1) {
                                    selectedDownBeans.add(downloadList.get(i));
                                }
                            }
                            if (selectedDownBeans.size() == downloadList.size()) {
                                EventBusHelper.postStickyEvent(new MyClassRecordEventBean(7));
                            }
                        } else {//true
                            downloadList.get(position - 1).setOnCheck(0);//false
                            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(6));
                        }
                        adapter.refreshState(stateLayout, false);
                    } else {
                        //进入课件播放界面
                        Intent intent = SchemeHelper.buildSchemeIntent(61569, null);
                        // Outside edit mode the row opens the screen built from scheme code 61569,
                        // passing the course name, the file path and source 2.
                        intent.putExtra("fileName", downloadList.get(position - 1).getCourseName());
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", downloadList.get(position - 1).getFilePath());
                        getActivity().startActivity(intent);
                    }
                } else {//没有头部
                    // Same toggle and open logic as the header branch, but it indexes downloadList
                    // by position directly because no header shifts the positions.
                    if (adapter.isEditMode()) {
                        if (downloadList.get(position).getOnCheck() == 0) {//false

                            //选中
                            downloadList.get(position).setOnCheck(1);

                            List<TextDownBean> selectedList = new ArrayList<>();
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i).getOnCheck() == 1) {
                                    selectedList.add(downloadList.get(i));
                                }
                            }
                            if (selectedList.size() == downloadList.size()) {
                                EventBusHelper.postStickyEvent(new MyClassRecordEventBean(7));
                            }
                        } else {
                            //不选中
                            downloadList.get(position).setOnCheck(0);
                            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(6));
                        }
                        adapter.refreshState(stateLayout, false);
                    } else {
                        //进入课件播放界面
                        Intent intent = SchemeHelper.buildSchemeIntent(61569, null);
                        intent.putExtra("fileName", downloadList.get(position).getCourseName());
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", downloadList.get(position).getFilePath());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_download_control_layout) {
            // Taps on the control row are ignored while rows are selectable; otherwise they open
            // the class detail screen.
            if (adapter.isEditMode()) {
                return;
            }
            openClassDetail(classId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(MyClassRecordEventBean bean) {
        // Every received state is logged at error level with its number before it is dispatched.
        Log.e("MyCwareFragment", "MyClassRecordEventBean" + bean.getState());
        // States map to adapter actions: 1 leaves edit mode, 2 enters it, 3 checks every row, 5
        // unchecks all rows and 9 removes the checked rows. Every other state is ignored.
        switch (bean.getState()) {
            case 1:
                exitEditMode();
                break;
            case 2:
                enterEditMode();
                break;
            case 3:
                selectAllItems();
                break;
            case 5:
                refreshAll();
                break;
            case 9:
                refreshAfterDelete();
                break;
            default:
                break;
        }
    }

    /**
     * Each of these helpers stores the list the adapter returns as downloadList, so later item
     * clicks index the adapter's current rows.
     */
    public void refreshAll() {
        downloadList = adapter.uncheckAll();
    }

    /**
     * Unlike the other helpers, deletion also calls refreshState, so the state layout is redrawn
     * for the shortened list.
     */
    public void refreshAfterDelete() {
        downloadList = adapter.deleteChecked();
        adapter.refreshState(stateLayout, false);
    }

    public void selectAllItems() {
        downloadList = adapter.checkAll();
    }

    public void enterEditMode() {
        downloadList = adapter.enterEditMode();
    }

    public void exitEditMode() {
        downloadList = adapter.exitEditMode();
    }

    @Override
    public void onListLoaded(List<TextDownBean> list) {
        // The header is dropped only when the list is empty or null. A null list adds no rows
        // below.
        if (list == null || list.isEmpty()) {
            listView.removeHeaderView(headerView);
        } else {
            listView.getHeaderViewsCount();
        }
        // The list is cleared and refilled in place rather than replaced, which keeps the current
        // downloadList instance; that instance is then handed to the adapter again.
        downloadList.clear();
        if (list != null) {
            downloadList.addAll(list);
        }
        adapter.setItems(downloadList);
        adapter.refreshState(stateLayout, false);
    }

    @Override
    public void onListChanged(List<TextDownBean> list) {

    }

    /**
     * Opens the screen built from scheme code 61574, passing this fragment's classId and class
     * image.
     */
    public void openClassDetail(int classId) {
        Intent intent = SchemeHelper.buildSchemeIntent(61574, null);
        intent.putExtra("classId", classId);
        intent.putExtra("classImg", classImage);
        startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DownloadEvent event) {
        // Only events of type 0 whose task has downType 0 are handled; any other event returns
        // without touching the database.
        if (event == null) return;
        if (event.getType() == 0) {
            if (event.getTask().getDownType() == 0) {
                if(textDownBeanDao == null){
                    // The DAO is fetched lazily from the shared DaoSession on the first handled
                    // event and reused afterwards.
                    textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                QueryBuilder queryBuilder = textDownBeanDao.queryBuilder();
                // Matches the task to its stored row by file path; when several rows match, only
                // the first is used.
                queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getTask().getFilepath()));
                if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
                    ((TextDownBean) queryBuilder.list().get(0)).setDownState(1);
                    textDownBeanDao.update((TextDownBean) queryBuilder.list().get(0));
                    // downState is set to 1 and update is called even for a row of another class.
                    // Only the insertion into this list is limited to rows whose classId equals
                    // this fragment's.
                    if(((TextDownBean) queryBuilder.list().get(0)).getClassId() != classId){
                        return;
                    }
                    insertDownloadedBean((TextDownBean) queryBuilder.list().get(0));
                }
            }
        }
    }

    TextDownBeanDao textDownBeanDao = null;
    /**
     * Places a new row under its chapter. It scans for header rows, meaning rows whose headerTitle
     * passes CommonUtils2.isValidString, and inserts the bean right after the first header whose
     * headerOrder equals the bean's chapterId. For example, with [A as header of order 3, B] and
     * chapterId 3, the list becomes [A, bean, B]. An empty or null list starts a new one-row list
     * with the bean as its own header.
     */
    private void insertDownloadedBean(TextDownBean bean) {
        boolean isRefresh = false;
        if (downloadList != null && downloadList.size() > 0) {
            for (int j = 0; j < downloadList.size(); j++) {
                if (CommonUtils2.isValidString(downloadList.get(j).getHeaderTitle())) {
                    if (bean.getChapterId() == downloadList.get(j).getHeaderOrder()) {
                        // Inserting at j + 1 puts the new row first in its chapter, directly below
                        // the header.
                        downloadList.add(j+1, bean);
                        isRefresh = true;
                        break;
                    }
                }
            }
        } else {
            // This new list is handed to the adapter here, so the refresh below shows it.
            downloadList = new ArrayList<>();
            bean.setHeaderTitle(bean.getChapterName());
            bean.setHeaderOrder(bean.getChapterId());
            downloadList.add(bean);
            adapter.setItems(downloadList);
            isRefresh = true;
        }
        // When no chapter header matched, the row becomes a header itself, with its chapter name
        // as title and its chapter id as order, and it is appended at the end of the list.
        if (!isRefresh) {
            bean.setHeaderTitle(bean.getChapterName());
            bean.setHeaderOrder(bean.getChapterId());
            downloadList.add(bean);
            isRefresh = true;
        }
        if (isRefresh) {
            adapter.refreshState(stateLayout, false);
        }
    }

    /**
     * Stays false until the first onPause, so only a resume that follows a pause reloads the list.
     * The first load is the one started in initListener.
     */
    boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();
        // A reload makes the same mock or class-id choice as initListener, and only runs once the
        // presenter exists.
        if (presenter != null && paused) {
            if (mockCWare) {
                presenter.loadTypeTwo();
            } else {
                presenter.loadByClassId(String.valueOf(classId));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

}
