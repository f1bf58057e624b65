/*
 * Verification-code step for binding a phone number to a third-party account. Third-party
 * identifiers are read from the intent up front. The phone number and bind type arrive later
 * through an AuthPhoneEvent, which also masks the number in the hint and starts the resend
 * countdown. A six-character code, typed or filled in from an SMSContent event, is submitted
 * automatically, and the next button submits by hand: bind types 1 and 4 call
 * VcodePresenter.bindPhone with the collected identifiers, and any other type calls verifyVcode.
 * The callbacks hide the loading layer and make the button clickable again.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.mvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.storage.LoginAppConfig;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPhoneEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.VcodePresenter;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.event.LoginRefreshEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.ReplaceStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:第三方绑定手机号的验证码页面
 */
public class AuthVcodeFragment extends MvpFragment implements AuthContract.VcodeView {

    private TextView nextButton;
    private TextView titleView;
    private TextView hintView;
    private AutoCompleteLoginView codeInput;
    private TextView obtainCodeView;
    private LoginLoadingLayout loadingLayout;
    private String phone;
    private CountDownTimer countDownTimer;
    /**
     * Defaults to 0 until an AuthPhoneEvent sets it. Values 1 and 4 take the bind-phone path;
     * value 4 also opens the replace screen on success.
     */
    int bindType;
    String unionId;
    String openId;
    String nickName;
    String thirdUrl;
    String thirdKey;
    int thirdKeyType;
    @Override
    protected BasePresenter createPresenter(BaseView view) {
        return newPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void initDataBeforeView() {
        unionId = getActivity().getIntent().getStringExtra("third_unionId");
        openId = getActivity().getIntent().getStringExtra("third_openId");
        nickName = getActivity().getIntent().getStringExtra("third_nick_name");
        thirdUrl = getActivity().getIntent().getStringExtra("third_url");
        thirdKey = getActivity().getIntent().getStringExtra("third_key");
        // Same intent keys as the set-password fragment; thirdKey and thirdKeyType are read here
        // but not used by this class's methods.
        thirdKeyType = getActivity().getIntent().getIntExtra("third_keytype", -1);
    }
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_bindvcode_next);
        titleView = (TextView) FBIF(R.id.iv_bindvcode_title);
        hintView = (TextView) FBIF(R.id.tv_bindvcode_showp);
        codeInput = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        obtainCodeView = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setText(getText(R.string.str_login_e_bindphone));
    }
    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
        BindingClickHelper.bindClickDefault(obtainCodeView,this);

        BindingClickHelper.bindTextChangesDefault(codeInput, new ActivityCallbacks.TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s) {
                int length = s.length();
                // Reaching exactly six characters submits without a button press. The button is
                // made non-clickable first so a manual tap cannot send a second request; the
                // failure callbacks and onVcodeSent make it clickable again.
                if (length == 6) {
                    ButtonStyler.applyEnabledStyle(nextButton);
                    nextButton.setClickable(false);
                    submitVcode();
                } else {
                    ButtonStyler.applyDisabledStyle(nextButton);
                }
            }
        });
    }
    @Override
    public void initDataAfterView() {
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindvcode_next) {
            // The manual path goes straight to submitBindPhone for types 1 and 4, without the
            // loading and network handling in submitVcode.
            if (bindType == 1||bindType==4) {
                submitBindPhone();
            }else {
                submitVcode();
            }
        }
        else if (id == R.id.tv_bindvcode_vcodeobtain) {
            // 点击重新获取验证码
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitVcode() {
        // 隐藏软键盘并校验验证码
        CommonUtils2.hideKeyboard(getActivity());

        // Without a network the button is made clickable again, since the auto-submit path
        // disabled it.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
            nextButton.setClickable(true);
            return;
        }
        loadingLayout.show();
        // Type 1 and type 4 pass through submitBindPhone, which checks the network and shows the
        // loading layer a second time.
        if (bindType == 1||bindType==4) {
            submitBindPhone();
        }else {
            ((VcodePresenter) getPresenter()).verifyVcode();
        }

    }
    private void submitBindPhone() {
        CommonUtils2.hideKeyboard(getActivity());
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.show();
        ((VcodePresenter) getPresenter()).bindPhone(getPhoneNumber(), getVcode(),unionId,openId,nickName,thirdUrl,CommonUtils2.getUniqueId(getActivity()), LoginAppConfig.appId+"",false);

    }

    private void showSendCodeDialog() {
        // The dialog only posts sticky step events: RetrieveStepEvent(1) for SMS and
        // ReplaceStepEvent(4) for voice. This fragment does not request a code itself here.
        LoginSendCodeDialog dialog = LoginSendCodeDialog.newInstance();
        dialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onSendSms() {
                EventBusHelper.postStickyEvent(new RetrieveStepEvent(1));
            }
            @Override
            public void onSendVoice() {
                EventBusHelper.postStickyEvent(new ReplaceStepEvent(4));
            }
        });
        dialog.show(getFragmentManager(), null);
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthPhoneEvent event) {
        // Empty or null numbers are ignored, so bindType, the hint and the countdown keep their
        // previous state.
        if(event.phone!=null&&event.phone.length()>0) {
            this.phone = event.phone;
            bindType = event.bindType;
            // Assumes an 11-digit number, because substring(8, 11) needs at least eleven
            // characters. For example, "13812345678" shows "138" and "678" in the masked hint.
            hintView.setText(String.format(getString(R.string.str_login_e_showphone), phone.substring(0, 3), phone.substring(8, 11)));
            // The countdown resumes from the remaining time kept in PrefsHelper; onFinish stores 0
            // again.
            startCountDown(PrefsHelper.getLoginDownTime());
        }

    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    @Override
    public String getVcode() {
        return this.codeInput.getText().toString().trim();
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    @Override
    public String getPhoneNumber() {
        return phone;
    }
    @Override
    public void onVcodeSent(String coderef) {
        loadingLayout.hide();
        // The code reference is posted as a sticky AuthCodeEvent, so a subscriber registered
        // later, such as the set-password fragment's AuthCodeEvent handler, still receives it.
        EventBusHelper.postStickyEvent(new AuthCodeEvent(coderef, 1,2));
        nextButton.setClickable(true);
    }

    @Override
    public void onLoginSuccess(UserInfoEntity userInfoEntity) {
        // For type 4 the loading layer stays up while the replace screen opens with the user
        // entity, and a sticky LoginRefreshEvent is posted.
        if(bindType ==4) {//微信换绑
            Intent intent = new Intent(getActivity(), ReplaceWeChatActivity.class);
            intent.putExtra("nickName",nickName);
            intent.putExtra("phone",getPhoneNumber());
            intent.putExtra("nowNickName",nickName);
            intent.putExtra("replaceStatus",true);
            intent.putExtra("userInfo",userInfoEntity);
            startActivity(intent);
            EventBusHelper.postStickyEvent(new LoginRefreshEvent());
        }else {
            loadingLayout.hide();
            LoginNavigator.getInstance().navigateToLogin(getActivity(),userInfoEntity);
        }

    }
    @Override
    public void onVerifyFailed() {
        loadingLayout.hide();
        if (nextButton != null) {
            nextButton.setClickable(true);
        }
    }
    @Override
    public void onSubmitFailed() {
        loadingLayout.hide();
        if (nextButton != null) {
            nextButton.setClickable(true);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(int time) {
        cancelCountDown();
        // Seconds are converted to milliseconds with one-second ticks. For example, time 60 runs
        // for 60000 ms, and each tick shows the remaining whole seconds.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.cl_999999));
                obtainCodeView.setText("重新获取" + " (" + millisUntilFinished / 1000 + ")");
                obtainCodeView.setClickable(false);
            }
            @Override
            public void onFinish() {
                obtainCodeView.setText("重新获取");
                obtainCodeView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.cl_47c88a));
                obtainCodeView.setClickable(true);
                // The stored remaining time is cleared only here, so only a timer that finishes or
                // is cancelled through cancelCountDown resets it.
                PrefsHelper.setLoginDownTime(0);
            }
        };
        countDownTimer.start();
    }
    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand after cancel to restore the resend label, color and
            // clickability before a new timer starts.
            countDownTimer.onFinish();
        }
    }

    protected VcodePresenter newPresenter(BaseView view) {
        return new VcodePresenter(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is only cancelled here, without onFinish, so the stored down time is left
        // unchanged.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Fragment 重新可见时隐藏加载指示器
     *
     * @param isVisibleToUser Fragment 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A loading layer left over from a request is hidden when the fragment becomes visible
        // again.
        if (loadingLayout != null && loadingLayout.isShowing() && isVisibleToUser) {
            loadingLayout.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent content) {
        // Setting the text goes through the change watcher from initListener, so a six-character
        // code from SMS is submitted automatically.
        if (codeInput != null && TextUtils.isEmpty(content.dynamicCode) == false) {
            codeInput.setText(content.dynamicCode);
        }
    }
}
