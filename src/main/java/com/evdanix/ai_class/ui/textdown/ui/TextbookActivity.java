/*
 * Runs the textbook download screen. It reads class and course extras from the launching intent
 * and copies them under the same keys into the arguments of a TextbookDownFragment. A drop-down
 * popup from the title bar lets the user filter by read status. A tap on either popup row toggles
 * readState and publishes it as a ReadStatusEvent. A tap on tv_content hides the read-tip overlay,
 * which is made visible once the fragment transaction is committed.
 */
package com.evdanix.ai_class.ui.textdown.ui;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ShareLockEntity;
import com.evdanix.ai_class.ui.textdown.event.ReadStatusEvent;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.TitleView;

/**
 * 教材下载
 */

public class TextbookActivity extends DActivity {

    private TitleView titleView;
    private PopupWindow popupWindow;
    private RelativeLayout readTipLayout;
    private String skuId;
    private String classTypeId;
    private String coverUrl;
    private String title;
    private String classNo;
    private int classId,vipStatus;
    private LinearLayout hasReadView,unreadView;
    private ShareLockEntity shareLock;
    private int readState=0;//0全部展示；1未阅读；2已阅读

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_classdown_activity_textbook;
    }

    @Override
    public void initDataBeforeView() {
        skuId = getIntent().getStringExtra("skuId");
        classTypeId = getIntent().getStringExtra("classTypeId");
        coverUrl = getIntent().getStringExtra("coverUrl");
        title = getIntent().getStringExtra("title");
        classNo = getIntent().getStringExtra("classNo");
        // Both classId and vipStatus fall back to 0 when the intent does not carry the extra.
        classId = getIntent().getIntExtra("classId",0);
        vipStatus = getIntent().getIntExtra("vipStatus",0);
        // This is null when the intent has no shareLock extra, and it is passed on to the fragment
        // as is.
        shareLock = (ShareLockEntity)getIntent().getSerializableExtra("shareLock");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.title_view);

        // The popup layout is inflated without a parent, so its two rows must be looked up on
        // popView. readTipLayout, by contrast, belongs to the activity layout and is found through
        // the activity.
        View popView = View.inflate(this, R.layout.ai_pop_tbook_read, null);
        readTipLayout = findViewById(R.id.rl_layout_readts);
        hasReadView = popView.findViewById(R.id.tv_text_hasread);
        unreadView = popView.findViewById(R.id.tv_text_unread);
        popupWindow = new PopupWindow(popView,  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例,宽高自适应
        // A non-null background, together with setOutsideTouchable below, lets a tap outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明

        popupWindow.setTouchable(true);// 设置popupWindow可点击
        popupWindow.setFocusable(true);// 设置popupWindow里的按钮可以获取到点击事件
        popupWindow.setOutsideTouchable(true);// 设置popupWindow外部可点击
        // Both popup rows and tv_content route to this activity's onClick, which tells them apart
        // by view id.
        BindingClickHelper.bindClickDefault(hasReadView,this);
        BindingClickHelper.bindClickDefault(unreadView,this);
        BindingClickHelper.bindClickDefault(findViewById(R.id.tv_content),this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(com.evdanix.ai_class.R.color.white)
                .setMiddleTv("教材", com.evdanix.ai_class.R.color.cl_333333)
                .setLeftImageView(com.evdanix.ai_class.R.drawable.ai_v3_0_title_back_img_black, new TitleView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightImageView(com.evdanix.ai_class.R.drawable.ai_v3_0_yidu_showfl, new TitleView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check avoids calling showAsDropDown again while the popup is up. The
                        // popup hangs 10 pixels below the right title icon.
                        if(!popupWindow.isShowing()){
                            popupWindow.showAsDropDown(titleView.getRightImg(), 0, 10);
                        }
                    }
                });
    }

    @Override
    public void initDataAfterView() {
        // Each extra read in initDataBeforeView is forwarded under the key the intent used, so the
        // fragment reads the same names.
        TextbookDownFragment textbookDownFragment = new TextbookDownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("skuId",skuId);
        bundle.putString("classTypeId",classTypeId);
        bundle.putString("title",title);
        bundle.putString("classNo",classNo);
        bundle.putString("coverUrl",coverUrl);
        bundle.putInt("classId",classId);
        bundle.putInt("vipStatus",vipStatus);
        bundle.putSerializable("shareLock",shareLock);
        textbookDownFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,textbookDownFragment).commit();
        // The overlay is made visible only after the fragment transaction is committed, and it
        // stays until tv_content is tapped.
        readTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        //网络判断
        if (!com.evdanix.library.util.NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast("当前网络不可用");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_content){
            readTipLayout.setVisibility(View.GONE);
        }else if(v.getId() == R.id.tv_text_hasread){
            // Each row toggles its own filter. Tapping has-read moves state 0 or 1 to 2, and moves
            // 2 back to 0, so a second tap on the same row returns to showing everything.
            if(readState == 2){
                readState = 0;
            }else{
                readState = 2;
            }
            // The new state is posted as a sticky event before the popup is dismissed.
            EventBusHelper.postStickyEvent(new ReadStatusEvent(readState));
            popupWindow.dismiss();
        }else if(v.getId() == R.id.tv_text_unread){
            // This mirrors the has-read branch: 0 or 2 becomes 1, and 1 becomes 0. For example,
            // from state 2 a tap on unread gives 1, and another tap gives 0.
            if(readState == 1){
                readState = 0;
            }else{
                readState = 1;
            }
            EventBusHelper.postStickyEvent(new ReadStatusEvent(readState));
            popupWindow.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
