package duia.living.sdk.core.view.control.living;

/**
 * Taps of the replay's chat page that the replay screen handles.
 */
public interface RecordPageTransmitClickCallback {
    void ClickQuestion();
}
