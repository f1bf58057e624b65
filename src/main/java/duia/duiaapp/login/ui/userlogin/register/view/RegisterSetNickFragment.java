/*
 * Collects a nickname as the last registration step and registers the account with the phone, code
 * and password gathered before it. Phone and code are read from the activity intent at start, and
 * the PhoneEvent, CodeEvent and PasswordEvent subscribers can replace them; password comes only
 * from its event. Tapping finish shows the loading layer and calls checkNickname on
 * RegisterInfoPresenter. The presenter answers through the RegisterInfoView callbacks:
 * onSubmitSuccess goes on to register(), and showSuggestions offers up to three alternative names.
 * onRegisterSuccess saves the session id, passes the user to LoginHelper, and then either opens
 * RegisterEndActivity or ends the login flow.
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
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterInfoPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSetNickFragment extends MvpFragment implements RegisterViewContracts.RegisterInfoView {
    private TextView finishButton;
    private ClearEditText nickInput;
    /**
     * Up to three suggested nicknames filled by showSuggestions; tapping one copies its text into
     * nickInput.
     */
    private TextView repetitionHint1, repetitionHint2, repetitionHint3;
    /**
     * General hint made visible by every showSuggestions call, even when the three choices stay
     * hidden.
     */
    private TextView repetitionHint;
    private TextView titleView;
    private LoginLoadingLayout loadingLayout;
    /**
     * Set from the intent or from the event subscribers below; password is only set by
     * PasswordEvent, so it stays null until one arrives.
     */
    private String phone, code, password;
    /**
     * Read from the "task" extra with default -1, but left at 0 when the intent lacks phone or
     * code, because the whole read is skipped then.
     */
    private int taskType;

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.fragment_login_registersetnick;
    }

    @Override
    public void initDataBeforeView() {
        // Both extras must be present, otherwise nothing is read here and the fields wait for the
        // events.
        if (getActivity().getIntent().getStringExtra("phone") != null && getActivity().getIntent().getStringExtra("code") != null) {
            taskType = getActivity().getIntent().getIntExtra("task", -1);
            phone = getActivity().getIntent().getStringExtra("phone");
            code = getActivity().getIntent().getStringExtra("code");
        }
    }

    @Override
    public void findView(View views, Bundle savedInstanceState) {
        finishButton = FBIF(LoginResource.IdRes2.tv_registersetnick_finish);
        nickInput = FBIF(LoginResource.IdRes2.act_registersetnick_inputnick);
        repetitionHint1 = FBIF(LoginResource.IdRes2.tv_login_repetition_hint1);
        repetitionHint2 = FBIF(LoginResource.IdRes2.tv_login_repetition_hint2);
        repetitionHint3 = FBIF(LoginResource.IdRes2.tv_login_repetition_hint3);
        repetitionHint = FBIF(LoginResource.IdRes2.tv_login_repetition_hint);
        titleView = FBIF(LoginResource.IdRes2.tv_registervcode_title);
        loadingLayout = FBIF(LoginResource.IdRes2.fl_registersetnick_loading);

    }


    @Override
    public void initView(View views, Bundle savedInstanceState) {
        if (taskType != -1) {
            // Only task type 11 changes the title; any other value keeps the title from the
            // layout.
            if (taskType == 11) {
                titleView.setText(AppContext.getApplication().getString(LoginResource.StringRes2.str_login_e_setnick));
            }
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        // The finish button and the three hint views all use this fragment as click listener, and
        // onClick tells them apart by id.
        BindingClickHelper.bindClickDefault(finishButton, this);
        BindingClickHelper.bindClickDefault(repetitionHint1, this);
        BindingClickHelper.bindClickDefault(repetitionHint2, this);
        BindingClickHelper.bindClickDefault(repetitionHint3, this);
        //输入框监听
        BindingClickHelper.bindTextChangesDefault(nickInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Any non-empty text restyles and enables finish; the empty branch restyles only
                // and does not call setClickable(false) itself.
                if (s.length() > 0) {
                    ButtonStyler.applyEnabledStyle(finishButton);
                    finishButton.setClickable(true);
                } else {
                    ButtonStyler.applyDisabledStyle(finishButton);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == LoginResource.IdRes2.tv_registersetnick_finish) {
            // The network check runs before showLoading, so no loading layer is shown when the
            // request is skipped.
            CommonUtils2.hideKeyboard(getActivity());
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
                return;
            }
            // The layer stays up until hideLoading, showSuggestions or onRegisterSuccess hides it.
            loadingLayout.showLoading();
            ((RegisterInfoPresenter) getPresenter()).checkNickname();
        } else if (i == LoginResource.IdRes2.tv_login_repetition_hint1) {
            // Choosing a suggestion only fills the field; the text watcher enables finish, and the
            // user still taps it to submit.
            nickInput.setText(repetitionHint1.getText().toString());
        } else if (i == LoginResource.IdRes2.tv_login_repetition_hint2) {
            nickInput.setText(repetitionHint2.getText().toString());
        } else if (i == LoginResource.IdRes2.tv_login_repetition_hint3) {
            nickInput.setText(repetitionHint3.getText().toString());
        }
    }

    @Override
    public String getInputText() {
        // Trims, then removes every space character, so "  Li Ming " becomes "LiMing"; tabs and
        // other whitespace inside the name are kept.
        return nickInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void onSubmitSuccess(String nickname) {
        // An accepted nickname leads straight to registration, and the loading layer stays up
        // across both requests.
        loadingLayout.showLoading();
        ((RegisterInfoPresenter) getPresenter()).register();
    }

    @Override
    public void showSuggestions(String nameList) {
        // Hiding is wrapped so an exception there does not stop the suggestions from showing.
        try {
            loadingLayout.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the first and last characters, so "[Tom1, Tom2, Tom3]" becomes "Tom1, Tom2, Tom3";
        // the input must have at least two characters or substring throws.
        String substring = new StringBuilder(nameList).substring(1, nameList.length() - 1);
        // Spaces are removed, then the text is split into at most three parts:
        // "Tom1,Tom2,Tom3,Tom4" gives "Tom1", "Tom2", "Tom3,Tom4". "[]" yields one empty string,
        // which hides the first hint.
        List<String> strings = Arrays.asList(substring.replace(" ", "").split(",", 3));
        // Choices appear only while the raw typed text is shorter than 7 characters; longer input
        // hides all three and leaves only the general hint.
        if (nickInput.getText().length() < 7) {
            repetitionHint1.setVisibility(TextUtils.isEmpty(strings.get(0)) ? View.GONE : View.VISIBLE);
            repetitionHint2.setVisibility(strings.size() > 1 ? View.VISIBLE : View.GONE);
            repetitionHint3.setVisibility(strings.size() > 2 ? View.VISIBLE : View.GONE);
            repetitionHint1.setText(strings.get(0));
            repetitionHint2.setText(strings.size() > 1 ? strings.get(1) : "");
            repetitionHint3.setText(strings.size() > 2 ? strings.get(2) : "");
        } else {
            repetitionHint1.setVisibility(View.GONE);
            repetitionHint2.setVisibility(View.GONE);
            repetitionHint3.setVisibility(View.GONE);
        }
        repetitionHint.setVisibility(View.VISIBLE);


    }

    @Override
    public void onRegisterSuccess(UserInfoEntity userInfoEntity) {
        try {
            loadingLayout.hideLoading();
            MessageUtils.log("手机号注册成功");
            // The tracking call gets id, mobile, email, student name and username, then five empty
            // strings.
            TrackReporter.addRegister(userInfoEntity.getId(), userInfoEntity.getMobile(), userInfoEntity.getEmail(), userInfoEntity.getStudentName(), userInfoEntity.username, "", "", "", "", "");
            // The session id is stored before LoginHelper handles the login.
            PrefsHelper.setLoginUserInfoSid(userInfoEntity.getSid());
            LoginHelper.getInstance().onLoginSuccess(getActivity(), userInfoEntity);
            // The flag chooses between an end page and closing the login flow directly.
            if (LoginAppConfig.showRegisterEnd) {
                startActivity(new Intent(getActivity(), RegisterEndActivity.class));
            } else {
                LoginNavigator.getInstance().finishLogin(getActivity());
            }


        } catch (Exception e) {
            // Any exception in this sequence is printed, and the steps after it are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public String getRegisterPassword() {
        // Null until a PasswordEvent with a non-empty password arrives.
        return password;
    }

    @Override
    public String getRegisterPhone() {
        // Intent or PhoneEvent value; null if neither supplied one.
        return phone;
    }

    @Override
    public String getRegisterCode() {
        return code;
    }

    @Override
    public void hideLoading() {
        // loadingLayout is null until findView has run.
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    /**
     * Priority 100 runs this before lower-priority subscribers of the same event on the main
     * thread. A null or empty password is ignored, so an earlier value stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getPassword(PasswordEvent passwordEvent) {
        if (passwordEvent.password != null && !TextUtils.isEmpty(passwordEvent.password)) {
            password = passwordEvent.password;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getPhone(PhoneEvent phoneEvent) {
        // Same rule: an empty phone keeps the previous one.
        if (phoneEvent.phone != null && !TextUtils.isEmpty(phoneEvent.phone)) {
            phone = phoneEvent.phone;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getCode(CodeEvent codeEvent) {
        if (codeEvent.code != null && !TextUtils.isEmpty(codeEvent.code)) {
            code = codeEvent.code;
        }

    }

    @Override
    public void setUserVisibleHint(boolean val) {
        // Becoming visible hides a leftover loading layer; the null check covers calls made before
        // findView.
        if (null != loadingLayout) {
            if (loadingLayout.isShowing() && val) {
                loadingLayout.hideLoading();
            }
        }
        super.setUserVisibleHint(val);
    }

    /**
     * Protected, so a subclass can supply its own RegisterInfoPresenter while createPresenter
     * stays the same.
     */
    protected RegisterInfoPresenter createInfoPresenter(BaseView displayView) {
        return new RegisterInfoPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter(BaseView displayView) {
        return createInfoPresenter(displayView);
    }
}
