// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
package cn.xiaoneng.uicore;

public class ChatSessionData {
    public boolean _ui_offline = true;
    public boolean _isQueuing = false;
}
