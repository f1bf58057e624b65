/*
 * WeChat entry points: launching a mini program through the WeChat open SDK, and sharing a course
 * as a mini-program card through ShareSDK's Wechat platform.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHelper {


    /**
     * 根据原始id打开小程序
     *
     * @param context
     */
    public static void launchMiniProgram(Context context) {
        String wxOpenID = AiClassFrameHelper.getInstance().getWxOpenID();
        // The API is created with the id held by AiClassFrameHelper, and the mini program is
        // chosen by the fixed userName set on the request.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxOpenID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = 0;// 正式版
        api.sendReq(req);
    }

    /**
     * 分享课程到微信
     */
    public static void shareCourseToWechat(Context context, long skuId, String coverUrl, String originalPrice, String token, String commodityId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // When WeChat is not installed, the method returns after a toast, so nothing is built or
        // shared.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("安装微信客户端方可分享，抱歉");
            return;
        }
        String classNameById = AiClassFrameHelper.getInstance().getSkuNameById(skuId);
        // The user id is narrowed to int before it goes into the share path, so ids above
        // Integer.MAX_VALUE would wrap.
        int userId = (int) UserSession.getUserId();
        Platform platformWx = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sparams = new Platform.ShareParams();
        // Example: sku name "X" and price "99" give the title "【X】价值99专题课，限时免费领取！".
        String shareTitle = "【" + classNameById + "】" + "价值" + originalPrice + "专题课，限时免费领取！";
        sparams.setTitle(shareTitle);
        String url = UrlUtils.buildUrl(coverUrl);
        sparams.setUrl(url);

        url = UrlUtils.buildUrl(coverUrl);
        // The mini-program path carries the token, commodity id, sku id and name, sharer id and
        // share=true, concatenated as given.
        String path = "/fission/details/details?token=" + token + "&commodityId=" + commodityId + "&skuId=" + skuId + "&skuName=" + classNameById + "&share_userId=" + userId + "&share=" + true;
        // The same built cover URL serves as both the share link and the card image.
        sparams.setImageUrl(url);
        sparams.setWxPath(path);
        // The mini-program type follows the app environment: 0 for one environment code and 2 for
        // all others.
        if (AppConfig.getEnvironment() == 258546) {
            //正式版
            sparams.setWxMiniProgramType(0);
        } else {
            //体验版
            sparams.setWxMiniProgramType(2);
        }
        sparams.setWxUserName("YOUR_SHARE_MINI_PROGRAM_ID");
        // 小程序分享
        sparams.setShareType(11);

        platformWx.share(sparams);
    }
}
