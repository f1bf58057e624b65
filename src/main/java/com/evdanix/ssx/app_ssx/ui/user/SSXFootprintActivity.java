/*
 * Shows the user's browsing history of commodities in a list grouped under sticky day headers,
 * with a state layout that switches between content, empty and network-error views. initView sets
 * up the title bar, a refresh layout with pull-to-refresh off and its footer fixed at
 * no-more-data, and the state views, then subscribes to FootPrintVM's commodity LiveData.
 * initRecycler builds the list, its header decoration and the cart callback. Each emitted list
 * becomes both the adapter's items and the footprints field that the header callback reads; a null
 * emission counts as a load failure.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.FootPrintVM;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/ssx/user/SSXFootprintActivity")
public class SSXFootprintActivity extends BaseActivity implements View.OnClickListener,
        StatusHolder.StateRetryListener, StateLayout.StateLayoutListener {

    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private FrameLayout contentLayout;
    private StateLayout statusLayout;
    private RecyclerView recyclerView;
    private SSXFootprintAdapter adapter;
    private FootPrintVM viewModel;
    /**
     * After each emission this is the same list object the adapter holds; the sticky header
     * callback indexes it by adapter position, so the two must stay in step.
     */
    private List<CommodityInnerVo> footprints = new ArrayList<>();
    /**
     * Set by a retry tap; once it is set, a later load error that finds the page already empty or
     * in network-error state opens the system network settings.
     */
    private boolean needNetSetting = false;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_footprint;
    }

    @Override
    public void initView() {
        findViewById(AppResources.Ids.ssx_bar_back).setOnClickListener(this);
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        titleView.setText("我的足迹");

        refreshLayout = findViewById(AppResources.Ids.ssx_foot_print);
        // Pull-down refresh is off and the footer is marked as having no more data from the start,
        // so the list is shown as one complete page.
        refreshLayout.setEnableRefresh(false);
        footer = findViewById(AppResources.Ids.ssx_footer);
        footer.setNoMoreData(true);
        footer.setTextSizeTitle(10.0F);
        contentLayout = findViewById(AppResources.Ids.ssx_fl_content);
        // The state layout switches this frame between the list, identified by its view id, and
        // the error and empty views registered below.
        statusLayout = new StateLayout(contentLayout, AppResources.Ids.ssx_rv_footprint);
        StatusView loadNetErrorView = new StatusView(
                LayoutInflater.from(SSXFootprintActivity.this).inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false),
                AppResources.Ids.ssx_net_error_msg, AppResources.Ids.ssx_net_error_img, SSXFootprintActivity.this);
        statusLayout.setErrorView(loadNetErrorView);

        View empty = LayoutInflater.from(SSXFootprintActivity.this).inflate(AppResources.LayoutIds.ssx_load_nothing_view, null, false);
        ImageView img = empty.findViewById(AppResources.Ids.ssx_nothing_img);
        TextView msg = empty.findViewById(AppResources.Ids.ssx_nothing_msg);
        img.setImageResource(AppResources.DrawableIds.ssx_ic_footprint_empty_big);
        msg.setText("暂无足迹");
        StatusView emptyStatusView = new StatusView(empty, AppResources.Ids.ssx_nothing_msg, AppResources.Ids.ssx_nothing_img, this);
        statusLayout.setEmptyView(emptyStatusView);
        statusLayout.setStateLayoutListener(this);
        // Starts in content state so the list area is shown before the first emission arrives.
        statusLayout.setStatus(StateLayout.STATE_CONTENT);
        observeFootprints();
    }

    private void observeFootprints(){
        viewModel = ViewModelProviders.of(this).get(FootPrintVM.class);
        // The observer uses adapter, so initRecycler must have created it before the first value
        // is delivered; LiveData ties delivery to this activity's lifecycle.
        viewModel.getCommodities().observe(this, new Observer<List<CommodityInnerVo>>() {
            @Override
            public void onChanged(@Nullable List<CommodityInnerVo> commodityInnerVos) {
                if (commodityInnerVos == null){
                    showLoadError();
                }else{
                    footprints = commodityInnerVos;
                    adapter.setItems(commodityInnerVos);
                    showContent();
                }
            }
        });
    }

    private void showContent(){
        refreshLayout.finishRefresh();
        // Returns to content first, then falls to the empty view when the adapter has no rows, so
        // an empty result never stays on a blank content state.
        if(statusLayout.getStatus() !=StateLayout.STATE_CONTENT){
            statusLayout.setStatus(StateLayout.STATE_CONTENT);
        }
        if(adapter.getItemCount() == 0){
            statusLayout.setStatus(StateLayout.STATE_EMPTY);
        }
    }

    private void showLoadError(){
        refreshLayout.finishRefresh();
        // When the page already shows the empty or network-error view, nothing changes except that
        // the network settings open after a retry. Otherwise rows already on screen are kept and a
        // toast reports the failed refresh.
        if(StateLayout.STATE_NET_ERROR !=statusLayout.getStatus()&& StateLayout.STATE_EMPTY !=statusLayout.getStatus()){
            if(adapter.getItemCount()>0){
                Toast.makeText(this,"数据刷新失败",Toast.LENGTH_SHORT).show();
            }else{
                // With no rows, an available network means the failure is shown as an empty page,
                // and no network shows the error view with its retry.
                if(NetworkUtils2.isNetworkAvailable(SSXFootprintActivity.this)){
                    statusLayout.setStatus(StateLayout.STATE_EMPTY);
                }else{
                    statusLayout.setStatus(StateLayout.STATE_NET_ERROR);
                }
            }
        }else{
            if(needNetSetting){
                NetworkUtils2.openNetworkSettings(SSXFootprintActivity.this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(AppResources.Ids.ssx_bar_back ==view.getId()){
            onBackPressed();
        }
    }

    @Override
    public void onRetry(int status) {
        // A retry only records the request and stops any refresh animation; it does not reload
        // data itself.
        needNetSetting = true;
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void initRecycler() {
        recyclerView = findViewById(AppResources.Ids.ssx_rv_footprint);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SSXFootprintAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyDecoration(SSXFootprintActivity.this, new StickyDecoration.SectionCallback() {
            @Override
            public long getGroupId(int position) {
                // Rows with the same dayTime value share one header; the value is used directly as
                // the group key.
                return footprints.get(position).dayTime;
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public String getGroupTitle(int position) {
                // Headers leave out the year for entries from the current calendar year and
                // include it for any other year, so an entry from last year is shown in the full
                // year-month-day form.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                String format="MM月dd日";
                if (year != Integer.parseInt(new SimpleDateFormat("yyyy").format(footprints.get(position).dayTime)))
                    format="yyyy年MM月dd日";
                return new SimpleDateFormat(format).format(footprints.get(position).dayTime);
            }
        }));
        // Cart taps pass the commodity id and this activity to FootPrintVM.addToCart.
        adapter.setListener(new SSXFootprintAdapter.CartClickListener() {
            @Override
            public void onCartClick(int position, int comId) {
                viewModel.addToCart(comId,SSXFootprintActivity.this);
            }
        });
    }


}
