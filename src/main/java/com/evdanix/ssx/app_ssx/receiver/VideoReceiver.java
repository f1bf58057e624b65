/*
 * Turns broadcasts into app actions. The integer extra broadcastMeun picks the action: opening the
 * book shop, starting a consultation, sharing, following an ad link, opening a web page or
 * launching a mini program. Other extras, such as adbannerUrl and position, feed the chosen case.
 * Each broadcast is handled on its own and no state is kept between them.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareLauncher;
import com.evdanix.library.share.selfshare.ShareSelfCallback;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.Logger;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import pay.freelogin.WapJumpUtils;

/**
 * 类的用途：视频广播接收器
 */

public class VideoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is logged at error level on every broadcast, whatever the menu value.
        Logger.error(intent.getAction()+" VideoReceiver");
        // A missing extra defaults to 0, which matches no case, so such a broadcast does nothing
        // further.
        int id=intent.getIntExtra("broadcastMeun",0);
        String adbannerUrl =intent.getStringExtra("adbannerUrl");
        String courseClass=intent.getStringExtra("position");
        switch (id){
            case 1:
                SsxLoginHelper.openBookShop(context, SsxPreferences.getCurrentSku(context) + "");
                break;
            case 5:
                // When the configured sku id is 23, this case does nothing.
                if (AppConfig.getInstance().getSkuId() == 23) {
                    return;
                }
                // Only the resource id differs: position equal to VideoConfig.xnActionData gets
                // rcSpxqylzlzxhzc, any other position gets rcSpxqyzxhzc. The last label is
                // c_video_data either way.
                if (courseClass.equals(VideoConfig.xnActionData)){
                    MessageNavigator.startConsult(context,"video_index",courseClass, ResourceIds.rcSpxqylzlzxhzc,"c_video_data");
                } else {
                    MessageNavigator.startConsult(context,"video_index",courseClass, ResourceIds.rcSpxqyzxhzc,"c_video_data");
                }
                break;
            case 3:
                // Sharing is skipped, with a toast, when no network is available.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils.show(context, context.getString(AppResources.StringIds.ssx_no_net),0);
                    return;
                }
                // shareContent supplies both the title and the body text, and otherUrl the link;
                // the callback only writes a debug log.
                ShareLauncher.share(context, new ShareBuilder()
                                .withTitle(intent.getStringExtra("shareContent"))
                                .withContentText(intent.getStringExtra("shareContent"))
                                .withShareUrl(intent.getStringExtra("otherUrl"))
                                .withLauncherResId(AppResources.ImageIds.ssx_ic_launcher)
                                .withSelfCallback(new ShareSelfCallback() {
                                    @Override
                                    public void callBack(int shareType) {
                                        Log.d("","i");
                                    }
                                }));
                break;
            case 4:
                // Records a Umeng event before the consultation, which receives position as both
                // the course class and the final label.
                MobclickAgent.onEvent(context,"咨询","视频报班");
                MessageNavigator.startConsult(context,"video_index",courseClass, ResourceIds.rcSpxqyzxhzc,courseClass);
                break;
            case 8:
                String adurl = intent.getStringExtra("adbannerUrl");
                if (!TextUtils.isEmpty(adurl)) {
                    // adclassify defaults to 3, so a missing extra takes the goods-detail path;
                    // values other than 3 and 4 do nothing.
                    if (intent.getIntExtra("adclassify",3) == 3) {
                        // A url made only of spaces passes the outer isEmpty check but stops here.
                        if (!TextUtils.isEmpty(adurl) && !TextUtils.isEmpty(adurl.trim())) {
                            WapJumpUtils.jumpToGoodsDetail(context, adurl, "video_index", AppConfig.getInstance().getAppType(), JPushReceiver.class.getSimpleName(), false);
                        }
                    }else if (intent.getIntExtra("adclassify",3) == 4) {
                        // The text after the first colon becomes the shop argument, so "mall:42"
                        // gives "42". Urls without "mall:" open the goods list for the current sku
                        // instead.
                        if (adurl.contains("mall:")){
                            WapJumpUtils.jumpToBookShop(context,adurl.substring(adurl.indexOf(":")+1), "other");
                        }else {
                            WapJumpUtils.jumpToGoodsList(context, SsxPreferences.getCurrentSku(context), "video_index", AppConfig.getInstance().getAppType(), JPushReceiver.class.getSimpleName(), true);
                        }
                    }
                }
            break;

            case 7:

                // The ad url opens as an in-app web page with a fixed htmlID of 1 and msgType
                // "video"; an empty url does nothing.
                String shareUrl = intent.getStringExtra("adbannerUrl");
                if (!TextUtils.isEmpty(shareUrl)) {
                    ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                        .withString("title", "")
                        .withString("htmlUrl", shareUrl)
                        .withInt("htmlID", 1)
                        .withString("msgType", "video")
                        .withBoolean("showConsult", true)
                        .navigation();
                }
                break;
            // Cases 11 and 12 make the same consultation call as case 4, without the analytics
            // event.
            case 12:
            case 11:
                MessageNavigator.startConsult(context,"video_index",courseClass, ResourceIds.rcSpxqyzxhzc,courseClass);
                break;
            case 19:
                String userName = "YOUR_MINI_PROGRAM_ID";
                // The mini program is launched only when adbannerUrl is exactly "113", with an
                // empty path.
                if (!TextUtils.isEmpty(adbannerUrl) && adbannerUrl.equals("113")) {
                    MiniProgramLauncher.launch(context, userName, "");
                }
                break;
            // Cases 10 and 14 do the same as case 1: open the book shop for the current sku.
            case 10:
            case 14:
                SsxLoginHelper.openBookShop(
                        context,
                        SsxPreferences.getCurrentSku(context) + ""
                );
                break;
        }
    }
}
