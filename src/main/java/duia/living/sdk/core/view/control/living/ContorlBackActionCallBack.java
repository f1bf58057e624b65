/*
 * Receives the back tap that a control view passes to its screen.
 */
package duia.living.sdk.core.view.control.living;

public interface ContorlBackActionCallBack {
    void onBack();
}
