/*
 * Binds the image sharer to the WeChat friends platform through its ShareSDK name; the sharing
 * itself is done by ImageSharer.share.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.wechat.friends;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.ssx.lib_common.utils.share.platform.ImageSharer;

/**
 * Shares the app's share image to WeChat friends.
 */
public class WechatSharer extends ImageSharer {

    public WechatSharer(PlatformActionListener listener) {
        super(listener, Wechat.NAME);
    }
}
