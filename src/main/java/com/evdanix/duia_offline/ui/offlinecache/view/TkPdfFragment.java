/*
 * Shows a RecyclerView of stored TextDownBean entries chosen by the type and id passed in its
 * arguments, asking CachePresenter2 to reload them on every resume and rendering the answer in
 * showCacheList. Tapping a row opens its file through QbankTransferHelper. Edit commands arrive as
 * MyClassRecordEventBean states on the main thread. They act on the adapter's bean list through
 * each bean's onCheck flag, and a delete also removes the database rows and files. A finished
 * DownloadEvent can append its stored row to the shown list without a full reload.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.TkPdfF2AEvent;
import com.evdanix.duia_offline.ui.offlinecache.adapter.TkPdfAdapter;
import com.evdanix.duia_offline.ui.offlinecache.presenter.CachePresenter2;
import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class TkPdfFragment extends DFragment implements CacheListView, AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;
    private CachePresenter2 presenter;
    /**
     * The -1 defaults hold only when no arguments bundle is given; if a bundle exists but lacks a
     * key, getInt yields 0. Both values go to loadCacheList, and onlyType also filters finished
     * downloads in onEvent.
     */
    private int onlyId = -1;
    private int onlyType = -1;
    private boolean showTop = false;
    /**
     * Null until the first non-empty list arrives; afterwards its bean list is the one list that
     * every edit, delete and download handler reads and changes.
     */
    private TkPdfAdapter adapter;
    /**
     * Fetched lazily the first time a delete or a download event needs database access.
     */
    private TextDownBeanDao textDownBeanDao;
    private ProgressFrameLayout stateLayout;
    private View topPlaceholderView;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_tk_pdf;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initDataBeforeView() {
        // Built before any view exists; it answers through showCacheList on this fragment.
        presenter = new CachePresenter2(this);
        if (getArguments() != null) {
            onlyId = getArguments().getInt("only_id");
            onlyType = getArguments().getInt("only_type");
            showTop = getArguments().getBoolean("only_showTop");
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) FBIF(R.id.rlv_tk_pdf);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
        topPlaceholderView = FBIF(R.id.v_replace_top);
    }

    @Override
    public void initDataAfterView() {
        // The loading state stays until showCacheList switches to content or to the empty state.
        stateLayout.showLoading();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The placeholder is only ever made visible here; without the flag it keeps its layout
        // visibility.
        if (showTop) {
            topPlaceholderView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets the list pick up changes made while the fragment was
        // hidden.
        if (presenter != null)
            presenter.loadCacheList(onlyType, onlyId);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void showCacheList(List<TextDownBean> list) {
        List<TextDownBean> beanList = list;
        // A null or empty list goes straight to the empty state; an existing adapter keeps its old
        // rows behind it.
        if (CommonUtils2.isListNotEmpty(beanList)) {
            stateLayout.showContent();
            // The first non-empty list creates the adapter and adds the spacing decoration once;
            // later calls reuse both, so gaps are not stacked.
            if (adapter == null) {
                adapter = new TkPdfAdapter(activity, beanList, this);
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new TkPdfItemDecoration());
            } else {
                // When the same list object comes back, clearing it before addAll would empty it,
                // so the copy is skipped and only a refresh runs.
                if (beanList != adapter.getBeans()) {
                    adapter.getBeans().clear();
                    adapter.getBeans().addAll(beanList);
                }
                adapter.notifyDataSetChanged();
            }
        } else
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存","",null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes straight into the adapter's bean list for the title and file
        // path; both callbacks ignore what comes back.
        QbankTransferHelper.openQbankPdf(this, adapter.getBeans().get(position).getTitle(), adapter.getBeans().get(position).getFilePath(), new Callback2<String>() {
            @Override
            public void onResult(String s) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {
        // States 1, 2, 3, 5 and 11 are handled here; any other state, such as the 6 and 7 the
        // activity uses, is ignored.
        switch (event.getState()) {
            case 1://退出编辑
                exitEditMode();
                break;
            case 2://进入编辑
                enterEditMode();
                break;
            case 3:// 全选
                selectAll();
                break;
            case 5:// 取消全选
                cancelSelectAll();
                break;
            case 11:// 删除
                deleteSelected();
                break;
        }
    }

    /**
     * Scratch list reused by each delete; it is cleared at the start so rows from an earlier
     * delete are not removed again.
     */
    List<TextDownBean> items = new ArrayList<>();

    public void deleteSelected() {
        items.clear();
        // Checked rows (onCheck == 1) are gathered first, so the bean list is not changed while it
        // is being walked.
        if (CommonUtils2.isListNotEmpty(adapter.getBeans())) {
            for (int i = 0; i < adapter.getBeans().size(); i++) {
                if (adapter.getBeans().get(i).getOnCheck() == 1) {
                    items.add(adapter.getBeans().get(i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                if (textDownBeanDao == null)
                    textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                // For each checked row, the database entry, its file and the backup file named by
                // FileXorUtils are all removed.
                textDownBeanDao.delete(items.get(i));
                FileUtils.deleteFile(items.get(i).getFilePath());
                FileUtils.deleteFile(com.evdanix.tool_core.utils.FileXorUtils.getBackupFileName(items.get(i).getFilePath()));
            }
            // With nothing checked the toast shows, and removeAll below leaves the list as it was.
            if (items.size() == 0)
                ToastUtils.showShort("请选择需要删除的内容！");
            adapter.getBeans().removeAll(items);
            adapter.notifyDataSetChanged();
        }

        // Once the list is empty, the sticky TkPdfF2AEvent tells the activity to clear its edit
        // button and hide the bottom bar, and the empty state is shown.
        if (!CommonUtils2.isListNotEmpty(adapter.getBeans()))
        {
            EventBusHelper.postStickyEvent(new TkPdfF2AEvent());
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存","",null);
        }
    }

    /**
     * Marks every shown row as checked; the refresh then redraws the check state.
     */
    public void selectAll() {
        if (adapter.getBeans() != null) {
            for (int i = 0; i < adapter.getBeans().size(); i++) {
                adapter.getBeans().get(i).setOnCheck(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        if (adapter.getBeans() != null) {
            for (int i = 0; i < adapter.getBeans().size(); i++) {
                adapter.getBeans().get(i).setOnCheck(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early when no list was ever shown; otherwise every check is cleared, so an edit
     * session always starts with nothing selected.
     */
    public void enterEditMode() {
        if (adapter == null)
            return;
        adapter.setEditMode(true);
        if (adapter.getBeans() != null) {
            for (int i = 0; i < adapter.getBeans().size(); i++) {
                adapter.getBeans().get(i).setOnCheck(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clearing every check here means a row left checked cannot be deleted in a later edit
     * session.
     */
    public void exitEditMode() {
        adapter.setEditMode(false);
        if (adapter.getBeans() != null) {
            for (int i = 0; i < adapter.getBeans().size(); i++) {
                adapter.getBeans().get(i).setOnCheck(0);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 主题：下载情况改变
     * 描述：下载完成后，加入缓存列表中
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Only events of type 0 go on. This subscriber has no MAIN thread mode, so it runs on
        // whatever thread posts the event.
        if (event == null || event.getType() != 0) {
            return;
        }
        // Only tasks with downType 1 are looked up, by their file path. For example, with onlyType
        // 4 the row is shown only if the stored bean's downType is also 4.
        if (event.getTask().getDownType() == 1) {
            if (textDownBeanDao == null)
                textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            QueryBuilder<TextDownBean> qb = textDownBeanDao.queryBuilder();
            qb.where(TextDownBeanDao.Properties.Filepath.eq(event.getTask().getFilepath()));
            List<TextDownBean> textDownBeanList = qb.list();
            if (textDownBeanList != null && textDownBeanList.size() > 0) {
                // Only the first row matching the file path is used.
                if (textDownBeanList.get(0).getDownType() == onlyType) {
                    // When no non-empty list was shown yet, the adapter is created through
                    // showCacheList.
                    if (adapter == null) {
                        List<TextDownBean> firstList = new ArrayList<>();
                        firstList.add(textDownBeanList.get(0));
                        showCacheList(firstList);
                        return;
                    }
                    // The new row goes to the end of the shown list.
                    adapter.getBeans().add(textDownBeanList.get(0));
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
