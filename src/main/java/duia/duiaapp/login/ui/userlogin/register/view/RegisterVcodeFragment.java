/*
 * Handles the verification-code step of registration. The phone arrives only through PhoneEvent,
 * which shows a partial number and restarts the resend countdown from the time stored in
 * PrefsHelper. Typing six characters, or tapping next, calls submitCode, which shows loading and
 * asks RegisterVcodePresenter to verify. onVcodeSent posts a sticky CodeEvent that the password
 * and nickname fragments subscribe to. The resend button opens a dialog whose choice goes through
 * requestCode, which sends via the presenter's model and restarts a 60-second countdown.
 * SMSContent events fill the input automatically, which in turn triggers submission through the
 * text watcher.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.contract.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterVcodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.PhoneStepFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterVcodeFragment extends MvpFragment implements RegisterViewContracts.VcodeView {
    private TextView nextButton;
    private TextView phoneHint;
    private TextView obtainButton;
    private AutoCompleteLoginView vcodeInput;
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one first.
     */
    private CountDownTimer countDownTimer;
    private LoginLoadingLayout loadingLayout;
    /**
     * Null until a PhoneEvent with a valid string arrives, and passed as-is to sendCode.
     */
    private String phone;

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.fragment_login_registervcode;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View views, Bundle savedInstanceState) {
        nextButton = FBIF(LoginResource.IdRes2.tv_registervcode_next);
        phoneHint = FBIF(LoginResource.IdRes2.tv_registervcode_showp);
        vcodeInput = FBIF(LoginResource.IdRes2.act_vcodelogin_inputvcode);
        loadingLayout = FBIF(LoginResource.IdRes2.fl_registercode_loading);

    }


    @Override
    public void initView(View views, Bundle savedInstanceState) {
        obtainButton = FBIF(LoginResource.IdRes2.tv_vcodelogin_vcodeobtain);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
        // The resend button is found in initView, so it must already be set when it is bound here.
        BindingClickHelper.bindClickDefault(obtainButton, this);

        BindingClickHelper.bindTextChangesDefault(vcodeInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Reaching 6 characters submits immediately; the button stays unclickable until
                // submitCode finds no network, or onVcodeSent or onSendFailed re-enables it.
                if (s.length() == 6) {
                    //显示按钮可用
                    nextButton.setBackgroundResource(LoginResource.DrawableRes2.shape_login_corner_point);
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), LoginResource.ColorRes2.cl_ffffff));
                    nextButton.setClickable(false);
                    submitCode();
                } else {
                    nextButton.setBackgroundResource(LoginResource.DrawableRes2.shape_login_corner);
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), LoginResource.ColorRes2.cl_999999));
                    nextButton.setClickable(false);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == LoginResource.IdRes2.tv_registervcode_next) {
            submitCode();
        } else if (i == LoginResource.IdRes2.tv_vcodelogin_vcodeobtain) {
            // The dialog is only offered when a network is available.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitCode() {
        // When offline, next is made clickable again so the user can retry by tapping it.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
            nextButton.setClickable(true);
            return;
        }
        // Loading is hidden by onVcodeSent or onSendFailed.
        loadingLayout.showLoading();
        ((RegisterVcodePresenter) getPresenter()).verifyCode();
    }

    /**
     * The dialog's two actions request a new code for the phone, by SMS (type 1) or voice (type 2).
     */
    private void showSendCodeDialog() {
        LoginSendCodeDialog loginSendCodeDialog = LoginSendCodeDialog.newInstance();
        loginSendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onSendSms() {
                requestCode(1);
            }

            @Override
            public void onSendVoice() {
                requestCode(2);
            }
        });
        loginSendCodeDialog.show(getFragmentManager(), null);
    }

    // Scene 1, as the phone step sent the first code and verifyCode checks it; once sent, the
    // countdown starts again.
    private void requestCode(int type) {
        // The Answer callback is given loadingLayout, and onAnswer restarts the countdown at 60
        // seconds.
        loadingLayout.showLoading();
        ((RegisterVcodePresenter) getPresenter()).getModel().sendCode(phone, type, 1, new PhoneStepFragment.Answer<String>(loadingLayout) {
            @Override
            protected void onAnswer(String data) {
                startCountDown(60);
            }
        });
    }


    // 获取手机号
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void eGetPhone(PhoneEvent phoneEvent) {
        if (phoneEvent != null && CommonUtils2.isValidString(phoneEvent.phone)) {
            phone = phoneEvent.phone;
            // The format gets the first three characters and the characters at indexes 8 to 10, so
            // "13812345678" gives "138" and "678". The phone needs at least 11 characters, or
            // substring throws.
            phoneHint.setText(String.format(getString(LoginResource.StringRes2.str_login_e_showphone), phoneEvent.phone.substring(0, 3), phoneEvent.phone.substring(8, 11)));
            // Resumes from the stored remaining seconds. A stored 0 makes CountDownTimer call
            // onFinish at once, leaving resend enabled.
            startCountDown(PrefsHelper.getLoginDownTime());
        }
    }


    private void startCountDown(int time) {
        cancelCountDown();
        // Seconds are converted to milliseconds with one tick per second; 60 gives 60000 ms, and
        // the label counts down in whole seconds.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                obtainButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), LoginResource.ColorRes2.cl_999999));
                obtainButton.setText("重新获取" + " (" + millisUntilFinished / 1000 + ")");
                // The resend button stays disabled while the countdown runs.
                obtainButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainButton.setText("重新获取");
                obtainButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), LoginResource.ColorRes2.cl_47c88a));
                obtainButton.setClickable(true);
                // The stored remaining time is cleared when a countdown ends.
                PrefsHelper.setLoginDownTime(0);
            }
        };
        countDownTimer.start();

    }


    @Override
    public String getVcodeInput() {
        // Trimmed only; spaces inside the code are kept.
        return vcodeInput.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void onSendFailed() {
        loadingLayout.hideLoading();
        // nextButton is null before findView, so the callback is guarded.
        if (null != nextButton) {
            nextButton.setClickable(true);
        }
    }

    @Override
    public void onVcodeSent(String code) {
        loadingLayout.hideLoading();
        // Posted sticky, so fragments that register later still receive the verified code.
        EventBusHelper.postStickyEvent(new CodeEvent(code, 1, 2));
        nextButton.setClickable(true);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is also called after cancel, so every restart first resets the button to
            // enabled and clears the stored time.
            countDownTimer.onFinish();
        }
    }

    protected RegisterVcodePresenter createVcodePresenter(BaseView displayView) {
        return new RegisterVcodePresenter(this);
    }

    @Override
    protected BasePresenter createPresenter(BaseView displayView) {
        return createVcodePresenter(displayView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel only, without onFinish, so the stored remaining time is not reset here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean val) {
        if (null != loadingLayout) {
            // Becoming visible hides a leftover loading layer.
            if (loadingLayout.isShowing() && val) {
                loadingLayout.hideLoading();
            }
        }
        super.setUserVisibleHint(val);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getCodeByReceiver(SMSContent content) {
        // An SMS-delivered code fills the input; if it has six characters, the text watcher
        // submits it.
        if (vcodeInput != null && !TextUtils.isEmpty(content.dynamicCode)) {
            vcodeInput.setText(content.dynamicCode);
        }
    }
}
