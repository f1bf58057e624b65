// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
// startChat opens the given chat activity (0 = started); unread-message listeners are kept but
// never called, since no chat server is reachable.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private static final Ntalker EXTEND = new Ntalker();
    private OnUnreadmsgListener unreadmsgListener;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public static Ntalker getExtendInstance() {
        return EXTEND;
    }

    public Ntalker message() {
        return this;
    }

    public void setOnUnreadmsgListener(OnUnreadmsgListener listener) {
        this.unreadmsgListener = listener;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid, String kfName,
                         ChatParamsBody body, Class<?> chatActivity) {
        if (context == null || chatActivity == null) {
            return -1;
        }
        Intent intent = new Intent(context, chatActivity);
        intent.putExtra("settingid", settingId);
        intent.putExtra("groupName", groupName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }
}
