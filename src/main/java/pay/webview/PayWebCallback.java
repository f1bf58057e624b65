package pay.webview;

/**
 * What the app may ask of an open pay web page (PayWebActivity).
 */
public interface PayWebCallback {

    /** Go back as the page's back button does. */
    void handleBack();

    /** Let the page go on to the order confirmation. */
    void goConfirmRoute();

    /** Reload the page's content. */
    void reloadPage();

    /** The app's own step before leaving the page is done: go back. */
    default void onPayCompleted() {
        handleBack();
    }
}
