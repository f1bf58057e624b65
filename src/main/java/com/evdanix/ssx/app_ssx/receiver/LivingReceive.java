/*
 * Handles broadcasts from the living SDK, dispatching on the action string. Share actions forward
 * the intent to the share helper with a platform name. The consultation action turns the
 * "location" extra into a scene code. The login and register actions open the login module's
 * screens with a "scheme" bundle. Null intents, empty actions and unmatched actions do nothing.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.helper.LiveLoginBridge;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.tool_core.helper.AppContext;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.share.LivingShareContentUtils;

/**
 * 直播的广播类
 */
public class LivingReceive extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent==null){
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())){
            return;
        }
        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        // location serves two roles: it picks the consultation scene and it is passed on to login
        // and register.
        String location = intent.getStringExtra("location");
        Log.e("getAction",intent.getAction());
        switch (intent.getAction()){
            case "duia.living.outside.SHARE_QQ":
                LivingShareContentUtils.onLivingShare(context,intent, QQ.NAME);
                break;
            case "duia.living.outside.SHARE_WECHAT":
                LivingShareContentUtils.onLivingShare(context,intent, Wechat.NAME);
                break;
            case "duia.living.outside.SHARE_SINA":
                // Sina sharing only shows a "not yet available" toast.
                Toast.makeText(context,"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case "duia.living.outside.SHARE_FRIENDCIRCLE":
                LivingShareContentUtils.onLivingShare(context,intent, WechatMoments.NAME);
                break;
            case "duia.living.outside.JUMP_CONSULTATION":
                int rcId;
                String scene;
                // A null or empty location, "回放底部", and any unrecognised text all share the same
                // replay-bottom scene. The last argument to startConsult stays the same whatever
                // scene is chosen.
                if (TextUtils.isEmpty(location) || location.equals("回放底部")) {
                    scene = "c_xzbhfdbzx_liveconsult";
                } else if (location.equals("直播底部")) {
                    scene = "c_xzbdbzx_livegconsult";
                } else if (location.equals("直播横屏咨询")) {
                    scene = "c_xzbhpzx_liveconsult";
                } else if (location.equals("回放横屏咨询")) {
                    scene = "c_xzbhfhpzx_liveconsult";
                } else {
                    scene = "c_xzbhfdbzx_liveconsult";
                }
                rcId= ResourceIds.rcZbkzxhzc;
                MessageNavigator.startConsult(context, "liveg_index", scene,
                        rcId, "c_xzbdbzx_livegconsult");
                break;
            case "duia.living.outside.JUMP_LOGIN":
                // The intent targets the application context, but it is started from the
                // receiver's context. NEW_TASK is required because that context is not an
                // activity.
                Intent mIntentLogin = new Intent(AppConfig.getInstance().getContext(), LoginActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                mBundle.putString("scene", "liveg_index");
                // position maps an empty location to "other" first, while the raw location,
                // possibly null, is also stored under "location".
                mBundle.putString("position", LiveLoginBridge.toPosition(TextUtils.isEmpty(location) ? "other" : location));
                mBundle.putString("from_living", "from_living");
                mBundle.putString("location",location);
                mIntentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntentLogin.putExtra("scheme", mBundle);
                // resolveActivity guards against ActivityNotFoundException; if nothing resolves,
                // the tap does nothing.
                if (mIntentLogin.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mIntentLogin);
                }
                break;
            case "duia.living.outside.JUMP_REGISTER":
                Intent intent1 = new Intent(AppContext.getApplication(), RegisterActivity.class);
                Bundle bundle1 = new Bundle();
                intent1.putExtra("scheme", bundle1);
                bundle1.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                // Register takes its scene from LivingConstant.scene, whereas login above always
                // uses "liveg_index".
                bundle1.putString("scene", LivingConstant.scene);
                bundle1.putString("position", LiveLoginBridge.toPosition(TextUtils.isEmpty(location) ? "other" : location));
                bundle1.putString("from_living", "from_living");
                bundle1.putString("location",location);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent1.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent1);
                }
                break;
        }
    }
}
