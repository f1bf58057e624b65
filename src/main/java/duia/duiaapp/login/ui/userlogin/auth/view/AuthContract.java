package duia.duiaapp.login.ui.userlogin.auth.view;

import com.evdanix.tool_core.base.mvp.BaseView;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Views of the third-party login steps: bind a phone by code, then set a password.
 */
public interface AuthContract {

    interface VcodeView extends BaseView {
        String getVcode();

        String getPhoneNumber();

        void onVcodeSent(String coderef);

        void onLoginSuccess(UserInfoEntity userInfoEntity);

        void onVerifyFailed();

        void onSubmitFailed();
    }

    interface SetPwView extends BaseView {
        String getVerifyCode();

        String getPhoneNumber();

        String getPassword();

        String getBindToken();

        void onLoginSuccess(UserInfoEntity userInfoEntity);

        void onRequestFailed();
    }
}
