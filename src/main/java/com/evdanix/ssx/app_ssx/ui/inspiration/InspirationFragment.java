/*
 * Shows one category's pictures in a two-column staggered grid, with pull-to-refresh and load-more
 * paging of ten items per request. A pull-down and a matching category event both lead to
 * loadFirstPage, which resets to page 1 and replaces the adapter items. Load-more goes through
 * loadNextPage, which appends. Both update the shared page counter and the reachedEnd flag.
 * reachedEnd also decides whether the bottom button appears once the list can't scroll any
 * further. Tapping an item opens the detail screen with a copy of the list and the tapped
 * position.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;
import com.evdanix.ssx.lib_common.ssx.holder.IdHolder;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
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

public class InspirationFragment extends BaseFragment implements InspirationAdapter.OnItemClickListener2 {
  /**
   * Argument key for the category id, written by newInstance and read back in initData.
   */
  private static final String INSPIRATION_CATEGORY_ID = "extra_category_id";
  private InspirationAdapter adapter;
  private RecyclerView recyclerView;

  private SSXInspirationVM viewModel;
  private String categoryId;
  private RefreshLayout refreshLayout;

  private Button goButton;
  private ClassicsFooter footer;

  /**
   * Next page to request. loadFirstPage resets it to 1, and each full page of ten advances it by
   * one.
   */
  private int page = 1;
  /**
   * Set once a response returns fewer than ten items, meaning there are no more pages.
   */
  private boolean reachedEnd = false;

  public static InspirationFragment newInstance(String categoryId) {
    InspirationFragment fragment = new InspirationFragment();
    Bundle bundle = new Bundle();
    bundle.putString(INSPIRATION_CATEGORY_ID, categoryId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public int getLayoutId() {
    return AppResources.LayoutIds.ssx_inspiration_picture_fragment;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Paired with the unregister in onDestroyView, so events are handled only while the view and
    // refreshLayout exist.
    EventBus.getDefault().register(this);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void initViews(View view) {
    super.initViews(view);
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
    goButton = view.findViewById(AppResources.Ids.btn_inspiration_go_xn);
    goButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SsxLoginHelper.openChatWithCurrentSku(getContext(), "home_page", "c_t_xhtzx");
      }
    });

    footer = view.findViewById(AppResources.Ids.ssx_footer);
    refreshLayout = view.findViewById(AppResources.Ids.ssx_srl_inspiration);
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

    recyclerView = view.findViewById(AppResources.Ids.ssx_rlv_inspiration);
    recyclerView.setLayoutManager(gridLayoutManager);
    adapter = new InspirationAdapter();
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    // Triggers the refresh listener, and so the first load, as soon as the list is set up.
    refreshLayout.autoRefresh();

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is true while more content lies below, and the go button stays hidden then. At the
        // bottom, the button shows only once reachedEnd says no further page exists.
        if (recyclerView.canScrollVertically(1)) {
          goButton.setVisibility(View.GONE);
        } else {
          if (reachedEnd) {
            goButton.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  private void loadFirstPage() {
    page = 1;
    // Requests page 1 with ten items. A full page moves page to 2, so loadNextPage asks for the
    // second page next.
    viewModel.getPicList(SsxLoginHelper.getUserId() + "", categoryId, 10, 1)
        .subscribe(new CallbackObserver(new Consumer<List<PicCategoriesList>>() {
          @Override public void accept(List<PicCategoriesList> list) throws Exception {

            // An empty result also goes to setItems, so the old items are cleared from the
            // adapter.
            if (list.size() > 0) {
              // 如果结果小于10条数据，说明到了结尾，加载完成，隐藏 加载更多
              if (list.size() < 10) {
                reachedEnd = true;
                refreshLayout.setEnableLoadMore(false);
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
              adapter.setItems(list);
              refreshLayout.setEnableLoadMore(false);
            }
            // 停止加载
            refreshLayout.finishRefresh(500);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // On failure the current items stay as they are. Only the refresh animation ends, and
            // a network error toast is shown.
            refreshLayout.finishRefresh();
            NetworkUtils2.showNetworkErrorToast(getActivity());
          }
        }));
  }

  private void loadNextPage() {
    // Requests the page left by the last full response. For example, after a full first page and a
    // full second page, page is 3. page moves only on a full page, so a short, empty or failed
    // request leaves it unchanged.
    viewModel.getPicList(SsxLoginHelper.getUserId() + "", categoryId, 10, page)
        .subscribe(new CallbackObserver(new Consumer<List<PicCategoriesList>>() {
          @Override public void accept(List<PicCategoriesList> list) throws Exception {
            if (list.size() > 0) {
              if (list.size() < 10) {
                reachedEnd = true;
                refreshLayout.setEnableLoadMore(false);
              } else {
                reachedEnd = false;
                page++;
                refreshLayout.setEnableLoadMore(true);
              }
              // Appends rather than replaces, keeping earlier pages in the grid.
              adapter.addItems(list);
            } else {
              // An empty page adds nothing and only marks the end.
              refreshLayout.setEnableLoadMore(false);
              reachedEnd = true;
            }
            refreshLayout.finishLoadMore(500);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            refreshLayout.finishLoadMore();
            NetworkUtils2.showNetworkErrorToast(getActivity());
          }
        }));
  }

  @Override public void initData() {
    super.initData();

    Bundle bundle = getArguments();
    // Falls back to "-1" when no category id was passed. loadFirstPage, loadNextPage and
    // inspirationRefresh all use this value, as they do the viewModel set below.
    categoryId = bundle.getString(INSPIRATION_CATEGORY_ID, "-1");

    viewModel = ViewModelProviders.of(this).get(SSXInspirationVM.class);
  }

  @Override public void onItemClick(List<PicCategoriesList> list, int pos) {
    // The list is copied into an ArrayList because withSerializable needs a Serializable value.
    // The detail screen receives this copy along with the tapped index.
    ArrayList<PicCategoriesList> categories = new ArrayList<>();
    categories.addAll(list);
    ARouter.getInstance()
        .build("/ssx/inspiration/InspirationDetailActivity")
        .withSerializable("extra_inspiration_detail", categories)
        .withInt("extra_inspiration_detail_index", pos)
        .navigation();
  }

  /**
   * Runs on the main thread. Only the fragment whose categoryId equals the event value, compared
   * as strings, refreshes, so other instances ignore the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void inspirationRefresh(IdHolder idHolder) {
    if ((idHolder.getValue() + "").equals(categoryId)) {
      // 刷新
      refreshLayout.autoRefresh();
    }
  }
}
