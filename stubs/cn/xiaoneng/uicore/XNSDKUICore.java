// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
package cn.xiaoneng.uicore;

public class XNSDKUICore {
    private static final XNSDKUICore INSTANCE = new XNSDKUICore();
    private final ChatSessionData current = new ChatSessionData();

    public static XNSDKUICore getInstance() {
        return INSTANCE;
    }

    public ChatSessionData getCurrentChatSessionData() {
        return current;
    }
}
