/*
 * Serves registration's nickname and final steps on a LoginModel. checkNickname sends the typed
 * text for checking and, when the name is free, passes it to onSubmitSuccess. register then
 * submits the phone, code and password kept by the view, together with the current input text as
 * the nickname, and a created user goes to onRegisterSuccess. Other failures show a toast and hide
 * the loading state.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterViewContracts;

/**
 * Registration's password and nickname steps: checks the nickname (state -2: taken, with
 * suggested names) and registers the phone with code, password and nickname.
 */
public class RegisterInfoPresenter extends BasePresenter<LoginModel, RegisterViewContracts.RegisterInfoView>
        implements com.evdanix.tool_core.base.contract.BasePresenter {

    public RegisterInfoPresenter(RegisterViewContracts.RegisterInfoView view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void checkNickname() {
        final RegisterViewContracts.RegisterInfoView view = getView();
        // Captured before the request, so onSubmitSuccess confirms the name that was checked even
        // if the field changes meanwhile.
        final String nickname = view.getInputText();
        getModel().checkNickName(nickname, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.onSubmitSuccess(nickname);
            }

            @Override
            public void onException(BaseModel model) {
                // When the name is taken and a payload is present, the payload's string form is
                // shown as suggestions, and the toast and hideLoading are skipped. State -2
                // without a payload is treated like any other refusal.
                if (model.getState() == -2 && model.getResInfo() != null) {
                    view.showSuggestions(String.valueOf(model.getResInfo()));
                    return;
                }
                ToastUtils.showToast(model.getStateInfo());
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.hideLoading();
            }
        });
    }

    public void register() {
        final RegisterViewContracts.RegisterInfoView view = getView();
        // The nickname sent here is whatever getInputText returns at this moment, not the value
        // that checkNickname confirmed.
        getModel().register(view.getRegisterPhone(), view.getRegisterCode(), view.getRegisterPassword(), view.getInputText(),
                new MVPModelCallbacks<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity data) {
                        view.onRegisterSuccess(data);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastUtils.showToast(model.getStateInfo());
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("网络不给力，请检查网络设置");
                        view.hideLoading();
                    }
                });
    }
}
