package duia.duiaapp.login.core.manager;

/**
 * Runs what follows a finished sign-in (saving the account, closing the login pages).
 */
public class LoginFinishHelper {

    public interface Callback {
        void onFinish();
    }

    public static void run(Callback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
