package duia.duiaapp.login.ui.userlogin.login.helper;

import android.content.Context;
import android.content.Intent;

import duia.duiaapp.login.core.manager.TongjiBundleHolder;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Finishes a successful login: stores the user, tells the host app (broadcast
 * "&lt;package&gt;.loginSuccess" with the login page's "scheme" bundle, completion callback).
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess(Context context, UserInfoEntity userInfo) {
        if (userInfo != null) {
            UserInfoHelper.getInstance().saveUserInfo(userInfo);
        }
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app.getPackageName() + ".loginSuccess");
        intent.setPackage(app.getPackageName());
        intent.putExtra("scheme", TongjiBundleHolder.getInstance().getBundle());
        app.sendBroadcast(intent);
        duia.duiaapp.login.core.manager.LoginHelper.notifyComplete();
    }

    /** Signs in with a user the server already returned (e.g. after a third-party bind). */
    public void loginWithUser(Context context, UserInfoEntity userInfo) {
        onLoginSuccess(context, userInfo);
    }
}
