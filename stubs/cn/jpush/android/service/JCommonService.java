// Stand-in for JPush (cn.jpush.android.service.JCommonService, vendor SDK, not served): the SDK's
// common service the app subclasses so JPush can keep a process alive; with no push connection
// here it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
