/*
 * Runs a login screen where the user signs in with a phone number and a one-time code sent by text
 * message or voice call. Two text watchers share the flags phoneValid and codeComplete, and the
 * login button is styled as enabled only when both are set. Asking for a code goes through
 * LoginPresenter.requestCode, whose callbacks onCodeSent or onCodeError set codeType, start a
 * 60-second countdown and store send state in PrefsHelper. Pressing login then picks the
 * presenter's SMS or voice login from codeType. An agreement checkbox must be ticked first, and
 * its state is kept in step with other screens through sticky AgreementEvent posts.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.tool_core.base.mvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.manager.EnvConfig;
import duia.duiaapp.login.core.manager.MessageUtils;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CodeTimerUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.event.AgreementEvent;
import duia.duiaapp.login.ui.userlogin.login.event.PhoneCodeEvent;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码一次登陆
 *
 */
public class LoginMsgFragment extends MvpFragment implements LoginPresenter.View {
    private TextView loginButton;
    private ClearEditText phoneInput;
    private TextView getCodeButton;
    private AutoCompleteLoginView codeInput;
    /**
     * Holds only the countdown currently running, so startCountDown can cancel it before starting
     * another one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by the phone watcher when the input is exactly 11 characters long, and read by the code
     * watcher.
     */
    private boolean phoneValid;
    /**
     * Set by the code watcher when the input is exactly 6 characters long, and read by the phone
     * watcher.
     */
    private boolean codeComplete;
    private LoginLoadingLayout loadingLayout;
    private TextView registerPhoneView;
    private TextView forgetPasswordView;
    private ImageView agreementGuide;
    private TextView userAgreementView;
    private TextView privacyView;
    private CheckBox agreementCheckBox;
    //判断用户获取验证码类型
    private int codeType;

    @Override
    protected BasePresenter createPresenter(BaseView view) {
        // Delegates to an overridable factory that builds a LoginPresenter bound to this fragment
        // as its view.
        return createLoginPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_vcodelogin;
    }

    @Override
    public void initDataBeforeView() {

    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // FBIF has to run before initView and initListener, because both use these fields without
        // checking them for null.
        registerPhoneView = (TextView) FBIF(R.id.tv_msglogin_phoneregister);
        forgetPasswordView = (TextView) FBIF(R.id.tv_msglogin_forgetpw);
        loginButton = (TextView) FBIF(R.id.tv_vcodelogin_login);
        phoneInput = (ClearEditText) FBIF(R.id.act_vcodelogin_inputphone);
        getCodeButton = (TextView) FBIF(R.id.tv_vcodelogin_vcodeobtain);
        codeInput = (AutoCompleteLoginView) FBIF(R.id.act_vcodelogin_inputvcode);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_code_loading);
        agreementGuide = (ImageView) FBIF(R.id.iv_xyguide);
        agreementCheckBox = (CheckBox) FBIF(R.id.cb_login_agreement);
        userAgreementView = (TextView) FBIF(R.id.user_affair);
        privacyView = (TextView) FBIF(R.id.user_Privacy);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //回填已保存的账号
        if (PrefsHelper.getLoginPwAccount() != null &&
                !TextUtils.isEmpty(PrefsHelper.getLoginPwAccount())) {
            if (phoneInput != null) {
                if (!PrefsHelper.getLoginPwAccount().contains("@")
                        || PrefsHelper.getLoginPwAccount().length() > 11) {
                    phoneInput.setText(PrefsHelper.getLoginPwAccount());
                    // Moves the cursor to the end of the filled-in text.
                    phoneInput.setSelection(PrefsHelper.getLoginPwAccount().length());
                }
            }
        }
    }


    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(registerPhoneView, this);
        BindingClickHelper.bindClickDefault(forgetPasswordView, this);
        BindingClickHelper.bindClickDefault(getCodeButton, this);
        BindingClickHelper.bindClickDefault(loginButton, this);
        BindingClickHelper.bindClickDefault(agreementGuide, this);
        BindingClickHelper.bindClickDefault(userAgreementView, this);
        BindingClickHelper.bindClickDefault(privacyView, this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking does not bring the guide image back. Only a login press with the box
                // unticked shows it.
                if (isChecked) {
                    agreementGuide.setVisibility(View.GONE);
                    // A sticky post reaches screens that subscribe later. When it comes back to
                    // receiveXYEvent here, setChecked with the same state does not fire this
                    // listener again, so the two do not loop.
                    EventBusHelper.postStickyEvent(new AgreementEvent(true));
                } else {
                    EventBusHelper.postStickyEvent(new AgreementEvent(false));
                }
            }
        });
        //监听输入手机号
        BindingClickHelper.bindTextChangesDefault(phoneInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Only the length is checked, not the characters. Both 10 and 12 characters count
                // as invalid and grey out the get-code button.
                if (s.length() == 11) {
                    phoneValid = true;
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.cl_47c88a));
                    if (codeComplete) {
                        //如果验证码合法
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }
                } else {
                    phoneValid = false;
                    getCodeButton.setClickable(false);
                    getCodeButton.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.cl_999999));
                    disableLoginButton();
                }
            }
        });
        //监听输入验证码
        BindingClickHelper.bindTextChangesDefault(codeInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Any length other than 6, including text cleared by onRegisterRedirect, resets
                // codeComplete and disables the login button.
                if (s.length() == 6) {
                    codeComplete = true;
                    if (phoneValid) {
                        enableLoginButton();
                        // Only the branch where both flags are set makes the button clickable
                        // here. The phone watcher's enable branch relies on the styling alone.
                        loginButton.setClickable(true);
                    } else {
                        disableLoginButton();
                    }
                } else {
                    codeComplete = false;
                    disableLoginButton();
                }
            }
        });
    }

    /**
     * 监听协议勾选框
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveXYEvent(AgreementEvent event) {
        // Copies an agreement state posted elsewhere into this checkbox. Ticking also hides the
        // guide, just as the local listener does.
        if (event.agreed) {
            agreementCheckBox.setChecked(true);
            agreementGuide.setVisibility(View.GONE);
        } else {
            agreementCheckBox.setChecked(false);
        }
    }

    public void disableLoginButton() {
        ButtonStyler.applyDisabledStyle(loginButton);
    }

    public void enableLoginButton() {
        ButtonStyler.applyEnabledStyle(loginButton);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_vcodelogin_login) {//验证码登录
            // The agreement check comes before any network or code-type check. With the box
            // unticked, nothing is sent and only the guide image appears.
            if (!agreementCheckBox.isChecked()) {
                agreementGuide.setVisibility(View.VISIBLE);
            } else {
                submitLogin();
            }
        } else if (viewId == R.id.tv_vcodelogin_vcodeobtain) {//获取验证码
            // The network is checked before anything else, so with no connection neither the
            // dialog nor the request happens.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            requestVerifyCode();
        } else if (R.id.tv_msglogin_phoneregister == viewId) {//手机号注册
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            // Same extra as onRegisterRedirect, but without a phone, code or task extras.
            intent.putExtra("registerType", "commonRegister");
            startActivity(intent);
        } else if (R.id.tv_msglogin_forgetpw == viewId) {//手机号找回
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (R.id.iv_xyguide == viewId) {//协议引导
            agreementGuide.setVisibility(View.GONE);
        } else if (viewId == R.id.user_affair) {//用户协议
            String url = "";
            // The page address depends on EnvConfig.environment. Any value other than the three
            // listed leaves the url empty, and the web view is still opened with it.
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.app.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
                url = "https://list.test.app.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
                url = "https://list.app.example/userAgreement";
            }
            Intent i = new Intent(getActivity(), NormalWebViewActivity.class);
            i.putExtra("title", "《用户注册协议》");
            i.putExtra("url", url);
            startActivity(i);
        } else if (viewId == R.id.user_Privacy) {//隐私条款
            String url = "";
            // Chooses an environment the same way as the agreement branch above, with the same
            // empty fallback.
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.app.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
                url = "https://list.test.app.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
                url = "https://list.app.example/policy";
            }
            Intent i = new Intent(getActivity(), NormalWebViewActivity.class);
            i.putExtra("title", "《隐私条款》");
            i.putExtra("url", url);
            startActivity(i);
        }
    }

    /**
     * 提交验证码登录
     * <p>
     * 根据获取验证码时记录的类型（1 或 6）调用对应的登录接口，未获取过验证码时提示先发送验证码
     */
    private void submitLogin() {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        // codeType stays 0 until onCodeSent records 1 or 6. A login before any code has been sent
        // therefore gets the toast and no request. The network is checked again here because
        // submitLogin is reached separately from the get-code branch.
        if (this.codeType == 1) {
            loadingLayout.showLoading();
            ((LoginPresenter) getPresenter()).loginWithSmsCode();
        } else if (this.codeType == 6) {
            loadingLayout.showLoading();
            ((LoginPresenter) getPresenter()).loginWithVoiceCode();
        } else {
            ToastUtils.showToast("请先发送验证码");
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {

        // Once the first-send flag is set, the dialog lets the user pick the channel. Its SMS
        // choice passes 1 and its voice choice passes 2 as the first argument. Otherwise the
        // request goes out directly with 1, 6.
        if (PrefsHelper.isLoginFirstSendCode()) {
            // The presenter call happens only when the user picks an option. Closing the dialog
            // without choosing sends nothing.
            LoginSendCodeDialog sendCodeDialog = LoginSendCodeDialog.newInstance();
            sendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
                @Override
                public void onSendSms() {
                    ((LoginPresenter) getPresenter()).requestCode(1, 6);
                }

                @Override
                public void onSendVoice() {
                    ((LoginPresenter) getPresenter()).requestCode(2, 6);
                }
            });
            sendCodeDialog.show(getFragmentManager(), null);
        } else {
            ((LoginPresenter) getPresenter()).requestCode(1, 6);
        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so spaces around a number that was pasted in are not sent to the presenter.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getCode() {
        // Trimmed in the same way. The watcher counts raw length, so " 12345" can enable the
        // button while only five digits are sent.
        return codeInput.getText().toString().trim();
    }

    /**
     * Any exception in these steps is printed and the steps after it are skipped, so a failure in
     * navigation also leaves the loading view showing.
     */
    @Override
    public void onLoginSuccess(UserInfoEntity userInfoEntity) {
        try {
            getCodeButton.setClickable(true);
            LoginNavigator.getInstance().navigateAfterLogin(getActivity(), userInfoEntity);
            MessageUtils.showMessage("验证码登录成功");
            // Reports the login with the user's id and two empty fields.
            TrackReporter.addLogin(userInfoEntity.getId(), "", "");
            loadingLayout.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeSent(int successType, int verifyType) {
        //隐藏loading
        loadingLayout.hideLoading();
        //按发送方式提示发送成功
        if (successType == 1) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (successType == 2) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_sucessVoiceCode));
        }
        //记录获取验证码的类型
        if (verifyType == 1) {
            // Only 1 and 6 are recorded, and any other verifyType leaves the earlier codeType in
            // place. For example, after the -6 retry in onCodeError the callback brings 1, so
            // submitLogin then calls loginWithSmsCode.
            this.codeType = verifyType;
        } else if (verifyType == 6) {
            this.codeType = verifyType;
        }
        // The 60 seconds are stored, given to CodeTimerUtils and used for this fragment's own
        // timer, so the three agree. If a countdown is already running, startCountDown first runs
        // its onFinish, which writes 0 to this value.
        PrefsHelper.setLoginDownTime(60);
        //验证码获取倒计时工具类
        CodeTimerUtils.start(60);
        //存储验证码成功手机号
        PrefsHelper.setLoginPhone(getPhone());
        startCountDown(60);
        // Setting this flag makes every later requestVerifyCode show the channel dialog instead of
        // sending SMS straight away.
        PrefsHelper.setLoginFirstSendCode(true);
    }

    @Override
    public void onCodeError(int verifyType, int resultCode) {
        loadingLayout.hideLoading();
        //返回 -6 时以类型 1 重新请求验证码
        if (resultCode == -6) {
            if (verifyType == 1) {
                ((LoginPresenter) getPresenter()).requestCode(1, 1);
            } else if (verifyType == 2) {
                ((LoginPresenter) getPresenter()).requestCode(2, 1);
            }
        }
    }

    @Override
    public void onRegisterRedirect(String phone, String code) {
        getCodeButton.setClickable(true);
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("registerType", "commonRegister");
        intent.putExtra("task", 11);
        intent.putExtra("jump", 2);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
        //向注册界面发送手机号和验证码
        EventBusHelper.postStickyEvent(new PhoneCodeEvent(phone, code));
        loadingLayout.hideLoading();
        // Clearing the code fires the code watcher, which resets codeComplete and disables the
        // login button for when the user comes back.
        codeInput.setText("");
    }

    @Override
    public void onLoginError() {
        // Null checks allow this to be called when the views are not bound.
        if (loginButton != null) {
            loginButton.setClickable(true);
        }
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    private void startCountDown(int downTime) {
        cancelCountDown();
        // downTime is in seconds, so 60 gives a 60000 ms timer that ticks once a second.
        countDownTimer = new CountDownTimer(downTime * 1000, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(),
                        R.color.cl_999999));
                // The remaining milliseconds are cut down to whole seconds, so 59400 ms shows
                // "(59)". The button is turned unclickable again on every tick, which overrides
                // the phone watcher while the countdown runs.
                getCodeButton.setText("重新获取" + " (" + millisUntilFinished / 1000L + ")");
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(),
                        R.color.cl_47c88a));
                getCodeButton.setClickable(true);
                // Clears the stored down time that onCodeSent set to 60.
                PrefsHelper.setLoginDownTime(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calling onFinish after cancel restores the button's text, colour and clickability
            // and stores 0 as the down time. A cancelled countdown therefore leaves the same state
            // as one that ran to the end.
            countDownTimer.onFinish();
        }
    }

    protected LoginPresenter createLoginPresenter(BaseView baseView) {
        return new LoginPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that it does not keep ticking after the fragment is gone.
        cancelCountDown();
    }

    /**
     * 监听短信验证码接收事件
     *
     * @param smsContent 短信内容
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        // A code from an incoming message is written into the input, which fires the code watcher.
        // A 6-character code with a valid phone number then enables login without typing.
        if (this.codeInput != null && !TextUtils.isEmpty(smsContent.dynamicCode)) {
            this.codeInput.setText(smsContent.dynamicCode);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any loading view still showing is hidden whenever the visibility hint changes, for
        // example when the user pages away, so it does not stay up over the screen.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
