/*
 * Signs in with the account and password from the view and sorts the reply into three outcomes. A
 * user goes to onLoginSuccess. A refusal with state -4 whose payload is a user starts the identity
 * check, passing along the third-party action and package the view holds. Every other refusal and
 * every network error shows a toast and calls recordLoginAttempt.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Password login: state 0 signs the user in; state -4 asks for an identity check by code first;
 * any other failure counts as a failed attempt.
 */
public class PasswordLoginPresenter extends BasePresenter<LoginModel, PasswordLoginPresenter.View>
        implements com.evdanix.tool_core.base.mvp.BasePresenter {

    public interface View extends BaseView {
        String getAccount();

        String getPassword();

        void onLoginSuccess(UserInfoEntity userInfo);

        void onNeedIdentityVerify(int code, UserInfoEntity userInfo, String thirdAuthorAction, String thirdOtherPackage);

        void recordLoginAttempt();

        String getThirdAuthorAction();

        String getThirdOtherPackage();
    }

    public PasswordLoginPresenter(View view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void loginWithPassword() {
        final View view = getView();
        getModel().loginByPassword(view.getAccount(), view.getPassword(), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                view.onLoginSuccess(data);
            }

            @Override
            public void onException(BaseModel model) {
                // Both conditions must hold: state -4 with any other payload, or with none, falls
                // through to the toast and counts as a failed attempt. The third-party values are
                // read from the view when the reply arrives, not when the request started.
                if (model.getState() == -4 && model.getResInfo() instanceof UserInfoEntity) {
                    view.onNeedIdentityVerify(-4, (UserInfoEntity) model.getResInfo(),
                            view.getThirdAuthorAction(), view.getThirdOtherPackage());
                    return;
                }
                ToastUtils.showToast(model.getStateInfo());
                view.recordLoginAttempt();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.recordLoginAttempt();
            }
        });
    }
}
