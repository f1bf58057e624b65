package duia.duiaapp.login.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.UserInfoEntity;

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

    /** The reason requireLogin gives when nobody is signed in. */
    public static final int REASON_NOT_SIGNED_IN = 1;

    private static volatile UserInfoHelper instance;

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
     * Checks the login: runs callback.onSuccess when a user is signed in, else
     * callback.onFailure(REASON_NOT_SIGNED_IN). Opens no page: a signed-out user may look around
     * (the main screen checks at every resume), and the places that need a user open the login
     * page themselves.
     */
    public static void requireLogin(LoginCallback callback) {
        if (callback == null) {
            return;
        }
        if (getInstance().isLogin()) {
            callback.onSuccess();
        } else {
            callback.onFailure(REASON_NOT_SIGNED_IN);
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

    /** Drops the saved user. */
    public void clearCache() {
        logout();
    }
}
