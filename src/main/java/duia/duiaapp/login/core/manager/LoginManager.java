/*
 * Reads and writes the bound WeChat id in the duia_login_user preferences. UserInfoHelper keeps
 * the user in the same file under another key.
 */
package duia.duiaapp.login.core.manager;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Login data other modules read: the WeChat id bound to the account.
 */
public class LoginManager {

    private static final String PREFS = "duia_login_user";
    private static final String KEY_WEIXIN = "weixin_id";

    /**
     * Returns the empty string when none was stored.
     */
    public static String weiXinId() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_WEIXIN, "");
    }

    public static void setWeiXinId(String weiXinId) {
        AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_WEIXIN, weiXinId).apply();
    }
}
