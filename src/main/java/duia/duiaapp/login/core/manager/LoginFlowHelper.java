package duia.duiaapp.login.core.manager;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Tells the host app that the login flow is over, by the app's "&lt;package&gt;.loginSuccess"
 * broadcast, with the login page's "scheme" bundle.
 */
public class LoginFlowHelper {

    private static final LoginFlowHelper INSTANCE = new LoginFlowHelper();

    public static LoginFlowHelper getInstance() {
        return INSTANCE;
    }

    public void sendLoginSuccess() {
        Context app = AppContext.getApplication();
        Intent intent = new Intent(app.getPackageName() + ".loginSuccess");
        intent.setPackage(app.getPackageName());
        intent.putExtra("scheme", TongjiBundleHolder.getInstance().getBundle());
        app.sendBroadcast(intent);
    }
}
