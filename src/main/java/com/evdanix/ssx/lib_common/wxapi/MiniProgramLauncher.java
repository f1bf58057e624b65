package com.evdanix.ssx.lib_common.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.ssx.lib_common.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program (original id + page path) through the WeChat OpenSDK with the app's
 * WeChat app id.
 */
public class MiniProgramLauncher {

    /** Opens the release build of the mini program. */
    public static boolean launch(Context context, String originalId, String path) {
        return launch(context, originalId, path, WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
    }

    /**
     * Opens the mini program; miniProgramType 0 release, 1 test, 2 preview. Returns false when
     * the id is empty or WeChat does not take the request.
     */
    public static boolean launch(Context context, String originalId, String path, int miniProgramType) {
        if (context == null || TextUtils.isEmpty(originalId)) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getWxAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return api.sendReq(req);
    }
}
