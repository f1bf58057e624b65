/*
 * Binds the image sharer to the QQ platform by passing its ShareSDK name; the sharing itself is
 * done by ImageSharer.share.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.tencent.qq;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;

import com.evdanix.ssx.lib_common.utils.share.platform.ImageSharer;

/**
 * Shares the app's share image to QQ.
 */
public class QQSharer extends ImageSharer {

    public QQSharer(PlatformActionListener listener) {
        super(listener, QQ.NAME);
    }
}
