/*
 * Final step of third-party registration: it collects a password, validates it, and submits a
 * registration that carries a re-encoded avatar. Third-party identity is read from the hosting
 * activity's intent in initDataBeforeView. That method also starts a background thread that
 * downloads and decodes the avatar into a shared field. Phone, bind token and verification code
 * arrive separately through EventBus subscribers and are exposed through the SetPwView getters.
 * Pressing next validates the password, then submitPassword scales and saves the avatar and asks
 * SetPwPresenter to register; results land in onLoginSuccess or onRequestFailed, which clear the
 * loading layer.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.mvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.manager.ButtonStyler;
import duia.duiaapp.login.core.manager.EnvConfig;
import duia.duiaapp.login.core.manager.MessageUtils;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.storage.LoginAppConfig;
import duia.duiaapp.login.core.util.ImageUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPhoneEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.SetPwPresenter;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterEndActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:第三方注册设置密码
 */
public class AuthSetPWFragment extends MvpFragment implements  AuthContract.SetPwView {

    private TextView nextButton;
    private TextView titleView;
    private TextView filterHintView;
    private ClearEditText passwordInput;
    private LoginLoadingLayout loadingLayout;

    /**
     * Both stay null until the matching EventBus events arrive; nothing else in this class assigns
     * them.
     */
    private String phone;
    private String verifyCode;

    /*
     * 第三方key
     */
    private String thirdKey;


    /**
     * 第三方昵称
     */
    private String nickName;

    /**
     * Set together with phone from AuthPhoneEvent, and only when both values are non-null.
     */
    private String bindToken;
    /**
     * 头像地址
     */
    private String thirdUrl;
    /**
     *
     * 第三方类型
     */
    private int thirdKeyType;


    /**
     * Written by the download thread and read on the main thread in submitPassword; it stays null
     * while decoding is still running, and also when the download throws or BitmapFactory cannot
     * decode the stream.
     */
    private Bitmap avatar;

    private String unionId;
    private String openId;

    @Override
    protected BasePresenter createPresenter(BaseView view) {
        return newPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_authsetpw;
    }

    @Override
    public void initDataBeforeView() {
        // All third-party values come from the activity intent, so this fragment needs an activity
        // that was started with these extras.
        thirdKey = getActivity().getIntent().getStringExtra("third_key");
        nickName = getActivity().getIntent().getStringExtra("third_nick_name");
        thirdUrl = getActivity().getIntent().getStringExtra("third_url");
        // -1 marks a missing type, and submitPassword refuses to submit while it is -1.
        thirdKeyType = getActivity().getIntent().getIntExtra("third_keytype", -1);
        unionId = getActivity().getIntent().getStringExtra("third_unionId");
        openId = getActivity().getIntent().getStringExtra("third_openId");
        // With no avatar URL no download starts, so avatar stays null and a later submit only
        // hides the loading layer.
        if (!TextUtils.isEmpty(thirdUrl)) {
            try {
                // The download runs off the main thread; any failure is only printed, so the
                // result is seen only through the avatar field.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            InputStream in = ImageUtils.openUrlStream(thirdUrl);
                            try {
                                // The stream is closed in the finally block even when decoding
                                // throws.
                                avatar = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_registersetpw_next);
        titleView = (TextView) FBIF(R.id.iv_bindphone_title);
        filterHintView = (TextView) FBIF(R.id.tv_registersetpw_filterhint);
        passwordInput = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setText(getString(R.string.str_login_e_setpw));
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
        BindingClickHelper.bindTextChangesDefault(passwordInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Eight characters is the lower bound that onClick also enforces. For example,
                // typing the eighth character switches the button to the enabled style, and
                // deleting back to seven restyles it as disabled.
                int length = s.length();
                if (length >= 8) {
                    nextButton.setClickable(true);
                    ButtonStyler.applyEnabledStyle(nextButton);
                } else {
                    ButtonStyler.applyDisabledStyle(nextButton);
                }
            }
        });
        CommonUtils2.setEditTextFilter(passwordInput, filterHintView);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_registersetpw_next) {
            // The loading layer is shown before validation, so each early return below must hide
            // it again.
            loadingLayout.show();

            // 触发软键盘的隐藏
            CommonUtils2.hideKeyboard(getActivity());
            // 注册
            if (TextUtils.isEmpty(getPassword()) || getPassword().length() < 8 || getPassword().length() > 20 || !CommonUtils2.isValidPassword(getPassword())) {
                ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.str_duia_d_erronlength));
                loadingLayout.hide();
                return;
            }else {
                submitPassword();
            }
        } else if (id == R.id.user_affair) {//用户协议
            // The URL depends on EnvConfig.environment; if the value matches none of the three
            // names, the page opens with an empty URL.
            String url = "";
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {//rd
                url = "https://rd.list.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {//test
                url = "https://test.list.example/userAgreement";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {//release
                url = "https://list.example/userAgreement";
            }
            Intent toRegisterEndActivity = new Intent(getActivity(), NormalWebViewActivity.class);
            toRegisterEndActivity.putExtra("title", "《用户注册协议》");
            toRegisterEndActivity.putExtra("url", url);
            startActivity(toRegisterEndActivity);

        } else if (id == R.id.user_Privacy) {//隐私条款
            String url = "";
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {//rd
                url = "https://rd.list.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {//test
                url = "https://test.list.example/policy";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {//release
                url = "https://list.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthPhoneEvent event) {
        // Both fields are updated together, so the phone number is never stored without its bind
        // token.
        if (event.phone != null && event != null && event.bindToken != null) {
            phone = event.phone;
            bindToken = event.bindToken;
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthCodeEvent event) {
        // Only a non-null code replaces the stored one; a later event overwrites an earlier code.
        if (event.code != null&&event!=null) {
            verifyCode = event.code;
        }
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    @Override
    public String getVerifyCode() {
        return verifyCode;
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

    /**
     * 获取密码
     *
     * @return 去掉空格后的密码
     */
    @Override
    public String getPassword() {
        // Trim drops leading and trailing whitespace, then every remaining space is removed. For
        // example, " ab c d " becomes "abcd", so inner spaces never reach the length check or the
        // request.
        return this.passwordInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getBindToken() {
        return bindToken;
    }

    @Override
    public void onLoginSuccess(UserInfoEntity userInfoEntity) {
        // The loading layer is hidden before tracking, login and navigation start.
        loadingLayout.hide();
        MessageUtils.showMessage("第三方注册成功");
        // The registration is reported with the returned user's id, mobile, email, student name
        // and username; the trailing fields are passed as empty strings.
        TrackReporter.addRegister(userInfoEntity.getId(), userInfoEntity.getMobile(), userInfoEntity.getEmail(), userInfoEntity.getStudentName(), userInfoEntity.username, "", "", "", "", "");
        LoginHelper.getInstance().loginWithUser(getActivity(), userInfoEntity);

        // LoginAppConfig.showRegisterEnd chooses between the register-end screen and the regular
        // login navigation.
        if (LoginAppConfig.showRegisterEnd) {
            Intent intent = new Intent(getActivity(), RegisterEndActivity.class);
            startActivity(intent);
        }else{
            LoginNavigator.getInstance().navigateToLogin(getActivity());
        }
    }

    public void submitPassword() {
        // The layer is shown again even when onClick has already shown it; each exit path below
        // hides it unless the request is sent.
        loadingLayout.show();
        try {
            // The request is only sent when the avatar decode has finished and produced a bitmap
            // and the intent carried a third-party type; otherwise the loading layer is hidden and
            // nothing is submitted.
            if (avatar != null && thirdKeyType != -1) {
                // The avatar is scaled to 480 by 480 at factor 1.0 and written over photo.png in
                // the storage path. The presenter then receives that file together with the
                // third-party key, type, openId and unionId.
                Bitmap images = ImageUtils.scaleBitmap(480, 480, avatar, 1.0F);
                File file = new File((FileUtils.getStoragePath()) + "photo.png");
                ImageUtils.saveBitmap(images, file);
                // 网络请求
                ((SetPwPresenter) getPresenter()).submitRegister(thirdKey, thirdKeyType, file, openId, unionId);
            } else {
                loadingLayout.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.hide();
        }
    }

    @Override
    public void onRequestFailed() {
        loadingLayout.hide();
    }

    /**
     * Fragment 重新可见时隐藏加载指示器
     *
     * @param isVisibleToUser Fragment 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A loading layer left over from a request is hidden when the fragment becomes visible
        // again; hiding the fragment leaves it as is.
        if (loadingLayout != null && loadingLayout.isShowing() && isVisibleToUser) {
            loadingLayout.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * The view argument is ignored; the presenter is always built with this fragment as its view.
     */
    protected SetPwPresenter newPresenter(BaseView view) {
        return new SetPwPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
