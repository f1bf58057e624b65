package duia.duiaapp.login.core.storage;

/**
 * Settings the host app gives the login module.
 */
public class LoginAppConfig {
    /** Login app id sent with register/bind requests. */
    public static int appId;
    /** Whether a new user is offered the coupon after registering. */
    public static boolean couponEnabled;
    /** Whether the register-finished page is shown after registering. */
    public static boolean showRegisterEnd;
}
