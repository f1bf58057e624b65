/*
 * Drives the phone step of a third-party login with two independent requests on a LoginModel.
 * verifyVcode checks the typed code against the typed phone with scene 1 and, on success, hands
 * that same code to the view's onVcodeSent. bindPhone sends the phone, code and third-party
 * profile to the bind request, and a returned user goes to onLoginSuccess. Server refusals show
 * their state text before the failure callback runs.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;

/**
 * Third-party login, phone step: checks the code, or binds the phone to the third-party account.
 */
public class VcodePresenter extends BasePresenter<LoginModel, AuthContract.VcodeView>
        implements com.evdanix.tool_core.base.mvp.BasePresenter {

    public VcodePresenter(AuthContract.VcodeView view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void verifyVcode() {
        final AuthContract.VcodeView view = getView();
        // The code is captured before the request, so onVcodeSent gets the value that was checked
        // even if the field changes while the reply is pending.
        final String code = view.getVcode();
        getModel().checkCode(view.getPhoneNumber(), code, 1, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.onVcodeSent(code);
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showToast(model.getStateInfo());
                view.onSubmitFailed();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.onSubmitFailed();
            }
        });
    }

    /**
     * Every value comes from the caller rather than the view, and replace is passed to the bind
     * request unchanged. A server refusal ends in onSubmitFailed, while a network error ends in
     * onVerifyFailed.
     */
    public void bindPhone(String phone, String code, String unionId, String openId, String nickName, String picUrl,
                          String deviceId, String appId, boolean replace) {
        final AuthContract.VcodeView view = getView();
        getModel().bindPhone(phone, code, unionId, openId, nickName, picUrl, deviceId, appId, replace,
                new MVPModelCallbacks<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity data) {
                        view.onLoginSuccess(data);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastUtils.showToast(model.getStateInfo());
                        view.onSubmitFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("网络不给力，请检查网络设置");
                        view.onVerifyFailed();
                    }
                });
    }
}
