/*
 * When a course-booking broadcast arrives, it turns the booking into a share panel. onReceive
 * reads the course title, SKU id and live id from the intent extras. It builds the share sentence
 * and a link to share-base/openinfo/{skuId}/{liveId}, then passes them to shareLiveCourse.
 * shareLiveCourse offers WeChat friends, Moments, QQ and QZone through ShareManager. A callback
 * then rewrites the parameters for the chosen platform at share time, sending WeChat friends to a
 * mini-program page keyed by the live id.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.library.share.ShareManager;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing liveId extra reads as 0 and still goes into both the link and the mini-program
        // path; with skuId 12 and liveId 345 the link ends in /openinfo/12/345.
        long opencourse_liveId = intent.getLongExtra("opencourse_liveId", 0);
        shareLiveCourse(context,
                "我预约了示例课堂《" + intent.getStringExtra("opencourse_title") + "》的公开课，" + "快来跟我一起学习吧",
                "示例网|国内领先的在线职业教育品牌",
                ApiUrls.getShareUrl() + "/openinfo/" + intent.getLongExtra("opencourse_skuId", 0) + "/" + opencourse_liveId,
                opencourse_liveId
        );
    }

    /**
     * 分享公开课，微信好友分享时改为小程序
     */
    public void shareLiveCourse(Context context, String title, String text, String shareUrl, final long liveId) {
        // Each entry pairs a label, an icon and a ShareSDK platform name, and that name is what
        // the callback below compares against.
        List<SharePlatform> platforms = new ArrayList<>();
        platforms.add(new SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null));
        platforms.add(new SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null));
        platforms.add(new SharePlatform("QQ", PlatformIcons.QQ, QQ.NAME, null));
        platforms.add(new SharePlatform("QQ空间", PlatformIcons.QZONE, QZone.NAME, null));

        ShareManager.share(context, new ShareBuilder()
                        .withContentText(text)
                        .withTitle(title)
                        .withShareUrl(shareUrl)
                        .withImgUrl("http://images.example/app/icon/app_logo.png")
                        .withPlatforms(platforms)
                        .withLauncherResId(AppResources.DrawableIds.v3_0_ic_share_launcher)
                        .withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                                // This runs for every platform the user picks, before the platform
                                // branches, with the current user id.
                                ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);

                                // Names are compared case-insensitively, and platforms matching no
                                // branch, such as QQ and QZone, keep the builder's title, text and
                                // URL.
                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                    //朋友圈
                                    paramsToShare.setTitle(title);
                                    // Without this the Moments post would carry the site slogan
                                    // that was passed in as text.
                                    paramsToShare.setText(title);   //text设置成title
                                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                    paramsToShare.setUrl("");       //使用微博分享的时候，url单独设置
                                    // The link is folded into the text with no separator, so the
                                    // post reads as the title immediately followed by the share
                                    // URL.
                                    paramsToShare.setText(title + shareUrl);
                                } else if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                                    // The live id is appended as a query value, so liveId 345
                                    // opens class_detail?liveId=345 inside the mini-program.
                                    paramsToShare.setWxPath("openclass/pages/class_detail/class_detail?liveId=" + liveId);
                                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                                    paramsToShare.setShareType(11);
                                    // Only this one app type selects mini-program type 0, and
                                    // every other app type, including any new one, gets 2.
                                    if (AppConfig.getAppType() == 258546) {
                                        paramsToShare.setWxMiniProgramType(0);
                                    } else {
                                        paramsToShare.setWxMiniProgramType(2);
                                    }
                                }

                            }
                        })
        );
    }
}
