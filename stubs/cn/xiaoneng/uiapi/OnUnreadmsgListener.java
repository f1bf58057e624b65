// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingid, String username, String msgcontent, int messagecount);
}
