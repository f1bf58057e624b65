/*
 * Collects a password and registers the account with the phone and code gathered earlier, using
 * the same RegisterInfoPresenter as the nickname step. Phone and code come from intent extras or
 * from PhoneEvent and CodeEvent, and each phone source also builds a masked form when the number
 * has 11 characters. The next button is styled enabled from 8 characters on, and onClick checks
 * length 8 to 20 and CommonUtils2.isValidPassword before showing loading and calling register().
 * getRegisterPassword returns the live, normalized input. A successful registration stores the
 * session id, passes the user to LoginHelper, and then opens the end page or closes the login
 * flow.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.contract.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.manager.MessageUtils;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.storage.LoginAppConfig;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterInfoPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSetPWFragment extends MvpFragment implements RegisterViewContracts.RegisterInfoView, RegisterViewContracts.PasswordInputView {
    private TextView nextButton;
    private ClearEditText passwordInput;
    private TextView filterHint;
    private TextView titleView;
    private LoginLoadingLayout loadingLayout;
    private String phone, code;
    /**
     * Stays 0 when the intent lacks phone or code, since the read is skipped then.
     */
    private int taskType;
    /**
     * First three and last four digits around "****", so "13812345678" becomes "138****5678". It
     * stays "" unless a phone of exactly 11 characters arrives, and getInputText returns it.
     */
    String maskedPhone = "";

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.fragment_login_registersetpw;
    }

    @Override
    public void initDataBeforeView() {
        // Both extras are required; otherwise phone and code wait for the events.
        if (getActivity().getIntent().getStringExtra("phone") != null && getActivity().getIntent().getStringExtra("code") != null) {
            taskType = getActivity().getIntent().getIntExtra("task", -1);
            phone = getActivity().getIntent().getStringExtra("phone");
            code = getActivity().getIntent().getStringExtra("code");
            // The length check keeps substring(7, 11) within range.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }

        }
    }

    @Override
    public void findView(View views, Bundle savedInstanceState) {

        nextButton = FBIF(LoginResource.IdRes2.tv_registersetpw_next);
        passwordInput = FBIF(LoginResource.IdRes2.act_registersetpw_inputpw);
        titleView = FBIF(LoginResource.IdRes2.iv_bindphone_title);
        filterHint = FBIF(LoginResource.IdRes2.tv_registersetpw_filterhint);
        loadingLayout = FBIF(LoginResource.IdRes2.fl_registersetpw_loading);

    }


    @Override
    public void initView(View views, Bundle savedInstanceState) {
        // The phone hint view is hidden here, and maskedPhone is not written into it.
        View phoneHint = FBIF(LoginResource.IdRes2.tv_registersetpw_showp);
        phoneHint.setVisibility(View.INVISIBLE);
        if (taskType != -1) {
            // Only task type 11 replaces the title text.
            if (taskType == 11) {
                titleView.setText(AppContext.getApplication().getString(LoginResource.StringRes2.str_login_e_setpw));
            }
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
        BindingClickHelper.bindTextChangesDefault(passwordInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Only the 8-character minimum is checked while typing; the upper limit of 20 is
                // enforced on click.
                if (s.length() >= 8) {
                    //显示按钮可用
                    ButtonStyler.applyEnabledStyle(nextButton);
                    nextButton.setClickable(true);
                } else {
                    ButtonStyler.applyDisabledStyle(nextButton);
                }
            }
        });
        CommonUtils2.setEditTextFilter(passwordInput, filterHint);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == LoginResource.IdRes2.tv_registersetpw_next) {
            CommonUtils2.hideKeyboard(getActivity());
            // Any failing condition shows the same length-error toast. Example: "pass 1234"
            // normalizes to "pass1234", 8 characters, which passes the length test, and then
            // isValidPassword decides.
            if (TextUtils.isEmpty(getPasswordInput()) || getPasswordInput().length() < 8 || getPasswordInput().length() > 20 || !CommonUtils2.isValidPassword(getPasswordInput())) {
                ToastUtils.showToast(AppContext.getApplication().getResources().getString(LoginResource.StringRes2.str_duia_d_erronlength));
            } else {
                // The loading layer stays until hideLoading or onRegisterSuccess hides it.
                loadingLayout.showLoading();
                ((RegisterInfoPresenter) getPresenter()).register();
            }
        }
    }

    public String getPasswordInput() {
        // Trims, then removes every space, the same normalization as the nickname step.
        return passwordInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void setUserVisibleHint(boolean val) {
        if (null != loadingLayout) {
            if (loadingLayout.isShowing() && val) {
                loadingLayout.hideLoading();
            }
        }
        super.setUserVisibleHint(val);
    }

    protected RegisterInfoPresenter createInfoPresenter(BaseView displayView) {
        return new RegisterInfoPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter(BaseView displayView) {
        return createInfoPresenter(displayView);
    }

    @Override
    public String getInputText() {
        // Here getInputText returns the masked phone, not typed text.
        return maskedPhone;
    }

    /**
     * No nickname check runs from this screen, so this callback and showSuggestions do nothing.
     */
    @Override
    public void onSubmitSuccess(String nickname) {

    }

    @Override
    public void showSuggestions(String nameList) {

    }

    @Override
    public void onRegisterSuccess(UserInfoEntity userInfoEntity) {
        try {
            loadingLayout.hideLoading();
            MessageUtils.log("手机号注册成功");
            // Same tracking call as the nickname step: five user fields, then five empty strings.
            TrackReporter.addRegister(userInfoEntity.getId(), userInfoEntity.getMobile(), userInfoEntity.getEmail(), userInfoEntity.getStudentName(), userInfoEntity.username, "", "", "", "", "");
            PrefsHelper.setLoginUserInfoSid(userInfoEntity.getSid());
            LoginHelper.getInstance().onLoginSuccess(getActivity(), userInfoEntity);
            // The flag chooses between the end page and closing the login flow.
            if (LoginAppConfig.showRegisterEnd) {
                startActivity(new Intent(getActivity(), RegisterEndActivity.class));
            } else {
                LoginNavigator.getInstance().finishLogin(getActivity());
            }
        } catch (Exception e) {
            // An exception is printed and skips the remaining steps.
            e.printStackTrace();
        }
    }

    @Override
    public String getRegisterPassword() {
        // The value is read at call time, so it reflects whatever is in the field when the
        // presenter asks.
        return getPasswordInput();
    }

    @Override
    public String getRegisterPhone() {
        return phone;
    }

    @Override
    public String getRegisterCode() {
        return code;
    }

    @Override
    public void hideLoading() {
        // Null until findView has run.
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getPhone(PhoneEvent phoneEvent) {
        // An empty phone is ignored. A phone that is not 11 characters long updates phone but
        // keeps the previous mask.
        if (phoneEvent.phone != null && !TextUtils.isEmpty(phoneEvent.phone)) {
            phone = phoneEvent.phone;
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getCode(CodeEvent codeEvent) {
        // An empty code keeps the previous one.
        if (codeEvent.code != null && !TextUtils.isEmpty(codeEvent.code)) {
            code = codeEvent.code;
        }
    }
}
