/*
 * Lists pictures fetched for the current user in a two-column staggered grid, with pull-to-refresh
 * and load-more paging of ten items. The grid sits inside a StateLayout that switches between the
 * content, an empty view and a network error view. loadFirstPage replaces the items and picks the
 * state. loadNextPage appends and only changes the paging flags and the footer. A retry from
 * either status view, a pull-down and any IdHolder event all lead back to loadFirstPage, and
 * tapping an item opens the detail screen with a copy of the list and the tapped position.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;
import com.evdanix.ssx.lib_common.ssx.holder.IdHolder;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this path so it can be opened through ARouter.
 */
@Route(path = "/ssx/inspiration/InspirationLikeActivity")
public class InspirationLikeActivity extends BaseActivity implements View.OnClickListener,
    InspirationAdapter.OnItemClickListener2, StatusHolder.StateRetryListener, StateLayout.StateLayoutListener {
  private InspirationAdapter adapter;
  private RecyclerView recyclerView;

  private SSXInspirationVM viewModel;
  private RefreshLayout refreshLayout;

  private ClassicsFooter footer;
  private TextView titleView;
  private FrameLayout contentContainer;

  /**
   * Next page to request. loadFirstPage resets it to 1, and it advances only after a full page of
   * ten.
   */
  private int page = 1;
  private boolean reachedEnd = false;
  private StateLayout stateLayout;

  @Override protected int getLayoutId() {
    return AppResources.LayoutIds.ssx_inspiration_like_fragment;
  }

  @Override public void initViews() {
    super.initViews();
    titleView = findViewById(AppResources.Ids.ss_bar_title);
    titleView.setText("喜欢图片");

    findViewById(AppResources.Ids.ssx_bar_back).setOnClickListener(this);

    // 加载状态布局：0 内容，1 无数据，2 网络错误
    contentContainer = findViewById(AppResources.Ids.ssx_fl_content);
    stateLayout = new StateLayout(contentContainer, AppResources.Ids.ssx_srl_inspiration);
    // Each status view receives this activity, which implements StateRetryListener. onRetry
    // answers by reloading the first page.
    stateLayout.setErrorView(new StatusView(LayoutInflater.from(InspirationLikeActivity.this)
        .inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false), AppResources.Ids.ssx_net_error_msg, AppResources.Ids.ssx_net_error_img, this));
    stateLayout.setEmptyView(new StatusView(LayoutInflater.from(InspirationLikeActivity.this)
        .inflate(AppResources.LayoutIds.ssx_load_nothing_view, null, false), AppResources.Ids.ssx_nothing_msg, AppResources.Ids.ssx_nothing_img, this));
    stateLayout.setStateLayoutListener(this);

    // Starts in the content state. loadFirstPage later moves to the empty or error state depending
    // on the result.
    stateLayout.setState(StateLayout.STATE_CONTENT);

    // Registered here and unregistered in onDestroy, so refresh events are handled only during the
    // activity's life.
    EventBus.getDefault().register(this);

    // This call relies on viewModel from initViewModel, and on refreshLayout, footer and adapter
    // from initRecycler, already being set.
    loadFirstPage();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  @Override public void initViewModel() {
    super.initViewModel();
    viewModel = ViewModelProviders.of(this).get(SSXInspirationVM.class);
  }

  @Override public void onClick(View v) {
    if (v.getId() == AppResources.Ids.ssx_bar_back) {
      onBackPressed();
    }
  }

  /**
   * No action is taken when the layout enters the empty state.
   */
  @Override public void onEmpty() {

  }

  @Override public void onNetError() {

  }

  /**
   * Both status views retry the same way, so retryType is not inspected.
   */
  @Override public void onRetry(int retryType) {
    loadFirstPage();
  }

  @Override public void initRecycler() {
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
    footer = findViewById(AppResources.Ids.ssx_footer);
    refreshLayout = findViewById(AppResources.Ids.ssx_srl_inspiration);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {

      @Override public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        loadFirstPage();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
        loadNextPage();
      }
    });

    recyclerView = findViewById(AppResources.Ids.ssx_rlv_inspiration);
    recyclerView.setLayoutManager(gridLayoutManager);
    adapter = new InspirationAdapter();
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
  }

  private void loadFirstPage() {
    page = 1;
    // Requests page 1 with ten items. A full page moves page to 2 for the next loadNextPage call.
    viewModel.getPicListByCategory(SsxLoginHelper.getUserId() + "", 10, 1)
        .subscribe(new CallbackObserver(new Consumer<List<PicCategoriesList>>() {
          @Override public void accept(List<PicCategoriesList> list) throws Exception {

            if (list.size() > 0) {
              // Leaves an earlier empty or error view once results arrive.
              if (stateLayout.getState() != StateLayout.STATE_CONTENT) {
                stateLayout.setState(StateLayout.STATE_CONTENT);
              }
              // 如果结果小于10条数据，说明到了结尾，加载完成，隐藏 加载更多
              if (list.size() < 10) {
                reachedEnd = true;
                refreshLayout.setEnableLoadMore(false);
                // The footer shows its no-more-data state, and loadNextPage does the same when it
                // reaches the end.
                footer.setNoMoreData(true);
              } else {
                reachedEnd = false;
                // 有数据还在，可以继续请求
                page++;
                refreshLayout.setEnableLoadMore(true);
              }
              adapter.setItems(list);
            } else {
              // 加载完成了
              reachedEnd = true;
              refreshLayout.setEnableLoadMore(false);
              // An empty first page shows the empty view instead of the grid.
              stateLayout.setState(StateLayout.STATE_EMPTY);
              footer.setNoMoreData(true);
            }
            // 停止加载
            refreshLayout.finishRefresh(500);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            refreshLayout.finishRefresh();
            NetworkUtils2.showNetworkErrorToast(InspirationLikeActivity.this);
            // An empty or error view that is already showing is kept. Otherwise the state becomes
            // empty when the device is online and network error when it is not. For example, a
            // failure while the grid is showing and there is no connection switches to
            // STATE_NET_ERROR.
            if (StateLayout.STATE_NET_ERROR == stateLayout.getState() || StateLayout.STATE_EMPTY == stateLayout.getState()) {
            } else if (NetworkUtils2.isNetworkAvailable(InspirationLikeActivity.this)) {
              stateLayout.setState(StateLayout.STATE_EMPTY);
            } else {
              stateLayout.setState(StateLayout.STATE_NET_ERROR);
            }
          }
        }));
  }

  private void loadNextPage() {
    // Uses the page left by the last full response, so after a full first page it is 2. A short,
    // empty or failed response leaves it unchanged.
    viewModel.getPicListByCategory(SsxLoginHelper.getUserId() + "", 10, page)
        .subscribe(new CallbackObserver(new Consumer<List<PicCategoriesList>>() {
          @Override public void accept(List<PicCategoriesList> list) throws Exception {
            if (list.size() > 0) {
              if (list.size() < 10) {
                reachedEnd = true;
                refreshLayout.setEnableLoadMore(false);
                footer.setNoMoreData(true);
              } else {
                reachedEnd = false;
                page++;
                refreshLayout.setEnableLoadMore(true);
              }
              // Appends to the current items, keeping earlier pages in the grid.
              adapter.addItems(list);
            } else {
              refreshLayout.setEnableLoadMore(false);
              reachedEnd = true;
              footer.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore(500);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // A failed next page only ends the load-more animation and shows a toast. The state
            // layout stays as it is.
            refreshLayout.finishLoadMore();
            NetworkUtils2.showNetworkErrorToast(InspirationLikeActivity.this);
          }
        }));
  }

  @Override public void onLoading() {

  }

  @Override public void onItemClick(List<PicCategoriesList> list, int pos) {
      // The list is copied into an ArrayList, a Serializable type, for withSerializable. The
      // detail screen receives this copy and the tapped index.
      ArrayList<PicCategoriesList> categories = new ArrayList<>();
    categories.addAll(list);
    ARouter.getInstance()
        .build("/ssx/inspiration/InspirationDetailActivity")
        .withSerializable("extra_inspiration_detail", categories)
        .withInt("extra_inspiration_detail_index", pos)
        .navigation();
  }

  /**
   * Any IdHolder event refreshes this screen, whatever its value, and autoRefresh runs the refresh
   * listener and so loadFirstPage. The null check skips events that arrive before initRecycler has
   * set refreshLayout.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void inspirationRefresh(IdHolder idHolder) {
    if (refreshLayout != null) {
      // 刷新
      refreshLayout.autoRefresh();
    }
  }
}
