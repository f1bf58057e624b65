/*
 * Groups the view interfaces that register presenters call back into. VcodeView serves the code
 * step. RegisterInfoView serves the password and nickname steps, which supply phone, code and
 * password through its getters and get registration results back. PasswordInputView only marks a
 * view as a password screen, and ErrorHintView serves views that show typed errors.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import com.evdanix.tool_core.base.contract.BaseView;

import duia.duiaapp.login.core.model.UserInfoEntity;

public class RegisterViewContracts {
    public interface ErrorHintView extends BaseView {
        void showError(String message, int type);

        String getInputText();

        void clearInput();
    }

    public interface VcodeView extends BaseView {
        void onVcodeSent(String code);

        String getVcodeInput();

        String getPhone();

        void onSendFailed();
    }

    public interface PasswordInputView extends BaseView {
    }

    public interface RegisterInfoView extends BaseView {
        void onRegisterSuccess(UserInfoEntity userInfo);

        void onSubmitSuccess(String nickname);

        String getInputText();

        void showSuggestions(String nameList);

        String getRegisterPassword();

        String getRegisterPhone();

        String getRegisterCode();

        void hideLoading();
    }
}
