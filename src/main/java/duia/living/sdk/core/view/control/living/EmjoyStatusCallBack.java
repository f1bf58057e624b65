package duia.living.sdk.core.view.control.living;

/**
 * The chat input tells the live room when its keyboard or emoji panel opens or closes.
 */
public interface EmjoyStatusCallBack {

    /** The keyboard or the emoji panel opened. */
    void OpenEmjoyOrKey();

    /** Both are closed. */
    void CloseEmjoyAndKey();

    /** The state after the change. */
    void emjoyKey(boolean showKb, boolean showEmoji);
}
