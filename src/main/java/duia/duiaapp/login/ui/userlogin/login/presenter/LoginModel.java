package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.api.LoginService;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Login requests (password, code, sending a code) of the login presenters.
 */
public class LoginModel extends BaseApiModel<LoginService> {

    @Override
    protected LoginService initApi() {
        return LoginApi.service();
    }

    public void loginByPassword(String account, String password, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().loginByPassword(account, password, AppConfig.getAppType()), callbacks);
    }

    public void loginByCode(String phone, String code, int codeType, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().loginByCode(phone, code, codeType, AppConfig.getAppType()), callbacks);
    }

    public void sendCode(String phone, int type, int scene, MVPModelCallbacks<String> callbacks) {
        deploy(getApi().sendCode(phone, type, scene), callbacks);
    }
}
