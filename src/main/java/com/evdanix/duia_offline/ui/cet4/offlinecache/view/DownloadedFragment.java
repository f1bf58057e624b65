/*
 * Shows the finished-download cache list and reacts to edit commands that arrive as
 * FinishDownloadEventBean events. DownloadedPresenter reloads the list on every resume, and also
 * when the fragment becomes visible while already resumed. The presenter calls back into
 * setCacheDownList, which switches between the empty and content states, posts a sticky
 * CheckedState telling whether there is anything to select, and hands the list to the adapter.
 * Tapping an entry opens a screen chosen by its cache type. Deleting goes through the presenter,
 * which reloads the list when done.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.CacheDownAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.CheckedState;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DownloadedPresenter;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoDownTransferHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已下载
 */
public class DownloadedFragment extends DFragment implements CacheDownListView {

    private ListView listView;
    private DownloadedPresenter presenter;
    private CacheDownAdapter adapter;
    private ProgressFrameLayout stateLayout;

    /**
     * Last list passed to setCacheDownList; null until the first load, and handed back to the
     * presenter when a task update arrives.
     */
    private List<CacheDownBean> cacheList;

    /**
     * Cache types 1, 3 and 4 open MyClassCacheActivity with the item ID as classId, adding an
     * isMockCWare flag for 3 and an isExchangePdf flag for 4. Type 2 opens the course through
     * VideoDownTransferHelper and needs an item ID that Integer.parseInt accepts, or it throws
     * NumberFormatException. Type 5 opens TkSkuPdfActivity by SKU, and any other type does
     * nothing.
     */
    private CacheDownAdapter.OnCacheItemClickListener itemClickListener = new CacheDownAdapter.OnCacheItemClickListener() {
        @Override
        public void onItemClick(View view, CacheDownBean cacheDown) {
            //1text 2转移 3模拟测评 4 转pdf类型 5 转PDF单科
            if (cacheDown.getCacheType() == 1) {
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("classId", cacheDown.getItemID());
                intent.putExtra("classType", cacheDown.getClassType());
                intent.putExtra("classImg", cacheDown.getItemImg());
                startActivity(intent);
            } else if (cacheDown.getCacheType() == 2) {//转移
                VideoDownTransferHelper.getInstance().openTransferCourse(Integer.parseInt(cacheDown.getItemID()), cacheDown.getCourseId(), cacheDown.getSkuId());
            } else if (cacheDown.getCacheType() == 3) { //模拟测评
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isMockCWare", true);
                intent.putExtra("classId", cacheDown.getItemID());
                intent.putExtra("classType", cacheDown.getClassType());
                intent.putExtra("classImg", cacheDown.getItemImg());
                startActivity(intent);
            } else if (cacheDown.getCacheType() == 4) {//转PDF
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isExchangePdf", true);
                intent.putExtra("classId", cacheDown.getItemID());
                startActivity(intent);
            } else if (cacheDown.getCacheType() == 5) {//转PDF单科
                Intent intent = new Intent(getActivity(), TkSkuPdfActivity.class);
                intent.putExtra("skuName", cacheDown.getSkuName());
                intent.putExtra("skuId", cacheDown.getSkuId());
                startActivity(intent);
            }


        }
    };

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_finishdownload;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        adapter = new CacheDownAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
        presenter = new DownloadedPresenter(this);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadDownloaded();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that is already resumed gets no new onResume when it becomes visible, so
        // onResume is invoked here to reload the list.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Delivered on the main thread with priority 100. State 1 leaves select mode with the
     * selection cleared, 2 enters select mode with an empty selection, 3 toggles select-all, and 4
     * deletes the checked items; other states are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(FinishDownloadEventBean event) {
        switch (event.getState()) {
            case 1:
                deselectAll();
                break;
            case 2:
                selectAll();
                break;
            case 3:
                removeSelected();
                break;
            case 4:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void setCacheDownList(final List<CacheDownBean> list) {
        // Null and empty lists both count as empty. The sticky CheckedState is posted through the
        // state layout's message queue, so it goes out after this call returns, and because it is
        // sticky it also reaches subscribers that register later.
        if (list == null || list.isEmpty()) {
            //没有数据，空界面展示
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    CheckedState checkedState = new CheckedState(false);
                    EventBusHelper.postStickyEvent(checkedState);
                }
            });
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", null, null);
        } else {
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    CheckedState checkedState = new CheckedState(true);
                    EventBusHelper.postStickyEvent(checkedState);
                }
            });
            stateLayout.showContent();
        }
        cacheList = list;
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        List<CacheDownBean> list = adapter.getCheckedItems();
        // With nothing checked the user gets a toast and no delete is started.
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort("请选择需要删除的内容！");
            return;
        }
        presenter.deleteCaches(list);
    }

    public void removeSelected() {
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }

    public void selectAll() {
        adapter.clearSelection();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        adapter.clearSelection();//如果当前是全选状态（选择全部），再回点击到列表状态，只需要清空选择的集合
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }


    @Subscribe
    public void onEvent(DownloadEvent event) {
        if (event != null && event.getType() == 0) {
            if (event.getTask() != null) {
                // Only type-0 events that carry a task are handled; the presenter merges the task
                // into the list last shown and feeds the result back through setCacheDownList.
                presenter.onTaskUpdated(event.getTask(), cacheList);
            }
        }

    }


}
