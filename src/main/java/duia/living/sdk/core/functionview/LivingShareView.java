/*
 * Shows a share panel for a live or recorded class and turns a tapped channel into a share
 * broadcast. The constructors inflate the panel, bind every channel button and the cancel button
 * to onClick, and pick the portrait or landscape panel through updataView. The owner injects a
 * LivingFunctionLayout and a ControlView through the setters; dismiss hides both. onShare uses the
 * ControlView's type to choose between live and record share data. The data comes from the
 * LVDataTransfer singleton and leaves through LivingBroadcastElement.sendShareBroadcast.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;

import pay.freelogin.NewWapLoginUrlUtil;

public class LivingShareView extends FrameLayout implements ActivityCallbacks.ClickListener {


    /**
     * Optional: dismiss skips it when null.
     */
    private LivingFunctionLayout mLivingFunctionLayout;
    /**
     * Optional: dismiss and the portrait request skip it when null, but a null value still lets
     * onShare run, and onShare then takes the record branch because the instanceof test fails.
     */
    private ControlView mControlView;

    /**
     * Portrait and landscape variants of the panel; updataView makes exactly one of them visible.
     */
    private LinearLayout mLl_share_p;
    private LinearLayout mLl_share_l;

    /**
     * Set on each channel tap; the delayed share runnable reads this field when it runs, not when
     * it was posted, so a newer tap within that second changes what it sends.
     */
    String channel = "";// 分享渠道
    /**
     * 沉浸式
     */
    protected ImmersionBar mImmersionBar;
    Context context;

    public LivingShareView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates lv_dialog_share into this FrameLayout; all nine buttons route through the same
     * onClick, which tells them apart by view id.
     */
    public void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.lv_dialog_share, this);
        TextView mTv_share_weixin = view.findViewById(R.id.tv_share_weixin);
        TextView mTv_share_sina = view.findViewById(R.id.tv_share_sina);
        TextView mTv_share_moments = view.findViewById(R.id.tv_share_moments);
        TextView mTv_share_qq = view.findViewById(R.id.tv_share_qq);
        TextView mTv_share_weixin_p = view.findViewById(R.id.tv_share_weixin_p);
        TextView mTv_share_sina_p = view.findViewById(R.id.tv_share_sina_p);
        TextView mTv_share_moments_p = view.findViewById(R.id.tv_share_moments_p);
        TextView mTv_share_qq_p = view.findViewById(R.id.tv_share_qq_p);

        TextView tv_cancel_p = view.findViewById(R.id.tv_cancel_p);
        mLl_share_p = view.findViewById(R.id.ll_share_p);
        mLl_share_l = view.findViewById(R.id.ll_share_l);

        BindingClickHelper.bindClickDefault(mTv_share_weixin,this);
        BindingClickHelper.bindClickDefault(mTv_share_qq, this);
        BindingClickHelper.bindClickDefault(mTv_share_moments, this);
        BindingClickHelper.bindClickDefault(mTv_share_sina, this);
        BindingClickHelper.bindClickDefault(tv_cancel_p, this);
        BindingClickHelper.bindClickDefault(mTv_share_weixin_p, this);
        BindingClickHelper.bindClickDefault(mTv_share_qq_p, this);
        BindingClickHelper.bindClickDefault(mTv_share_moments_p, this);
        BindingClickHelper.bindClickDefault(mTv_share_sina_p, this);
        // Sizes the panel for the orientation at construction time; a later rotation needs another
        // call to updataView.
        updataView();
    }
    /**
     * 方向改变更新view
     * 
     */
    public void updataView() {
        // Orientation is read from the application's configuration, not this view's context; any
        // value other than portrait, including undefined, gets the landscape layout.
        if (AppContext.getApplication().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            mLl_share_p.setVisibility(VISIBLE);
            mLl_share_l.setVisibility(GONE);
            // Portrait: full width, 188 dp tall, pinned to the parent's bottom edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(188));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLl_share_p.setLayoutParams(params);
        } else {
            mLl_share_p.setVisibility(GONE);
            mLl_share_l.setVisibility(VISIBLE);
            // Landscape: 280 dp wide, full height, pinned to the parent's right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(280), ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLl_share_l.setLayoutParams(params);
        }
    }
    public void setLivingFunctionLayout(LivingFunctionLayout mLivingFunctionLayout) {
        this.mLivingFunctionLayout = mLivingFunctionLayout;
    }

    public void setControlView(ControlView mControlView) {
        this.mControlView = mControlView;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Cancel only hides the panel and skips the network check.
        if (i == R.id.tv_cancel_p) {
            dismiss();
            return;
        }else{
            // 有网络
            if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
                ToastUtils.showToast("当前网络不可用");
                return;
            }
            if (i == R.id.tv_share_weixin || i == R.id.tv_share_weixin_p) {
                channel = "duia.share.WECHAT";
                // When ScreenUtils.isOrientation() is false, the hosting activity is asked for
                // portrait before sharing; the cast expects the control root view's context to be
                // a DActivity.
                if (!ScreenUtils.isOrientation()) {
                    if(mControlView != null){
                        ((DActivity)mControlView.getControlRootView().getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            } else if (i == R.id.tv_share_sina || i == R.id.tv_share_sina_p) {
                channel = "duia.share.sina";
            } else if (i == R.id.tv_share_qq || i == R.id.tv_share_qq_p) {
                channel = "duia.share.QQ";
            } else if (i == R.id.tv_share_moments || i == R.id.tv_share_moments_p) {
                channel = "duia.share.FRIENDCIRCLE";
                if (!ScreenUtils.isOrientation()) {
                    if (mControlView != null) {
                        ((DActivity) mControlView.getControlRootView().getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
            // WeChat and moments share 1000 ms later, after the possible portrait request above;
            // other channels share at once. Either way dismiss runs right after, so the panel
            // hides before a delayed share fires.
            if (i == R.id.tv_share_weixin || i == R.id.tv_share_weixin_p
                    || i == R.id.tv_share_moments || i == R.id.tv_share_moments_p) {
                // The no-argument Handler binds to the calling thread's Looper, here the UI thread
                // that delivered the click.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onShare(mControlView, channel);
                    }
                }, 1000);
            } else {
                onShare(mControlView,channel);
            }
            dismiss();
        }


    }
    /**
     * Hides the panel through whichever owners were injected; with neither set it does nothing.
     */
    public void dismiss(){
        if (mLivingFunctionLayout != null) {
            mLivingFunctionLayout.hideFunctionLayout();
        }
        if (mControlView != null) {
            mControlView.hideFunctionLayout();
        }
    }
    /**
     * 分享
     *
     * @param channel 渠道
     */
    public static void onShare(ControlView view, String channel) {
        String title = LVDataTransfer.getInstance().getLvData().title;
        // Titles longer than 9 characters keep their first 9 plus an ellipsis: a 12-character
        // title becomes 9 characters followed by ..., 12 in all. Titles of 9 or fewer stay as they
        // are.
        if (StringUtils.subStrNull(title).length() > 0) {
            if (title.length() > 9) {
                title = title.substring(0, 9) + "...";
            }
        }
        int state = 1;
        String roomType = "live_broadcast";
        String shareURL = ApiUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID;
        // Live controls test flags 1 and 2; anything else, including a null view, counts as record
        // and tests flags 4 and 16. In each branch the first flag wins: it sets state 2 and keeps
        // the default URL. Example: a live view with flags 2 and 16384 but not 1 gets the mlist
        // live URL and state 3.
        if (view instanceof LivingControlView) {
            if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
                state = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(2)) {
                // The mlist URL replaces the share-open URL only on this path, and flag 16384 is
                // checked only after the second flag matched.
                shareURL = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    state = 3;
                }
            }
        } else {
            roomType = "record";
            if (LVDataTransfer.getInstance().getLvData().containAction(4)) {
                state = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(16)) {
                shareURL = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    state = 3;
                }
            }
        }
        LivingBroadcastElement.sendShareBroadcast(AppContext.getApplication(),
                channel,
                roomType,
                title,
                LVDataTransfer.getInstance().getLvData().skuName,
                shareURL,
                state,
                LVDataTransfer.getInstance().getLvData().className);

}

}
