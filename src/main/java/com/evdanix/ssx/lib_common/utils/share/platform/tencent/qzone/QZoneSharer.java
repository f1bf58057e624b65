package com.evdanix.ssx.lib_common.utils.share.platform.tencent.qzone;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;

import com.evdanix.ssx.lib_common.utils.share.platform.ImageSharer;

/**
 * Shares the app's share image to QQ zone.
 */
public class QZoneSharer extends ImageSharer {

    public QZoneSharer(PlatformActionListener listener) {
        super(listener, QZone.NAME);
    }
}
