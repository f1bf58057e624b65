package duia.duiaapp.login.core.manager;

/**
 * One-key (operator number) login. The operator's one-key service is not part of this build, so
 * login() only takes over the settings (environment); the user signs in on the app's own login
 * page (LoginActivity), whose show event goes to the listener as CUSTOMLOGIN_SHOW.
 */
public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private LoginSdk.Builder config;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(LoginSdk.Builder builder) {
        config = builder;
        if (builder != null && builder.getEnv() != null) {
            EnvConfig.environment = builder.getEnv();
        }
    }

    public LoginSdk.Builder getConfig() {
        return config;
    }

    /** Tells the host's listener that the app's own login page is shown. */
    public void onCustomLoginShown() {
        if (config != null && config.getEventListener() != null) {
            config.getEventListener().onShowEvent(LoginSdk.ShowEvent.CUSTOMLOGIN_SHOW);
        }
    }

    /** Tells the host's listener that the login button was pressed. */
    public void onCommonLoginClicked() {
        if (config != null && config.getEventListener() != null) {
            config.getEventListener().onButtonClick(LoginSdk.ClickEvent.COMMON_LOGIN_CLICK);
        }
    }
}
