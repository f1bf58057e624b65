/*
 * It dispatches question-bank broadcasts on an integer type read from the extras. Type 0 opens a
 * banner ad decoded from JSON, types 1 and 6 share a link card, type 2 shares a poster image, type
 * 3 starts a consultation chosen by position, and type 4 starts login for the current SKU. One
 * ShareBuilder is created up front, and only the share cases fill and launch it. Any other type
 * falls into the empty default.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareLauncher;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.google.gson.GsonBuilder;

/**
 * 题库跳转咨询接收广播
 *
 */
public class QBankOpenZiXunReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras there is no type to read, so the broadcast is dropped.
        if (intent.getExtras()==null){
            return;
        }
        // If the key is absent, getInt returns 0, which routes the intent to the banner case.
        int type=intent.getExtras().getInt(QbankConstants.ShareConstants.VALUES.getKey());
        ShareBuilder builder=new ShareBuilder();
        switch (type){
            case 0://banner信息跳转详情
                String bannerData=intent.getExtras().getString("BannerData");
                // Gson maps the JSON string straight onto AdvertisingVo, and handleAdClick then
                // decides where the ad leads.
                AdvertisingVo vo= new GsonBuilder().create().fromJson(bannerData, AdvertisingVo.class);
                BannerAdvertising.handleAdClick(context,vo);
                break;
            case 1://分享卡片信息
                // For a link card, the URL, title and body each come from their own extra, and the
                // app launcher mipmap serves as the icon.
                builder.withShareUrl(intent.getExtras().getString("qbank_action_share_link"));
                builder.withTitle(intent.getExtras().getString("qbank_action_share_title"));
                builder.withContentText(intent.getExtras().getString("qbank_action_share_content"));
                builder.withLauncherResId(AppResources.MipmapIds.ssx_ic_launcher);
                ShareLauncher.launch(context,builder);
                break;
            case 2://分享海报信息
                // A poster carries only an image path, with no URL, title or text.
                builder.withImagePath(intent.getExtras().getString("qbank_share_img"));
                builder.withLauncherResId(AppResources.MipmapIds.ssx_ic_launcher);
                ShareLauncher.launch(context,builder);
                break;
            case 3://咨讯
                String scene = intent.getExtras().getString("qbank_consult_scene");
                String qkk_consult_position = intent.getExtras().getString("qbank_consult_position");
                // The position string picks one of three consultation targets, each with its own
                // ResourceIds entry, and a position found in none of the lists starts no
                // consultation.
                if (qkk_consult_position.equals("c_guide_vip")) {//题库vip答案解析花钱咨询
                    MessageNavigator.startConsult(context,scene, qkk_consult_position, ResourceIds.rcTkviptkzxhzc, "c_report");
                } else if (qkk_consult_position.equals("r_tiku") || qkk_consult_position.equals("r_ztmkzczt_tikuregister") || qkk_consult_position.equals("r_ztmkzcmn_tikuregister")
                        || qkk_consult_position.equals("r_ztmkzczx_tikuregister")|| qkk_consult_position.equals("r_ztmkzckd_tikuregister")|| qkk_consult_position.equals("r_ztmkzczj_tikuregister")  ) {//题库登录注册
                    // Every login and registration position collapses to c_guide_login, so the
                    // incoming position is not passed on.
                    MessageNavigator.startConsult(context,scene, "c_guide_login", ResourceIds.rcTkdltkzxhzc, "c_report");
                } else if (qkk_consult_position.equals("c_report") || qkk_consult_position.equals("c_tkbgzxzt_tikuconsult") || qkk_consult_position.equals("c_tkbgzxmn_tikuconsult")||qkk_consult_position.equals("c_tkbgzxkd_tikuconsult")
                        || qkk_consult_position.equals("c_tkbgzxzx_tikuconsult")|| qkk_consult_position.equals("c_tkbgzxzj_tikuconsult")) {//答题报告咨询
                    // Report positions, unlike the login ones, are passed through unchanged as the
                    // position.
                    MessageNavigator.startConsult(context,scene, qkk_consult_position, ResourceIds.rcTkztbgzxhzc, "c_report");
                }
                break;
            case 4://login scene
                String start=intent.getExtras().getString("qbank_login_scene");
                String end = intent.getExtras().getString("qbank_login_position");
                // The current SKU from preferences is combined with the scene and position extras
                // as the login's start and end.
                SsxLoginHelper.startLoginWithSku(context, SsxPreferences.getCurrentSku(context),start,end);
                break;
            case 6:
                // This uses the same extras and launcher icon as type 1.
                builder.withShareUrl(intent.getExtras().getString("qbank_action_share_link"));
                builder.withTitle(intent.getExtras().getString("qbank_action_share_title"));
                builder.withContentText(intent.getExtras().getString("qbank_action_share_content"));
                builder.withLauncherResId(AppResources.MipmapIds.ssx_ic_launcher);
                ShareLauncher.launch(context,builder);
                break;
            default://无效不处理
                break;
        }
    }
}
