/*
 * A guidance dialog for new users with a landscape and a portrait layout. The landscape branch,
 * chosen from the application's configuration, shows either a logged-in "ok" state or a register
 * state with a login link, based on UserSession.isLogin. The portrait layout is restyled by
 * whichever of the two listeners was set before onActivityCreated, so both setters must be called
 * before the view is created. Every click is routed by view id to the listeners and then dismisses
 * the dialog.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.user.UserSession;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;

public class NewComingGuidanceDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * When set, the portrait layout shows the register image and the login link.
     */
    private OnGologinOperatorListener gologinoperatorListener;//去登录点击事件回调
    private TextView mTv_comming_content;
    SimpleDraweeView sdv_new_follow_bg, sdv_subscribe, sdv_subscribe_ok;
    ImageView iv_close;
    public Context context;
    /**
     * When set, the portrait layout shows the "ok" image. If both listeners are set, this state
     * wins because its block runs second.
     */
    private OnOKloginOperatorListener oKloginOperatorListener;

    /**
     * The back key cancels the dialog, but touching outside does not. The width value 0.8f goes to
     * the base class's setWidth.
     */
    public static NewComingGuidanceDialog getInstance() {
        NewComingGuidanceDialog commonDialog = new NewComingGuidanceDialog();
        commonDialog.setCanceledBack(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setWidth(0.8f);
        return commonDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_new_comming_guidence, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Written directly to the base-class field at view setup rather than through a setter in
        // getInstance.
        isDimEnabled = true;
        sdv_new_follow_bg = view.findViewById(R.id.sdv_new_follow_bg);
        sdv_subscribe = view.findViewById(R.id.sdv_subscribe);
        iv_close = view.findViewById(R.id.iv_close);
        sdv_subscribe_ok = view.findViewById(R.id.sdv_subscribe_ok);
        mTv_comming_content = view.findViewById(R.id.tv_comming_content);

        ImageView iv_comming_l_close = (ImageView) view.findViewById(R.id.iv_comming_l_close);
        ImageView iv_l_comming_registe = (ImageView) view.findViewById(R.id.iv_l_comming_registe);
        ImageView iv_l_comming_ok = (ImageView) view.findViewById(R.id.iv_l_comming_ok);
        ImageView iv_l_commingguidence_bg = (ImageView) view.findViewById(R.id.iv_l_commingguidence_bg);
        TextView tv_comming_l_content = (TextView) view.findViewById(R.id.tv_comming_l_content);
        tv_comming_l_content.setOnClickListener(this);
        iv_l_comming_registe.setOnClickListener(this);
        iv_comming_l_close.setOnClickListener(this);
        iv_l_comming_ok.setOnClickListener(this);
        /**横屏状态下*/
        if (AppContext.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.rl_p_layout).setVisibility(View.GONE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.VISIBLE);
            if (UserSession.isLogin()) {
                tv_comming_l_content.setVisibility(View.GONE);
                iv_l_commingguidence_bg.setImageResource(R.drawable.dialog_new_l_comming_zl);
                iv_l_comming_ok.setVisibility(View.VISIBLE);
                iv_l_comming_registe.setVisibility(View.GONE);
            } else {
                tv_comming_l_content.setVisibility(View.VISIBLE);
                iv_l_comming_ok.setVisibility(View.GONE);
                iv_l_commingguidence_bg.setImageResource(R.drawable.dialog_new_l_commingguidence_bg);
                SpannableString spanStr = new SpannableString("已经注册？登录后领取");
                // Colors characters 5 and 6, the word "登录", because the end index 7 is exclusive.
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comming_l_content.setText(spanStr);
            }

        } else {
            view.findViewById(R.id.rl_p_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.GONE);

        }
        iv_close.setOnClickListener(this);
        sdv_subscribe.setOnClickListener(this);
        sdv_subscribe_ok.setOnClickListener(this);
        // Restyles only the portrait views. If neither listener is set, they keep the layout's
        // defaults.
        if (gologinoperatorListener != null) {
            sdv_new_follow_bg.setBackground(AppContext.getApplication().getResources().getDrawable(R.drawable.dialog_new_commingguidence_bg));
            sdv_subscribe.setBackground(AppContext.getApplication().getResources().getDrawable(R.drawable.dialog_new_comming_regist));
            mTv_comming_content.setVisibility(View.VISIBLE);
            SpannableString spanStr = new SpannableString("已经注册？登录后领取");
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv_comming_content.setText(spanStr);
            mTv_comming_content.setOnClickListener(this);
            sdv_subscribe_ok.setVisibility(View.GONE);
        }

        // Runs after the login block, so with both listeners set it hides the login link and the
        // register image again and shows the "ok" image.
        if (oKloginOperatorListener != null) {
            sdv_subscribe_ok.setVisibility(View.VISIBLE);
            mTv_comming_content.setVisibility(View.GONE);
            sdv_new_follow_bg.setBackground(AppContext.getApplication().getResources().getDrawable(R.drawable.dialog_new_commingdraw_zl_bg));
            sdv_subscribe.setVisibility(View.GONE);
            sdv_subscribe_ok.setBackground(AppContext.getApplication().getResources().getDrawable(R.drawable.dialog_new_comming_ok));
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The register images call both listeners when both are set, with the ok listener first.
        if (id == R.id.sdv_subscribe || id == R.id.iv_l_comming_registe) {
            if (oKloginOperatorListener != null) {
                oKloginOperatorListener.okLoginOperator();
            }
            if (gologinoperatorListener != null) {
                gologinoperatorListener.onGoRegisterOperator();
            }
            dismiss();
        } else if (id == R.id.sdv_subscribe_ok || id == R.id.iv_l_comming_ok) {
            if (oKloginOperatorListener != null) {
                oKloginOperatorListener.okLoginOperator();
            }
        } else if (id == R.id.tv_comming_content || id == R.id.tv_comming_l_content) {
            if (gologinoperatorListener != null) {
                gologinoperatorListener.goLoginOperator();
            }
        }
        // Reached by every click, including the two close icons, which match no branch above and
        // so only dismiss.
        dismiss();

    }


    //登录回调监听
    public interface OnGologinOperatorListener {
        void goLoginOperator();

        void onGoRegisterOperator();
    }

    public interface OnOKloginOperatorListener {
        void okLoginOperator();
    }

    /**
     * Must be called before onActivityCreated, which reads the field once to style the portrait
     * layout.
     */
    public void setGoLoginOperatorListener(OnGologinOperatorListener listener) {
        this.gologinoperatorListener = listener;
    }

    public void setOKLoginOperatorListener(OnOKloginOperatorListener oKloginOperatorListener) {
        this.oKloginOperatorListener = oKloginOperatorListener;
    }
}
