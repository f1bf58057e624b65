/*
 * Receives app-wide broadcasts for a fixed set of actions and resends each one as a local
 * broadcast inside the app, under a matching "duia.living.outside." action. The same Intent object
 * is renamed and resent, so its extras reach the local receivers unchanged. Intents that are null,
 * have an empty action, or carry an action outside the switch are dropped without any broadcast.
 * The QQ share case also sets a static flag in LivingJumpAppUtils, and the login case writes a log
 * entry before forwarding.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

/**
 * 将直播相关的广播转发为应用内的本地广播
 */

public class LivingBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action returns early, so the switch below never gets a null
        // string, which would throw a NullPointerException.
        if(intent==null){
            return;
        }
        if(TextUtils.isEmpty(intent.getAction())){
            return;
        }
        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        intent.getStringExtra("location");
        // For example, action "duia.living.LWATCHTIME" goes out locally as
        // "duia.living.outside.WATCH_LTIME" with its extras kept. Only the action and the target
        // package change.
        switch (intent.getAction()){
            case "duia.living.CURRICULUM":
                intent.setAction("duia.living.outside.CURRICULUM");
                // The package is set to this app's own package before the local send. The
                // LocalBroadcastManager comes from the application context, so every case uses one
                // shared instance.
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.living.SCORE":
                intent.setAction("duia.living.outside.SCORE");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.living.LWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_LTIME");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.living.RWATCHTIME":
                intent.setAction("duia.living.outside.WATCH_RTIME");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.jump.LOGIN":
                // The log entry carries the line number of the stack frame at index 2 of the
                // current thread's trace.
                LoggerHelper.e("onReceive>>[context, intent]>>livingLogin","",false,"直播>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                intent.setAction("duia.living.outside.JUMP_LOGIN");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.jump.CONSULTATION":
                intent.setAction("duia.living.outside.JUMP_CONSULTATION");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.jump.REGISTER":
                intent.setAction("duia.living.outside.JUMP_REGISTER");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.share.sina":
                intent.setAction("duia.living.outside.SHARE_SINA");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.share.WECHAT":
                intent.setAction("duia.living.outside.SHARE_WECHAT");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.share.FRIENDCIRCLE":
                intent.setAction("duia.living.outside.SHARE_FRIENDCIRCLE");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
            case "duia.share.QQ":
                // The flag is set before the broadcast is sent, so receivers of SHARE_QQ already
                // see it as true.
                LivingJumpAppUtils.mIsQQShare =true;
                intent.setAction("duia.living.outside.SHARE_QQ");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
                break;
        }
    }
}
