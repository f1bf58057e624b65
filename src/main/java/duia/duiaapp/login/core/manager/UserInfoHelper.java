package duia.duiaapp.login.core.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * Keeps the signed-in user (saved as JSON in the "duia_login_user" preferences) and answers
 * login, VIP-sku and class questions about it.
 */
public class UserInfoHelper {

    public interface LoginCallback {
        void onSuccess();

        void onFailure(int reason);
    }

    private static final String PREFS = "duia_login_user";
    private static final String KEY_USER = "user_info";

    private static volatile UserInfoHelper instance;
    private static LoginCallback pendingCallback;

    private UserInfoEntity userInfo;

    private UserInfoHelper() {
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            try {
                userInfo = new Gson().fromJson(json, UserInfoEntity.class);
            } catch (RuntimeException e) {
                userInfo = null;
            }
        }
    }

    public static UserInfoHelper getInstance() {
        if (instance == null) {
            synchronized (UserInfoHelper.class) {
                if (instance == null) {
                    instance = new UserInfoHelper();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Runs callback at once when a user is signed in; otherwise opens the login screen and runs it
     * once the login succeeds.
     */
    public static void requireLogin(LoginCallback callback) {
        if (getInstance().isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        pendingCallback = callback;
        Context context = AppContext.getApplication();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Runs the callback left by requireLogin once the login succeeded. */
    public static void onLoginFinished() {
        LoginCallback pending = pendingCallback;
        pendingCallback = null;
        if (pending != null) {
            pending.onSuccess();
        }
    }

    /** Stores the user who just signed in. */
    public void saveUserInfo(UserInfoEntity entity) {
        userInfo = entity;
        prefs().edit().putString(KEY_USER, entity == null ? null : new Gson().toJson(entity)).apply();
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public boolean isLogin() {
        return userInfo != null && userInfo.getId() > 0;
    }

    public int getUserId() {
        return userInfo == null ? 0 : userInfo.getId();
    }

    public String getLoginToken2() {
        return userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken();
    }

    public String getMobile2() {
        return userInfo == null || userInfo.getMobile() == null ? "" : userInfo.getMobile();
    }

    public boolean hasSku(long skuId) {
        return isLogin() && userInfo.getSkuIds() != null && userInfo.getSkuIds().contains(skuId);
    }

    public boolean hasClass(int classId) {
        return isLogin() && userInfo.getClassIds() != null && userInfo.getClassIds().contains(classId);
    }

    public boolean hasClassIds() {
        return isLogin() && userInfo.getClassIds() != null && !userInfo.getClassIds().isEmpty();
    }

    /** Forgets the signed-in user. */
    public void logout() {
        saveUserInfo(null);
    }

    /** Drops the saved user and any pending login callback. */
    public void clearCache() {
        pendingCallback = null;
        logout();
    }
}
