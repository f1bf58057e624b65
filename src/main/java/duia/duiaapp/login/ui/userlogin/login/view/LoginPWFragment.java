/*
 * Runs the password login screen. It reads the account and password fields and enables the login
 * button only when both pass their checks, then hands the login itself to PasswordLoginPresenter,
 * whose View callbacks here handle success, an identity check and recording a login attempt. A
 * sticky AgreementEvent keeps the agreement checkbox in step with other screens in both
 * directions. A per-day counter in shared preferences, keyed by the server date and raised by
 * recordLoginAttempt, forces a captcha once it reaches five. When a third-party authorization flow
 * is active, the other-login icons are hidden and the flow details are passed on to code
 * verification.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.library.prefs.SharedPreferencesUtil;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.mvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.manager.CaptchaHelper;
import duia.duiaapp.login.core.manager.EnvConfig;
import duia.duiaapp.login.core.manager.MessageUtils;
import duia.duiaapp.login.core.manager.TongjiBundleHolder;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.event.AgreementEvent;
import duia.duiaapp.login.ui.userlogin.login.presenter.PasswordLoginPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPWFragment extends MvpFragment implements PasswordLoginPresenter.View {

    private TextView registerText, loginText;
    private AutoCompleteLoginView accountInput;
    private ClearEditText passwordInput;
    private CheckBox agreementCheckBox;
    private ImageView xyGuideIcon;
    /**
     * Set by the password watcher. It is true once the password has at least six characters, and
     * the button is styled enabled only when this and phoneValid are both true.
     */
    private boolean passwordValid;

    @Override
    protected BasePresenter createPresenter(BaseView view) {
        // Delegates to buildPresenter, so a subclass can supply a different presenter by
        // overriding that one method.
        return buildPresenter(view);
    }

    private ImageView eyeIcon;
    /**
     * Set by the account watcher. It is true when the raw text has 11 or more characters or the
     * trimmed text is an email address.
     */
    private boolean phoneValid;
    /**各种第三方登录图标*/
    private RelativeLayout otherLoginLayout;
    /**
     * Shown before each login call. It is hidden by onLoginSuccess, recordLoginAttempt, the -4
     * branch of onNeedIdentityVerify and setUserVisibleHint.
     */
    private LoginLoadingLayout loadingLayout;
    private TextView forgetPwText,privacyText,userAffairText;

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.fragment_login_pwlogin;
    }

    @Override
    public void initDataBeforeView() {
    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Every field bound here is dereferenced later by initListener, onClick and the presenter
        // callbacks without null checks.
        registerText = FBIF(LoginResource.IdRes2.tv_pwlogin_phoneregister);
        forgetPwText = FBIF(LoginResource.IdRes2.tv_pwlogin_forgetpw);
        loginText = FBIF(LoginResource.IdRes2.tv_login_pwlogin_login);
        accountInput = FBIF(LoginResource.IdRes2.act_pwlogin_inputacount);
        passwordInput = FBIF(LoginResource.IdRes2.act_pwlogin_inputpw);
        eyeIcon = FBIF(LoginResource.IdRes2.iv_login_toseepw);
        otherLoginLayout = FBIF(LoginResource.IdRes2.rl_pwlogin_other);
        loadingLayout = FBIF(LoginResource.IdRes2.fl_pw_loading);
        xyGuideIcon = FBIF(LoginResource.IdRes2.iv_xyguide);
        agreementCheckBox = FBIF(LoginResource.IdRes2.cb_login_agreement);
        userAffairText = FBIF(LoginResource.IdRes2.user_affair);
        privacyText = FBIF(LoginResource.IdRes2.user_Privacy);

    }

    /**
     * Hides the third-party icons when the host LoginActivity carries a third-party action or the
     * tracking bundle holds a non-empty DUIA_AUTH_LOGIN value. Because getThirdAuthorAction casts
     * the host, this fragment must sit in a LoginActivity.
     */
    @Override
    public void initDataAfterView() {
        /**
         *隐藏第三方登录图标
         */
        if (!TextUtils.isEmpty(getThirdAuthorAction())
                || !TextUtils.isEmpty(TongjiBundleHolder.getInstance().getBundle().getString("DUIA_AUTH_LOGIN"))) {
            otherLoginLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Prefills the account from the stored login account and places the cursor after its last
        // character; for example, a stored 11-digit number gives selection 11.
        if ((PrefsHelper.getLoginPwAccount() != null) && (!TextUtils.isEmpty((PrefsHelper.getLoginPwAccount())))) {
            if (this.accountInput != null) {
                this.accountInput.setText(PrefsHelper.getLoginPwAccount());
                this.accountInput.setSelection(PrefsHelper.getLoginPwAccount().length());
            }
        }
    }

    @Override
    public void initListener() {
        // Each click target routes to this fragment's onClick, which dispatches on the view id.
        BindingClickHelper.bindClickDefault(this.eyeIcon, this);
        BindingClickHelper.bindClickDefault(this.registerText, this);
        BindingClickHelper.bindClickDefault(this.loginText, this);
        BindingClickHelper.bindClickDefault(this.forgetPwText, this);
        BindingClickHelper.bindClickDefault(this.xyGuideIcon, this);
        BindingClickHelper.bindClickDefault(this.userAffairText, this);
        BindingClickHelper.bindClickDefault(this.privacyText, this);
        // Both branches post a sticky AgreementEvent, so a screen that subscribes later still gets
        // the latest choice. The guide icon is hidden on check but is not shown again on uncheck.
        this.agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /**
                 *if 被选中
                 * else 未被选中
                 */
                if (isChecked) {      //如果被选中
                    xyGuideIcon.setVisibility(View.GONE);
                    EventBusHelper.postStickyEvent(new AgreementEvent(true));
                } else {
                    EventBusHelper.postStickyEvent(new AgreementEvent(false));
                }
            }
        });
        BindingClickHelper.bindTextChangesDefault(this.accountInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Length is tested on the raw text and the email check on the trimmed text. For
                // example, 7 digits that are not an email disable the button, while an email
                // passes even when shorter than 11 characters.
                if ((s.length() < 11) && (!CommonUtils2.isEmail(s.toString().trim()))) {
                    phoneValid = false;
                    ButtonStyler.applyDisabledStyle(loginText);
                } else {
                    // The button is enabled only if the password watcher has already set
                    // passwordValid; otherwise it keeps the disabled style.
                    phoneValid = true;
                    if (passwordValid) {
                        enableLoginButton();
                    } else {
                        ButtonStyler.applyDisabledStyle(loginText);
                    }
                }
            }
        });
        BindingClickHelper.bindTextChangesDefault(this.passwordInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Six raw characters, spaces included, mark the password valid; with 5 characters
                // the button is disabled whatever the account holds.
                if (s.length() >= 6) {
                    passwordValid = true;
                    if (phoneValid) {
                        enableLoginButton();
                    } else {
                        ButtonStyler.applyDisabledStyle(LoginPWFragment.this.loginText);
                    }
                } else {
                    passwordValid = false;
                    ButtonStyler.applyDisabledStyle(LoginPWFragment.this.loginText);
                }
            }
        });
    }

    /**
     * Priority 100 delivers this ahead of lower-priority subscribers on the main thread.
     * setChecked fires the checkbox listener only when the state actually changes, so the
     * listener's re-post comes back here once and then stops.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveXYEvent(AgreementEvent event) {
        if (event.agreed) {
            this.agreementCheckBox.setChecked(true);
            this.xyGuideIcon.setVisibility(View.GONE);
        } else {
            this.agreementCheckBox.setChecked(false);
        }
    }

    /**
     * Called from either watcher once phoneValid and passwordValid are both true; it restores
     * clickability as well as the enabled look.
     */
    public void enableLoginButton() {
        this.loginText.setClickable(true);
        ButtonStyler.applyEnabledStyle(this.loginText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens registration with registerType set to "commonRegister".
        if (LoginResource.IdRes2.tv_pwlogin_phoneregister == id) {   //手机快速注册按钮
            Intent registIntent = new Intent(getActivity(), RegisterActivity.class);
            registIntent.putExtra("registerType", "commonRegister");
            startActivity(registIntent);
        } else if (LoginResource.IdRes2.tv_login_pwlogin_login == id) {
            /**
             * 1. 检查用户是否同意用户注册协议
             */
            if (!agreementCheckBox.isChecked()) {
                // Showing the guide icon is the only feedback; login does not start until the box
                // is checked.
                xyGuideIcon.setVisibility(View.VISIBLE);
                return;
            }

            /**
             * 2. check network
             */
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
                return;
            }

            /**
             * 3. check error retry count
             */
            String today = DateUtils2.formatMillis(ServerTimeHelper.getCurrentTime(), "yyyy.MM.dd");


            // The attempt count lives in the duia_login preferences, keyed by the server-time
            // date, so each new day reads 0. For example, after five recorded attempts today the
            // count is 5, and every further tap goes through the captcha first.
            if (SharedPreferencesUtil.getInt(getContext() , "duia_login" , today , 0) >= 5) {
                // On captcha success, the loading and login steps are posted to the main thread
                // before any view is touched.
                CaptchaHelper.getInstance().validate2(getActivity(), new CaptchaHelper.CaptchaCallback() {
                    @Override
                    public void onSuccess() {
                        BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                            @Override
                            public void mianThreadCallBack(int id) {
                                loadingLayout.show();
                                CommonUtils2.hideKeyboard(getActivity());
                                ((PasswordLoginPresenter) getPresenter()).loginWithPassword();
                            }
                        });
                    }
                });
            } else {
                // Below five attempts, the same steps run directly with no captcha.
                loadingLayout.show();
                CommonUtils2.hideKeyboard(getActivity());
                ((PasswordLoginPresenter) getPresenter()).loginWithPassword();
            }
        } else if (LoginResource.IdRes2.tv_pwlogin_forgetpw == id) {
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (LoginResource.IdRes2.iv_login_toseepw == id) {
            togglePasswordVisibility();
        } else if (LoginResource.IdRes2.iv_xyguide == id) {
             xyGuideIcon.setVisibility(View.GONE);
        } else if (id==LoginResource.IdRes2.user_affair){
            String urlStr="";
            // EnvConfig.environment picks the agreement URL, matched case-insensitively; any other
            // environment value leaves the URL empty.
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
                urlStr = "https://list.rd.portal.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
                urlStr = "https://list.test.portal.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
                urlStr="https://list.portal.example/userAgreement";
            }
            Intent intentprivacy =new Intent(getActivity(),NormalWebViewActivity.class);
            intentprivacy.putExtra("title","《用户注册协议》");
            intentprivacy.putExtra("url",urlStr);
            startActivity(intentprivacy);
        } else if (id==LoginResource.IdRes2.user_Privacy){
            String url="";
            // Uses the same environment matching as the agreement link; an unmatched value leaves
            // url empty.
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.portal.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
                url = "https://list.test.portal.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
               url="https://list.portal.example/policy";
            }
            Intent intentprivacy =new Intent(getActivity(),NormalWebViewActivity.class);
            intentprivacy.putExtra("title","《隐私条款》");
            intentprivacy.putExtra("url",url);
            startActivity(intentprivacy);
        }
    }



    private void togglePasswordVisibility() {
        // Any other input type is switched to visible.
        if (this.passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            this.eyeIcon.setImageResource(LoginResource.DrawableRes2.v3_0_login_icon_eye_normal);
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            this.eyeIcon.setImageResource(LoginResource.DrawableRes2.v3_0_login_icon_eye_pressed);
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts the cursor at the trimmed text length; for example, "abc123" followed by two spaces
        // places it at 6, before the trailing spaces.
        this.passwordInput.setSelection(this.passwordInput.getText().toString().trim().length());
    }

    @Override
    public String getAccount() {
        // Returns the account text trimmed of surrounding whitespace; getPassword trims the same
        // way.
        return this.accountInput.getText().toString().trim();
    }


    @Override
    public String getPassword() {
        return this.passwordInput.getText().toString().trim();
    }

    @Override
    public void onLoginSuccess(UserInfoEntity userInfo) {
        try {
            // Restores the button before navigating. Any exception in this sequence, such as a
            // null userInfo, is printed and the remaining steps are skipped.
            this.loginText.setClickable(true);
            LoginNavigator.getInstance().navigateToHome(getActivity(), userInfo);
            this.loadingLayout.hide();
            MessageUtils.showMessage("密码登录成功");
            TrackReporter.addLogin(userInfo.getId(), "", "");

        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onNeedIdentityVerify(int code,UserInfoEntity userInfo,String thirdAuthorAction,String thirdOtherPackage) {

            // Only code -4 is handled, and other codes leave the loading layout as it is. The
            // phone is trimmed and every space removed, so "123 4567 8901" becomes "12345678901".
            if (code == -4) {
                Intent intent = new Intent(getActivity() , LoginVerifyCodeActivity.class);
                intent.putExtra("identityverifyphone" , userInfo.getMobile().trim().replaceAll(" " , ""));
                intent.putExtra("thirdAuthorAction" , thirdAuthorAction);
                intent.putExtra("thirdOtherPackage" , thirdOtherPackage);
                startActivity(intent);
                this.loadingLayout.hide();
                this.loginText.setClickable(true);
            }
    }

    @Override
    public void recordLoginAttempt() {
        // Hides the loading layout and adds one to today's count under the server date. The login
        // tap reads the same key, so after the fifth call in a day the next tap requires a
        // captcha.
        try {
            loadingLayout.hide();
            String today = DateUtils2.formatMillis(ServerTimeHelper.getCurrentTime(), "yyyy.MM.dd");
            int count = SharedPreferencesUtil.getInt(getContext() , "duia_login", today , 0);
            count ++;
            SharedPreferencesUtil.putInt(getContext(),"duia_login",today,count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getThirdAuthorAction() {
        // Requires the host activity to be a LoginActivity; any other host makes the cast throw.
        return ((LoginActivity) getActivity()).thirdAuthorAction;
    }

    @Override
    public String getThirdOtherPackage() {
        return ((LoginActivity) getActivity()).thirdOtherPackage;
    }

    protected PasswordLoginPresenter buildPresenter(BaseView view) {
        // The view argument is ignored, and the presenter is always bound to this fragment.
        return new PasswordLoginPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hides a visible loading layout whenever the visibility hint changes, in either
        // direction, before the base class handles it.
        if ((this .loadingLayout != null) && (this.loadingLayout.isShowing())) {
            this.loadingLayout.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
