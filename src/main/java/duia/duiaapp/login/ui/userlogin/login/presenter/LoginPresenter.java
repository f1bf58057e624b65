/*
 * Handles the code login page. requestCode asks the server to send a code to the view's phone, and
 * loginWithSmsCode or loginWithVoiceCode sign in with the typed code using type 1 or 2. Results
 * flow back only through the View callbacks. A login reply with state -3 skips the error toast and
 * passes the phone and code to onRegisterRedirect instead. Network errors in either request end in
 * onLoginError.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Code login: sends an SMS (type 1) or voice (type 2) code and signs in with it. State -3 of the
 * login reply means the phone has no account yet, which leads to registration.
 */
public class LoginPresenter extends BasePresenter<LoginModel, LoginPresenter.View>
        implements com.evdanix.tool_core.base.mvp.BasePresenter {

    public interface View extends BaseView {
        String getPhone();

        String getCode();

        void onLoginSuccess(UserInfoEntity userInfo);

        void onCodeSent(int successType, int verifyType);

        void onCodeError(int verifyType, int resultCode);

        void onRegisterRedirect(String phone, String code);

        void onLoginError();
    }


    public LoginPresenter(View view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    /**
     * type and scene are echoed back to the view. onCodeSent receives them in its successType and
     * verifyType slots, and onCodeError receives type together with the server's state; for
     * example, requestCode(2, 1) refused with state -1 calls onCodeError(2, -1).
     */
    public void requestCode(final int type, final int scene) {
        final View view = getView();
        getModel().sendCode(view.getPhone(), type, scene, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.onCodeSent(type, scene);
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showToast(model.getStateInfo());
                view.onCodeError(type, model.getState());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.onLoginError();
            }
        });
    }

    public void loginWithSmsCode() {
        login(1);
    }

    public void loginWithVoiceCode() {
        login(2);
    }

    /**
     * Phone and code are read before the request, so the registration redirect carries exactly
     * what was submitted.
     */
    private void login(int type) {
        final View view = getView();
        final String phone = view.getPhone();
        final String code = view.getCode();
        getModel().loginByCode(phone, code, type, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                view.onLoginSuccess(data);
            }

            @Override
            public void onException(BaseModel model) {
                // Only state -3 redirects. Every other state shows its text and ends in
                // onLoginError.
                if (model.getState() == -3) {
                    view.onRegisterRedirect(phone, code);
                    return;
                }
                ToastUtils.showToast(model.getStateInfo());
                view.onLoginError();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.onLoginError();
            }
        });
    }
}
