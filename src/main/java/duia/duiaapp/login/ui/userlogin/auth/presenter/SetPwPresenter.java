/*
 * Registers a new account for a third-party login. submitRegister takes the phone, code, password
 * and bind token from the view, adds the third-party key, ids and avatar file, and sends them
 * through LoginModel.thirdRegister as one multipart request. A returned user goes to the view's
 * onLoginSuccess. A server refusal shows its state text and a network error shows a fixed toast;
 * both end in onRequestFailed.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter;

import java.io.File;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;

/**
 * Third-party login, password step: registers the bound phone with a password and the
 * third-party avatar.
 */
public class SetPwPresenter extends BasePresenter<LoginModel, AuthContract.SetPwView>
        implements com.evdanix.tool_core.base.mvp.BasePresenter {

    public SetPwPresenter(AuthContract.SetPwView view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    /**
     * The view fields are read once, when the request starts, while the third-party values come
     * from the caller. thirdKeyType travels as text, so 2 is sent as "2".
     */
    public void submitRegister(String thirdKey, int thirdKeyType, File avatar, String openId, String unionId) {
        final AuthContract.SetPwView view = getView();
        getModel().thirdRegister(view.getPhoneNumber(), view.getVerifyCode(), view.getPassword(), view.getBindToken(),
                thirdKey, thirdKeyType, openId, unionId, avatar, new MVPModelCallbacks<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity data) {
                        view.onLoginSuccess(data);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastUtils.showToast(model.getStateInfo());
                        view.onRequestFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("网络不给力，请检查网络设置");
                        view.onRequestFailed();
                    }
                });
    }
}
