/*
 * Wraps the login service calls used by the login, registration and third-party presenters. Each
 * method builds one call on the service from initApi and hands it, with the caller's callbacks, to
 * the inherited deploy. The model holds no state of its own. Password login, code login and
 * registration add the app type from AppConfig, while the other requests send only the caller's
 * values.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import java.io.File;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.api.LoginService;
import duia.duiaapp.login.core.model.UserInfoEntity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Login requests (password, code, sending a code) of the login presenters, and those of the
 * register, retrieve and third-party bind steps.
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

    public void checkCode(String phone, String code, int scene, MVPModelCallbacks<String> callbacks) {
        deploy(getApi().checkCode(phone, code, scene), callbacks);
    }

    public void register(String phone, String code, String password, String nickName, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().register(phone, code, password, nickName, AppConfig.getAppType()), callbacks);
    }

    public void resetPassword(String phone, String code, String password, MVPModelCallbacks<String> callbacks) {
        deploy(getApi().resetPassword(phone, code, password), callbacks);
    }

    public void checkNickName(String nickName, MVPModelCallbacks<String> callbacks) {
        deploy(getApi().checkNickName(nickName), callbacks);
    }

    public void bindPhone(String phone, String code, String unionId, String openId, String nickName, String picUrl,
                          String deviceId, String appId, boolean replace, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().bindPhone(phone, code, unionId, openId, nickName, picUrl, deviceId, appId, replace), callbacks);
    }

    /**
     * Sends a multipart form. Each text field becomes a text/plain part through text, and
     * thirdKeyType is turned into its decimal string, so 3 becomes "3". The avatar file goes as a
     * part named "avatar" under its own file name with type image/png. The parts reach the service
     * in the order phone, code, password, bind token, key, key type, open id, union id, avatar.
     */
    public void thirdRegister(String phone, String code, String password, String bindToken, String thirdKey, int thirdKeyType,
                              String openId, String unionId, File avatar, MVPModelCallbacks<UserInfoEntity> callbacks) {
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("avatar", avatar.getName(),
                RequestBody.create(MediaType.parse("image/png"), avatar));
        deploy(getApi().thirdRegister(text(phone), text(code), text(password), text(bindToken), text(thirdKey),
                text(String.valueOf(thirdKeyType)), text(openId), text(unionId), avatarPart), callbacks);
    }

    /**
     * A null value is sent as an empty text part, so an absent optional id such as unionId still
     * produces its part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
