/*
 * Shows in-progress class downloads under a header that holds a start-all/pause-all control, and
 * keeps the list in step with DownloadManager. A DownloadManager listener registered under this
 * class's name reloads through DownloadingPresenter on every callback and is removed in onDestroy;
 * onResume reloads as well. setClassDowningList does all its view work on the main looper, toggles
 * the header and empty state, and derives the control's label from item statuses. onClick later
 * reads that label back to choose between starting and pausing everything. Edit commands arrive as
 * DownloadingEventBean events filtered by source.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.download.DownloadCallback;
import com.evdanix.download.DownloadManager;
import com.evdanix.download.DownloadSettings;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.ClassDowningAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheEventQf;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DownloadingPresenter;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在缓存
 */
public class DownloadingFragment extends DFragment implements ClassDowningListView {

    private ListView listView;
    private DownloadingPresenter presenter;
    private ClassDowningAdapter adapter;
    private ProgressFrameLayout stateLayout;

    private int classId = 0;
    private View headerView;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            classId = getArguments().getInt("classId");
        }
        presenter = new DownloadingPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_downloading);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated with the list as parent but not attached, so it can be added and removed as a
        // list header; the control stays hidden until a non-empty list arrives.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        initHeaderViews(headerView);
        adapter = new ClassDowningAdapter(activity);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // Keyed by the class name so onDestroy can remove the same listener; every callback
        // reloads the whole list through the presenter.
        DownloadManager.getInstance().addListener(DownloadingFragment.class.getName(), new DownloadCallback() {
            @Override
            public void onCallback() {
                presenter.loadDownloading();
            }
        });
    }

    private void initHeaderViews(View view) {
        controlLayout = (RelativeLayout) view.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) view.findViewById(R.id.iv_download_control);
        controlText = (TextView) view.findViewById(R.id.tv_download_control);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(controlLayout, this);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadDownloading();
    }

    @Override
    public void onClick(View v) {
        // The label text is the only record of whether downloads are running. If it reads
        // start-all and the network is connected, everything starts; any other label pauses
        // everything. In select mode the control only shows a toast.
        if (v.getId() == R.id.rl_download_control_layout) {
            if (!adapter.isSelectMode()) {
                if (CommonUtils2.getResString(R.string.offline_cache_start_all).equals(controlText.getText().toString())) {
                    //开始全部
                    boolean connetState = NetworkUtils2.isConnected(activity);
                    if (connetState) {
                        startAll();
                    } else {
                        ToastUtils.showShort("暂时无网络连接");
                    }
                } else {
                    //停止全部
                    pauseAll();
                }
            } else {
                ToastUtils.showShort(CommonUtils2.getResString(R.string.offline_cache_change_all));
            }
        }
    }

    /**
     * Tapping an item asks DownloadManager to start the task with that item's file name; null
     * items are ignored.
     */
    private ClassDowningAdapter.OnDowningItemClickListener itemClickListener = new ClassDowningAdapter.OnDowningItemClickListener() {
        @Override
        public void onItemClick(View view, ClassDowningBean bean) {
            if (bean != null) {
                DownloadManager.getInstance().startTask(getActivity(),bean.getFileName());
            }
        }
    };

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean event) {
        // Events from any other source are dropped. State 1 leaves select mode, 2 enters it, 3
        // calls the adapter's selectAll, 4 deletes the checked items, and 11 only clears the
        // selection; every handled state redraws the adapter.
        if (event.getSource() != CacheEventQf.VIDEODOWNING) return;
        switch (event.getState()) {
            case 1:
                onPlayingState();
                break;
            case 2:
                onPausedState();
                break;
            case 3:
                resetSelection();
                break;
            case 4:
                deleteSelected();
                break;
            case 11:
                refreshAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public void setClassDowningList(final List<ClassDowningBean> classDownings) {
        // Posted to the main looper so the views are only touched on the main thread, whichever
        // thread delivers the list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (classDownings == null || classDownings.isEmpty()) {
                    //没有数据，空界面展示
                    listView.removeHeaderView(headerView);
                    stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
                } else {
                    // Re-added only when missing, so repeated non-empty loads never stack a second
                    // header.
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }
                    controlLayout.setVisibility(View.VISIBLE);
                    stateLayout.showContent();
                }
                // True when any item has status 100 or 200, which switches the control to its
                // pause-all label. For statuses 300 and 200 the loop stops at the second item and
                // the result is true; a null or empty list leaves the start-all label.
                boolean isState = false;
                if (classDownings != null)
                for (ClassDowningBean c : classDownings) {
                    if (c.getStatus() == 100 || c.getStatus() == 200) {
                        isState = true;
                        break;
                    }
                }
                updateControlButton(isState);
                adapter.setItems(classDownings);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void startAll() {
        // Reads the current network type from NetworkWatcher. Wi-Fi starts everything at once, and
        // any type other than mobile or Wi-Fi only shows a toast.
        NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
        if (netType == NetworkWatcher.NetType.MOBILE) {
            // Both static flags equal 1 after the dialog's continue button below, so a later start
            // on mobile data skips the dialog and only shows the warning toast.
            if (DownloadConfig.sessionIdNone == 1 && DownloadConfig.fileIdNone == 1) {
                ToastUtils.showShort("2G/3G/4G网络下缓存可能产生超额流量费");
                updateControlButton(true);
                DownloadManager.getInstance().startAll();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling sets sessionIdNone to 2, so the next start on mobile
                                // data asks again.
                                DownloadConfig.sessionIdNone = 2;
                            }
                        })
                        .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming sets both flags to 1 and stores NET_ALLOW as true in
                                // DownloadSettings before switching the label and starting every
                                // task.
                                DownloadConfig.fileIdNone = 1;
                                DownloadConfig.sessionIdNone = 1;
                                DownloadSettings.getInstance().setSetting(getActivity(), "NET_ALLOW", true);
                                updateControlButton(true);
                                DownloadManager.getInstance().startAll();
                            }
                        })
                        .create().show();
            }
        } else if (netType == NetworkWatcher.NetType.WIFI) {
            updateControlButton(true);
            DownloadManager.getInstance().startAll();
        } else {
            ToastUtils.showShort("暂无网络连接！");
        }
    }

    /**
     * The label is switched before pausing, so the next tap on the control maps to start-all.
     */
    public void pauseAll() {
        updateControlButton(false);
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * true shows the pause-all text with offline_cache_play_pause, false the start-all text with
     * offline_cache_playing; onClick compares against these exact resource strings.
     */
    private void updateControlButton(boolean isPlaying) {
        if (isPlaying) {
            controlText.setText(CommonUtils2.getResString(R.string.offline_cache_pause_all));
            controlIcon.setImageResource(R.drawable.offline_cache_play_pause);
        } else {
            controlText.setText(CommonUtils2.getResString(R.string.offline_cache_start_all));
            controlIcon.setImageResource(R.drawable.offline_cache_playing);
        }
    }

    public void deleteSelected() {
        List<ClassDowningBean> list = adapter.getCheckedItems();
        // With nothing checked only a toast is shown.
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort("请选择需要删除的内容！");
            return;
        }
        // observeOn moves each deleteTask call and the completion onto an IO thread, so the reload
        // is posted back to the main looper. It runs once, after every checked item has been
        // handed to deleteTask.
        Observable.fromIterable(list).observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadDownloading();
                    }
                });
            }
        }).subscribe(new Consumer<ClassDowningBean>() {
            @Override
            public void accept(ClassDowningBean bean) throws Exception {
                    //删除下载任务
                    DownloadManager.getInstance().deleteTask(bean.getFileName());
            }
        });
    }

    public void resetSelection() {
        adapter.selectAll();
        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    public void onPausedState() {
        adapter.clearSelection();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    public void onPlayingState() {
        adapter.clearSelection();
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * Removes the listener registered in initDataAfterView under the same key, so download
     * callbacks stop reaching this fragment's presenter.
     */
    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeListener(DownloadingFragment.class.getName());
        super.onDestroy();
    }
}
