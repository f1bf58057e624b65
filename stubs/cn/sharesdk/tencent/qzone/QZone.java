// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 4;
    }
}
