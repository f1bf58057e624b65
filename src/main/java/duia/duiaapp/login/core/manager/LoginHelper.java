package duia.duiaapp.login.core.manager;

/**
 * Lets the host app learn when a login has completed.
 */
public class LoginHelper {

    public interface CompleteCallback {
        void onComplete();
    }

    private static CompleteCallback completeCallback;

    public static void setOnComplete(CompleteCallback callback) {
        completeCallback = callback;
    }

    /** Called by the login flow once the user is signed in. */
    public static void notifyComplete() {
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
    }
}
