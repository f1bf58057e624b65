package duia.duiaapp.login.ui.userlogin.login.helper;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * Moves between the login pages and back to the app: the login pages register themselves here
 * so that a finished login closes all of them.
 */
public class LoginNavigator {

    public interface LogoutCallback {
        void onLogoutSuccess();
    }

    private static final LoginNavigator INSTANCE = new LoginNavigator();
    private static final List<Activity> LOGIN_PAGES = new ArrayList<>();

    public static LoginNavigator getInstance() {
        return INSTANCE;
    }

    public static void addLoginPage(Activity activity) {
        if (!LOGIN_PAGES.contains(activity)) {
            LOGIN_PAGES.add(activity);
        }
    }

    public static void removeLoginPage(Activity activity) {
        LOGIN_PAGES.remove(activity);
    }

    /** Closes every open login page. */
    public static void finishLoginPages() {
        for (Activity page : new ArrayList<>(LOGIN_PAGES)) {
            if (!page.isFinishing()) {
                page.finish();
            }
        }
        LOGIN_PAGES.clear();
    }

    /** The user is signed in: store it, tell the app and close the login pages. */
    public void navigateToHome(Activity activity, UserInfoEntity userInfo) {
        LoginHelper.getInstance().onLoginSuccess(activity, userInfo);
        finishLogin(activity);
    }

    public void navigateAfterLogin(Activity activity, UserInfoEntity userInfo) {
        navigateToHome(activity, userInfo);
    }

    public void finishLogin(Activity activity) {
        finishLoginPages();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Back to the login page (e.g. after a new password was set). */
    public void navigateToLogin(Activity activity) {
        finishLoginPages();
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    /** With a user already returned by the server the login is complete. */
    public void navigateToLogin(Activity activity, UserInfoEntity userInfo) {
        if (userInfo == null) {
            navigateToLogin(activity);
        } else {
            navigateToHome(activity, userInfo);
        }
    }

    public void logout(LogoutCallback callback) {
        UserInfoHelper.getInstance().logout();
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }
}
