/*
 * Binds the image sharer to the WeChat moments platform through its ShareSDK name, so share posts
 * the image there via ImageSharer.share.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.wechat.moments;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ssx.lib_common.utils.share.platform.ImageSharer;

/**
 * Shares the app's share image to WeChat moments.
 */
public class WechatMomentsSharer extends ImageSharer {

    public WechatMomentsSharer(PlatformActionListener listener) {
        super(listener, WechatMoments.NAME);
    }
}
