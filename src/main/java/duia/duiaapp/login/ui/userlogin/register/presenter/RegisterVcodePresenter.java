/*
 * Checks the code typed on the registration code step for the view's phone through
 * LoginModel.checkCode. A success hands that code back through onVcodeSent; a server refusal
 * toasts the server's state info, and a network failure toasts a fixed message. Both failures call
 * onSendFailed so the view can leave its waiting state.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterViewContracts;

/**
 * Registration code step: checks the six-digit code sent to the phone.
 */
public class RegisterVcodePresenter extends BasePresenter<LoginModel, RegisterViewContracts.VcodeView>
        implements com.evdanix.tool_core.base.contract.BasePresenter {

    public RegisterVcodePresenter(RegisterViewContracts.VcodeView view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void verifyCode() {
        // The view and the code are captured before the request, so the callbacks report exactly
        // the code that was checked, even if the input changes while the request runs.
        final RegisterViewContracts.VcodeView view = getView();
        final String code = view.getVcodeInput();
        getModel().checkCode(view.getPhone(), code, 1, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.onVcodeSent(code);
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showToast(model.getStateInfo());
                view.onSendFailed();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.onSendFailed();
            }
        });
    }
}
