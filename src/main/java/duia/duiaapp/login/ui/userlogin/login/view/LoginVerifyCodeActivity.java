/*
 * Confirms identity with a code sent to a phone number passed in the intent; LoginPWFragment opens
 * this screen for code -4. VerifyCodePresenter sends and checks codes: getPhone and getVerifyCode
 * supply the phone and entered code, and results come back through hideLoading, onVerifyError,
 * onCodeSent and onLoginSuccess. The resend cooldown is kept in PrefsHelper so that a new instance
 * resumes it. Leaving by back or the title arrow tells a waiting third-party app that the flow
 * ended.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.mvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.manager.MessageUtils;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CodeTimerUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.event.LoginRefreshEvent;
import duia.duiaapp.login.ui.userlogin.login.presenter.VerifyCodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginVerifyCodeActivity extends MvpActivity implements VerifyCodePresenter.View {

    private TitleView titleView;
    private TextView phoneText;
    private AutoCompleteLoginView codeInput;
    private TextView nextButton, obtainCodeText;
    private LoginLoadingLayout loadingLayout;
    /**
     * Set from the identityverifyphone extra. When present, it needs at least 11 characters for
     * the masked display in initView.
     */
    private String phoneNumber;
    /**
     * The single live resend countdown; startCountDown cancels any previous one before replacing
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both come from intent extras, and notifyThirdPartyResult uses them only when
     * thirdAuthorAction is non-empty.
     */
    private String thirdAuthorAction;
    private String thirdOtherPackage;
    @Override
    protected BasePresenter createPresenter(BaseView view) {
        return buildPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.activity_login_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        // Leaves phoneNumber null when the extra is missing, and initView then skips the masked
        // phone text.
        if (intent.getStringExtra("identityverifyphone") != null) {
            phoneNumber = intent.getStringExtra("identityverifyphone");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        this.phoneText = FBIA(LoginResource.IdRes2.tv_verifyvcode_showp);
        this.codeInput = FBIA(LoginResource.IdRes2.act_verifyvcode_inputvcode);
        this.nextButton = FBIA(LoginResource.IdRes2.tv_verifyvcode_next);
        this.obtainCodeText = FBIA(LoginResource.IdRes2.tv_verifyvcode_vcodeobtain);
        this.titleView = FBIA(LoginResource.IdRes2.titleview);
        this.loadingLayout = FBIA(LoginResource.IdRes2.fl_verifyvcode_loading);
    }

    @Override
    public void initDataAfterView() {
        thirdAuthorAction = getIntent().getStringExtra("thirdAuthorAction");
        thirdOtherPackage = getIntent().getStringExtra("thirdOtherPackage");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        this.titleView.setBackgroundColorRes(LoginResource.ColorRes2.white).setTitle("", LoginResource.ColorRes2.cl_333333)
                .setLeftIcon(LoginResource.DrawableRes2.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                notifyThirdPartyResult();
                finish();
            }
        });
        if (this.phoneNumber != null) {
            // Shows the first three characters and the ninth to eleventh; for example,
            // "12345678901" passes "123" and "901" to the format string.
            this.phoneText.setText(String.format(getString(LoginResource.StringRes2.str_login_e_showphone), new Object[]{this.phoneNumber.substring(0, 3), this.phoneNumber.substring(8, 11)}));
        }
        // Resumes the stored cooldown. A stored 0 makes CountDownTimer finish at once, so the
        // resend text is clickable immediately.
        startCountDown(PrefsHelper.getLoginDownTime());
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(this.nextButton, this);
        BindingClickHelper.bindClickDefault(this.obtainCodeText, this);
        BindingClickHelper.bindTextChangesDefault(this.codeInput,new ActivityCallbacks.TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s) {
                // Entering the sixth digit submits the code right away. The button is made
                // unclickable to avoid a second submission, and onVerifyError or a missing network
                // makes it clickable again.
                if (s.length() == 6) {
                    ButtonStyler.applyEnabledStyle(nextButton);
                    nextButton.setClickable(false);
                    submitVerifyCode();
                } else {
                    ButtonStyler.applyDisabledStyle(nextButton);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A button tap submits the same way entering the sixth digit does.
        if (LoginResource.IdRes2.tv_verifyvcode_next == id) {
            submitVerifyCode();
        } else if (LoginResource.IdRes2.tv_verifyvcode_vcodeobtain == id) {
            // Checks the network before offering the SMS or voice choice, so no dialog appears
            // while offline.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitVerifyCode() {
        // When offline, the button is made clickable again, and neither the loading layout nor the
        // presenter call runs.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
            nextButton.setClickable(true);
            return;
        }
        this.loadingLayout.show();
        ((VerifyCodePresenter)getPresenter()).verifyCode();
    }

    @Override
    public void onBackPressed() {
        notifyThirdPartyResult();
        finish();
    }

    private void showSendCodeDialog() {
        LoginSendCodeDialog dialog = LoginSendCodeDialog.newInstance();
        dialog.setListener(new LoginSendCodeDialog.SendCodeListener() {

            // Type 2 requests a voice code and type 1 an SMS; onCodeSent handles the same two
            // numbers.
            @Override
            public void onSendVoice() {
                ((VerifyCodePresenter) getPresenter()).sendCode(2);
            }

            @Override
            public void onSendSms() {
                ((VerifyCodePresenter) getPresenter()).sendCode(1);
            }


        });
        dialog.show(getSupportFragmentManager(), null);
    }



    @Override
    public String getVerifyCode() {
        return this.codeInput.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return this.phoneNumber;
    }

    @Override
    public void hideLoading() {
        this.loadingLayout.hide();
    }

    @Override
    public void onVerifyError() {
        this.loadingLayout.hide();
        // The null check lets this run even if it arrives before the views are bound.
        if (nextButton != null) {
            nextButton.setClickable(true);
        }
    }

    @Override
    public void onCodeSent(int type) {
        this.loadingLayout.hide();
        // Types 1 and 2 reset the cooldown to 60 seconds; any other type restarts the countdown
        // from whatever value is stored.
        if (type == 1) {
            ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_sucessToObtainVCode));
            PrefsHelper.setLoginDownTime(60);
        } else if (type == 2) {
            ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_sucessVoiceCode));
            PrefsHelper.setLoginDownTime(60);
        }
        startCountDown(PrefsHelper.getLoginDownTime());
    }


    @Override
    public void onLoginSuccess(UserInfoEntity userInfo) {
        try {
            this.loadingLayout.hide();
            CommonUtils2.hideKeyboard(this) ;
            // Any exception, for example from a null userInfo, is printed and the remaining steps
            // are skipped.
            LoginNavigator.getInstance().navigateToHome(this, userInfo);
            MessageUtils.showMessage("验证码登录成功") ;
            TrackReporter.addLogin(userInfo.getId(), "", "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginRefreshEvent event) {
        // Closes this screen when a login refresh event arrives; the isFinishing check avoids a
        // second finish.
        if (!isFinishing()) finish();
    }

    private void startCountDown(int second) {
        cancelCountDown() ;
        PrefsHelper.setLoginDownTime(second);
        // Ticks every second, and the shown number uses integer division; for example, 59,800 ms
        // displays 59.
        this.countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeText.setTextColor(ContextCompat.getColor(AppContext.getApplication(), LoginResource.ColorRes2.cl_999999));
                obtainCodeText.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                obtainCodeText.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeText.setText("重新获取");
                obtainCodeText.setTextColor(ContextCompat.getColor(AppContext.getApplication(), LoginResource.ColorRes2.cl_47c88a));
                obtainCodeText.setClickable(true);
                // Clearing the stored time means the next screen starts with resend available.
                PrefsHelper.setLoginDownTime(0);
            }
        };
        this.countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel() ;
            // onFinish is called by hand because cancel() does not invoke it. This also resets the
            // stored cooldown to 0; startCountDown then stores the new one.
            countDownTimer.onFinish() ;
        }
    }

    protected VerifyCodePresenter buildPresenter(BaseView view) {
        return new VerifyCodePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer without calling onFinish, so the stored cooldown keeps its last saved
        // value for the next instance.
        CodeTimerUtils.cancelAll();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    private void notifyThirdPartyResult() {
        /**
         * Notify third party application resume
         */
        if (!TextUtils.isEmpty(thirdAuthorAction)) {
            // Broadcasts stateType 400 on the third-party action, then starts an activity in a new
            // task whose intent action is the thirdOtherPackage string.
            Intent busIntent = new Intent(thirdAuthorAction);
            busIntent.putExtra("stateType", 400);
            sendBroadcast(busIntent);

            Intent pkgIntent = new Intent(thirdOtherPackage);
            pkgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(pkgIntent);
        }
    }
}
