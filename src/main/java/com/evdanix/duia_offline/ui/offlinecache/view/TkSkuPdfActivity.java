/*
 * Hosts a TkPdfFragment for one sku, whose id and name come from the intent, with only_type fixed
 * at 4 and the top placeholder shown. The title's right text switches edit mode between the modify
 * and cancel strings. Edit mode also shows a bottom bar with select-all and delete. Every command
 * reaches the fragment as a sticky MyClassRecordEventBean state: 2 enters, 1 exits, 3 selects all,
 * 5 clears, and 11 deletes. The fragment posts TkPdfF2AEvent back once its list is empty.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.TkPdfF2AEvent;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TkSkuPdfActivity extends DActivity {
    private TitleView titleView;
    private String modifyText = "编辑";
    /**
     * Stays -1 when the intent has no skuId extra; it is passed to the fragment as only_id.
     */
    private int skuId;
    private String skuName;
    private LinearLayout bottomLayout;
    private TextView selectAllView;
    private TextView deleteView;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_tk_sku_pdf;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (viewId == R.id.tv_delete) {
            requestDelete();
        }
    }

    public void requestDelete() {
        // State 11 makes the fragment delete every checked row.
        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(11));
    }

    public void toggleSelectAll() {
        // The label text itself holds the toggle state. "全选" sends state 3 and flips the label to
        // "取消全选"; any other text sends state 5 and flips it back.
        if (selectAllView.getText().toString().equals("全选")) {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(3));
            selectAllView.setText("取消全选");
        } else {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(5));
            selectAllView.setText("全选");
        }
    }

    @Override
    public void initDataBeforeView() {
        skuName = getIntent().getStringExtra("skuName");
        skuId = getIntent().getIntExtra("skuId", -1);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView) FBIA(R.id.tv_select_all);
        deleteView = (TextView) FBIA(R.id.tv_delete);
        // The fragment is committed during findView, with only_type fixed at 4 and the top
        // placeholder requested.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TkPdfFragment fragment = new TkPdfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("only_id", skuId);
        bundle.putInt("only_type", 4);
        bundle.putBoolean("only_showTop", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.v_replace, fragment);
        transaction.commit();
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white).setMiddleTv(skuName + "题库错题下载", R.color.cl_333333).setLeftImageView(R.drawable.offline_title_back, new TitleView.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightTv(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision depends on the current right text. Once TkPdfF2AEvent has blanked
                // it, neither branch matches and taps do nothing.
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();
                }
            }
        });
    }



    @Override
    public void initDataAfterView() {

    }

    public void enterEditMode() {
        modifyText = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr(modifyText);
        // The label resets to "全选" because the fragment clears every check when it enters edit
        // mode.
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        // A sticky post is also kept by EventBus for subscribers that register later.
        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(2));
    }

    public void exitEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTkPdfF2AEvent(TkPdfF2AEvent event) {
        // An empty right text turns off the edit toggle. It also makes back press skip straight to
        // the default behaviour.
        titleView.setRightTvStr("");
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back press only leaves edit mode and does not close the screen.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(selectAllView, this);
        BindingClickHelper.bindClickDefault(deleteView, this);

    }

    /**
     * Priority 100 means this is delivered before lower-priority main-thread subscribers of the
     * same type. Only states 6 and 7 change the label here; the rest are left to the fragment.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {
        switch (event.getState()) {
            case 6://全选
                selectAllView.setText("全选");
                break;
            case 7:// 取消全选
                selectAllView.setText("取消全选");
                break;
        }
    }

}
