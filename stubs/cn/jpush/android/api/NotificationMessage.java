// Stand-in for JPush (cn.jpush.android.api.NotificationMessage, vendor SDK, not served): a shown or
// tapped notification; notificationExtras is the push's custom JSON.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
