package duia.living.sdk.chat.tools;

/**
 * Told how many chat messages came in while the list was not at its newest message.
 */
public interface UnReadMessageListener {
    void OnUnRead(int unReadCount);
}
