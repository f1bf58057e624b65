/*
 * Sends a share request to a platform chosen by its name. QQ, QZone, Wechat and WechatMoments each
 * get their own sharer class, built with the stored listener. Any other name is shared directly
 * through ShareSDK as an image share, with its title, text, image URL and image path read from the
 * ShareContent singleton. The listener has to be set before shareToPlatform if callbacks are
 * wanted, because otherwise null is passed along.
 */
package com.evdanix.ssx.lib_common.utils.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ssx.lib_common.utils.share.platform.tencent.qq.QQSharer;
import com.evdanix.ssx.lib_common.utils.share.platform.tencent.qzone.QZoneSharer;
import com.evdanix.ssx.lib_common.utils.share.platform.wechat.friends.WechatSharer;
import com.evdanix.ssx.lib_common.utils.share.platform.wechat.moments.WechatMomentsSharer;

public class PlatformSharer {
    private PlatformActionListener listener = null;


    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 分享到某平台
     *
     * @param platformName
     */
    public void shareToPlatform(String platformName) {
        // platformName must not be null, since a null name throws NullPointerException at this
        // first equals call.
        if (platformName.equals(QQ.NAME)) {//qq分享
            QQSharer qqSharer = new QQSharer(listener);
            qqSharer.share();
        } else if (platformName.equals(QZone.NAME)) {//qq空间
            QZoneSharer qZoner = new QZoneSharer(listener);
            qZoner.share();
        } else if(platformName.equals(Wechat.NAME)){
            WechatSharer wechatSharer=new WechatSharer(listener);
            wechatSharer.share();
        } else if(platformName.equals(WechatMoments.NAME)){
            WechatMomentsSharer momentsSharer=new WechatMomentsSharer(listener);
            momentsSharer.share();
        } else {
            // Fallback path for any name that is not one of the four handled above. ShareSDK looks
            // up the platform by name.
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            // Every value comes from the ShareContent singleton. Asking for the image path may
            // first write the default launcher image to external storage.
            sp.setText(ShareContent.getInstance(com.mob.MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(com.mob.MobSDK.getContext()).getTitle());
            sp.setImageUrl(ShareContent.getInstance(com.mob.MobSDK.getContext()).getImageUrl());
            sp.setImagePath(ShareContent.getInstance(com.mob.MobSDK.getContext()).getImagePath());
            // The request is always sent as an image share, even though text and a title are also
            // set.
            sp.setShareType(Platform.SHARE_IMAGE);
            // The listener is attached before share so that results for this platform reach it.
            platform.setPlatformActionListener(listener);
            platform.share(sp);
        }
    }
}
