// Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver, vendor SDK, not served): the
// SDK's receiver base class, to which the SDK delivers its events (action RECEIVE_MESSAGE). With no
// push connection only a tapped notification (RECEIVE_MESSAGE or the SDK's NOTIFICATION_OPENED
// broadcast, the custom JSON in JPushInterface.EXTRA_EXTRA) is turned into onNotifyMessageOpened.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())
                || JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
