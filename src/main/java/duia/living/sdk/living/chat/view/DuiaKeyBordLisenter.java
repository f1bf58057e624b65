package duia.living.sdk.living.chat.view;

/**
 * The chat input's height while typing: showKB with the height the input takes above the
 * keyboard (the bar, plus the emoji panel when open), hideKB when it is down again.
 */
public interface DuiaKeyBordLisenter {
    void showKB(int height);

    void hideKB();
}
