package duia.living.sdk.living.chat.kit;

/**
 * Contracts of the live room's chat.
 */
public interface ChatContract {

    /**
     * The result of sending one chat message or gift to the room.
     */
    interface ChatSendCallBack {
        void onSendResult(boolean success, String content);
    }
}
