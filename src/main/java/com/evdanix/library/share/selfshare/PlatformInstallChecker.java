/*
 * Checks that the client app behind a share platform name is installed before a share goes out,
 * and ShareActivity calls it on each grid tap. Names are matched against the ShareSDK NAME
 * constants and grouped by the client that serves them. A missing client shows a toast and gives
 * false.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.AppInstallChecker;
import com.evdanix.library.share.ToastHelper;

public class PlatformInstallChecker {

    /**
     * Returns true only when the name is one of the six known platforms and its client is found.
     * Favorites and moments count as WeChat, and QZone counts as QQ. A null platformName throws
     * NullPointerException at the first equals.
     */
    public boolean isPlatformInstalled(Context context, String platformName) {
        boolean installed = true;

        if (platformName.equals(Wechat.NAME)
                || platformName.equals(WechatFavorite.NAME)
                || platformName.equals(WechatMoments.NAME)) {
            if (!AppInstallChecker.isWeChatInstalled(context)) {
                ToastHelper.show("微信未安装，请先安装微信客户端");
                return false;
            }

        }
        else if (platformName.equals(QQ.NAME) || platformName.equals(QZone.NAME)) {
            if (!AppInstallChecker.isQQInstalled(context)) {
                ToastHelper.show("QQ未安装，请先安装QQ客户端");
                return false;
            }
        }
        else if (platformName.equals(SinaWeibo.NAME)) {
            if (!AppInstallChecker.isWeiboInstalled(context)) {
                ToastHelper.show("新浪微博未安装，请先安装新浪微博客户端");
                return false;
            }
        }
        else {
            // 不支持的平台
            return false;
        }
        // Reached only after a matching branch found its client, so the value here is true.
        return installed;
    }
}
