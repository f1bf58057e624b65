/*
 * Holds the login module's settings in a Builder that the host fills by chained setters and passes
 * to OneKeyLoginManager.login. Only env, allowLogin and the listener have getters, and login
 * copies env into EnvConfig when it is not null. The listener receives the ShowEvent and
 * ClickEvent values.
 */
package duia.duiaapp.login.core.manager;

import android.app.Application;

/**
 * Settings of the login module (one-key login by the operator, or the app's own login page) and
 * the listener for its show/click events, built with createBuilder().
 */
public class LoginSdk {

    /**
     * OneKeyLoginManager sends CUSTOMLOGIN_SHOW when the app's own login page is shown.
     */
    public enum ShowEvent {
        ONEKEYLOGIN_SHOW, CUSTOMLOGIN_SHOW, LOOK_LOOK
    }

    /**
     * OneKeyLoginManager.onCommonLoginClicked sends COMMON_LOGIN_CLICK.
     */
    public enum ClickEvent {
        ONEKEY_LOGIN_CLICK, COMMON_LOGIN_CLICK
    }

    public interface LoginSdkListener {
        void onShowEvent(ShowEvent event);

        void onButtonClick(ClickEvent event);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Unset fields keep the Java defaults of 0, false or null. A null env leaves
     * EnvConfig.environment unchanged.
     */
    public static class Builder {
        int appType;
        String env;
        String loginAppId;
        Application context;
        String mainActivity;
        int sdkType;
        boolean allowLogin;
        boolean sdkKeysEnabled;
        String sdkAppId;
        String sdkAppKey;
        boolean showAgreement;
        boolean autoLogin;
        LoginSdkListener listener;

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * Fills loginAppId. sdkAppId is a separate field that only setSdkKeys sets.
         */
        public Builder setSdkAppId(String loginAppId) {
            this.loginAppId = loginAppId;
            return this;
        }

        public Builder setContext(Application context) {
            this.context = context;
            return this;
        }

        public Builder setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setAllowLogin(boolean allowLogin) {
            this.allowLogin = allowLogin;
            return this;
        }

        /**
         * Sets the flag and both values in one call, so the key pair is always replaced whole.
         */
        public Builder setSdkKeys(boolean enabled, String sdkAppId, String sdkAppKey) {
            this.sdkKeysEnabled = enabled;
            this.sdkAppId = sdkAppId;
            this.sdkAppKey = sdkAppKey;
            return this;
        }

        public Builder setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
            return this;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder setEventListener(LoginSdkListener listener) {
            this.listener = listener;
            return this;
        }

        public LoginSdkListener getEventListener() {
            return listener;
        }

        public String getEnv() {
            return env;
        }

        public boolean isAllowLogin() {
            return allowLogin;
        }
    }
}
